/*
 * Adapts a FragmentActivity to ViewModelContextDeprecated, returning it as both activity and view
 * context, and keeps lifecycle-dependent callbacks so the owner can forward onResume and onPause
 * to them in registration order.
 */
package com.talnemex.viewmodel

import android.support.v4.app.FragmentActivity

class MvpViewModelContextWrapper(private val activity: FragmentActivity) : ViewModelContextDeprecated {
    override fun getActivity(): FragmentActivity = activity

    override fun getViewContext(): FragmentActivity = activity

    private val lifecycleDependent = arrayListOf<ContextDependentViewModel.LifecycleDependent>()

    /**
     * Null and callbacks of other types are dropped silently, and a callback registered twice gets
     * each event twice.
     */
    override fun registerDependency(callback: Any?) {
        if (callback is ContextDependentViewModel.LifecycleDependent) {
            lifecycleDependent.add(callback)
        }
    }

    fun onResume() {
        lifecycleDependent.forEach { it.onResume() }
    }

    fun onPause() {
        lifecycleDependent.forEach { it.onPause() }
    }
}
