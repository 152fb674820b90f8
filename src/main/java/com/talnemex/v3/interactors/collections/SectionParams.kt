/*
 * Carries the platform and section that select one question list.
 */
package com.talnemex.v3.interactors.collections

data class SectionParams(val platform: String, val section: String)
