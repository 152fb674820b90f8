/*
 * Gathers optional client settings: paths and links, DRM lists, ad timeouts, tracking URLs, EPG
 * day range, voting and phone confirmation setup.
 */
package com.talnemex.v3.dto.configs

class ConfigDto(
        val ads_disable_product_id: String?,
        val ads_path: String?,
        val feedback_url_template: String?,
        val player_filters_url: String?,
        val eula_path: String?,
        val privacy_path: String?,
        val fixline_path: String?,
        val why_reg_url: String?,
        val main_site_url: String?,
        val talnemex_russia_market_link: String?,
        val talnemex_market_link: String?,
        val web_auth_link: String?,
        val ntp_server: String?,
        val cast_allowed_drms: List<String>?,
        val allowed_drms: List<String>?,
        val ad_view_preparing_timeout_ms: String?,
        val ad_vast_resolving_timeout_ms: String?,
        val ad_content_local_cdn: String?,
        val show_registration_email: Boolean?,
        val subscription_hide_price_value: Boolean?,
        val ad_player_url: String?,
        val network_test_url_2m: String?,
        val tracking_urls: List<TrackingUrl>?,
        val oauth_providers: List<String>?,
        val epg_page_days_backward: String?,
        val epg_page_days_forward: String?,
        val vote_config: VoteConfigDto?,
        val registration: PhoneConfirmationConfig?,
        val reset: PhoneConfirmationConfig?,
        val purchases_enabled: Boolean?
) {
    /**
     * Wraps a single entry of tracking_urls.
     */
    class TrackingUrl(val url: String)
    /**
     * Used by both registration and reset; pairs a confirmation value with its phone number, both
     * non-null.
     */
    class PhoneConfirmationConfig(val confirmation: String, val confirmation_phone_number: String)
}
