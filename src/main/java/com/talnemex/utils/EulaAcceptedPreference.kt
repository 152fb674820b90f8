/*
 * Singleton boolean preference bound to the key pref_eula_accepted through its parent class.
 */
package com.talnemex.utils

object EulaAcceptedPreference : ObservableBooleanPreference("pref_eula_accepted")
