/*
 * Describes a rating from a named source with value, scale maximum, vote count and the user's own
 * value; Source limits getSource to the five constants.
 */
package com.talnemex.baselib.mediacontent;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Rating {

    String IMDB = "imdb";
    String KINOPOISK = "kinopoisk";
    String METACRITIC = "metacritic";
    String ROTTEN_TOMATOES = "rotten_tomatoes";
    String PRODUCT = "product";

    @Source
    String getSource();

    float getValue();

    int getMaxValue();

    int getTotalRates();

    float getUserValue();

    @StringDef({IMDB, KINOPOISK, METACRITIC, ROTTEN_TOMATOES, PRODUCT})
    @Retention(RetentionPolicy.SOURCE)
    @interface Source {
    }
}
