/*
 * Puts the possibly null phone number into the Bundle under the key "phone" when invoked.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import kotlin.jvm.internal.Lambda

internal class RouterImplSignIn1(private val phone: String?) : Lambda<Unit>(1),
    Function1<Bundle, Unit> {
    override operator fun invoke(bundle: Bundle) {
        bundle.putString("phone", phone)
    }
}
