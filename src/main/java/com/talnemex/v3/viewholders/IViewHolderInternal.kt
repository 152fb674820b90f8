/*
 * Generic contract for binding one item of type T to a view.
 */
package com.talnemex.v3.viewholders

interface IViewHolderInternal<T> {
    fun bind(item: T)
}
