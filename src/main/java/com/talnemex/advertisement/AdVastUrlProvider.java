/*
 * Collects VAST request parameters into one map and hands it to a subclass's buildUrl, which
 * decides the URL shape. Sources are AdSettings, display size and density, the advertising id, the
 * email preference and the default locale. Every value is read afresh on each getVastUrl call, so
 * settings changed between calls show up in the next request.
 */
package com.talnemex.advertisement;

import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.talnemex.advertisement.utils.AdUtil;

import java.util.HashMap;
import java.util.Locale;

import okhttp3.HttpUrl;

public abstract class AdVastUrlProvider {

    private final String mPlacement;
    private final AdCertificationRating mCertificationRating;

    public AdVastUrlProvider(final String placement,
                             final AdCertificationRating certificationRating) {
        mPlacement = placement;
        mCertificationRating = certificationRating;
    }

    public HttpUrl getVastUrl() {
        final AdSettings adSettings = AdSettings.getInstance();
        final DisplayMetrics displayMetrics = AdUtil.getDisplayMetrics();
        final Point displaySize = AdUtil.getDisplaySize();
        final String aaid = AdUtil.getAdvertisingId();
        final String email = adSettings.getEmailPreference().getValue();

        // Later puts overwrite earlier ones. Custom parameters can replace keys such as
        // "platform", but are themselves overwritten by rating, size, pixel_ratio, network_type,
        // ifa and email.
        final HashMap<String, String> params = new HashMap<>();

        params.put("version", AdSettings.AD_VERSION);
        params.put("platform", adSettings.getAdPlatform());
        params.put("vast_version", AdSettings.VAST_VERSION);
        // Unset settings such as ad space are stored as null values and passed on to buildUrl.
        params.put("ad_space", adSettings.getAdSpace());
        params.put("storefront", adSettings.getStoreFront());
        params.put("placement", mPlacement);
        params.put("mime_types", adSettings.getSupportedMimeString());
        params.put("did", adSettings.getDeviceId());
        params.put("features", adSettings.getFeaturesList());
        params.put("package_id", adSettings.getPackageName());
        params.put("app_version", adSettings.getAppVersion());
        params.put("language", Locale.getDefault().getLanguage());
        final HashMap<String, String> customParameters = AdSettings.getInstance().getCustomParameters();
        for (final String key : customParameters.keySet()) {
            final String value = customParameters.get(key);
            // Skipping null keeps a null custom entry from erasing a built-in value.
            if (value != null) {
                params.put(key, value);
            }
        }

        // Rating is sent only when both system and tag are non-empty.
        if (mCertificationRating != null && !TextUtils.isEmpty(mCertificationRating.getSystem()) && !TextUtils.isEmpty(mCertificationRating.getTag())) {
            params.put("rating_system", mCertificationRating.getSystem());
            params.put("rating_tag", mCertificationRating.getTag());
        }

        if (displaySize != null) {
            // A 1080 by 1920 screen gives width "1080" and height "1920".
            params.put("width", Integer.toString(displaySize.x));
            params.put("height", Integer.toString(displaySize.y));
        }

        if (displayMetrics != null) {
            // Density 2.0f becomes "2.0".
            params.put("pixel_ratio", String.valueOf(displayMetrics.density));
        }

        // UNKNOWN matches neither branch, so "network_type" is left out.
        if (AdSettings.getInstance().getNetworkType() == NetworkTypeResolver.WIFI) {
            params.put("network_type", "wifi");
        } else if (AdSettings.getInstance().getNetworkType() == NetworkTypeResolver.CELL) {
            params.put("network_type", "cell");
        }

        // Both "ifa" and "email" are omitted when null or empty.
        if (!TextUtils.isEmpty(aaid)) {
            params.put("ifa", aaid);
        }

        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }

        return buildUrl(params);
    }

    protected abstract HttpUrl buildUrl(final HashMap<String, String> params);
}
