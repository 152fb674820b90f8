package com.talnemex.difflist

import android.support.v7.util.DiffUtil

/**
 * Items are the same when both are [WithId] of one class with equal ids (other items when they are
 * equal); their contents are the same when they are equal.
 */
class DiffCallback<T>(private val oldItems: List<T>, private val newItems: List<T>) : DiffUtil.Callback() {
    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        return if (oldItem is WithId && newItem is WithId) {
            // The class check keeps apart items of different kinds with equal ids, e.g. a header
            // and a row both with id "1".
            oldItem.javaClass == newItem.javaClass && oldItem.id == newItem.id
        } else {
            // Without ids, changed content makes a new item, so it is removed and inserted rather
            // than updated.
            oldItem == newItem
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldItems[oldItemPosition] == newItems[newItemPosition]
}
