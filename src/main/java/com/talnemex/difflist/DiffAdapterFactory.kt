/*
 * Collects holder registrations through a Builder and turns them into the HolderInfo list a
 * DiffAdapter needs. Each registration becomes a RawHolderInfo whose view type is its position in
 * registration order. The factory runs the build block once and keeps that list, so every adapter
 * and pool it creates uses the same numbering. The context passed to createAdapter is bound into
 * each holder creator.
 */
package com.talnemex.difflist

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.View

class DiffAdapterFactory<AdapterCreationContext>(
        defaultMaxRecycledViewCount: Int? = null,
        build: Builder<AdapterCreationContext>.() -> Unit
) {
    /**
     * The build block runs once here, and every later createAdapter call reuses this fixed list.
     */
    private val holders = Builder<AdapterCreationContext>(defaultMaxRecycledViewCount=defaultMaxRecycledViewCount).apply(build).typesRegistry.toList()

    fun createAdapter(context: AdapterCreationContext) = DiffAdapter(holders.map { it.toHolderInfo(context) })

    /**
     * Types without a cap keep the pool's own default. Adapters from this factory can share the
     * pool because their view types match.
     */
    fun createRecycledViewPool() = RecyclerView.RecycledViewPool().apply {
        holders.forEach { info ->
            info.maxRecycledViewsCount?.let {
                setMaxRecycledViews(info.viewType, it)
            }
        }
    }

    /**
     * Registrations that omit maxRecycledViewsCount take this value; null means no cap is set for
     * them.
     */
    class Builder<AdapterCreationContext>(val defaultMaxRecycledViewCount: Int? = null) {
        /**
         * The index in this list equals the view type: the first registration gets 0, the second
         * gets 1.
         */
        internal val typesRegistry = ArrayList<RawHolderInfo<AdapterCreationContext, *>>()

        // matches items of type T whose generic field is exactly of class R
        inline fun <reified T : Any, reified R : Any> registerGeneric(
                @LayoutRes layoutRes: Int,
                noinline getGenericField: (T) -> Any?,
                maxRecycledViewsCount: Int? = defaultMaxRecycledViewCount,
                fullWidth: Boolean = false,
                noinline createHolder: (AdapterCreationContext, View) -> TypedViewHolder<out T>) {
            register(T::class.java, layoutRes, maxRecycledViewsCount, fullWidth, createHolder) {
                // A null field never matches, so such items find no entry when T has several
                // registrations.
                getGenericField(it)?.javaClass == R::class.java
            }
        }

        inline fun <reified T : Any> register(
                @LayoutRes layoutRes: Int,
                maxRecycledViewsCount: Int? = defaultMaxRecycledViewCount,
                fullWidth: Boolean = false,
                noinline createHolder: (AdapterCreationContext, View) -> TypedViewHolder<T>) {
            register(T::class.java, layoutRes, maxRecycledViewsCount, fullWidth, createHolder, null)
        }

        /** The holder's own type is named beside the item's; its creator takes only the view. */
        @JvmName("registerHolder")
        inline fun <reified T : Any, H : TypedViewHolder<T>> register(@LayoutRes layoutRes: Int, noinline creator: (View) -> H) {
            // Always uses fullWidth false and the builder's default cap.
            register(T::class.java, layoutRes, defaultMaxRecycledViewCount, false, { _, view -> creator(view) }, null)
        }

        /**
         * Takes the item class as an argument, so it works without a reified type; no matcher is
         * attached.
         */
        fun <T : Any> register(
                clazz: Class<T>,
                @LayoutRes layoutRes: Int,
                maxRecycledViewsCount: Int? = defaultMaxRecycledViewCount,
                fullWidth: Boolean = false,
                createHolder: (AdapterCreationContext, View) -> TypedViewHolder<T>) {
            register(clazz, layoutRes, maxRecycledViewsCount, fullWidth, createHolder, null)
        }

        fun <T : Any> register(
                clazz: Class<T>,
                @LayoutRes layoutRes: Int,
                maxRecycledViewsCount: Int? = defaultMaxRecycledViewCount,
                fullWidth: Boolean = false,
                createHolder: (AdapterCreationContext, View) -> TypedViewHolder<out T>,
                genericFieldMatcher: ((T) -> Boolean)?) {
            // The size is read before add, so view types stay distinct and run contiguously from
            // 0.
            typesRegistry.add(RawHolderInfo(createHolder, layoutRes, typesRegistry.size, fullWidth,
                    maxRecycledViewsCount, clazz, genericFieldMatcher))
        }
    }

    data class RawHolderInfo<AdapterCreationContext, T : Any>(
            val create: (AdapterCreationContext, View) -> TypedViewHolder<*>,
            @LayoutRes val layoutRes: Int,
            val viewType: Int,
            val fullWidth: Boolean,
            val maxRecycledViewsCount: Int?,
            val itemClass: Class<T>,
            val genericFieldMatcher: ((T) -> Boolean)?) {

        /**
         * The context is captured in the creator closure. maxRecycledViewsCount is left out
         * because only the pool uses it.
         */
        fun toHolderInfo(context: AdapterCreationContext): DiffAdapter.HolderInfo<T> = DiffAdapter.HolderInfo({ view -> create(context,view) }, layoutRes, viewType, fullWidth= fullWidth, itemClass=itemClass, genericFieldMatcher=genericFieldMatcher)
    }
}
