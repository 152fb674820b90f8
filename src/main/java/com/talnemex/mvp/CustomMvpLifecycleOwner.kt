/*
 * Lets a lifecycle owner keep MvpLifecycle's view binding through ON_PAUSE.
 */
package com.talnemex.mvp

interface CustomMvpLifecycleOwner {
    fun needKeepMvpActiveOnPause(): Boolean
}
