/*
 * Writes the phone and the optional code; a null code is still stored under "code", with a null
 * value.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class PasswordResetEnterNewPageArgs(private val phone: String, private val code: String?) :
    ((Bundle) -> Unit) {
    override fun invoke(bundle: Bundle) = bundle.run {
        putString("phone", phone)
        putString("code", code)
    }
}
