// A stand-in for android.arch.lifecycle:livedata-core 1.1.1 (not served), not the library: the members
// that the support library 28 and the data binding runtime call.
package android.arch.lifecycle;

/**
 * Receives the values of a LiveData.
 */
public interface Observer<T> {
    void onChanged(T t);
}
