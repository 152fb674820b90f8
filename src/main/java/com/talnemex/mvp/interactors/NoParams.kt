/*
 * Declares an empty class with no state, usable as a placeholder type argument.
 */
package com.talnemex.mvp.interactors

class NoParams
