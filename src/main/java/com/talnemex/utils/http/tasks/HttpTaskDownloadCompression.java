/*
 * Wraps the response stream in a GZIP decoder when Content-Encoding equals "gzip" in any letter
 * case, and otherwise leaves it unchanged.
 */
package com.talnemex.utils.http.tasks;

import android.os.Bundle;

import com.talnemex.utils.LogTv;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class HttpTaskDownloadCompression extends HttpTaskDownload {

	private static final String TAG = "HttpTaskDownloadCompression";
	private static final String CONTENT_ENCODING = "Content-Encoding";
	private static final String ENCODING_GZIP = "gzip";

	public HttpTaskDownloadCompression(String url, Bundle extras) {
		super(url, extras);
	}

	@Override
	protected InputStream onStreamCreated(InputStream inStream, HttpResponse response) {
		Header contentEncoding = response.getFirstHeader(CONTENT_ENCODING);
		if (contentEncoding != null) {
			String encoding = contentEncoding.getValue();
			if (encoding != null && ENCODING_GZIP.equalsIgnoreCase(encoding) ) {
                try {
        			inStream = new GZIPInputStream(inStream);
                } catch (IOException e) {
                    LogTv.e(TAG, e);
                }
			}
		}
		return super.onStreamCreated(inStream, response);
	}

	
	
}
