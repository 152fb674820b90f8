/*
 * Wraps one string as an immutable value compared by content.
 */
package com.talnemex.v3.items

data class TextItem(val text: String)
