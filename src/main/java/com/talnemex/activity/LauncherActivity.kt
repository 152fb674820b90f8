/*
 * Routes an app launch to the first-time-use screen, the resume page, the geo-restriction page,
 * the new-features page or the main page, finishing itself on most hand-offs. onCreate checks
 * first-time-use state first, then whether an earlier activity was recorded while the app is a
 * home launcher. Otherwise it asks launchAllowed and passes the answer to proceedLaunchFlow. When
 * a resource flag requires an availability check on a fresh start, a lifecycle callback is
 * registered instead. That callback queries availability when a later activity starts and then
 * calls the same companion helpers, firstLaunch or showGeoRestriction.
 */
package com.talnemex.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDelegate
import com.talnemex.api.Api
import com.talnemex.app.Page
import com.talnemex.app.TvApplication
import com.talnemex.baselib.app.AbstractActivityLifecycleCallbacks
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.lib.R
import com.talnemex.pagemanager.PageManager
import com.talnemex.utils.FeaturesUtil
import com.talnemex.utils.FtuInteractor
import com.talnemex.utils.LogTv
import com.talnemex.utils.PageUtil
import com.talnemex.utils.RxSingleCache
import com.talnemex.utils.lifecycle.ActivityLifecycleCompat
import com.talnemex.utils.lifecycle.ForegroundBackgroundSwitchHandler
import com.talnemex.utils.lifecycle.LastStartedActivityLink
import com.talnemex.v3.utils.MainPageLaunchHelper
import rx.Observable

open class LauncherActivity : AppCompatActivity() {
    /**
     * Resolved at first read, which onCreate forces before super.onCreate; null means no started
     * activity is recorded, so there is nothing to resume.
     */
    private val lastStartedActivityClass by lazy { LastStartedActivityLink.getActivity()?.javaClass }
    private val wasInBackground by lazy { ForegroundBackgroundSwitchHandler.getInstance().isInBackground }

    /**
     * True when any activity of this package answers the HOME intent, so the app acts as a home
     * screen; the package query runs once per instance.
     */
    private val isLauncher by lazy {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        val resolveInfos = packageManager.queryIntentActivities(intent, 0)
        resolveInfos.any { it.activityInfo.packageName == packageName }
    }

    companion object {
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        /**
         * Registered on the application rather than this activity, so the check reacts to
         * whichever activities start afterwards.
         */
        private fun registerAvailabilityCheck() {
            ActivityLifecycleCompat.registerActivityLifecycleCallbacks(
                    TvApplication.getInstance() as Application, MyAbstractActivityLifecycleCallbacks())
        }

        /**
         * Shared by the direct launch path and the availability callback; the new-features page
         * needs both pending features and a registered page, otherwise the main page is launched.
         */
        internal fun firstLaunch(activity: Activity) {
            if (FeaturesUtil.get(activity).hasNewFeatures() && PageManager.getInstance().hasPage(Page.NEW_FEATURES)) {
                PageManager.getInstance().showPage(activity, Page.NEW_FEATURES)
                finish(activity)
            } else {
                MainPageLaunchHelper.launchMainPage(activity)
            }
        }

        /**
         * Only a LauncherActivity is finished, so when the callback passes another activity that
         * activity stays open.
         */
        private fun finish(launcherActivity: Activity) {
            if (launcherActivity is LauncherActivity) {
                launcherActivity.runOnUiThread { launcherActivity.finish() }
            }
        }

        internal fun showGeoRestriction(activity: Activity) {
            PageManager.getInstance().showPage(activity, Page.GEO_RESTRICT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val isResumable = lastStartedActivityClass != null
        super.onCreate(savedInstanceState)
        LogTv.d(this, "activity created:", javaClass.simpleName)

        // Branch order matters: first-time-use wins over resuming, and only the last branch keeps
        // this activity open; savedInstanceState == null marks a fresh start rather than a
        // recreation.
        when {
            FtuInteractor.isFtuNeeded() && needShowFtu() -> {
                PageUtil.showFtu()
                finish(this)
            }
            // First-time use is pending but needShowFtu is false, so the launcher just closes and
            // leaves the activity already in front.
            FtuInteractor.isFtuNeeded() -> finish(this)
            isResumable && isLauncher -> {
                PageManager.getInstance().showPage(this, Page.RESUME_MAIN)
                finish(this)
            }
            else -> launchAllowed().subscribeBy { proceedLaunchFlow(it, savedInstanceState == null) }
        }
    }

    /**
     * Example: in foreground with the first-time-use activity last started, both parts are false,
     * so it is not shown again.
     */
    private fun needShowFtu(): Boolean = wasInBackground || FtuInteractor.ftuActivityClass != lastStartedActivityClass

    /**
     * When the availability check is needed on a fresh start, nothing is opened here; the
     * registered callback drives navigation later.
     */
    private fun proceedLaunchFlow(allowed: Boolean, firstLaunch: Boolean) {
        if (!allowed) {
            showGeoRestriction(this)
        } else if (resources.getBoolean(R.bool.availability_check_needed) && firstLaunch) {
            registerAvailabilityCheck()
        } else {
            firstLaunch(this)
        }
    }

    /**
     * Subclasses can gate the launch; emitting false leads to the geo-restriction page.
     */
    protected open fun launchAllowed(): Observable<Boolean> = Observable.just(true)

    private class MyAbstractActivityLifecycleCallbacks : AbstractActivityLifecycleCallbacks() {
        // Starting these pages never triggers the check, so sign-in, feedback and the restriction
        // page itself can open freely.
        private val ignoreActivities: List<Class<out Activity>> by lazy {
            listOf(Page.SIGN_IN, Page.PHONE_SIGN_IN, Page.GEO_RESTRICT, Page.FEEDBACK)
                    .map { PageManager.getInstance().getActivityForPage(it) }
        }

        // Any API error maps to true, so a failed request does not block the user.
        private val isAvailable = RxSingleCache(
                create = {
                    Api().checkForAvailability()
                            .toSingle()
                            .map { it.data.available }
                            .onErrorReturn { true }
                })

        override fun onActivityStarted(activity: Activity) {
            // Once an answer is cached, later starts skip navigation entirely.
            if (!isAvailable.cached() && !ignoreActivities.contains(activity.javaClass)) {
                isAvailable.get().subscribeBy {
                    if (it) {
                        firstLaunch(activity)
                    } else {
                        showGeoRestriction(activity)
                    }
                }
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // The result is discarded; only the subscription is made.
            isAvailable.get().subscribe()
        }
    }
}
