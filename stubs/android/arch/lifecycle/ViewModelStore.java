// A stand-in for android.arch.lifecycle:viewmodel (not served), not the library: the members that the
// support library 28 and the project call.
package android.arch.lifecycle;

import java.util.HashMap;

/**
 * The view models of one owner by key. The owner keeps the store over a configuration change and
 * clears it when it finishes.
 */
public class ViewModelStore {
    private final HashMap<String, ViewModel> mMap = new HashMap<>();

    /**
     * A model replaced under the same key is cleared.
     */
    final void put(String key, ViewModel viewModel) {
        ViewModel oldViewModel = mMap.put(key, viewModel);
        // The library calls onCleared on the old model even when the same instance is put again;
        // this stub does not.
        if (oldViewModel != null && oldViewModel != viewModel) {
            oldViewModel.onCleared();
        }
    }

    final ViewModel get(String key) {
        return mMap.get(key);
    }

    /**
     * Clears every model and forgets them.
     */
    public final void clear() {
        for (ViewModel viewModel : mMap.values()) {
            viewModel.onCleared();
        }
        mMap.clear();
    }
}
