/*
 * Builds, once per process, an ordered list of unseen "new feature" screens and maps positions in
 * that list to layout and string resource ids. The version name without its dots, and each of its
 * shorter prefixes, is probed for layouts named new_feature_<version>_<n>, with n counting up from
 * 1. A version prefix whose scaled number is above the stored seen value contributes all of its
 * layouts. get creates the singleton on its first call, the getters read the list by 1-based
 * position, and setNewFeaturesSeen stores the newest version as seen and empties the list.
 */
package com.talnemex.utils;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds "new feature" layouts named after the app version (dots removed) with a "_" and the feature number,
 * which have not been marked as seen yet.
 */
public class FeaturesUtil {
    private static final String NEW_FEATURES_SEEN_INT_KEY = "new_features_seen_int";
    /**
     * Created by the first get call and kept for the process, so the list is computed only once.
     */
    private static FeaturesUtil sInstance;

    /**
     * Pairs of (feature number, dotless version prefix), ordered from the shortest prefix to the
     * longest and by number within each prefix; position p in the getters maps to index p-1.
     */
    private final List<Pair<Integer, String>> mVersions;

    private FeaturesUtil(Context context) {
        mVersions = calculateNewFeatures(context);
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static FeaturesUtil get(Context context) {
        if (sInstance == null) {
            sInstance = new FeaturesUtil(context);
        }
        return sInstance;
    }

    public boolean hasNewFeatures() {
        return mVersions.size() > 0;
    }

    /**
     * Saves the last seen number
     */
    public void setNewFeaturesSeen() {
        if (mVersions.size() > 0) {
            // The last entry holds the longest version prefix that had unseen features, so its
            // scaled value becomes the threshold that calculateNewFeatures compares against next
            // time.
            PreferenceUtil.setInt(NEW_FEATURES_SEEN_INT_KEY, getSeenVersion(mVersions.get(mVersions.size()-1).second));
        }
        // Clearing empties the shared singleton list, so hasNewFeatures returns false until the
        // process restarts.
        mVersions.clear();
    }

    public int getNewFeaturesCount() {
        return mVersions.size();
    }

    public int getNewFeaturesOrderedTitleId(Context context, int position) {
        String title_id = getOrderedBaseNewFeatureId(position)+"_title";

        return (context.getApplicationContext().getResources().getIdentifier(title_id, "string", context.getPackageName()));
    }

    public int getNewFeaturesOrderedDescriptionId(Context context, int position) {
        String descriptionBaseId = getOrderedBaseNewFeatureId(position)+"_description";

        return (context.getApplicationContext().getResources().getIdentifier(descriptionBaseId, "string", context.getPackageName()));
    }

    public int getNewFeaturesOrderedFragmentLayoutId(Context context, int position){
        return   (context.getApplicationContext().getResources().getIdentifier(getOrderedBaseNewFeatureId(position), "layout", context.getPackageName()));
    }

    private String getOrderedBaseNewFeatureId(int position) {
        return BASE_NEW_FEATURE_ID + getNewFeatureOrderedVersionSuffix(position);
    }

    private String getNewFeatureOrderedVersionSuffix(int position) {
        // An out-of-range position gives an empty suffix, so the lookup uses the bare name
        // new_feature_, which resolves to 0 unless a resource with that exact name exists.
        if(position <= 0 || position > mVersions.size()){
            return "";
        }

        Pair<Integer, String> info = mVersions.get(position-1);

        return getNewFeatureVersionSuffix(info.first, info.second);
    }

    private static String getDefaultVersionForFeatures(Context context ){
        String versionName = Util.getVersionName(context);
        return versionName.replace(".", "");
    }

    private static String getNewFeatureVersionSuffix(final int number, String versionName) {
        return versionName +"_" + number;
    }

    private static String getBaseNewFeatureId(final int number, String versionName) {
        return BASE_NEW_FEATURE_ID + getNewFeatureVersionSuffix(number, versionName);
    }

    private static int getNewFeaturesFragmentLayoutId(Context context, final int number, String versionName){
        return  (context.getApplicationContext().getResources().getIdentifier(getBaseNewFeatureId(number, versionName), "layout", context.getPackageName()));
    }

    private static int getSeenVersion(String version){
        int seenInt;
        try{
            seenInt = Integer.parseInt(version);
        } catch (NumberFormatException e){
            return 0;
        }

        // Scales the number up to at least four digits so prefixes of different lengths compare on
        // one scale: "1" becomes 1000, "12" becomes 1200, "123" becomes 1230. Non-numeric input
        // returns 0, and zero or negative values are left unchanged.
        while (seenInt > 0 && seenInt < 1000){
            seenInt = seenInt *10;
        }

        return seenInt;
    }

    private static List<Pair<Integer, String>> calculateNewFeatures(Context context){
        int seenInt = PreferenceUtil.getInt(NEW_FEATURES_SEEN_INT_KEY, 0);
        StringBuilder versionName  = new StringBuilder( getDefaultVersionForFeatures(context));

        List<Pair<Integer, String>> olderVersion = new ArrayList<>();

        // Walks from the full dotless version down through each shorter prefix, e.g. "123", then
        // "12", then "1", probing each one for feature layouts.
        while (versionName.length() != 0) {
            int count = 1;
            // Counts consecutive layouts starting at number 1; the first missing number stops the
            // count, so higher numbers after a gap are not found.
            while (getNewFeaturesFragmentLayoutId(context, count, versionName.toString()) != 0) {
                ++count;
            }

            // count stays 1 when no layout exists. Otherwise a prefix is included only if its
            // scaled value exceeds the stored seen value: a stored 1200 excludes "12" (1200) and
            // "1" (1000) but includes "123" (1230).
            if(count != 1 && seenInt < getSeenVersion(versionName.toString())){
                --count;
                // Adds numbers n down to 1, so after the final reverse each prefix's features run
                // 1..n and shorter prefixes come first.
                for(int i = count - 1; i >= 0;--i){
                    olderVersion.add(new Pair<>(i+1, versionName.toString()));
                }
            }

            versionName.setLength(versionName.length()-1);
        }

        // Order from 1 to n
        Collections.reverse(olderVersion);

        return olderVersion;
    }

    /**
     * Prefix of every feature layout name; the title and description strings append _title or
     * _description to that same name.
     */
    private static final String BASE_NEW_FEATURE_ID = "new_feature_";
}
