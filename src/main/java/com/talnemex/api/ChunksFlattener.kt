/*
 * Concatenates the data lists of several list responses into one list, keeping the response order
 * and the item order within each.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import rx.functions.Func1

class ChunksFlattener<T> : Func1<List<ListItemsResponse<T>>, List<T>> {
    override fun call(list: List<ListItemsResponse<T>>): List<T> {
        val result = ArrayList<T>()
        for (response in list) {
            result.addAll(response.data)
        }
        return result
    }
}
