/*
 * Country record whose getters turn missing values into empty strings; the filter code is the id,
 * and EMPTY is one shared instance with every field unset.
 */
package com.talnemex.data;

import android.support.annotation.NonNull;

public class CountryData {
    public final static CountryData EMPTY = new CountryData();
    String alpha2;
    String id;
    String name;

    @NonNull
    public String getAlpha2() {
        return alpha2 == null ? "" : alpha2;
    }

    @NonNull
    public String getName() {
        return name == null ? "" : name;
    }

    public String getFilterCode() {
        return getId();
    }

    @NonNull
    public String getId() {
        return id == null ? "" : id;
    }
}
