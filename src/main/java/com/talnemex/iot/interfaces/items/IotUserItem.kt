/*
 * Holds a user name and password pair.
 */
package com.talnemex.iot.interfaces.items

class IotUserItem(
    val name: String,
    val password: String
) {
    companion object {
        /**
         * Every plus sign is removed from the name, and the raw input is kept as the password;
         * "+123" gives name "123", password "+123".
         */
        fun fromSimpleName(name: String) = IotUserItem(name.replace("+", ""), name)
    }
}
