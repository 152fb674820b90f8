/*
 * Lists the KEEP_LAST and KEEP_FIRST strategies that a Task reports through onConflict.
 */
package com.talnemex.mvp.tasks

enum class ConflictResolvingStrategy { KEEP_LAST, KEEP_FIRST }
