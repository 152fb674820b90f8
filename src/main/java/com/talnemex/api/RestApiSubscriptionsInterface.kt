/*
 * Declares the subscription and payment HTTP endpoints as a Retrofit 1 service interface. Each
 * method's annotations fix the verb, path and query, and each call returns an RxJava 1 Observable
 * that emits the parsed response body. Many calls take a shared params map through @QueryMap,
 * which Retrofit adds to the URL beside the named @Query values. The pay methods identify what
 * they pay by an invoice id query value, and createInvoices is the only method here that creates
 * invoices. The companion constants repeat the fixed query strings of several endpoints as
 * standalone values.
 */
package com.talnemex.api

import com.talnemex.api.util.BaseServerResponse
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.api.util.OneItemResponse
import com.talnemex.data.ExternalPaymentForm
import com.talnemex.data.subscriptions.InAppValidationData
import com.talnemex.data.subscriptions.InvoiceData
import com.talnemex.data.subscriptions.PaymentMethodData
import com.talnemex.v3.dto.FeaturedProductDto
import com.talnemex.v3.dto.NestedProductDto
import com.talnemex.v3.dto.subscriptions.PaymentDto
import com.talnemex.v3.dto.subscriptions.ProductDto
import com.talnemex.v3.dto.subscriptions.PurchaseDto
import com.talnemex.v3.dto.subscriptions.SubscriptionDto
import retrofit.client.Response
import retrofit.http.DELETE
import retrofit.http.Field
import retrofit.http.FormUrlEncoded
import retrofit.http.GET
import retrofit.http.Headers
import retrofit.http.POST
import retrofit.http.Path
import retrofit.http.Query
import retrofit.http.QueryMap
import rx.Observable

interface RestApiSubscriptionsInterface {

    /**
     * Loads the payments matching id, which is sent as the filter[id_in] query value.
     */
    @GET("/v1/payments.json")
    fun getPayments(@Query("filter[id_in]") id: String): Observable<ListItemsResponse<PaymentDto>>

    /**
     * Lists stored payment methods; each entry of params becomes its own query parameter.
     */
    @GET("/v1/payments/payment_methods.json")
    fun getPaymentMethods(@QueryMap params: Map<String, String>): Observable<ListItemsResponse<PaymentMethodData>>

    /**
     * Deletes one payment method: id fills the {id} path segment, params are appended as query
     * values, and the result is parsed as a base server response.
     */
    @DELETE("/v1/payments/payment_methods/{id}")
    fun deletePaymentMethod(
        @QueryMap params: Map<String, String>,
        @Path("id") id: String
    ): Observable<BaseServerResponse>

    /**
     * Creates invoices with a POST whose inputs all travel in the query string built from params,
     * with no body; the created invoice comes back in a one-item wrapper.
     */
    @POST("/v1/payments/invoices.json")
    fun createInvoices(@QueryMap params: Map<String, String>): Observable<OneItemResponse<InvoiceData>>

    /**
     * Pays an invoice with the stored card chosen by methodId; both ids travel as query values,
     * not in a body.
     */
    @POST("/v1/payments/existing_card.json")
    fun payWithExistingCard(
        @Query("invoice_id") invoiceId: String,
        @Query("payment_method_id") methodId: String
    ): Observable<OneItemResponse<PaymentDto>>

    /**
     * Starts paying an invoice with a new card, sending only the invoice id.
     */
    @POST("/v1/payments/new_card.json")
    fun payWithNewCard(@Query("invoice_id") invoiceId: String): Observable<OneItemResponse<PaymentDto>>

    /**
     * Takes the same invoice-only input as payWithNewCard, but on the mellat_new_card path, which
     * has no .json suffix.
     */
    @POST("/v1/payments/mellat_new_card")
    fun payMellat(@Query("invoice_id") invoiceId: String): Observable<OneItemResponse<PaymentDto>>

    /**
     * Pays the invoice through the operator endpoint, sending only the invoice id.
     */
    @POST("/v1/payments/operator.json")
    fun payOperator(@Query("invoice_id") invoiceId: String): Observable<OneItemResponse<PaymentDto>>

    /**
     * Pays the invoice by cash; as with the other pay methods, the invoice id goes in the query
     * string.
     */
    @POST("/v1/payments/cash.json")
    fun payByCash(@Query("invoice_id") invoiceId: String): Observable<OneItemResponse<PaymentDto>>

    /**
     * Uses Any as the payload type, so the response data is not mapped to a specific class.
     */
    @POST("/v1/payments/promo_code.json")
    fun payByPromo(@Query("invoice_id") invoiceId: String): Observable<OneItemResponse<Any>>

    /**
     * Pages through subscriptions by offset and limit; for example, offset 20 with limit 10 asks
     * for the third page of ten.
     */
    @GET("/v1/subscriptions.json?expand[subscription]=plan.product,phase,autorenew&fields[product]=id,name&fields[plan]=id,product")
    fun getSubscriptions(
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int
    ): Observable<ListItemsResponse<SubscriptionDto>>

    /**
     * The user's bought and rented content, with the rent plan and the content's series and genres.
     */
    @GET("/v1/purchases.json?expand[purchase]=rent_plan,resource,resource.series,resource.genres")
    fun getPurchases(
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int
    ): Observable<ListItemsResponse<PurchaseDto>>

    /**
     * Requests an external payment form for planId, with params added as further query values.
     */
    @POST("/v1/payments/external")
    fun getExternalPayment(
        @QueryMap params: Map<String, String>,
        @Query("plan_id") planId: String
    ): Observable<OneItemResponse<ExternalPaymentForm>>

    /**
     * Returns the raw Retrofit Response rather than a parsed body, so the caller must read the
     * status and body itself.
     */
    @DELETE("/v1/subscriptions/{id}")
    fun unsubscribe(@QueryMap params: Map<String, String>, @Path("id") id: String): Observable<Response>

    /**
     * Reads the in-app validation status for id, returning the same InAppValidationData type as
     * validateInApp.
     */
    @GET("/v1/payments/android_purchases/status.json")
    fun getInAppValidationStatus(
        @QueryMap params: Map<String, String>,
        @Query("id") id: String
    ): Observable<OneItemResponse<InAppValidationData>>

    @FormUrlEncoded
    @POST("/v1/payments/android_purchases.json")
    fun validateInApp(
        @QueryMap params: Map<String, String>,
        @Field("data") data: String,
        @Field("signature") signature: String
    ): Observable<OneItemResponse<InAppValidationData>>

    /**
     * Lists the plans that conflict with planId. The header lets a cached response up to 3600
     * seconds stale be served, if the HTTP client has a cache.
     */
    @GET("/v1/subscriptions/plans.json?expand[plan]=product&fields[plan]=id,product&fields[product]=id,name")
    @Headers("Cache-Control: max-stale=3600")
    fun getConflictPlans(@Query("filter[conflict_with_plan_id_eq]") planId: String): Observable<ListItemsResponse<NestedProductDto>>

    /**
     * Each nullable filter defaults to null, and Retrofit leaves a null query value out of the
     * URL, so an omitted filter does not narrow the result. Offset and limit have no defaults and
     * must always be passed.
     */
    @GET("/v1/subscriptions/products.json?filter[type_in]=base&fields[product]=id,name&expand[product]=plans.eligible_phase,plans.phases")
    fun getProducts(
        @Query("filter[included_add_on_products_id_in]") addOn: String? = null,
        @Query("filter[resource_id_in]") resourceIds: String? = null,
        @Query("filter[id_in]") id: String? = null,
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int
    ): Observable<ListItemsResponse<ProductDto>>

    /**
     * Here promoId has no default and must be passed, though it may be null; markersIn defaults to
     * null and is then left out of the URL.
     */
    @GET("/v1/subscriptions/products.json?filter[type_in]=base&sort=relevance&fields[product]=id,name&expand[product]=plans.phases,plans.phases.promos,images")
    fun promoProducts(
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int,
        @Query("catalog_promo_id") promoId: String?,
        @Query("filter[markers_include]") markersIn: String? = null
    ): Observable<ListItemsResponse<ProductDto>>

    /**
     * Lists products with the largest field set, adding page texts, markers, features and their
     * images, decoded into FeaturedProductDto.
     */
    @GET("/v1/subscriptions/products.json?filter[type_in]=base&sort=relevance&fields[product]=id,name,description,subscription_page_title,subscription_page_subtitle,subscription_page_description_header,subscription_page_description,subscription_page_footer,markers&fields[product_feature]=name&expand[product]=product_features,product_features.images,images,plans,plans.phases,plans.phases.promos,plans.eligible_phase")
    fun featuredProducts(
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int,
        @Query("filter[markers_include]") markersIn: String? = null
    ): Observable<ListItemsResponse<FeaturedProductDto>>

    /**
     * Fetches one product with the same fields and expansions as featuredProducts, adding
     * catalog_promo_id only when promoId is not null.
     */
    @GET("/v1/subscriptions/products/{id}.json?fields[product]=id,name,description,subscription_page_title,subscription_page_subtitle,subscription_page_description_header,subscription_page_description,subscription_page_footer,markers&fields[product_feature]=name&expand[product]=product_features,product_features.images,images,plans,plans.phases,plans.phases.promos,plans.eligible_phase")
    fun featuredProductById(
        @Path("id") id: String,
        @Query("catalog_promo_id") promoId: String? = null
    ): Observable<OneItemResponse<FeaturedProductDto>>

    /**
     * None of these strings starts with a ?, and none includes the type or sort filters.
     */
    companion object {
        // Matches the fixed query of getSubscriptions exactly.
        const val SUBSCRIPTION =
            "expand[subscription]=plan.product,phase,autorenew&fields[product]=id,name&fields[plan]=id,product"
        // Matches the fields and expand part of getProducts, without filter[type_in]=base.
        const val PRODUCT = "fields[product]=id,name&expand[product]=plans.eligible_phase,plans.phases"
        // Matches the fields and expand part of promoProducts, without its type filter and sort.
        const val PROMO_PRODUCT = "fields[product]=id,name&expand[product]=plans.phases,plans.phases.promos,images"
        // The joined pieces form exactly the query of featuredProductById.
        const val FEATURED_PRODUCT =
            "fields[product]=id,name,description,subscription_page_title,subscription_page_subtitle," +
                    "subscription_page_description_header,subscription_page_description,subscription_page_footer," +
                    "markers&fields[product_feature]=name&expand[product]=product_features,product_features.images," +
                    "images,plans,plans.phases,plans.phases.promos,plans.eligible_phase"
    }
}
