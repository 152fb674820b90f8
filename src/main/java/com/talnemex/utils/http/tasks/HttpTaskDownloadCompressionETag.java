/*
 * Adds conditional-request caching to a compressed download task. Before a GET is built, it looks
 * up validators stored under the "urlCache" extra and sends them as If-None-Match and
 * If-Modified-Since. After a 200 response, it stores the fresh ETag and Last-Modified values under
 * that key. When a cache listener is set, a 304 goes to that listener instead of the normal
 * completion path. The key must be set through setUrlCacheKey before the request is created, and
 * the ignore flag in the extras turns off both the lookup and the storing.
 */
package com.talnemex.utils.http.tasks;

import android.os.Bundle;
import android.text.TextUtils;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.http.CachingHeaders;
import com.talnemex.utils.http.OnCachedPageRecieveListener;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpRequestBase;

public class HttpTaskDownloadCompressionETag extends HttpTaskDownloadCompression {
	private final CachingHeaders mCachingHeaders;

    protected static final String ETAG = "ETag";
    protected static final String IF_NONE_MATCH = "If-None-Match";
    protected static final String IF_MODIFIED_SINCE = "If-Modified-Since";
    protected static final String LAST_MODIFIED = "Last-Modified";
    public static final String KEY_IGNORE_CACHING_HEADERS = "cachingHeadersIgnore";

    private OnCachedPageRecieveListener mCacheListener;
	
	public HttpTaskDownloadCompressionETag(String url, Bundle extras) {
		super(url, extras);
		
		// The store is fetched once from the application instance. When the extras ask to ignore
		// caching headers, it stays null, and the completion step checks for that before writing.
		if (!getExtras().getBoolean(KEY_IGNORE_CACHING_HEADERS, false)){
			mCachingHeaders = ApplicationBase.getInstance().getCachingHeaders();
		} else {
			mCachingHeaders = null;
		}
	}

    public void setOnCacheListener(OnCachedPageRecieveListener cacheListener) {
        this.mCacheListener = cacheListener;
    }

    @Override
    protected HttpRequestBase onCreateHttpRequest() {
        String urlCache = getUrlCacheKey();
        // Validators are sent only for GET requests with a non-empty cache key. They are queued
        // before delegating, so the parent's request creation already sees them.
        if (!getExtras().getBoolean(KEY_IGNORE_CACHING_HEADERS, false) && !TextUtils.isEmpty(urlCache)){
            if (isHttpGet()) {
                CachingHeaders.CachingHeaderData oldHeaders = mCachingHeaders.getData(urlCache);
                if (oldHeaders != null) {
                    if (!TextUtils.isEmpty(oldHeaders.etag)) {
                        addHeaderParam(IF_NONE_MATCH, oldHeaders.etag);
                    }
                    if (!TextUtils.isEmpty(oldHeaders.lastModified)) {
                        addHeaderParam(IF_MODIFIED_SINCE, oldHeaders.lastModified);
                    }
                }
            }
        }
        return super.onCreateHttpRequest();
    }

    @Override
	protected void onTaskComplete(int statusCode, HttpResponse response) {
        // Without a listener, a 304 falls through to the parent's completion like any other
        // status.
        if (statusCode == HttpStatus.SC_NOT_MODIFIED && mCacheListener != null){
            mCacheListener.onCachedPageRecieve(getExtras());
		} else {
			super.onTaskComplete(statusCode, response);
		}

		String urlCache = getUrlCacheKey();
		if (mCachingHeaders != null && !TextUtils.isEmpty(urlCache)){
			if (statusCode == HttpStatus.SC_OK){
				Header etagHeader = response.getFirstHeader(ETAG);
				Header lastModifiedHeader = response.getFirstHeader(LAST_MODIFIED);
				CachingHeaders.CachingHeaderData data = null;
				
				// Empty header values count as absent, so a 200 carrying neither usable validator
				// passes null data for the key.
				if (etagHeader != null || lastModifiedHeader != null){
					String etag = etagHeader == null ? null : etagHeader.getValue();
					String lastModified = lastModifiedHeader == null ? null : lastModifiedHeader.getValue();
					
					if (!TextUtils.isEmpty(etag) || !TextUtils.isEmpty(lastModified)){
						data = new CachingHeaders.CachingHeaderData(etag, lastModified);
					}
				}
				mCachingHeaders.setTag(urlCache, data);
			}
		}
	}
	
	
	private String getUrlCacheKey(){
		Bundle extras = getExtras();
		return  extras == null ? null : extras.getString("urlCache");
	}
	
	public void setUrlCacheKey(String key){
		Bundle extras = getExtras();
		if (extras != null)
			extras.putString("urlCache", key);
	}
	
}
