/*
 * Shows the details panel under the player for whatever content the screen state holds, swapping a
 * type-specific layout and view holder into a single container. renderContent reads the state,
 * works out the purchasable products from the watch availability, and asks the current
 * ContentHolder to draw the content. A ContentHolder accepts only content whose runtime class
 * equals the class it was built for. On a mismatch, createContentHolder clears the container,
 * inflates the layout for the new type and wires the shared callbacks into a new view holder. Null
 * or loading content clears the existing holder instead of replacing it.
 */
package com.talnemex.v3.holders

import android.view.View
import android.view.ViewGroup
import com.talnemex.kotlin.extensions.view.inflateAndAttach
import com.talnemex.smartphone.R
import com.talnemex.v3.contracts.PlayerScreen
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.ProgramEventInfoItem
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.items.ShortEpisodeItem
import com.talnemex.v3.items.TrailerItem
import com.talnemex.v3.items.WatchAvailabilityState
import com.talnemex.v3.navigation.Router
import kotlin.reflect.KClass

class PlayerContentDetailsHolder(
    private val detailsContainer: ViewGroup,
    private val router: Router,
    addToBookmarks: () -> Unit,
    removeFromBookmarks: () -> Unit,
    onProductClick: (ProductItem) -> Unit,
    onPayButtonClick: (ProductItem) -> Unit,
    onEpisodeClick: (ShortEpisodeItem) -> Unit,
    onEventClick: (ProgramEventItem) -> Unit,
    onReminderClick: (ProgramEventInfoItem) -> Unit,
    onTrailerClick: (TrailerItem) -> Unit
) {

    /**
     * Null until the first non-loading content arrives. It is replaced only when the content class
     * changes, so consecutive states of the same type reuse the views already inflated.
     */
    private var currentHolder: ContentHolder<*, *>? = null

    private val callbacks = Callbacks(
        addToBookmarks,
        removeFromBookmarks,
        onProductClick,
        onPayButtonClick,
        onEpisodeClick,
        onEventClick,
        onReminderClick,
        onTrailerClick
    )

    fun renderContent(state: PlayerScreen.State) {
        val content = state.content
        // Null and Loading keep the current layout and only blank it through clean(). If the next
        // content has the same type, its views are reused without inflating again.
        if (content == null || content is PlayerScreen.Content.Loading) {
            currentHolder?.clean()
        } else {
            // Products are listed only when a subscription is required; every other availability
            // state, including null, gives an empty list.
            val availableInProducts =
                (state.watchAvailability as? WatchAvailabilityState.SubscriptionRequired)?.availableInProducts.orEmpty()

            // `!= true` covers both a missing holder (null) and a type mismatch (false). For
            // example, a Movie state after a Series gives false, so a new holder is built for the
            // Movie.
            if (currentHolder?.renderIfMatchType(content, availableInProducts) != true) {
                currentHolder = createContentHolder(content)
                // Creating the holder only inflates the layout and binds callbacks, so this second
                // call is what actually draws the content.
                currentHolder?.renderIfMatchType(content, availableInProducts)
            }
        }
    }

    /**
     * Each branch pairs a layout, a render function and a view-holder factory. Series and Channel
     * share the pager layout, while Movie, Event and Match share the list layout. The Channel
     * holder receives the bookmark callbacks as its favorites actions. Loading returns null, but
     * renderContent never passes Loading here.
     */
    private fun createContentHolder(content: PlayerScreen.Content<*>): ContentHolder<*, *>? =
        when (content) {
            // Offline content draws nothing, so its render function ignores all arguments and its
            // view holder is a bare Any.
            PlayerScreen.Content.Offline -> createContentHolderInternal(
                layoutRes = R.layout.item_player_content_details_offline,
                renderContent = { _: Any, _: PlayerScreen.Content.Offline?, _ -> },
                createViewHolder = { Any() }
            )
            is PlayerScreen.Content.Movie -> createContentHolderInternal(
                layoutRes = R.layout.item_player_content_details_list,
                renderContent = PlayerMovieDetailsHolder::renderContent,
                createViewHolder = {
                    PlayerMovieDetailsHolder(
                        rootView = it,
                        addToBookmarks = callbacks.addToBookmarks,
                        removeFromBookmarks = callbacks.removeFromBookmarks,
                        onProductClick = callbacks.onProductClick,
                        onPayButtonClick = callbacks.onPayButtonClick,
                        onTrailerClick = callbacks.onTrailerClick
                    )
                }
            )
            is PlayerScreen.Content.Series -> createContentHolderInternal(
                layoutRes = R.layout.item_player_content_details_with_pager,
                renderContent = PlayerSeriesDetailsHolder::renderContent,
                createViewHolder = {
                    PlayerSeriesDetailsHolder(
                        rootView = it,
                        onProductClick = callbacks.onProductClick,
                        onPayButtonClick = callbacks.onPayButtonClick,
                        onEpisodeClick = callbacks.onEpisodeClick,
                        onTrailerClick = callbacks.onTrailerClick
                    )
                }
            )
            is PlayerScreen.Content.Channel -> createContentHolderInternal(
                layoutRes = R.layout.item_player_content_details_with_pager,
                renderContent = PlayerChannelDetailsHolder::renderContent,
                createViewHolder = {
                    PlayerChannelDetailsHolder(
                        rootView = it,
                        addToFavorites = callbacks.addToBookmarks,
                        removeFromFavorites = callbacks.removeFromBookmarks,
                        onProductClick = callbacks.onProductClick,
                        onPayButtonClick = callbacks.onPayButtonClick,
                        onEventClick = callbacks.onEventClick
                    )
                }
            )
            is PlayerScreen.Content.Event -> createContentHolderInternal(
                layoutRes = R.layout.item_player_content_details_list,
                renderContent = PlayerEventDetailsHolder::renderContent,
                createViewHolder = {
                    PlayerEventDetailsHolder(
                        rootView = it,
                        onProductClick = callbacks.onProductClick,
                        onPayButtonClick = callbacks.onPayButtonClick,
                        onEventClick = callbacks.onEventClick,
                        onReminderClick = callbacks.onReminderClick
                    )
                }
            )
            is PlayerScreen.Content.Match -> createContentHolderInternal(
                layoutRes = R.layout.item_player_content_details_list,
                renderContent = PlayerMatchDetailsHolder::renderContent,
                createViewHolder = {
                    PlayerMatchDetailsHolder(
                        router = router,
                        rootView = it,
                        onProductClick = callbacks.onProductClick,
                        onPayButtonClick = callbacks.onPayButtonClick,
                        onReminderClick = callbacks.onReminderClick
                    )
                }
            )
            is PlayerScreen.Content.News -> createContentHolderInternal(
                layoutRes = R.layout.item_player_content_details_news,
                renderContent = PlayerNewsDetailsHolder::renderContent,
                createViewHolder = {
                    PlayerNewsDetailsHolder(it)
                }
            )
            is PlayerScreen.Content.Loading -> null
        }

    /**
     * The reified T supplies the class that renderIfMatchType later compares against. As a side
     * effect, this method discards whatever the container showed before, and the caller overwrites
     * currentHolder with the result.
     */
    private inline fun <reified T : PlayerScreen.Content<*>, Holder> createContentHolderInternal(
        layoutRes: Int,
        noinline renderContent: (holder: Holder, content: T?, availableInProducts: List<ProductItem>) -> Unit,
        createViewHolder: (view: View) -> Holder
    ): ContentHolder<T, Holder> {
        // Clearing must come before inflation so that only the new layout is attached. Otherwise
        // the views of the previous type would stay on screen below it.
        detailsContainer.removeAllViews()
        val holder =
            createViewHolder(detailsContainer.inflateAndAttach(layoutRes = layoutRes))
        return ContentHolder(
            T::class,
            holder,
            renderContent
        )
    }

    /**
     * Gathers the constructor lambdas in one object so that every factory in createContentHolder
     * can reach the ones its view holder needs.
     */
    private class Callbacks(
        val addToBookmarks: () -> Unit,
        val removeFromBookmarks: () -> Unit,
        val onProductClick: (ProductItem) -> Unit,
        val onPayButtonClick: (ProductItem) -> Unit,
        val onEpisodeClick: (ShortEpisodeItem) -> Unit,
        val onEventClick: (ProgramEventItem) -> Unit,
        val onReminderClick: (ProgramEventInfoItem) -> Unit,
        val onTrailerClick: (TrailerItem) -> Unit
    )

    /**
     * Binds one view holder to its render function and to the exact content class it can draw. T
     * is fixed when the holder is created and never changes afterwards.
     */
    private class ContentHolder<T : PlayerScreen.Content<*>, Holder>(
        private val contentClass: KClass<T>,
        private val holder: Holder,
        private val renderContent: (holder: Holder, content: T?, availableInProducts: List<ProductItem>) -> Unit
    ) {

        /**
         * Renders null content with no products. Every render function used here must therefore
         * accept a null content as a request to clear its views.
         */
        fun clean() {
            renderContent(holder, null, emptyList())
        }

        // Renders only when the content is exactly of the class this holder was created for
        fun renderIfMatchType(content: PlayerScreen.Content<*>, products: List<ProductItem>): Boolean {
            // Matching uses exact class equality, not an `is` check, so an instance of a subclass
            // of T is rejected. On a mismatch, && short-circuits and nothing is rendered; on a
            // match, run renders the content and then yields true.
            return content::class == contentClass && run {
                // The cast is backed by the class equality checked just before it.
                @Suppress("UNCHECKED_CAST")
                renderContentInternal(content as T, products)
                true
            }
        }

        private fun renderContentInternal(content: T, products: List<ProductItem>) {
            renderContent(holder, content, products)
        }
    }
}
