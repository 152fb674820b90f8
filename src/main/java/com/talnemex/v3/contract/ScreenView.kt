/*
 * Generic view that renders a ScreenState wrapping content of type Content.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.ScreenState

interface ScreenView<Content> {
    fun showState(state: ScreenState<Content>)
}
