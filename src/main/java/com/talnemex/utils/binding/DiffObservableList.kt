/*
 * Exposes a read-only snapshot list to data binding as an ObservableList and turns whole-list
 * replacements into fine-grained change events. update diffs the current snapshot against the new
 * one with DiffUtil, swaps the snapshot, then replays the diff through
 * ObservableListUpdateCallback. That callback forwards each event to the ListChangeRegistry of
 * registered callbacks.
 */
package com.talnemex.utils.binding

import android.databinding.ListChangeRegistry
import android.databinding.ObservableList
import android.support.annotation.MainThread
import android.support.v7.util.DiffUtil
import android.support.v7.util.ListUpdateCallback
import com.talnemex.difflist.DiffCallback
import java.util.AbstractList

class DiffObservableList<T> : AbstractList<T>, ObservableList<T> {
    private var list: List<T> = emptyList()
    private val listeners: ListChangeRegistry = ListChangeRegistry()

    constructor() {
        detectMoves = true
    }



    /**
     * Delegates to java.util.AbstractList, which throws UnsupportedOperationException, so only
     * update and clear change the contents.
     */
    override fun removeAt(index: Int): T = super.removeAt(index)

    override val size: Int
        get() = list.size

    @MainThread
    fun update(newItems: List<T>) {
        val result = doCalculateDiff(list, newItems)
        // The snapshot is swapped before dispatch, so listeners that read the list during
        // notifications see the new contents.
        list = newItems
        result.dispatchUpdatesTo(listCallback)
    }

    override fun clear() {
        val size = list.size
        list = emptyList()
        // With three items this reports notifyRemoved(this, 0, 3); an empty list reports a
        // zero-count removal.
        listeners.notifyRemoved(this, 0, size)
    }

    private val detectMoves: Boolean

    private fun doCalculateDiff(oldItems: List<T>, newItems: List<T>): DiffUtil.DiffResult {
        return DiffUtil.calculateDiff(DiffCallback(oldItems, newItems), detectMoves)
    }

    override fun addOnListChangedCallback(
        listener: ObservableList.OnListChangedCallback<out ObservableList<T>>
    ) {
        listeners.add(listener)
    }

    override fun removeOnListChangedCallback(
        listener: ObservableList.OnListChangedCallback<out ObservableList<T>>
    ) {
        listeners.remove(listener)
    }

    override operator fun get(index: Int): T = list[index]

    private val listCallback = ObservableListUpdateCallback()

    private inner class ObservableListUpdateCallback : ListUpdateCallback {
        override fun onChanged(position: Int, count: Int, payload: Any?) {
            listeners.notifyChanged(this@DiffObservableList, position, count)
        }

        override fun onInserted(position: Int, count: Int) {
            // Bumping AbstractList's modCount makes open iterators fail fast after a structural
            // change.
            modCount++
            listeners.notifyInserted(this@DiffObservableList, position, count)
        }

        override fun onRemoved(position: Int, count: Int) {
            modCount++
            listeners.notifyRemoved(this@DiffObservableList, position, count)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            // onMoved carries no count, so each move is forwarded as a one-item move.
            listeners.notifyMoved(this@DiffObservableList, fromPosition, toPosition, 1)
        }

    }
}
