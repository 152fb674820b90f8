/*
 * Keeps cookies in an in-memory store taken from a new CookieManager and copies every add and
 * remove into a private preferences file. The constructor replays that file into memory, so
 * cookies saved in one run are loaded in the next. Reads come only from the memory store, while
 * writes go to both. Entries are keyed by scheme, host and cookie name, so a later cookie with the
 * same host and name replaces the saved one.
 */
package com.talnemex.api.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The API client's cookies, also written to their own preferences file so they outlive the
 * process. Each cookie is stored under its host and name as a Set-Cookie value.
 */
public class PersistentCookieStore implements CookieStore {
    private static final String PREFS_NAME = "api_cookies";
    private static final String SEPARATOR = "|";

    /**
     * This memory store answers every read. The preferences file is consulted only once, in the
     * constructor.
     */
    private final CookieStore mStore = new CookieManager().getCookieStore();
    private final SharedPreferences mPrefs;

    public PersistentCookieStore(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
            final String key = entry.getKey();
            final URI uri = URI.create(key.substring(0, key.lastIndexOf(SEPARATOR)));
            // Preference values come back untyped, so each is turned into text and parsed as a
            // Set-Cookie header. That is the same form toSetCookie writes.
            for (HttpCookie cookie : HttpCookie.parse(String.valueOf(entry.getValue()))) {
                mStore.add(uri, cookie);
            }
        }
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        mStore.add(uri, cookie);
        final String key = key(uri, cookie);
        // An already-expired cookie, such as one a server sends with Max-Age=0 to delete it,
        // removes the saved entry instead of writing it, so it is not replayed on the next start.
        if (cookie.hasExpired()) {
            mPrefs.edit().remove(key).apply();
        } else {
            // apply() saves in the background. Writing under an existing key overwrites the
            // earlier value for that host and name.
            mPrefs.edit().putString(key, toSetCookie(cookie)).apply();
        }
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return mStore.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return mStore.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return mStore.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        // The saved entry is removed whether or not the memory store held the cookie. The returned
        // result reflects only the memory store.
        mPrefs.edit().remove(key(uri, cookie)).apply();
        return mStore.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        // This clears the whole preferences file, which holds nothing but these cookies.
        mPrefs.edit().clear().apply();
        return mStore.removeAll();
    }

    private static String key(URI uri, HttpCookie cookie) {
        // The key uses only scheme, host and name; port and path are left out. Two cookies with
        // one name on different paths of a host therefore share one saved entry, and the last one
        // added wins.
        return uri.getScheme() + "://" + uri.getHost() + SEPARATOR + cookie.getName();
    }

    private static String toSetCookie(HttpCookie cookie) {
        final StringBuilder value = new StringBuilder(cookie.getName()).append('=').append(cookie.getValue());
        if (cookie.getDomain() != null) {
            value.append("; Domain=").append(cookie.getDomain());
        }
        if (cookie.getPath() != null) {
            value.append("; Path=").append(cookie.getPath());
        }
        // A negative max-age, the HttpCookie value when no lifetime was given, writes no Expires
        // attribute at all.
        if (cookie.getMaxAge() >= 0) {
            // Locale.US and the GMT zone keep English day and month names and the HTTP date form
            // whatever the device settings.
            final SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            // Expires is now plus max-age seconds. For example, max-age 3600 written at 12:00:00
            // GMT becomes an Expires of 13:00:00 GMT.
            value.append("; Expires=").append(format.format(new Date(System.currentTimeMillis() + cookie.getMaxAge() * 1000L)));
        }
        if (cookie.getSecure()) {
            value.append("; Secure");
        }
        return value.toString();
    }
}
