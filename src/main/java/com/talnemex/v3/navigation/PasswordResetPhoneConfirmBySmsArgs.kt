/*
 * Writes the phone number for the SMS confirmation step into a Bundle under "phone".
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class PasswordResetPhoneConfirmBySmsArgs(private val phone: String) : ((Bundle) -> Unit) {
    override fun invoke(bundle: Bundle) = bundle.run {
        putString("phone", phone)
    }
}
