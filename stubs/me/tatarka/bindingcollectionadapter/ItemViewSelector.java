// A stand-in for me.tatarka bindingcollectionadapter v1 (not served), not the library: the members that
// the project's adapters call.
package me.tatarka.bindingcollectionadapter;

/**
 * Chooses the layout and variable of each item by filling in the given ItemView.
 */
public interface ItemViewSelector<T> {
    void select(ItemView itemView, int position, T item);

    /**
     * How many different layouts the selector may choose.
     */
    int viewTypeCount();
}
