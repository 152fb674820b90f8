package com.talnemex.kanape;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's search service, which Robolectric's SearchManager does not ask (its getSearchableInfo
 * answers null): an activity's searchable configuration is read from its android.app.searchable meta-data, as the
 * service reads it. Named in robolectric.properties, so the tests and the start have it.
 */
@Implements(SearchManager.class)
public class SearchService {
    @Implementation
    protected SearchableInfo getSearchableInfo(ComponentName activity) {
        Context app = RuntimeEnvironment.getApplication();
        try {
            // Without GET_META_DATA the activity info carries no meta-data, so no searchable
            // configuration would be found.
            return SearchableInfo.getActivityMetaData(app, app.getPackageManager().getActivityInfo(activity, PackageManager.GET_META_DATA), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An activity the package manager doesn't know has no searchable configuration.
            return null;
        }
    }
}
