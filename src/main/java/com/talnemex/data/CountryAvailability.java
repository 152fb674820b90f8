/*
 * Holds whether a country is available and which country it is; restricted is the inverse of
 * available, and a missing country reads as CountryData.EMPTY.
 */
package com.talnemex.data;

import android.support.annotation.NonNull;

public class CountryAvailability {
    boolean available;
    CountryData current_country;

    public boolean getAvailable() {
        return available;
    }

    public boolean restricted() {
        return !available;
    }

    public final static CountryAvailability EMPTY = new CountryAvailability();

    @NonNull
    public CountryData getCurrentCountry() {
        return current_country == null ? CountryData.EMPTY : current_country;
    }

}
