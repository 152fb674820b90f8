/*
 * Steps through the new features by a 1-based position, kept across recreation in the saved state.
 * Each Next press either shows the following feature or, past the last, marks them seen, opens the
 * main page and closes. showFeature reads the title, description and layout ids for the position
 * from FeaturesUtil and fills the screen with them.
 */
package com.talnemex.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.talnemex.app.Page
import com.talnemex.pagemanager.PageManager
import com.talnemex.smartphone.R
import com.talnemex.utils.FeaturesUtil

/**
 * Shows the features that are new in this version (Page.NEW_FEATURES), one after another, each
 * from its own layout with its title and description; after the last one they are marked seen and
 * the main page opens.
 */
class NewFeaturesActivity : BaseToolbarActivity() {
    private val features by lazy { FeaturesUtil.get(this) }
    private var position = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_features)
        // A fresh start begins at the first feature; a recreated one resumes where it was.
        position = savedInstanceState?.getInt(KEY_POSITION) ?: 1
        findViewById<Button>(R.id.next).setOnClickListener { showNext() }
        showFeature()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_POSITION, position)
    }

    private fun showNext() {
        // With three features, positions 1, 2 and 3 show, and the press on 3 finishes.
        if (position < features.newFeaturesCount) {
            position++
            showFeature()
        } else {
            features.setNewFeaturesSeen()
            PageManager.getInstance().showPage(this, Page.LOAD_AND_SHOW_MAIN)
            finish()
        }
    }

    private fun showFeature() {
        setText(R.id.title, features.getNewFeaturesOrderedTitleId(this, position))
        setText(R.id.description, features.getNewFeaturesOrderedDescriptionId(this, position))
        val container = findViewById<ViewGroup>(R.id.container)
        // The old feature layout is removed first so only one shows at a time; a zero layout id
        // leaves the container empty.
        container.removeAllViews()
        features.getNewFeaturesOrderedFragmentLayoutId(this, position).takeIf { it != 0 }?.let {
            LayoutInflater.from(this).inflate(it, container, true)
        }
    }

    private fun setText(viewId: Int, stringId: Int) {
        // A zero string id clears the text instead of looking up a string.
        findViewById<TextView>(viewId).text = if (stringId != 0) getString(stringId) else null
    }

    companion object {
        private const val KEY_POSITION = "position"
    }
}
