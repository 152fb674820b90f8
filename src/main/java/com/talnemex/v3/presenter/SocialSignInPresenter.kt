/*
 * Drives an in-app web page for social sign-in. On attach it opens an OAuth URL built from string
 * resources and the social type, then inspects each redirect the page makes. A redirect to the
 * fixed finish-page host carries query parameters, and these decide whether to exchange the
 * returned code for authorization or to close the page. A child connection presenter, bound
 * without UI, passes connectivity changes to the view.
 */
package com.talnemex.v3.presenter

import android.net.Uri
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.lib.R
import com.talnemex.mvp.MvpPresenter
import com.talnemex.utils.LogTv
import com.talnemex.v3.contract.SocialSignIn
import com.talnemex.v3.interactors.profile.AuthorizeByCodeInteractor
import com.talnemex.v3.items.SocialType

class SocialSignInPresenter(private val type: SocialType?) : MvpPresenter<SocialSignIn.View>(),
    SocialSignIn.Presenter {

    private val authorizeInteractor = AuthorizeByCodeInteractor(type)

    init {
        bindChildNoUi(ConnectionPresenter(object : ConnectionPresenter.OnConnectionStatusChangedListener {
            override fun onConnectionRestored() {
                view?.setHasInternetConnection(true)
            }

            override fun onConnectionDropped() {
                view?.setHasInternetConnection(false)
            }
        }))
    }

    /**
     * Returns true only for redirects to the finish-page host, so the caller can treat those as
     * handled. Every other URL returns false.
     */
    override fun handleRedirect(url: String): Boolean {
        val uri = Uri.parse(url)
        // Only the authority is compared, so any path or query on that host counts as the finish
        // page.
        val isOriginPage = uri.authority == Uri.parse(ORIGIN_URL).authority
        if (isOriginPage) {
            // A missing message or code becomes an empty string, and a missing success flag counts
            // as failure.
            val message = uri.getQueryParameter(SOCIAL_AUTH_MESSAGE) ?: ""
            val code = uri.getQueryParameter(SOCIAL_AUTH_CODE) ?: ""
            val success = uri.getBooleanQueryParameter(SOCIAL_AUTH_SUCCESS, false)
            LogTv.d(this, "success =", success, "message =", message, "code =", code)

            if (success) {
                authorizeByCode(code)
            } else {
                when (message) {
                    // Only these two messages are logged as errors; any other failure closes the
                    // page silently.
                    MISSING_CLIENT_ID_ERROR, OAUTH_FAILED -> LogTv.e(this, message, "occurred while sign in with", type)
                    else -> Unit
                }
                view?.closePage()
            }
        }
        return isOriginPage
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // With no social type there is no URL to open, so the page closes at once.
        if (type != null) {
            view?.showPageByUrl(buildUrl())
        } else {
            view?.closePage()
        }
    }

    private fun buildUrl(): String {
        if (type != null) with(resources) {
            // The type value is appended as an encoded path segment. ORIGIN_URL is sent as the
            // origin parameter, the same host that handleRedirect watches for.
            return Uri.parse(getString(R.string.server_url)).buildUpon()
                .appendEncodedPath(getString(R.string.oauth_path))
                .appendEncodedPath(type.value)
                .appendQueryParameter(CLIENT_ID, getString(R.string.client_id))
                .appendQueryParameter(CLIENT_VERSION, getString(R.string.app_core_version))
                .appendQueryParameter(ORIGIN, ORIGIN_URL)
                .build()
                .toString()
        }
        // Reached only when type is null, which onViewAttached never lets happen.
        return ""
    }

    private fun authorizeByCode(code: String) {
        authorizeInteractor.interact(code)
            .subscribeBy {
                // The interactor's boolean result chooses between the main page and closing the
                // page.
                if (it) view?.showMainPage() else view?.closePage()
            }
    }

    companion object {
        private const val SOCIAL_AUTH_MESSAGE = "social_auth_message"
        private const val SOCIAL_AUTH_CODE = "social_auth_code"
        private const val SOCIAL_AUTH_SUCCESS = "social_auth_success"

        private const val CLIENT_ID = "rosing_client_id"
        private const val CLIENT_VERSION = "client_version"
        private const val ORIGIN = "origin"

        private const val ORIGIN_URL = "https://social.finish.page"

        private const val MISSING_CLIENT_ID_ERROR = "missing_rosing_client_id_param"
        private const val OAUTH_FAILED = "oauth_failed"
    }
}
