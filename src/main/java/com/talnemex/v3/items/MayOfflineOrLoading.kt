/*
 * Represents a value in one of three states: loaded content, offline or loading. Offline and
 * Loading are plain classes without data, so each factory call returns a new instance that is
 * compared by identity.
 */
package com.talnemex.v3.items

sealed class MayOfflineOrLoading<T> {

    data class Content<T>(val content: T) : MayOfflineOrLoading<T>()

    class Offline<T> : MayOfflineOrLoading<T>()

    class Loading<T> : MayOfflineOrLoading<T>()

    companion object {
        fun <T> offline(): MayOfflineOrLoading<T> = Offline()

        fun <T> loading(): MayOfflineOrLoading<T> = Loading()

        fun <T> content(item: T): MayOfflineOrLoading<T> = Content(item)
    }
}
