/*
 * Geo-restriction view shows a title and subtitle and exposes three command sub-views; the
 * presenter is empty.
 */
package com.talnemex.v3.contract

object GeoRestriction {

    interface View {
        fun showTitles(title: CharSequence, subtitle: CharSequence)
        val reportProblemView: Command.View
        val signInView: Command.View
        val launchInternationalVersionView: Command.View
    }

    interface Presenter
}
