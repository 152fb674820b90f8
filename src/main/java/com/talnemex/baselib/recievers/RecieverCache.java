/*
 * Caches page bundles by URL, filled from broadcasts that carry a "url" extra and a "bundle"
 * extra. An LRU cache of 16 entries holds them. getCachedPage reads a page back, and
 * removePageFromCache overwrites an entry with an empty bundle. Whenever a page is treated as
 * absent, the caching-header tag for that URL is cleared as well.
 */
package com.talnemex.baselib.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.LruBundlesCache;
import com.talnemex.utils.http.CachingHeaders;

public class RecieverCache extends BroadcastReceiver {
    
    public static final String KEY_IS_CACHED = "cached";
    
    private final LruBundlesCache mCache = new LruBundlesCache(16);
    private final CachingHeaders mCachingHeaders = ApplicationBase.getInstance().getCachingHeaders();
    
    public synchronized Bundle getCachedPage(String url) {
        try {
            final Bundle page = mCache.getByUrl(url);
            // An empty bundle marks a removed page and counts as a miss; an exception during
            // lookup is logged and also counts as a miss.
            if(page.isEmpty()) {
                mCachingHeaders.setTag(url, null);
                return null;
            } else {
                return page;
            }
        } catch (Throwable t) {
            LogTv.e(t);
            mCachingHeaders.setTag(url, null);
        }
        return null;
    }

    public synchronized void onReceive(Context context, Intent intent) {
        // Intents flagged as cached are skipped, so data that came out of the cache is not stored
        // again.
        if(intent.getBooleanExtra(KEY_IS_CACHED, false)) {
            return;
        }
        final Bundle bundle = getData(intent);
        final String url = intent.getStringExtra("url");
        savePage(bundle, url);
    }

    protected void savePage(Bundle bundle, String url) {
        // Without a url there is no key, so nothing is saved.
        if(TextUtils.isEmpty(url)){
            return;
        }
        mCache.putByUrl(url, bundle);
    }
    
    public void serializeAll() {
        mCache.serializeAll();
    }
    
    public void removePageFromCache(String url){
        // An empty bundle is stored rather than the entry being removed, and getCachedPage then
        // reports it as a miss.
        mCache.putByUrl(url, Bundle.EMPTY);
        mCachingHeaders.setTag(url, null);
    }
    
    protected Bundle getData(Intent intent) {
        return intent.getBundleExtra("bundle");
    }
}
