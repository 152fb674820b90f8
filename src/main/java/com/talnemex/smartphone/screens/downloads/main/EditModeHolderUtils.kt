/*
 * Renders edit-mode state on download rows: a null mark means edit mode is off, and true or false
 * means marked or unmarked for deletion.
 */
package com.talnemex.smartphone.screens.downloads.main

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R

object EditModeHolderUtils {

    /**
     * Any non-null mark, true or false, shades the preview; only null clears it.
     */
    fun updatePreviewColorFilter(markedToDelete: Boolean?, preview: ImageView) {
        if (markedToDelete != null) {
            preview.setColorFilter(
                ContextCompat.getColor(
                    preview.context,
                    R.color.shadow_transparent
                ), PorterDuff.Mode.SRC_OVER
            )
        } else {
            preview.clearColorFilter()
        }
    }

    /**
     * Shown only when non-null; true picks the filled check, false the empty circle.
     */
    fun updateDeleteMarkState(markedToDelete: Boolean?, deleteMark: ImageView) {
        val isEnabled = markedToDelete != null
        deleteMark.setVisible(isEnabled)

        if (isEnabled) {
            deleteMark.setImageResource(
                if (markedToDelete == true) R.drawable.ic_icon_check_circle else R.drawable.ic_icon_check_circle_empty
            )
        }
    }

    /**
     * Edit mode shades the overlay; otherwise it goes fully transparent.
     */
    fun setOverlayColor(isEditMode: Boolean, overlay: View) {
        val colorId = if (isEditMode) R.color.shadow_transparent else android.R.color.transparent
        overlay.setBackgroundColor(ContextCompat.getColor(overlay.context, colorId))
    }
}
