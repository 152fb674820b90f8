/*
 * Looks up the preview image, toolbar and list views in the activity's layout once, at
 * construction, for callers to use.
 */
package com.talnemex.v3.holders

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar

import com.talnemex.smartphone.R
import com.talnemex.widgets.BaseImageView

class StubDetailsHolder(val activity: Activity) {
    val preview: BaseImageView = activity.findViewById(R.id.preview)
    val toolbar: Toolbar = activity.findViewById(R.id.toolbar)
    val list: RecyclerView = activity.findViewById(R.id.list)
}
