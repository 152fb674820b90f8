/*
 * Stub movie contract: the view renders only a stub item, and the presenter adds or removes
 * bookmarks.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.MovieDetailsStubItem

object MovieDetailsStub {

    interface View {
        fun renderState(state: MovieDetailsStubItem)
    }

    interface Presenter {
        fun addToBookmarks()

        fun removeFromBookmarks()
    }
}
