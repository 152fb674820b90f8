/*
 * Same shape as the sign-in arguments: the possibly null phone number goes under "phone".
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import kotlin.jvm.internal.Lambda

internal class RouterImplSignUp1(private val phone: String?) : Lambda<Unit>(1),
    Function1<Bundle, Unit> {
    override operator fun invoke(bundle: Bundle) {
        bundle.putString("phone", phone)
    }
}
