/*
 * Appends client_id, client_version, locale and timezone query parameters to the URL of every
 * outgoing request, then passes it down the OkHttp chain. The values are computed once when the
 * companion object initializes, which needs the TvApplication instance to exist, so later changes
 * to the device locale or time zone are not seen.
 */
package com.talnemex.api.util

import com.talnemex.app.TvApplication
import com.talnemex.lib.R
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.Locale
import java.util.TimeZone

class ClientAuthInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
                .newBuilder()
                .url(chain.request().url()
                        .newBuilder()
                        .addQueryParameter("client_id", clientId)
                        .addQueryParameter("client_version", clientVersion)
                        .addQueryParameter("locale", locale)
                        .addQueryParameter("timezone", timezone)
                        .build())
                .build()
        return chain.proceed(request)
    }

    companion object {

        private val clientId: String = TvApplication.getInstance().getString(R.string.client_id)
        private val clientVersion: String = Device.getClientVersion(TvApplication.getInstance())
        private val timezone: String
        private val locale: String

        init {
            // rawOffset excludes daylight saving; UTC+3 gives 10800000 ms, sent as "10800", and
            // UTC-5 becomes "-18000".
            val timeZoneSeconds = TimeZone.getDefault().rawOffset / 1000
            timezone = timeZoneSeconds.toString()

            val javaLocale = Locale.getDefault()
            // Yields "en-US" when a country is set, or just "en" without one.
            locale = if (javaLocale.country.isNullOrEmpty()) javaLocale.language else javaLocale.language + "-" + javaLocale.country
        }
    }
}
