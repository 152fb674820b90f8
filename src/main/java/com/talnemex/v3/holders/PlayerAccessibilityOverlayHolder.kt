/*
 * Drives the overlay drawn over a video player: it turns a WatchAvailabilityState into message
 * text, button labels and indicator visibility, and sends button taps to the Router or to
 * constructor callbacks depending on the current state. The public properties use an observable
 * delegate whose handler runs only when the new value differs from the old one. Most handlers just
 * recompute whether the overlay is shown, while availabilityState also redraws every child view. A
 * payment-options dialog lists the products of a subscription state, is refreshed on each later
 * state change, and closes once that list becomes empty.
 */
package com.talnemex.v3.holders

import android.support.annotation.StringRes
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.talnemex.difflist.DiffAdapter
import com.talnemex.kotlin.extensions.view.inflate
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.kotlin.extensions.view.setTextResOrHide
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.utils.ConfigManager
import com.talnemex.v3.contracts.PlayerScreen
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.WatchAvailabilityState
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.ProductViewHolder
import com.talnemex.widgets.AppCompatProgressBar
import com.talnemex.widgets.AutoResizeTextView
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.DonutProgressNoText

import kotlin.properties.Delegates

/**
 * The lambdas are not called at construction; each one runs only from a click on a button, the
 * play button or a product row in the payment dialog.
 */
class PlayerAccessibilityOverlayHolder(playerRoot: View, private val router: Router,
                                       private val onAdultCheckAccepted: () -> Unit,
                                       private val onAdultCheckDeclined: () -> Unit,
                                       private val ouEulaAccepted: () -> Unit,
                                       private val play: () -> Unit,
                                       private val startPaymentFlow: (ProductItem) -> Unit,
                                       private val showProductDetails: (ProductItem) -> Unit) {


    /**
     * The child views are looked up inside accessibilityRoot, so the layout holding playerRoot
     * must provide all of these ids.
     */
    private val accessibilityRoot: ConstraintLayout = playerRoot.findViewById(R.id.accessibilityOverlayRoot)
    private val message: AutoResizeTextView = accessibilityRoot.findViewById(R.id.message)
    private val positiveButton: AppCompatButton = accessibilityRoot.findViewById(R.id.positiveButton)
    private val negativeButton: AppCompatButton = accessibilityRoot.findViewById(R.id.negativeButton)
    private val platformRestrictionLogo: BaseImageView = accessibilityRoot.findViewById(R.id.platformRestrictionLogo)
    private val loadingIndicator: AppCompatProgressBar = accessibilityRoot.findViewById(R.id.loadingIndicator)
    private val watchProgress: DonutProgressNoText = accessibilityRoot.findViewById(R.id.watchedProgress)
    private val watchProgressText: TextView = accessibilityRoot.findViewById(R.id.watchedProgressText)

    /**
     * Together with isMaximized, this decides visibility in update(); for example, maximized true
     * with idle false hides the overlay.
     */
    var playerIsIdle by updateOnChange(true)

    /**
     * Assigning a different value reruns update().
     */
    var isFullscreen by updateOnChange(false)

    var isMaximized by updateOnChange(true)

    /**
     * The initial state is Unavailable(), so the change handler runs only once a different state
     * is assigned; the layout starts the views as this state shows them.
     */
    var availabilityState: WatchAvailabilityState by updateOnChange(WatchAvailabilityState.Unavailable(), this::onAvailabilityStateChanged)

    /**
     * Any change only reruns update() through onContentChanged().
     */
    var content: PlayerScreen.Content<*>? by updateOnChange(null, this::onContentChanged)

    /**
     * A single adapter is created and reused by every payment dialog. Each ProductItem row sends a
     * row tap to showProductDetails and a pay-button tap to startPaymentFlow.
     */
    private val productsAdapter = DiffAdapter.create {
        register<ProductItem>(R.layout.item_product_v2) { _, view ->
            ProductViewHolder(view,
                    onItemClick = showProductDetails,
                    onPayButtonClick = startPaymentFlow
            )
        }
    }

    private val playButton: ImageView = accessibilityRoot.findViewById<ImageView>(R.id.playButton)
            .apply {
                setOnClickListener { play() }
            }

    init {
        // Link spans in the message text, for example in the EULA sentence, only respond to taps
        // with this movement method.
        message.movementMethod = LinkMovementMethod.getInstance()
        // The tap only does something in AdultCheckRequired, the only state for which
        // findNegativeButtonTextRes gives the button a label.
        negativeButton.setOnClickListener {
            when {
                availabilityState is WatchAvailabilityState.AdultCheckRequired -> {
                    onAdultCheckDeclined()
                }
                else -> Unit
            }
        }
        positiveButton.setOnClickListener {
            // The delegated property cannot be smart-cast, so this local copy lets the is-checks
            // below reach fields such as availableInProducts.
            val availabilityState = availabilityState
            when {
                availabilityState == WatchAvailabilityState.AuthRequired -> {
                    router.signIn()
                }
                availabilityState is WatchAvailabilityState.AdultCheckRequired -> {
                    onAdultCheckAccepted()
                }
                availabilityState is WatchAvailabilityState.EulaAcceptanceRequired -> {
                    ouEulaAccepted()
                }
                availabilityState is WatchAvailabilityState.UnpaidSubscription -> {
                    router.subscriptions()
                }
                availabilityState is WatchAvailabilityState.SubscriptionRequired -> {
                    // Exactly one product skips the dialog and opens its details. Zero products
                    // still open the dialog, but updateProductsDialogIfNeeded then finds an empty
                    // list and closes it at once.
                    when (availabilityState.availableInProducts.size) {
                        1 -> {
                            showProductDetails(availabilityState.availableInProducts.first())
                        }
                        else -> {
                            showSubscriptionDialog()
                        }
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * This is non-null only while the payment dialog is showing, and it is cleared by the dismiss
     * listener or by hidePaymentOptionsDialog.
     */
    private var productsAlertDialog: AlertDialog? = null
    private fun showSubscriptionDialog() {
        // Repeated taps while the dialog is open return here instead of stacking a second dialog.
        if (productsAlertDialog != null) {
            return
        }
        val dialogView = accessibilityRoot.inflate(R.layout.dialog_payment_options)
        dialogView.findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(accessibilityRoot.context)
        dialogView.findViewById<RecyclerView>(R.id.list).adapter = productsAdapter
        // The dismiss listener resets the field, so a later tap can open a fresh dialog.
        productsAlertDialog = AlertDialog.Builder(accessibilityRoot.context)
                .setTitle(R.string.payment_options)
                .setView(dialogView)
                .setNegativeButton(R.string.close, null)
                .setOnDismissListener { productsAlertDialog = null }
                .show()
        // The shared adapter may still hold items from an earlier state, so it is filled from the
        // current state right after showing.
        updateProductsDialogIfNeeded()
    }

    private fun update() {
        // The overlay shows only when both flags are true, for example the defaults true and true.
        // Neither isFullscreen nor content enters this check.
        accessibilityRoot.setVisible(isMaximized && playerIsIdle)
    }

    private fun onContentChanged() {
        update()
    }


    private fun onAvailabilityStateChanged() {
        loadingIndicator.setVisible(availabilityState == WatchAvailabilityState.Loading)
        platformRestrictionLogo.setVisible(availabilityState is WatchAvailabilityState.RestrictedForPlatform)
        // The find* helpers return null for states that have no label or message, and that null is
        // what these OrHide extensions receive.
        negativeButton.setTextResOrHide(findNegativeButtonTextRes(availabilityState))
        positiveButton.setTextResOrHide(findPositiveButtonTextRes(availabilityState))
        message.setTextOrHide(findMessageText(availabilityState))
        (availabilityState as? WatchAvailabilityState.ReadyToWatch)
                .also { playButton.setVisible(it != null) }
                ?.watchedPercents
                ?.also {
                    // This runs only for ReadyToWatch with a non-null watchedPercents. The play
                    // button is made visible for every ReadyToWatch, even when the percentage is
                    // null.
                    watchProgress.setProgress(it)
                    watchProgressText.text = getString(R.string.percent_watched, it)
                }
        // A ReadyToWatch state with a null percentage shows the play button but hides both the
        // progress ring and its text.
        watchProgress.setVisible((availabilityState as? WatchAvailabilityState.ReadyToWatch)?.watchedPercents != null)
        watchProgressText.setVisible((availabilityState as? WatchAvailabilityState.ReadyToWatch)?.watchedPercents != null)

        // If the dialog is open, leaving a subscription state empties its list and dismisses it.
        updateProductsDialogIfNeeded()

        // Visibility is recomputed last, after all child views reflect the new state.
        update()
    }

    private fun updateProductsDialogIfNeeded() {
        if (productsAlertDialog != null) {
            // Any state other than SubscriptionRequired gives an empty list here, which closes the
            // dialog below.
            val products = (availabilityState as? WatchAvailabilityState.SubscriptionRequired)?.availableInProducts.orEmpty()
            productsAdapter.showItems(products)
            if (products.isEmpty()) {
                hidePaymentOptionsDialog()
            }
        }
    }

    private fun hidePaymentOptionsDialog() {
        // The field is also cleared here directly, rather than relying only on the dismiss
        // listener set in showSubscriptionDialog.
        productsAlertDialog?.dismiss()
        productsAlertDialog = null
    }

    /**
     * Each state picks its own text, while Unavailable passes through the message it carries.
     * States not listed, such as Loading or ReadyToWatch, give null.
     */
    private fun findMessageText(state: WatchAvailabilityState): CharSequence? = when {
        state == WatchAvailabilityState.AuthRequired ->
            getString(R.string.authorize_to_watch)
        state is WatchAvailabilityState.AdultCheckRequired -> {
            getString(R.string.adult_limitation_video_question, state.minAge)
        }
        state is WatchAvailabilityState.BlockedByAgeRestriction -> {
            getString(R.string.adult_limitation_video_message, state.minAge)
        }
        state is WatchAvailabilityState.EulaAcceptanceRequired -> {
            state.sentence.buildSentenceText(accessibilityRoot.context)
        }
        state is WatchAvailabilityState.UnpaidSubscription -> {
            getString(R.string.hold_subscription_label)
        }
        state is WatchAvailabilityState.SubscriptionRequired -> {
            getString(R.string.for_watching_buy)
        }
        state is WatchAvailabilityState.RestrictedForPlatform -> {
            // The platform names are joined with joinToString's default comma-and-space separator.
            getString(R.string.content_available_on, state.platforms.joinToString())
        }
        state is WatchAvailabilityState.Unavailable -> {
            state.message
        }
        else -> null
    }

    @StringRes
    private fun findPositiveButtonTextRes(state: WatchAvailabilityState): Int? = when {
        state == WatchAvailabilityState.AuthRequired ->
            R.string.sign_in_action
        state is WatchAvailabilityState.AdultCheckRequired ->
            R.string.yes
        state is WatchAvailabilityState.EulaAcceptanceRequired ->
            R.string.accept
        state is WatchAvailabilityState.UnpaidSubscription ->
            R.string.go_to_subscriptions
        state is WatchAvailabilityState.SubscriptionRequired ->
            when {
                // When the config sets needHideAllPrices, SubscriptionRequired gets no positive
                // label. Otherwise, if any product has a trial or free plan the label is
                // subscribe_for_free; for example, two products with only one trial still select
                // it.
                !ConfigManager.getInstance().config.needHideAllPrices -> {
                    if (state.availableInProducts.any { it.productPlans.hasTrial || it.productPlans.hasFree }) {
                        R.string.subscribe_for_free
                    } else {
                        R.string.buy
                    }
                }
                else -> null
            }
        else -> null
    }

    @StringRes
    private fun findNegativeButtonTextRes(state: WatchAvailabilityState): Int? = when {
        state is WatchAvailabilityState.AdultCheckRequired ->
            R.string.no
        else -> null
    }


    /**
     * Strings are resolved through the overlay view's resources, so no separate Context has to be
     * passed in.
     */
    private fun getString(@StringRes res: Int): String = accessibilityRoot.resources.getString(res)

    /**
     * The format arguments fill the placeholders of the string resource, such as the minimum age
     * or the watched percentage.
     */
    private fun getString(@StringRes res: Int, vararg args: Any): String = accessibilityRoot.resources.getString(res, *args)

    // Observable delegate that calls [update] only when the value actually changes.
    private fun <T> updateOnChange(initialValue: T, update: () -> Unit = this::update) =
            Delegates.observable(initialValue) { _, old, new -> if (old != new) update() }

}
