/*
 * Maps true to 1 and false to 0.
 */
package com.talnemex.kotlin.extensions.core

fun Boolean.toInt() = if (this) 1 else 0
