package com.talnemex.utils.http.tasks;

import android.os.Bundle;

/**
 * The failures of a content download: one that needs authorization (401, 403) and any other.
 */
public interface ContentDownloadEventsListener {
    /**
     * Kept apart from onFailure so that 401 and 403 can be handled by authorizing.
     */
    void onNeedAuth(Bundle extras);

    void onFailure(Bundle extras);
}
