/*
 * Dispatches clicked items to handlers registered by exact runtime class. registerHandler stores
 * each handler behind a wrapper that casts the untyped item back to the handler's type, and
 * onItemClick looks the handler up by item.getClass(), so a subclass of a registered class finds
 * no handler and the click is dropped. The default instance pre-registers TransitionItemWrapper,
 * whose handler unwraps the inner item and dispatches it again with the wrapper's bundle.
 */
package com.talnemex.v3.core.handlers;

import android.os.Bundle;

import com.talnemex.v3.items.TransitionItemWrapper;

import java.util.HashMap;

public class ItemClickHandlers {
    /**
     * Keyed by exact class; registering the same class a second time replaces the earlier handler.
     */
    private final HashMap<Class<?>, ItemClickHandlerWrapper> mHandlers = new HashMap<>();

    private static final class ItemClickHandlerWrapper<T> {
        private final ItemClickHandler<T> mItemClickHandler;

        private ItemClickHandlerWrapper(ItemClickHandler<T> itemClickHandler) {
            mItemClickHandler = itemClickHandler;
        }

        @SuppressWarnings("unchecked")
        private void onItemClick(Object item, Bundle transitionBundle) {
            // The cast is unchecked, so a handler registered under a class other than the one it
            // expects fails only when a click arrives.
            mItemClickHandler.onItemClick((T) item, transitionBundle);
        }
    }

    private ItemClickHandlers() {
        registerHandler(TransitionItemWrapper.class, new ItemClickHandler<TransitionItemWrapper>() {
            @Override
            public void onItemClick(TransitionItemWrapper item, Bundle bundle) {
                ItemClickHandlers.this.onItemClick(item.getItem(), item.getTransitionBundle());
            }
        });
    }

    public <T> ItemClickHandlers registerHandler(Class<? extends T> clazz, ItemClickHandler<T> handler) {
        mHandlers.put(clazz, new ItemClickHandlerWrapper<>(handler));
        return this;
    }

    public void onItemClick(Object item, Bundle transitionBundle) {
        // Null items are ignored because there is no class to look up.
        if (item == null)
            return;

        ItemClickHandlerWrapper clickHandler = mHandlers.get(item.getClass());
        if (clickHandler != null) {
            clickHandler.onItemClick(item, transitionBundle);
        }
    }

    public static ItemClickHandlers createDefault() {
        return new ItemClickHandlers();
    }

}
