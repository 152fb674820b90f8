/*
 * Builds Toothpick modules that bind the same seven view-level types for either an activity or a
 * fragment. The activity version binds itself as context, activity and lifecycle owner, and adds
 * its support fragment manager, a RouterImpl and an ActivityViewInflater. The fragment version
 * takes context, resources, activity and router from its host activity. It binds itself as
 * lifecycle owner, its child fragment manager and the inflater the caller passes in.
 */
package com.talnemex.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

import com.talnemex.mvp.inflater.ActivityViewInflater
import com.talnemex.mvp.inflater.FragmentViewInflater
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.navigation.RouterImpl

import toothpick.config.Module

fun FragmentActivity.viewModule(): Module = Module().apply {
    bind(Context::class.java).toInstance(this@viewModule)
    bind(Resources::class.java).toInstance(resources)
    bind(Activity::class.java).toInstance(this@viewModule)
    bind(LifecycleOwner::class.java).toInstance(this@viewModule)
    bind(FragmentManager::class.java).toInstance(supportFragmentManager)
    bind(Router::class.java).toInstance(RouterImpl(this@viewModule))
    bind(RootViewInflater::class.java).toInstance(ActivityViewInflater(this@viewModule))
}

inline fun Fragment.viewModule(inflater: FragmentViewInflater): Module = Module().apply {
    // Each activity!! throws if the fragment is not attached, so build this module only while it
    // is attached to an activity.
    bind(Context::class.java).toInstance(activity!!)
    bind(Resources::class.java).toInstance(activity!!.resources)
    bind(Activity::class.java).toInstance(activity!!)
    bind(LifecycleOwner::class.java).toInstance(this@viewModule)
    bind(FragmentManager::class.java).toInstance(childFragmentManager)
    bind(Router::class.java).toInstance(RouterImpl(activity!!))
    bind(RootViewInflater::class.java).toInstance(inflater)
}
