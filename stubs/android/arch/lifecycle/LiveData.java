// A stand-in for android.arch.lifecycle:livedata-core 1.1.1 (not served), not the library: the members
// that the support library 28 and the data binding runtime call.
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A value that tells its observers of each change while their lifecycle owner is at least started;
 * an observer that becomes active gets the latest value it has not seen, and one whose owner is
 * destroyed is removed.
 */
public abstract class LiveData<T> {
    private static final Object NOT_SET = new Object();

    private final Map<Observer<? super T>, LifecycleBoundObserver> mObservers = new LinkedHashMap<>();
    private final Object mPendingLock = new Object();
    private Object mData = NOT_SET;
    private Object mPendingData = NOT_SET;
    private int mVersion = -1;
    private int mActiveCount = 0;

    private final Runnable mPostValueRunnable = new Runnable() {
        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            Object newValue;
            synchronized (mPendingLock) {
                newValue = mPendingData;
                mPendingData = NOT_SET;
            }
            setValue((T) newValue);
        }
    };

    /**
     * Adds the observer for the owner's lifetime; an owner already destroyed is ignored.
     */
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // This stub does not check the thread; the library's observe throws IllegalStateException
        // when it is not called on the main thread.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        LifecycleBoundObserver existing = mObservers.get(observer);
        if (existing != null) {
            if (existing.mOwner != owner) {
                throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
            }
            return;
        }
        LifecycleBoundObserver wrapper = new LifecycleBoundObserver(owner, observer);
        mObservers.put(observer, wrapper);
        owner.getLifecycle().addObserver(wrapper);
    }

    public void removeObserver(Observer<? super T> observer) {
        LifecycleBoundObserver removed = mObservers.remove(observer);
        if (removed == null) {
            return;
        }
        removed.mOwner.getLifecycle().removeObserver(removed);
        removed.activeStateChanged(false);
    }

    /**
     * Sets the value from any thread; it reaches the observers on the main thread, and of values
     * posted before that only the last one.
     */
    protected void postValue(T value) {
        boolean postTask;
        synchronized (mPendingLock) {
            postTask = mPendingData == NOT_SET;
            mPendingData = value;
        }
        if (postTask) {
            new Handler(Looper.getMainLooper()).post(mPostValueRunnable);
        }
    }

    /**
     * Sets the value on the main thread and hands it to every active observer.
     */
    protected void setValue(T value) {
        // This stub does not check the thread; the library's setValue throws IllegalStateException
        // off the main thread.
        mVersion++;
        mData = value;
        for (LifecycleBoundObserver observer : new ArrayList<>(mObservers.values())) {
            if (mObservers.get(observer.mObserver) == observer) {
                considerNotify(observer);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        return mData == NOT_SET ? null : (T) mData;
    }

    /**
     * Called when the number of active observers goes from 0 to 1.
     */
    protected void onActive() {
    }

    /**
     * Called when the number of active observers goes from 1 to 0.
     */
    protected void onInactive() {
    }

    public boolean hasActiveObservers() {
        return mActiveCount > 0;
    }

    @SuppressWarnings("unchecked")
    private void considerNotify(LifecycleBoundObserver observer) {
        if (!observer.mActive || observer.mLastVersion >= mVersion) {
            return;
        }
        observer.mLastVersion = mVersion;
        observer.mObserver.onChanged((T) mData);
    }

    private class LifecycleBoundObserver implements GenericLifecycleObserver {
        final LifecycleOwner mOwner;
        final Observer<? super T> mObserver;
        boolean mActive;
        int mLastVersion = -1;

        LifecycleBoundObserver(LifecycleOwner owner, Observer<? super T> observer) {
            mOwner = owner;
            mObserver = observer;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            Lifecycle.State state = mOwner.getLifecycle().getCurrentState();
            if (state == Lifecycle.State.DESTROYED) {
                removeObserver(mObserver);
                return;
            }
            activeStateChanged(state.isAtLeast(Lifecycle.State.STARTED));
        }

        void activeStateChanged(boolean active) {
            if (active == mActive) {
                return;
            }
            mActive = active;
            mActiveCount += active ? 1 : -1;
            if (active && mActiveCount == 1) {
                onActive();
            }
            if (!active && mActiveCount == 0) {
                onInactive();
            }
            if (active) {
                considerNotify(this);
            }
        }
    }
}
