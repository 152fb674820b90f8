/*
 * Shows an up/down vote pair on two image views. The public entry point shows or hides both views
 * and, only when they are shown, picks the highlighted icon for whichever side matches the current
 * vote. Each side's icon and tint are set together so they always agree.
 */
package com.talnemex.v3.holders

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.v3.items.VoteItem

class VoteViewHolder(
        private val voteUpView: ImageView,
        private val voteDownView: ImageView
) {
    fun setVoteImagesState(enabled: Boolean, vote: VoteItem?) {
        voteUpView.setVisible(enabled)
        voteDownView.setVisible(enabled)

        if (enabled) {
            // This calls the private single-argument overload. Hidden views keep whatever images
            // they had before.
            setVoteImagesState(vote)
        }
    }

    private fun setVoteImagesState(vote: VoteItem?) {
        when (vote) {
            VoteItem.UP -> {
                setVoteImageUp(true)
                setVoteImageDown(false)
            }
            VoteItem.DOWN -> {
                setVoteImageUp(false)
                setVoteImageDown(true)
            }
            else -> {
                // A null vote, or any value other than UP or DOWN, clears both sides.
                setVoteImageUp(false)
                setVoteImageDown(false)
            }
        }
    }

    private fun setVoteImageUp(on: Boolean) {
        voteUpView.setImageResource(if (on) R.drawable.ic_vote_up_on else R.drawable.ic_vote_up)
        setTint(voteUpView, on)
    }

    private fun setVoteImageDown(on: Boolean) {
        voteDownView.setImageResource(if (on) R.drawable.ic_vote_down_on else R.drawable.ic_vote_down)
        setTint(voteDownView, on)
    }

    private fun setTint(imageView: ImageView, on: Boolean) {
        // The tint is favorite_star when on and content_action_icon_border when off. It is wrapped
        // as a one-colour list, so every view state gets the same tint.
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(imageView.resources.getColor(
                if (on) R.color.favorite_star
                else R.color.content_action_icon_border
        )))
    }
}
