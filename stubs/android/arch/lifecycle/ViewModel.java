// A stand-in for android.arch.lifecycle:viewmodel (not served), not the library: the members that the
// support library 28 and the project call.
package android.arch.lifecycle;

/**
 * Holds data for an activity or fragment across configuration changes; its ViewModelStore clears it
 * when the owner finishes for good.
 */
public abstract class ViewModel {
    /**
     * Called once when the owning store is cleared.
     */
    protected void onCleared() {
    }
}
