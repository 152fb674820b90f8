package com.talnemex.adapters;

/**
 * The handler binding of an adapter's items: one handler for every item, or a selector that fills
 * in the handler per item.
 */
public class ItemEventHandlerViewArg<T> {
    /**
     * Leaves the handler as it is, so every item gets the same one.
     */
    public static final ItemEventHandlerSelector EMPTY_SELECTOR = new ItemEventHandlerSelector() {
        @Override
        public void select(ItemEventHandler handler, int index, Object item) {
        }
    };

    /**
     * Never null: both factories set a selector.
     */
    public final ItemEventHandlerSelector<T> selector;
    public final ItemEventHandler itemHandler;

    private ItemEventHandlerViewArg(ItemEventHandlerSelector<T> selector, ItemEventHandler itemHandler) {
        this.selector = selector;
        this.itemHandler = itemHandler;
    }

    /**
     * The shared EMPTY_SELECTOR has no type argument, hence the unchecked use for any T.
     */
    @SuppressWarnings("unchecked")
    public static <T> ItemEventHandlerViewArg<T> of(ItemEventHandler handler) {
        return new ItemEventHandlerViewArg<T>(EMPTY_SELECTOR, handler);
    }

    public static <T> ItemEventHandlerViewArg<T> of(ItemEventHandlerSelector<T> selector) {
        // A fresh handler that the selector fills in for each item.
        return new ItemEventHandlerViewArg<T>(selector, new ItemEventHandler());
    }
}
