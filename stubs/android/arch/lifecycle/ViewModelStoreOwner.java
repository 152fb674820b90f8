// A stand-in for android.arch.lifecycle:viewmodel (not served), not the library: the members that the
// support library 28 and the project call.
package android.arch.lifecycle;

/**
 * Something that keeps a ViewModelStore across configuration changes (support FragmentActivity and
 * Fragment).
 */
public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
