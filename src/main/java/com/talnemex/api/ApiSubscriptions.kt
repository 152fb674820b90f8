package com.talnemex.api

import com.talnemex.api.util.AllItemsLoaderImpl
import com.talnemex.api.util.ApiQuery
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.BaseServerResponse
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.api.util.OneItemResponse
import com.talnemex.data.ExternalPaymentForm
import com.talnemex.data.subscriptions.InAppValidationData
import com.talnemex.data.subscriptions.InvoiceData
import com.talnemex.data.subscriptions.PaymentMethodData
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.kotlin.extensions.rx.errorWhen
import com.talnemex.v3.dto.FeaturedProductDto
import com.talnemex.v3.dto.NestedProductDto
import com.talnemex.v3.dto.subscriptions.PaymentDto
import com.talnemex.v3.dto.subscriptions.ProductDto
import com.talnemex.v3.dto.subscriptions.PurchaseDto
import com.talnemex.v3.dto.subscriptions.SubscriptionDto
import com.talnemex.v3.items.params.PaginationParams
import retrofit.client.Response
import rx.Observable
import rx.Single

class ApiSubscriptions {

    /**
     * Call and return response from the method: getSubscriptions
     *
     * @return the single
     */
    fun getSubscriptions(): Single<List<SubscriptionDto>> =
        AllItemsLoaderImpl<SubscriptionDto> { offset, limit -> rest.getSubscriptions(offset, limit) }.getAll(
            ITEMS_LIMIT_IN_RESPONSE
        ).map { it.data }
            .toSingle()

    /**
     * One page of the user's purchases; the next page's params carry the next offset.
     */
    fun getPurchases(params: PaginationParams): Single<ItemsChunk<PaginationParams, PurchaseDto>> {
        return rest.getPurchases(params.offset, params.limit)
            .map { response -> ApiUtils.mapResponseToChunk(response, params) { p, offset -> p.copy(offset = offset) } }
            .toSingle()
    }

    /**
     * An absent promoId is passed through as null. Responses that fail invalidData() are turned
     * into errors before data is unwrapped.
     */
    fun getFeaturedProduct(productId: String, promoId: String? = null): Single<FeaturedProductDto> {
        return rest.featuredProductById(productId, promoId)
            .errorWhen { it.invalidData() }
            .map { it.data }
            .toSingle()
    }

    fun getFeaturedProducts(params: PaginationParams): Single<ItemsChunk<PaginationParams, FeaturedProductDto>> {
        // Both featured layouts are requested in one comma-separated value. Each chunk's next
        // offset is derived by copying params with the new offset.
        return rest.featuredProducts(params.offset, params.limit, "featured,featured_compact")
            .map { response -> ApiUtils.mapResponseToChunk(response, params) { p, offset -> p.copy(offset = offset) } }
            .toSingle()
    }

    fun getAllProducts(): Single<List<ProductDto>> {
        return AllItemsLoaderImpl { offset, limit -> rest.getProducts(offset = offset, limit = limit) }
            .getAll(ITEMS_LIMIT_IN_RESPONSE)
            .map { it.data }
            .toSingle()
    }

    fun getAllPromoProducts(promoId: String?): Single<List<ProductDto>> {
        return AllItemsLoaderImpl { offset, limit -> rest.promoProducts(offset, limit, promoId) }
            .getAll(ITEMS_LIMIT_IN_RESPONSE)
            .map { it.data }
            .toSingle()
    }

    /**
     * Call and return response from the method: getPaymentMethods
     *
     * @return the observable
     */
    val paymentMethods: Observable<ListItemsResponse<PaymentMethodData>>
        get() {
            // This is an empty ApiQuery filled with the default query parameters before the
            // request.
            val query = ApiQuery()
            return rest.getPaymentMethods(query.fill(defQuery))
        }

    /**
     * Call and return response from the method: unsubscribe
     *
     * @param subscriptionId the subscription id
     * @return the observable
     */
    fun unsubscribe(subscriptionId: String): Observable<Response> {
        return rest.unsubscribe(defQuery, subscriptionId)
    }

    /**
     * Call and return response from the method: products
     *
     * @param resourceIds the ids
     * @return the single
     */
    fun getProducts(resourceIds: List<String>): Single<List<ProductDto>> {
        return AllItemsLoaderImpl { offset, limit ->
            rest.getProducts(
                resourceIds = resourceIds.joinToString(","),
                offset = offset, limit = limit
            )
        }
            .getAll(ITEMS_LIMIT_IN_RESPONSE)
            .map { it.data }
            .toSingle()
    }

    fun checkIsAnyProductsAvailable(): Single<Boolean> {
        // A limit of 0 asks the server only for the pagination total, with no items. For example,
        // a total count of 3 with an empty data list still yields true.
        return rest.getProducts(offset = 0, limit = 0)
            .map { it.paginationTotalCount > 0 }
            .toSingle()
    }

    fun getProduct(id: String): Single<ProductDto?> {
        // This returns null when no product matches the id, whereas getPayment fails in that case.
        return rest.getProducts(id = id, offset = 0, limit = 1)
            .map { it.data.firstOrNull() }
            .toSingle()
    }

    fun getProductsWithAddOn(addOnId: String): Single<List<ProductDto>> {
        // This is a single page capped at ITEMS_LIMIT_IN_RESPONSE (100), with no paging past it.
        // Any failure becomes an empty list, so callers cannot tell an error from "no products".
        return rest.getProducts(addOnId, offset = 0, limit = ITEMS_LIMIT_IN_RESPONSE).toSingle()
            .map { it.data }
            .onErrorReturn { emptyList() }
    }

    /**
     * Call and return response from the method: getPayment
     *
     * @param id the id
     * @return the single
     */
    fun getPayment(id: String): Single<PaymentDto> {
        // first() throws when the response data is empty, so an unknown id fails the Single with
        // NoSuchElementException instead of emitting null.
        return rest.getPayments(id).map { it.data.first() }.toSingle()
    }

    /**
     * Call and return response from the method: external payment form
     *
     * @param planId payment plan id
     * @return the observable
     */
    fun getExternalPaymentForm(planId: String): Observable<OneItemResponse<ExternalPaymentForm>> {
        return rest.getExternalPayment(defQuery, planId)
            .errorWhen { it.invalidData() }
    }

    fun getConflictPlans(planId: String): Single<List<NestedProductDto>> {
        return rest.getConflictPlans(planId).toSingle()
            .map { it.data }
    }

    /**
     * Call and return response from the method: create invoice
     *
     * @param planId payment plan id
     * @return the observable
     */
    fun createInvoice(planId: String, methodType: String, promoCode: String? = null): Observable<OneItemResponse<InvoiceData>> {
        // defQuery is a getter that returns a fresh map from ApiUtils.getDefQuery() on every read,
        // so the plan, method type and promo code are added to this call's copy only. Reading
        // defQuery again would give a map without them.
        val q = defQuery
        with(q) {
            put("plan_id", planId)
            put("payment_method_type", methodType)
            // The promo_code key is sent only when a code is given. A null promo code leaves the
            // key out of the request entirely, and no empty value is sent.
            promoCode?.let { put("promo_code", it) }
        }
        return rest.createInvoices(q)
            .errorWhen { it.invalidData() }
    }

    /**
     * perform payment for operator
     *
     * @param invoiceId id of the invoice to pay
     * @return Server response with payment information
     */
    fun payOperator(invoiceId: String): Single<PaymentDto> {
        return rest.payOperator(invoiceId)
            .map { it.data }.toSingle()
    }

    /**
     * perform payment for mellat
     *
     * @param invoiceId id of the invoice to pay
     * @return Server response with payment information
     */
    fun payMellat(invoiceId: String): Single<PaymentDto> {
        return rest.payMellat(invoiceId).map { it.data }.toSingle()
    }

    /**
     * perform payment for existing user card
     *
     * @param invoiceId     id of the invoice to pay
     * @param paymentMethodId id of the previously added payment method
     * @return Server response with payment information
     */
    fun payExistingCard(invoiceId: String, paymentMethodId: String): Single<PaymentDto> {
        return rest.payWithExistingCard(invoiceId, paymentMethodId)
            .map { it.data }.toSingle()
    }

    /**
     * perform payment for new card
     *
     * @param invoiceId id of the invoice to pay
     * @return Server response with payment information
     */
    fun payNewCard(invoiceId: String): Single<PaymentDto> {
        return rest.payWithNewCard(invoiceId)
            .map { it.data }.toSingle()
    }

    /**
     * perform payment by cash
     *
     * @param invoiceId id of the invoice to pay
     * @return Server response with payment information
     */
    fun payByCash(invoiceId: String): Single<PaymentDto> {
        return rest.payByCash(invoiceId).map { it.data }.toSingle()
    }

    /**
     * perform payment by promo
     *
     * @param invoiceId id of the invoice to pay
     * @return a placeholder object emitted once the payment succeeds
     */
    fun payByPromo(invoiceId: String): Single<Any> {
        // The payment body is discarded and a new Any() is emitted, so subscribers learn only that
        // the request succeeded.
        return rest.payByPromo(invoiceId).map { Any() }.toSingle()
    }

    fun validateInApp(data: String, signature: String): Observable<OneItemResponse<InAppValidationData>> {
        return rest.validateInApp(defQuery, data, signature)
            .errorWhen { it.invalidData() }
    }

    fun getInAppValidationStatus(id: String): Single<InAppValidationData> {
        return rest.getInAppValidationStatus(defQuery, id).map { it.data }.toSingle()
    }

    /**
     * Call and return response from the method deletePaymentMethod
     *
     * @param id the id `user payment methods id`
     * @return the observable
     */
    fun deletePaymentMethod(id: String): Observable<BaseServerResponse> {
        return rest.deletePaymentMethod(defQuery, id)
    }

    companion object {
        /**
         * This is the page size for each request that AllItemsLoaderImpl makes while it collects
         * the full list, and it is also the single-page cap in getProductsWithAddOn.
         */
        private const val ITEMS_LIMIT_IN_RESPONSE = 100

        /**
         * This is created eagerly when the companion object is first used, from the ServerUrl
         * value at that moment.
         */
        var creator: RetrofitApi<RestApiSubscriptionsInterface> = createApi()

        @JvmStatic
        fun recreateApi() {
            creator = createApi()
        }

        fun createApi(): RetrofitApi<RestApiSubscriptionsInterface> = RetrofitApi(
            ServerUrl.getInstance().value,
            ApiClient.getErrorHandler(),
            ApiClient.getTokenClient(),
            RestApiSubscriptionsInterface::class.java
        )

        /**
         * Every read builds the interface from the current creator. After recreateApi() swaps the
         * creator, later calls use the new server URL and clients.
         */
        val rest: RestApiSubscriptionsInterface
            get() = creator.create()

        private val defQuery: MutableMap<String, String>
            get() = ApiUtils.getDefQuery()
    }
}
