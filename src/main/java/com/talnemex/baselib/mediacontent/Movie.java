/*
 * Marks MovieMetadata as a movie, adding only generic type parameters.
 */
package com.talnemex.baselib.mediacontent;

import android.os.Parcelable;

public interface Movie<T extends MultimediaStream, V extends Parcelable, C extends BaseItemsCollection> extends MovieMetadata {
}
