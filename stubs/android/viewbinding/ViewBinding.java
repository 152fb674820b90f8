package android.viewbinding;

import android.view.View;

/**
 * Stand-in for com.android.databinding:viewbinding (not served), which the data binding runtime
 * 9.x (android.databinding.ViewDataBinding) implements: a binding that has a root view.
 */
public interface ViewBinding {
    View getRoot();
}
