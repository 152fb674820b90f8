/*
 * Keeps a list of listeners through weak references and dispatches values to them, so being
 * registered does not by itself keep a listener reachable. Subclasses implement handleListener to
 * say how one value reaches one listener. handleListeners walks the list, calls that hook for each
 * live listener and drops entries whose listener has been collected.
 */
package com.talnemex.utils;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Internal implementing of use {@link java.lang.ref.WeakReference}
 * subscribers/listeners. This allows to automatically release
 * memory.
 */
public abstract class ReferenceListeners<T, V> {
    /**
     * addListener inserts at the head, so handleListeners reaches the most recently added listener
     * first. Adding the same listener twice keeps two entries.
     */
    private final LinkedList<ComparableReference<T>> mListeners = new LinkedList<>();

    public void addListener(T listener) {
        if (listener == null) {
            return;
        }
        ComparableReference<T> ref = new ComparableReference<>(listener);
        mListeners.addFirst(ref);
    }

    public void removeListener(T listener) {
        // A fresh wrapper finds the stored entry because ComparableReference.equals compares
        // referents by identity. Only the first matching entry is removed.
        mListeners.remove(new ComparableReference<>(listener));
    }

    public void handleListeners(V value) {
        for (Iterator<ComparableReference<T>> iterator = mListeners.iterator(); iterator.hasNext();) {
            T listener = iterator.next().get();
            // The referent was collected, so the entry is pruned through the iterator during the
            // walk.
            if (listener == null) {
                iterator.remove();
            } else {
                handleListener(listener, value);
            }
        }
    }

    protected abstract void handleListener(T listener, V value);

    private static class ComparableReference<R> extends WeakReference<R> {
        ComparableReference(@NonNull R r) {
            super(r);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            return this == o || (o instanceof ComparableReference && get() == ((ComparableReference)o).get());
        }
    }
}
