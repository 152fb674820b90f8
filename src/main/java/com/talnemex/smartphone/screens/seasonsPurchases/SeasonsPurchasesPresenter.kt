/*
 * Builds the purchase-options screen state for a list of seasons. Construction starts three
 * independent loads: the cheapest rental price, the cheapest purchase price and the subscription
 * products for each season. Each load stores its map in a shared nullable field and then calls
 * updateView. While a view is attached, two streams feed payment statuses and purchase statuses
 * into the same fields. updateView renders only after all three loads have finished, merging the
 * data per season, and the click handlers pass the chosen season to the router.
 */
package com.talnemex.smartphone.screens.seasonsPurchases

import com.talnemex.api.ApiSubscriptions
import com.talnemex.features.offlineDetection.OfflineHandler
import com.talnemex.features.purchases.GetMinPricesInteractor
import com.talnemex.features.purchases.ObservePurchaseStatusesInteractor
import com.talnemex.features.purchases.PurchaseStatus
import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.kotlin.extensions.rx.toFlow
import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.entities.payments.PaymentStatusManager
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.PaymentPlan.RentPlan.Type.EST
import com.talnemex.v3.items.PaymentPlan.RentPlan.Type.TVOD
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.SimplePrice
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.collect

class SeasonsPurchasesPresenter(
    private val seasons: List<ContentToPurchase.Season>
) : MvpPresenter<SeasonsPurchasesContract.View>(), SeasonsPurchasesContract.Presenter {

    /**
     * These three maps are keyed by season id and stay null until their load completes; updateView
     * waits for all of them.
     */
    private var rentsBySeason: Map<String, SimplePrice>? = null
    private var purchasesBySeason: Map<String, SimplePrice>? = null
    private var productsBySeason: Map<String, List<ProductItem>>? = null
    /**
     * Keyed by product id or season id, because updateView looks up both kinds of key here.
     */
    private var statusesByProduct: Map<String, PaymentStatus>? = null
    private var purchaseStatuses: Map<String, PurchaseStatus>? = null

    init {
        runWhilePresenterAlive {
            OfflineHandler.withOfflineHandling {
                // TVOD prices back the rent option and EST prices the purchase option, matching
                // the plan types the click handlers pass to the router.
                rentsBySeason = GetMinPricesInteractor.interact(seasons, TVOD)
                updateView()
            }
        }

        runWhilePresenterAlive {
            OfflineHandler.withOfflineHandling {
                purchasesBySeason = GetMinPricesInteractor.interact(seasons, EST)
                updateView()
            }
        }

        runWhilePresenterAlive {
            OfflineHandler.withOfflineHandling {
                // Each season gets its own async getProducts call, so requests run in parallel and
                // the map is built only once every call has returned; a repeated season id keeps
                // the later entry.
                productsBySeason = seasons
                    .map { season ->
                        async {
                            season.id to ApiSubscriptions().getProducts(listOf(season.id))
                                .map { it.map { ProductItem.fromDto(it) } }
                                .await()
                        }
                    }.map { it.await() }
                    .toMap()
                updateView()
            }
        }
    }

    override fun onPurchaseClick(info: SeasonsPurchasesContract.SeasonInfo) {
        seasons.find {
            it.id == info.id
        }?.let { season ->
            withView {
                router.showRentsByContent(season, EST)
            }
        }
    }

    override fun onRentClick(info: SeasonsPurchasesContract.SeasonInfo) {
        seasons.find {
            it.id == info.id
        }?.let { season ->
            withView {
                router.showRentsByContent(season, TVOD)
            }
        }
    }

    override fun onSubscriptionClick(info: SeasonsPurchasesContract.SeasonInfo) {
        // onlyProduct is set only when a season has exactly one product, so that case goes
        // straight to purchase; otherwise the season's product list is shown.
        val subscription = info.subscriptionOptions?.onlyProduct
        if (subscription != null) {
            withView {
                router.showProductPurchaseFlow(subscription.id)
            }
            return
        }

        seasons.find {
            it.id == info.id
        }?.let { season ->
            withView {
                router.showProductsByContent(season)
            }
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()

        // Renders already-loaded data immediately for a newly attached view, before any status
        // stream emits.
        updateView()

        runWhileViewAttached {
            OfflineHandler.withOfflineHandling {
                PaymentStatusManager.observeProductsStatuses()
                    .toFlow()
                    .collect {
                        statusesByProduct = it.data
                        updateView()
                    }
            }
        }
        runWhileViewAttached {
            OfflineHandler.withOfflineHandling {
                ObservePurchaseStatusesInteractor.observe(seasons)
                    .toFlow()
                    .collect {
                        purchaseStatuses = it
                        updateView()
                    }
            }
        }
    }

    private fun updateView() {
        // Returns early until all three loads are done; the two status maps are optional and may
        // still be null.
        val rentsBySeason = rentsBySeason ?: return
        val purchasesBySeason = purchasesBySeason ?: return
        val productsBySeason = productsBySeason ?: return

        val info = seasons.map { season ->
            val products = productsBySeason[season.id].orEmpty()
            // Takes the best plan's price from each product, skipping products with no best plan
            // or price; when minPrice yields null, subscriptionOptions is null.
            val minSubscription = products
                .mapNotNull {
                    it.productPlans.bestPlan?.price?.simple()
                }
                .let {
                    SimplePrice.minPrice(it)
                }

            // The season id is added to the product ids, so a status recorded for the season
            // itself also counts. For products p1 and p2 of season s, the lookups are p1, p2 and
            // s.
            val keys = products
                .map { it.id } + season.id
            // The first Error among these statuses is reported, and any Pending sets
            // hasPendingPayment.
            val statuses = keys.mapNotNull { statusesByProduct?.get(it) }

            SeasonsPurchasesContract.SeasonInfo(
                id = season.id,
                number = season.number,
                purchasePrice = purchasesBySeason[season.id],
                rentPrice = rentsBySeason[season.id],
                subscriptionOptions = minSubscription?.let {
                    SeasonsPurchasesContract.SubscriptionOptions(
                        price = it,
                        onlyProduct = products.singleOrNull()
                    )
                },
                error = statuses.find { it is PaymentStatus.Error } as? PaymentStatus.Error,
                hasPendingPayment = statuses.any { it is PaymentStatus.Pending },
                purchaseStatus = purchaseStatuses?.get(season.id)

            )
        }

        withView {
            renderState(
                SeasonsPurchasesContract.State(
                    title = seasons.firstOrNull()?.seriesTitle.orEmpty(),
                    seasons = info
                )
            )
        }
    }
}
