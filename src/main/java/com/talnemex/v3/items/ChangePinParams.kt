/*
 * Carries a PIN change request in which only newPin is required.
 */
package com.talnemex.v3.items

class ChangePinParams(val oldPin: String?, val password: String?, val newPin: String)
