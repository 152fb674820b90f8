/*
 * Lists the four states a screen can show, from loading to content.
 */
package com.talnemex.v3.items

enum class ScreenStatus {
    LOADING,
    ERROR,
    OFFLINE,
    CONTENT
}
