/*
 * Writes the phone number for the dial confirmation step into a Bundle under "phone".
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class PasswordResetPhoneConfirmByDialArgs(private val phone: String) : ((Bundle) -> Unit) {
    override fun invoke(bundle: Bundle) = bundle.run {
        putString("phone", phone)
    }
}
