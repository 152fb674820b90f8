/*
 * Returns the result of create when condition holds, otherwise null without calling create.
 */
package com.talnemex.kotlin.extensions.utils

inline fun <T> createIf(condition: Boolean, create: () -> T) = if (condition) {
    create()
} else {
    null
}
