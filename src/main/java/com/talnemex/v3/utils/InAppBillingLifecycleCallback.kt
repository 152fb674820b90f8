/*
 * Tracks how many instances of the listed activity classes are alive and ties the billing
 * connection to that count: each creation asks InAppBilling to check availability, and destroying
 * the last one disconnects it.
 */
package com.talnemex.v3.utils

import android.app.Activity
import android.os.Bundle
import com.talnemex.baselib.app.AbstractActivityLifecycleCallbacks
import com.talnemex.v3.entities.payments.inapp.InAppBilling
import kotlin.reflect.KClass

private typealias ActivityKlass = KClass<out Activity>

class InAppBillingLifecycleCallback(
    val supportedActivities: Set<ActivityKlass>
) : AbstractActivityLifecycleCallbacks() {

    // Two supported activities created give 2; destroying one leaves 1 and keeps billing
    // connected, and destroying the second reaches 0 and disconnects.
    private var createdActivities: Int = 0

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        if (isSupported(activity)) {
            createdActivities++
            InAppBilling.checkServiceBillingAvailabilityIfNeeded()
        }
    }

    override fun onActivityDestroyed(activity: Activity?) {
        super.onActivityDestroyed(activity)
        if (isSupported(activity)) {
            createdActivities--
            if (createdActivities <= 0)
                InAppBilling.disconnect()
        }
    }

    // Matches the exact runtime class, so a subclass of a listed activity is not counted.
    private fun isSupported(activity: Activity?): Boolean =
            activity != null &&
                    supportedActivities.contains(activity::class)
}
