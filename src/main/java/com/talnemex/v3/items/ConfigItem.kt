/*
 * Holds the app's client configuration as an immutable Serializable value, built by the
 * companion's fromDto from a ConfigDto that may be null. Each missing DTO field falls back to an
 * app resource string or integer, a literal default, null, false or an empty list. The DRM methods
 * match the config's ordered DRM lists against the DRMs a stream offers. EMPTY is built when the
 * companion is first initialised, from TvApplication.getInstance(), so that application instance
 * must already exist by then.
 */
package com.talnemex.v3.items

import android.content.res.Resources

import com.talnemex.app.TvApplication
import com.talnemex.lib.R
import com.talnemex.libmediaplayercommon.base.player.utils.AnalyticsClientConfig
import com.talnemex.tv.player.PlayerUtils
import com.talnemex.v3.dto.configs.ConfigDto

import java.io.Serializable

/**
 * Ad timeouts arrive as strings and become null when absent or not parseable as Long.
 */
data class ConfigItem(
    val adsDisableProductId: String,
    val adsPath: String,
    val feedbackUrlTemplate: String,
    val playerFiltersUrl: String,
    val eulaPath: String,
    val privacyPath: String,
    val fixline_path: String,
    val whyRegUrl: String,
    val mainSiteUrl: String,
    val talnemexRussiaMarketLink: String,
    val talnemexMarketLink: String,
    val webAuthUrl: String,
    val ntpServer: String,
    val castAllowedDrms: List<String>,
    val allowedDrms: List<String>,
    val adViewPreparingTimeout: Long?,
    val adVastResolvingTimeout: Long?,
    val adContentLocalCdn: String?,
    val isRegistrationEmailRequired: Boolean,
    val needHideAllPrices: Boolean,
    val adPlayerUrl: String?,
    val trackingUrls: List<String>?,
    val oauthProviders: List<SocialType>,
    val networkTestUrl2M: String?,
    val epgPageDaysBackward: Int,
    val epgPageDaysForward: Int,
    val voteOfferConfig: VoteOfferParams,
    val registrationConfirmation: PhoneConfirmation,
    val resetConfirmation: PhoneConfirmation,
    val purchasesEnabled: Boolean
) : Serializable {

    // The server's client config names no analytics account.
    val analyticsClientConfig: AnalyticsClientConfig
        get() = AnalyticsClientConfig(null)

    /**
     * The order of allowedDrmInternal sets the preference, not the order of availableDrms: with
     * allowedDrms ["widevine","verimatrix"] and available ["verimatrix","widevine"], the result is
     * "widevine", or "verimatrix" when Widevine DASH is unsupported.
     */
    fun getAllowedDrm(availableDrms: List<String>?): String {
        return if (availableDrms != null && availableDrms.isNotEmpty()) {
            // With no match, SPBTVCAS is returned even if the stream does not list it.
            allowedDrmInternal.find { it in availableDrms } ?: SPBTVCAS
        } else {
            // A null or empty list also yields SPBTVCAS.
            SPBTVCAS
        }
    }

    /**
     * Unlike getAllowedDrm, this reads castAllowedDrms directly, so Widevine is kept whatever the
     * local player supports.
     */
    fun getCastAllowedDrm(availableDrms: List<String>?): String {
        return if (availableDrms != null && availableDrms.isNotEmpty()) {
            castAllowedDrms.find { it in availableDrms } ?: SPBTVCAS
        } else {
            SPBTVCAS
        }
    }

    // Widevine is dropped when the player can't play DASH with it
    private val allowedDrmInternal: List<String>
        get() = if (!PlayerUtils.isPlayertDashWidevineSupported()) {
            // Being a getter, the filter is recomputed on every call.
            allowedDrms.filter { it != "widevine" }
        } else {
            allowedDrms
        }

    /**
     * confirmationPhoneNumber defaults to an empty string when none is given.
     */
    data class PhoneConfirmation(
        val confirmation: String,
        val confirmationPhoneNumber: String = ""
    ) : Serializable {
        /**
         * Matching is exact and case-sensitive, so any other mode string makes all three checks
         * false.
         */
        fun bySms() = confirmation == "sms"
        fun byPhoneCall() = confirmation == "call"
        fun none() = confirmation == "none"
    }

    companion object {
        /**
         * Fallback for both DRM pickers and one of the default cast DRMs.
         */
        private const val SPBTVCAS = "spbtvcas"

        /**
         * Built with a null DTO, so every field takes its fallback.
         */
        @JvmField
        val EMPTY = fromDto(null, TvApplication.getInstance().resources)

        /**
         * Booleans are true only when the DTO holds true, so null or false both give false.
         * networkTestUrl2M falls back to "", so it is never null from here, while trackingUrls
         * stays null without DTO URLs. OAuth entries that SocialType.parse maps to null are
         * dropped. An EPG day count such as "abc" fails toIntOrNull and takes the resource
         * integer. Both market links share the same resource fallback. Registration confirmation
         * defaults to "sms".
         */
        fun fromDto(dto: ConfigDto?, resources: Resources): ConfigItem =
            ConfigItem(
                adsDisableProductId = dto?.ads_disable_product_id ?: resources.getString(R.string.ads_disable_product_id),
                adsPath = dto?.ads_path ?: "",
                feedbackUrlTemplate = dto?.feedback_url_template ?: resources.getString(R.string.feedback_url_template),
                playerFiltersUrl = dto?.player_filters_url ?: resources.getString(R.string.player_filters_url),
                eulaPath = dto?.eula_path ?: resources.getString(R.string.license_terms),
                privacyPath = dto?.privacy_path ?: resources.getString(R.string.license_privacy),
                fixline_path = dto?.fixline_path ?: resources.getString(R.string.fixline_registration_link),
                whyRegUrl = dto?.why_reg_url ?: resources.getString(R.string.why_reg_url),
                mainSiteUrl = dto?.main_site_url ?: resources.getString(R.string.web_url),
                talnemexRussiaMarketLink = dto?.talnemex_russia_market_link ?: resources.getString(R.string.google_play_link),
                talnemexMarketLink = dto?.talnemex_market_link ?: resources.getString(R.string.google_play_link),
                webAuthUrl = dto?.web_auth_link ?: resources.getString(R.string.web_auth_url),
                ntpServer = dto?.ntp_server ?: resources.getString(R.string.default_ntp_server),
                castAllowedDrms = dto?.cast_allowed_drms ?: listOf("widevine", SPBTVCAS),
                allowedDrms = dto?.allowed_drms ?: listOf("widevine", "verimatrix"),
                adViewPreparingTimeout = dto?.ad_view_preparing_timeout_ms?.toLongOrNull(),
                adVastResolvingTimeout = dto?.ad_vast_resolving_timeout_ms?.toLongOrNull(),
                adContentLocalCdn = dto?.ad_content_local_cdn,
                isRegistrationEmailRequired = dto?.show_registration_email == true,
                needHideAllPrices = dto?.subscription_hide_price_value == true,
                adPlayerUrl = dto?.ad_player_url,
                trackingUrls = dto?.tracking_urls?.map { it.url },
                oauthProviders = dto?.oauth_providers.orEmpty().mapNotNull(SocialType.Companion::parse),
                networkTestUrl2M = dto?.network_test_url_2m ?: "",
                epgPageDaysBackward = dto?.epg_page_days_backward?.toIntOrNull() ?: resources.getInteger(R.integer.epg_page_days_backward),
                epgPageDaysForward = dto?.epg_page_days_forward?.toIntOrNull() ?: resources.getInteger(R.integer.epg_page_days_forward),
                voteOfferConfig = VoteOfferParams.fromDto(dto?.vote_config, resources),
                registrationConfirmation = dto?.registration?.let { PhoneConfirmation(it.confirmation, it.confirmation_phone_number) }
                    ?: PhoneConfirmation("sms"),
                // reset falls back to the registration settings when it has none of its own
                resetConfirmation = dto?.reset?.let { PhoneConfirmation(it.confirmation, it.confirmation_phone_number) }
                    ?: dto?.registration?.let { PhoneConfirmation(it.confirmation, it.confirmation_phone_number) }
                    ?: PhoneConfirmation("sms"),
                purchasesEnabled = dto?.purchases_enabled == true
            )
    }
}
