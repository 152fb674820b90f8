/*
 * Wraps one flag telling whether a PIN code is valid.
 */
package com.talnemex.data

class PinCodeValidityData(val valid: Boolean) {
}
