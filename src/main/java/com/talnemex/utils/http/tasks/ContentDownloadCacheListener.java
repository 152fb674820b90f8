/*
 * Combines the cached-page callback and the download event callbacks into one listener type.
 */
package com.talnemex.utils.http.tasks;

import com.talnemex.utils.http.OnCachedPageRecieveListener;

public interface ContentDownloadCacheListener extends OnCachedPageRecieveListener, ContentDownloadEventsListener {
}
