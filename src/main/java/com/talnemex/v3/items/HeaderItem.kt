/*
 * Holds an optional header text; equality compares only that text.
 */
package com.talnemex.v3.items

data class HeaderItem(val text: String?)
