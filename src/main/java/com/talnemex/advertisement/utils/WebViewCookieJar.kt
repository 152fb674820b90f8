/*
 * OkHttp calls share the WebView cookie store. Requests read the cookies WebView holds for their
 * URL, and each response cookie is written back to it separately.
 */
package com.talnemex.advertisement.utils

import android.webkit.CookieManager

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * WebViewCookieJar classes is a bridge between okhttp & webview cookies manager.
 */
class WebViewCookieJar : CookieJar {
    private val webviewCookieManager = CookieManager.getInstance()
    /**
     * getCookie returns one semicolon-joined string or null. Each non-blank piece is reparsed
     * against the request URL, pieces that fail to parse are dropped, and null gives an empty
     * list.
     */
    override fun loadForRequest(url: HttpUrl): List<Cookie> = webviewCookieManager.getCookie(url.toString())?.let {
        it.split(";").filter(String::isNotBlank).mapNotNull { responseCookie ->
            Cookie.parse(
                url,
                responseCookie,
            )
        }
    } ?: emptyList()

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) = cookies.forEach {
        webviewCookieManager.setCookie(
            url.toString(),
            it.toString(),
        )
    }
}
