/*
 * Fills the given handler for the item at index before the item is bound.
 */
package com.talnemex.adapters;

public interface ItemEventHandlerSelector<T> {
    void select(ItemEventHandler handler, int index, T item);
}
