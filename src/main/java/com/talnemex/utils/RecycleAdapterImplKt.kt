/*
 * Extension building a RecycleAdapterImpl over the receiver list, exposed to Java as
 * RecycleAdapterImplKt.
 */
@file:JvmName("RecycleAdapterImplKt")

package com.talnemex.utils

import android.view.View
import android.view.ViewGroup

fun <Item> List<Item>.createAdapter(
        view: (ViewGroup) -> View,
        binder: (viewItem: View, item: Item) -> Unit
) = RecycleAdapterImpl(this, view, binder)
