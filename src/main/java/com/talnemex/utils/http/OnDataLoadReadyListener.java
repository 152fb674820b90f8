package com.talnemex.utils.http;

import android.os.Bundle;

import java.io.InputStream;

import org.apache.http.HttpResponse;

/**
 * Told when a download task has its answer; inStream is the body (null when there is none) and
 * data the extras of the task.
 */
public interface OnDataLoadReadyListener {
    /**
     * Check inStream for null before reading it, whatever statusCode is.
     */
    void onDownloadComplete(int statusCode, HttpResponse response, InputStream inStream, Bundle data);
}
