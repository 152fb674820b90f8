/*
 * Maps social login provider keys to enum constants; parse does an exact, case-sensitive match and
 * returns null for null or unknown text.
 */
package com.talnemex.v3.items

import java.io.Serializable

enum class SocialType(val value: String) : Serializable {
    VK(value = "vkontakte"),
    DEVELOPER(value = "developer"),
    FACEBOOK(value = "facebook"),
    GOOGLE_AUTH2(value = "google_oauth2"),
    ODNOKLASSNIKI(value = "odnoklassniki"),
    TWITTER(value = "twitter");

    companion object {

        fun parse(text: String?) =
            values().firstOrNull { it.value == text }
    }
}
