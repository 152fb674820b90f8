/*
 * Works out which features listed in an array resource the user has not seen yet, and records them
 * as seen. On construction it reads the seen names from preferences. It then builds a FeatureInfo
 * from each listed sub-array, dropping entries that fail to load and those already seen.
 * saveSeenFeatureNames appends the current new names to the stored list.
 */
package com.talnemex.utils

import android.content.res.Resources
import android.content.res.TypedArray

import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import com.talnemex.app.TvApplication
import com.talnemex.lib.R
import com.talnemex.libcommonutils.PreferenceUtil

import java.io.Serializable

/**
 * Provide info about new features for user
 */
class FeaturesHelper {
    /**
     * This must stay above newFeatures, because buildNewFeatures reads it during initialization
     * and would find it unset if the order were swapped.
     */
    private val seenFeatureNames = loadSeenFeatureNames()
    val newFeatures = buildNewFeatures()

    fun saveSeenFeatureNames() {
        // newFeatures was already filtered against the seen set, so appending its names does not
        // repeat a name that is already stored.
        val updatedListOfFeatureNames = seenFeatureNames.toList() + newFeatures.map { it.featureName }
        PreferenceUtil.saveStringList(SEEN_FEATURES_LIST_KEY, updatedListOfFeatureNames)
    }

    fun hasNewFeatures(): Boolean {
        return newFeatures.isNotEmpty()
    }

    private fun loadSeenFeatureNames(): Set<String> {
        val seenFeatureNamesList = PreferenceUtil.readStringList(SEEN_FEATURES_LIST_KEY) ?: emptyList()
        return seenFeatureNamesList.toSet()
    }

    private fun resources(): Resources = TvApplication.instance.resources

    private fun buildNewFeatures(): List<FeatureInfo> {
        val features = resources().obtainTypedArray(R.array.available_features)
        // Each item is the id of a sub-array. A missing id (0) fails inside buildFeaturesInfo and
        // gives null, so filterNotNull skips that item.
        return (0 until features.length()).asSequence()
                .map { buildFeaturesInfo(features.getResourceId(it, 0)) }
                .filterNotNull()
                .filter { !seenFeatureNames.contains(it.featureName) }
                .toList()
                .also {
                    features.recycle()
                }
    }

    private fun buildFeaturesInfo(@ArrayRes featureId: Int): FeatureInfo? {
        var feature: TypedArray? = null
        return try {
            feature = resources().obtainTypedArray(featureId)
            // The sub-array holds, in order, the title string, the description string, the image
            // drawable and the indicator colour, and featureName is the sub-array's resource entry
            // name.
            FeatureInfo(
                    resources().getResourceEntryName(featureId),
                    resources().getString(feature.getResourceId(0, 0)),
                    resources().getString(feature.getResourceId(1, 0)),
                    feature.getResourceId(2, 0),
                    feature.getResourceId(3, 0)
            )
        } catch (ex: Exception) {
            Log.e(ex)
            CrashReporter.nonFatal(this, ex)
            null
        } finally {
            feature?.recycle()
        }
    }

    data class FeatureInfo(
            val featureName: String,
            val title: String,
            val description: String,
            @DrawableRes val imageRes: Int,
            @ColorRes val colorIndicator: Int
    ): Serializable

    companion object {
        private const val SEEN_FEATURES_LIST_KEY = "seen_features_list"
    }

}
