/*
 * Extends MultiMedia with metadata shared by movies and series: original name, release date,
 * countries, companies, languages, string-keyed ratings, optional trailer and teaser, quotes, and
 * a role-to-persons cast map like CastMember.Builder builds.
 */
package com.talnemex.baselib.mediacontent;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public interface MovieMetadata extends MultiMedia {

    @NonNull
    String getOriginalName();

    @NonNull
    String getReleaseDate();

    @NonNull
    List<? extends Country> getProductionCountries();

    @NonNull
    List<? super ProductionCompany> getProductionCompanies();

    @NonNull
    List<? extends Language> getLanguages();

    @NonNull
    LinkedHashMap<String, Rating> getRatings();

    @Nullable
    ExtraVideo getTrailer();

    @Nullable
    ExtraVideo getTeaser();

    @NonNull
    HashMap<String, List<Person>> getCastMembers();

    @NonNull
    List<? extends Quote> getQuotes();
}
