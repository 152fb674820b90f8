/*
 * Keeps the two strings given at construction in final fields and returns them as they are, so an
 * instance never changes once it is built.
 */
package com.talnemex.baselib.mediacontent.simple;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talnemex.baselib.mediacontent.ImageMap;
import com.talnemex.baselib.mediacontent.Person;

/**
 * A person known only by name and, optionally, an id; it has no images.
 */
public class SimplePerson implements Person {
    private final String mFullName;
    private final String mId;

    public SimplePerson(@NonNull String fullName) {
        // A name alone gives the empty string as id, so getId still returns a non-null value.
        this(fullName, "");
    }

    public SimplePerson(@NonNull String fullName, @NonNull String id) {
        mFullName = fullName;
        mId = id;
    }

    @Nullable
    @Override
    public ImageMap getImages() {
        return null;
    }

    @NonNull
    @Override
    public String getId() {
        return mId;
    }

    @NonNull
    @Override
    public String getFullName() {
        return mFullName;
    }
}
