/*
 * Serializable immutable value holding a rating system name and a tag string.
 */
package com.talnemex.advertisement

import java.io.Serializable

data class AdCertificationRating(val system: String, val tag: String) : Serializable
