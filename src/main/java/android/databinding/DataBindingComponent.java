package android.databinding;

/**
 * The app's binding component: the binding adapters here are all static, so it provides no
 * adapter instances.
 */
public interface DataBindingComponent {
}
