/*
 * The view shows an untyped content item and may expose a related-content view.
 */
package com.talnemex.v3.contract

class PlayerContent {
    interface View {
        fun showContent(item: Any?)
        val relatedContentView: RelatedContentDeprecated.View?
    }

    interface Presenter
}
