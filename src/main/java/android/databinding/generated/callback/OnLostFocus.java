package android.databinding.generated.callback;

/**
 * An EditTextBindingAdapter.OnLostFocus that hands the event to its binding with the id of the
 * view expression.
 */
public final class OnLostFocus implements com.talnemex.utils.binding.EditTextBindingAdapter.OnLostFocus {
    final Listener mListener;
    final int mSourceId;

    public OnLostFocus(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onLostFocus() {
        // One listener type serves several views; the source id tells the binding which view
        // expression lost focus.
        mListener._internalCallbackOnLostFocus(mSourceId);
    }

    public interface Listener {
        void _internalCallbackOnLostFocus(int sourceId);
    }
}
