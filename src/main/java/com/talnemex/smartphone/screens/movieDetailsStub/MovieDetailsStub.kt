/*
 * Contracts for the movie details stub screen: the view renders one item, and the presenter adds
 * or removes bookmarks.
 */
package com.talnemex.smartphone.screens.movieDetailsStub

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
