package com.talnemex.smartphone.screens.about

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.talnemex.features.about.AppInfo
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.smartphone.R
import com.talnemex.v3.navigation.Router
import javax.inject.Inject

class AboutScreenView @Inject constructor(
    inflater: RootViewInflater,
    override val router: Router,
    private val activity: Activity
) : MvpView<AboutScreenContract.Presenter>(),
    AboutScreenContract.View {

    private val view = inflater.inflateRootView(R.layout.activity_about_screen)
    private val toolbar = view.findViewById<Toolbar>(R.id.toolbarNoAppActionBar)

    init {
        toolbar.setNavigationOnClickListener {
            // takeUnless skips finish() when the activity is already finishing, so a repeated tap
            // does not finish it twice.
            activity.takeUnless { it.isFinishing }?.finish()
        }
        view.findViewById<TextView>(R.id.goToPrivacyPolicy).setOnClickListener {
            // The presenter is nullable, so a click while no presenter is attached is simply
            // dropped.
            presenter?.goToPrivacyPolicy()
        }
        view.findViewById<TextView>(R.id.goToUserAgreement).setOnClickListener {
            presenter?.goToUserAgreement()
        }
        view.findViewById<TextView>(R.id.goToWebVersion).setOnClickListener {
            presenter?.goToWebVersion()
        }
    }

    override fun showAppInfo(info: AppInfo) {
        view.findViewById<TextView>(R.id.name).text = info.name
        // Version and build are not shown raw; each goes through a format string (version_only,
        // build_only) before display.
        view.findViewById<TextView>(R.id.version).text = resources.getString(
            R.string.version_only,
            info.version
        )
        view.findViewById<TextView>(R.id.build).text = resources.getString(R.string.build_only, info.build)
        view.findViewById<TextView>(R.id.copyright).text = info.copyright
    }

    override fun showNoInternetConnectionDialog() {
        AlertDialog.Builder(activity).apply {
            setTitle(R.string.no_internet_connection)
            setMessage(R.string.check_your_internet_connection)
            // A null listener means OK only dismisses the dialog, with no further action.
            setPositiveButton(android.R.string.ok, null)
            show()
        }
    }
}
