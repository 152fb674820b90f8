/*
 * Lets a type handle a back press and report the outcome as a Boolean.
 */
package com.talnemex.v3.utils

interface CanHandleBack {
    fun handleBackPressed(): Boolean
}
