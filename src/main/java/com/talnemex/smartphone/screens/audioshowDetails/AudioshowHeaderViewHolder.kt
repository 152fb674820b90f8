/*
 * Binds the header row of an audioshow details list: cover and texts, rating, a play/pause button,
 * an availability prompt with up to two buttons, watch progress, purchase options, download state
 * and vote icons. Constructor callbacks are not kept as fields; init wires them into click
 * listeners, and the sub-holders receive some of them directly. Each bind call recomputes the
 * visible state from the AudioshowHeader and records isPlaying, which the play/pause listener
 * reads later. The availability state drives the message and button texts through three helper
 * functions, and the button listeners check that same state again when clicked. The action row's
 * chain style is recalculated after the download holder has been updated.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.getVisible
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.kotlin.extensions.view.setTextResOrHide
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.utils.ContentDetailsUtils
import com.talnemex.v3.holders.DownloadStateHolder
import com.talnemex.v3.holders.PurchaseOptionsHolder
import com.talnemex.v3.holders.VoteViewHolder
import com.talnemex.v3.items.DownloadState
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.WatchAvailabilityState
import com.talnemex.widgets.AutoResizeTextView
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.DonutProgressNoText

class AudioshowHeaderViewHolder(
    itemView: View,
    onPartPlayClick: (AudioshowDetailsItem.Part) -> Unit,
    onPartPauseClick: (AudioshowDetailsItem.Part) -> Unit,
    onPartDownloadClick: (AudioshowDetailsItem.Part) -> Unit,
    onDownloadAllClick: () -> Unit,
    onVoteUpClick: () -> Unit,
    onVoteDownClick: () -> Unit,
    onProductClick: (ProductItem) -> Unit,
    onProductPriceClick: (ProductItem) -> Unit,
    onRentClick: (PaymentPlan.RentPlan) -> Unit
) : TypedViewHolder<AudioshowHeader>(itemView) {
    /**
     * Every view is looked up once at construction. If an id is missing from the layout, the
     * platform-typed result is null, and assigning it to these non-null properties throws.
     */
    private val cover: BaseImageView = itemView.findViewById(R.id.cover)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val subtitle: TextView = itemView.findViewById(R.id.subtitle)
    private val description: TextView = itemView.findViewById(R.id.description)
    private val rating: TextView = itemView.findViewById(R.id.rating)
    private val recordLabel: TextView = itemView.findViewById(R.id.recordLabel)
    private val recordText: TextView = itemView.findViewById(R.id.recordText)
    private val durationLabel: TextView = itemView.findViewById(R.id.durationLabel)
    private val durationText: TextView = itemView.findViewById(R.id.durationText)
    private val authorLabel: TextView = itemView.findViewById(R.id.authorLabel)
    private val authorText: TextView = itemView.findViewById(R.id.authorText)
    private val actorsLabel: TextView = itemView.findViewById(R.id.actorsLabel)
    private val actorsText: TextView = itemView.findViewById(R.id.actorsText)
    private val playPauseButton: ImageView = itemView.findViewById(R.id.playPauseButton)
    private val readMore: Button = itemView.findViewById(R.id.readMore)
    private val availabilityMessage: AutoResizeTextView = itemView.findViewById(R.id.availabilityMessage)
    private val availabilityPositive: AppCompatButton = itemView.findViewById(R.id.availabilityPositiveButton)
    private val availabilityNegative: AppCompatButton = itemView.findViewById(R.id.availabilityNegativeButton)
    private val downloadAllButton: MaterialButton = itemView.findViewById(R.id.downloadAll)
    private val watchProgress: DonutProgressNoText = itemView.findViewById(R.id.watchProgress)
    private val watchCompleted: ImageView = itemView.findViewById(R.id.watchCompleted)
    private val voteUp: ImageView = itemView.findViewById(R.id.voteUp)
    private val voteDown: ImageView = itemView.findViewById(R.id.voteDown)
    private val bookmarkContainer: FrameLayout = itemView.findViewById(R.id.bookmarkContainer)
    private val actionsRow: ConstraintLayout = itemView.findViewById(R.id.actionsRow)

    /**
     * downloadsContainer is looked up again for each child view. onStartDownload reads the
     * holder's current item when it runs, and it does nothing when that item has no single part.
     */
    private val downloadStateHolder: DownloadStateHolder = DownloadStateHolder(
        containerView = itemView.findViewById<FrameLayout>(R.id.downloadsContainer),
        downloadableView = itemView.findViewById<FrameLayout>(R.id.downloadsContainer).findViewById<ImageView>(R.id.download),
        downloadedView = itemView.findViewById<FrameLayout>(R.id.downloadsContainer).findViewById<ImageView>(R.id.downloaded),
        downloadExpiredView = itemView.findViewById<FrameLayout>(R.id.downloadsContainer).findViewById<ImageView>(R.id.downloadExpired),
        onStartDownload = { item?.info?.onlyPart?.let(onPartDownloadClick) }
    )

    /**
     * Only the read-more button toggles this flag. bind never resets it, so it survives rebinding
     * this holder with a different header. It matters only when onlyPart is null.
     */
    private var expanded = false
    /**
     * Resolved once and passed into the rating string on every bind.
     */
    private val titleColor = ContextCompat.getColor(context, R.color.title_color)
    /**
     * Receives the same voteUp and voteDown views as the fields above. Clicks on them are handled
     * by the listeners set in init, and this holder only gets image state in bind.
     */
    private val voteViewHolder = VoteViewHolder(
        voteImageUp = itemView.findViewById(R.id.voteUp),
        voteImageDown = itemView.findViewById(R.id.voteDown)
    )
    /**
     * The navigation function references look up the current item when they are invoked, so they
     * follow whichever header is bound at that moment.
     */
    private val purchaseOptionsHolder = PurchaseOptionsHolder(
        itemView.findViewById(R.id.purchaseOptions),
        ::goToProducts,
        ::goToRents,
        ::goToPurchases,
        null,
        onProductClick = onProductClick,
        onProductPriceClick = onProductPriceClick,
        onRentPlanClick = onRentClick
    )

    /**
     * Copied from item.isPlaying on each bind where playback is available. When the button is
     * hidden the old value stays, but it cannot be clicked then.
     */
    private var isPlaying = false

    /**
     * Label and value pairs that are all hidden in the collapsed mode. In the expanded mode each
     * label follows the visibility of its value.
     */
    private val hideWhenCollapsed = listOf(
        actorsText,
        actorsLabel,
        authorText,
        authorLabel,
        durationText,
        durationLabel,
        recordText,
        recordLabel
    )

    /**
     * Caches the chain decision so layout params are only written on a change. Because it starts
     * false, the first write happens the first time the row becomes packed.
     */
    private var lastActionsStatePacked = false

    init {
        // Lets clickable spans in the message, such as the one built from the EULA sentence,
        // respond to taps.
        availabilityMessage.movementMethod = LinkMovementMethod.getInstance()
        playPauseButton.setOnClickListener {
            // The choice uses isPlaying from the last bind rather than re-reading the item.
            // Nothing happens without a single part.
            item?.info?.onlyPart?.let {
                if (isPlaying) {
                    onPartPauseClick(it)
                } else {
                    onPartPlayClick(it)
                }
            }
        }
        readMore.setOnClickListener {
            // Flips the flag, then rebinds the current item so bind runs the collapsed or expanded
            // branch again.
            expanded = !expanded
            item?.let { bind(it) }
        }
        availabilityPositive.setOnClickListener {
            // These four states are exactly those for which availabilityPositiveText returns a
            // label, so whenever the button is visible a click reaches a callback.
            when (val state = item?.availability?.state) {
                is WatchAvailabilityState.WithPurchases.AuthRequired -> {
                    item?.availability?.goToSignIn?.invoke()
                }
                is WatchAvailabilityState.AdultCheckRequired -> {
                    item?.availability?.onAdultCheckAccepted?.invoke()
                }
                is WatchAvailabilityState.EulaAcceptanceRequired -> {
                    item?.availability?.onEulaAccepted?.invoke()
                }
                is WatchAvailabilityState.UnpaidSubscription -> {
                    item?.availability?.goToSubscriptions?.invoke()
                }
                else -> Unit
            }
        }
        availabilityNegative.setOnClickListener {
            // Mirrors availabilityNegativeText, which gives this button a label only for the adult
            // check.
            when (val state = item?.availability?.state) {
                is WatchAvailabilityState.AdultCheckRequired -> {
                    item?.availability?.onAdultCheckDeclined?.invoke()
                }
            }
        }

        downloadAllButton.setOnClickListener { onDownloadAllClick() }
        voteUp.setOnClickListener { onVoteUpClick() }
        voteDown.setOnClickListener { onVoteDownClick() }
    }

    override fun bind(item: AudioshowHeader) {
        val info = item.info

        cover.setImageEntity(info.cover)
        title.text = info.title
        subtitle.text = info.subtitle?.trim()
        description.text = info.description?.trim()

        // The rating is shown only when userRating is greater than 0; null or 0 hides it. The let
        // block ends in an assignment, so it yields Unit rather than null, and the elvis branch
        // runs only when takeIf returns null.
        info.userRating?.takeIf { it > 0 }?.let {
            rating.setVisible(true)
            rating.text = ContentDetailsUtils.ratingString(R.string.app_name, it, titleColor)
        } ?: rating.setVisible(false)

        val onlyPart = info.onlyPart
        // Playback requires both a single part and a ReadyToWatch state. For example, a single
        // part in AuthRequired hides the button.
        val isReadyToWatch = item.availability.state is WatchAvailabilityState.ReadyToWatch
        val isPlaybackAvailable = onlyPart != null && isReadyToWatch
        if (isPlaybackAvailable) {
            playPauseButton.setVisible(true)
            if (item.isPlaying) {
                isPlaying = true
                playPauseButton.setImageResource(R.drawable.ic_pause)
            } else {
                isPlaying = false
                playPauseButton.setImageResource(R.drawable.ic_play)
            }
        } else {
            playPauseButton.setVisible(false)
        }

        // Read-more exists only when there is no single part; with a single part the details below
        // are always expanded.
        readMore.setVisible(onlyPart == null)

        // A null resource id or message hides the view, so the prompt shows only the pieces that
        // the current state defines.
        availabilityNegative.setTextResOrHide(availabilityNegativeText(item.availability.state))
        availabilityPositive.setTextResOrHide(availabilityPositiveText(item.availability.state))
        availabilityMessage.setTextOrHide(availabilityMessage(item.availability.state))

        // A missing part or missing progress counts as 0. For example, 50 shows the donut, 100
        // shows the completed mark, and 0 shows neither; a value above 100 also shows neither.
        val progress = item.info.onlyPart?.watchedProgress ?: 0
        watchProgress.setProgress(progress)
        watchProgress.setVisible(progress in 1..99)
        watchCompleted.setVisible(progress == 100)

        // The purchase holder gets the state only when it is PurchaseRequired, and null otherwise.
        purchaseOptionsHolder.update(item.availability.state as? WatchAvailabilityState.WithPurchases.PurchaseRequired)
        downloadAllButton.setVisible(
            item.canDownloadAllParts && isReadyToWatch
        )
        // This update has to come before applyActionRowConstraintsIfNeeded, which reads
        // downloadStateHolder.visible.
        downloadStateHolder.update(
            DownloadState(
                canDownload = item.info.onlyPart?.downloadable == true,
                progress = item.info.onlyPart?.downloadInfo
            ),
            item.availability.state
        )

        voteViewHolder.setVoteImagesState(true, item.vote)

        applyActionRowConstraintsIfNeeded()

        // The collapsed branch applies only to multi-part content that has not been expanded. It
        // hides every detail row and caps the description.
        if (onlyPart == null && !expanded) {
            readMore.setText(R.string.read_more)
            hideWhenCollapsed.forEach { it.setVisible(false) }
            description.maxLines = DESCRIPTION_COLLAPSED_MAX_LINES
        } else {
            // Each label is shown only if its value view ended up visible, which keeps the labels
            // and values paired.
            recordText.setTextOrHide(info.year?.toString())
            recordLabel.setVisible(recordText.getVisible())

            durationText.setTextOrHide(info.onlyPart?.formatDuration(resources))
            durationLabel.setVisible(durationText.getVisible())

            authorText.setTextOrHide(info.authors.joinToString())
            authorLabel.setVisible(authorText.getVisible())

            actorsText.setTextOrHide(info.actors.joinToString())
            actorsLabel.setVisible(actorsText.getVisible())

            // Removes the line cap that the collapsed branch set.
            description.maxLines = Integer.MAX_VALUE
            readMore.setText(R.string.collapse)
        }
    }

    /**
     * Returns the message shown above the availability buttons. States not listed here return
     * null, which hides the view. The EULA case returns a built sentence instead of a plain
     * string.
     */
    private fun availabilityMessage(state: WatchAvailabilityState?): CharSequence? {
        return when (state) {
            is WatchAvailabilityState.WithPurchases.AuthRequired -> {
                resources.getString(R.string.authorize_to_watch)
            }
            is WatchAvailabilityState.AdultCheckRequired -> {
                resources.getString(R.string.adult_limitation_video_question, state.minAge)
            }
            is WatchAvailabilityState.BlockedByAgeRestriction -> {
                resources.getString(R.string.adult_limitation_video_message, state.minAge)
            }
            is WatchAvailabilityState.EulaAcceptanceRequired -> {
                state.sentence.buildSentenceText(context)
            }
            is WatchAvailabilityState.UnpaidSubscription -> {
                resources.getString(R.string.hold_subscription_label)
            }
            is WatchAvailabilityState.RestrictedForPlatform -> {
                resources.getString(R.string.content_available_on, state.platforms.joinToString())
            }
            is WatchAvailabilityState.Unavailable -> {
                state.message
            }
            else -> null
        }
    }

    /**
     * Returns a string resource id for the positive button, or null to hide it. The cases must
     * stay in step with the positive click listener in init.
     */
    private fun availabilityPositiveText(state: WatchAvailabilityState?): Int? {
        return when (state) {
            is WatchAvailabilityState.WithPurchases.AuthRequired -> {
                R.string.sign_in_action
            }
            is WatchAvailabilityState.AdultCheckRequired -> {
                R.string.yes
            }
            is WatchAvailabilityState.EulaAcceptanceRequired -> {
                R.string.accept
            }
            is WatchAvailabilityState.UnpaidSubscription -> {
                R.string.go_to_subscriptions
            }
            else -> null
        }
    }

    /**
     * Only the adult check offers a decline button.
     */
    private fun availabilityNegativeText(state: WatchAvailabilityState?): Int? {
        return when (state) {
            is WatchAvailabilityState.AdultCheckRequired -> {
                R.string.no
            }
            else -> null
        }
    }

    /**
     * Each of these three forwards to the current item's availability callback, if one is set, at
     * the moment the purchase holder calls it.
     */
    private fun goToProducts() {
        item?.availability?.goToProducts?.invoke()
    }

    private fun goToRents() {
        item?.availability?.goToRents?.invoke()
    }

    private fun goToPurchases() {
        item?.availability?.goToPurchases?.invoke()
    }

    /**
     * Set specific constraints for action row based on its content state
     */
    private fun applyActionRowConstraintsIfNeeded() {
        // The row is packed only when both the download controls and the bookmark are hidden.
        val isPacked = !downloadStateHolder.visible && !bookmarkContainer.getVisible()
        // The chain style is only written when the result changes. For example, if two consecutive
        // binds are both not packed, neither of them touches the layout params.
        if (isPacked != lastActionsStatePacked) {
            // The chain style is written on voteUp's layout params.
            val buttonsParams = voteUp.layoutParams as ConstraintLayout.LayoutParams
            if (isPacked) {
                buttonsParams.horizontalChainStyle = ConstraintSet.CHAIN_PACKED
            } else {
                buttonsParams.horizontalChainStyle = ConstraintSet.CHAIN_SPREAD_INSIDE
            }
            lastActionsStatePacked = isPacked
        }
    }

    companion object {
        /**
         * The number of description lines shown while the multi-part header is collapsed.
         */
        private const val DESCRIPTION_COLLAPSED_MAX_LINES = 3
    }
}
