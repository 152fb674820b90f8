/*
 * Inflates the geo-restriction screen layout and wires its four buttons to optional callbacks
 * carried in a State. The presenter side calls renderState, which stores the State, fills the
 * title and subtitle, and shows each button according to whether its callback is non-null. Click
 * listeners are attached once in init and read whatever State was stored last, so a click before
 * the first render does nothing.
 */
package com.talnemex.smartphone.screens.geoRestriction

import android.text.Spanned
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.smartphone.R
import com.talnemex.v3.navigation.Router

class GeoRestrictionView(
    val router: Router,
    inflater: RootViewInflater
) : MvpView<GeoRestrictionPresenter>() {

    private val view: View = inflater.inflateRootView(R.layout.screen_geo_restriction)
    /**
     * Last rendered State; it stays null until renderState runs, and while it is null every click
     * listener does nothing.
     */
    private var state: State? = null

    init {
        view.findViewById<Button>(R.id.downloads).setOnClickListener {
            state?.apply { goToDownloads?.invoke() }
        }
        view.findViewById<Button>(R.id.signIn).setOnClickListener {
            state?.apply { signIn?.invoke() }
        }
        view.findViewById<Button>(R.id.international).setOnClickListener {
            state?.apply { launchInternationalVersion?.invoke() }
        }
        view.findViewById<Button>(R.id.feedback).setOnClickListener {
            state?.apply { reportProblem?.invoke() }
        }
    }

    fun renderState(state: State) {
        // Stored before the widgets are updated so that the listeners registered in init invoke
        // the callbacks from this State.
        this.state = state

        view.findViewById<TextView>(R.id.title).text = state.title
        view.findViewById<TextView>(R.id.subtitle).setTextOrHide(state.subtitle)
        view.findViewById<Button>(R.id.downloads).setVisible(state.goToDownloads != null)
        view.findViewById<Button>(R.id.international).setVisible(state.launchInternationalVersion != null)
        view.findViewById<Button>(R.id.feedback).setVisible(state.reportProblem != null)
        view.findViewById<Button>(R.id.signIn).setVisible(state.signIn != null)
    }

    data class State(
        val title: Spanned,
        val subtitle: String,
        val signIn: (() -> Unit)?,
        val reportProblem: (() -> Unit)?,
        val launchInternationalVersion: (() -> Unit)?,
        val goToDownloads: (() -> Unit)?
    )
}
