/*
 * Contract for releasing whatever an earlier attach call bound.
 */
package com.talnemex.mvp

interface CanDetach {
    fun detach()
}
