/*
 * Exposes only a title for a media file.
 */
package com.talnemex.baselib.mediacontent;

public interface MediaFile {

    String getTitle();
}
