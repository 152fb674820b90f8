/*
 * Collects data binding adapters that turn layout attributes into view calls. They cover
 * visibility toggles with optional scene transitions, text and focus helpers, click and editor
 * listeners, ellipsis detection, system UI and fullscreen flags, and player progress icons. Each
 * adapter is static and acts only on the views and listeners it receives; no shared mutable state
 * is kept, only constants. A binding conversion turns a layout id into an item view argument for
 * collection adapters, and dimenPixelSize reads dimensions from the application resources.
 */
package com.talnemex.utils;

import android.app.Activity;
import android.databinding.BindingAdapter;
import android.databinding.BindingConversion;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DimenRes;
import android.support.annotation.StringRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.TextViewCompat;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.MovementMethod;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.parcelables.IImageBase;
import com.talnemex.kotlin.extensions.view.TextViewExtensionsKt;
import com.talnemex.kotlin.extensions.view.ViewExtensionsKt;
import com.talnemex.smartphone.BR;
import com.talnemex.smartphone.R;
import com.talnemex.widgets.AspectFrameLayout;
import com.talnemex.widgets.BaseImageView;
import com.talnemex.widgets.ImageProgressBar;
import com.talnemex.widgets.MinimizableLayout;

import me.tatarka.bindingcollectionadapter.ItemView;
import me.tatarka.bindingcollectionadapter.ItemViewArg;

public class ModelUtils {
    private final static String TAG = "ModelUtils";

    /**
     * Delay in milliseconds between a tap and the call to the listener set through
     * delayedOnClickListener.
     */
    private final static int CLICK_DELAY = 100; // in ms

    @BindingAdapter("image")
    public static void loadImage(BaseImageView imageView, IImageBase image) {
        imageView.setImageEntity(image);
    }

    @BindingAdapter("focusListener")
    public static void setFocusListener(View view, View.OnFocusChangeListener listener) {
        view.setOnFocusChangeListener(listener);
    }

    private static View findViewById(View view, int id) {
        return ViewExtensionsKt.findViewByIdInParents(view, id);
    }


    /**
     * Sets numeric visibility using boolean
     */
    @BindingAdapter("visibility")
    public static void setVisibility(View view, boolean visible) {
        // False maps to GONE, so the view also gives up its layout space, whereas invisibleWhen
        // uses INVISIBLE and keeps the space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @BindingAdapter("invisibleWhen")
    public static void setInvisibleWhen(View view, boolean needToHide) {
        view.setVisibility(needToHide ? View.INVISIBLE : View.VISIBLE);
    }

    @BindingAdapter({"visibility", "transitionSceneId"})
    public static void setVisibility(View view, boolean visible, int transitionSceneId) {
        final int visibility = visible ? View.VISIBLE : View.GONE;
        // Skipping unchanged values means a rebind with the same state starts no transition.
        if (view.getVisibility() != visibility) {
            // Animation needs a scene id, KitKat or later, and a scene root that is found. Without
            // any of these the visibility still changes, only without a transition.
            if (transitionSceneId != View.NO_ID && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The id must name a ViewGroup, otherwise this cast throws.
                final ViewGroup sceneRoot = (ViewGroup) findViewById(view, transitionSceneId);
                if (sceneRoot != null) {
                    TransitionManager.beginDelayedTransition(sceneRoot);
                }
            }
            view.setVisibility(visibility);
        }
    }

    @BindingAdapter("onImeAction")
    public static void setImeAction(EditText editText, final View.OnClickListener listener) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                listener.onClick(v);
                // Returning false leaves the action unconsumed, so the editor's own handling still
                // runs after the listener. The listener fires for every action id and receives the
                // TextView as the clicked view.
                return false;
            }
        });
    }

    @BindingAdapter("textRes")
    public static void setTextRes(TextView textView, @StringRes Integer resource) {
        // Both null and 0 clear the text, since 0 is never a valid string resource; for example,
        // textRes of 0 leaves the view empty instead of failing the resource lookup.
        if (resource != null && resource != 0) {
            textView.setText(resource);
        } else {
            textView.setText(null);
        }
    }

    @BindingAdapter("requestFocusWhen")
    public static void requestFocusWhen(View view, boolean needToRequestFocus) {
        // Only true acts; binding false does not clear focus that was requested earlier.
        if (needToRequestFocus)
            view.requestFocus();
    }

    @BindingAdapter("hideIfEmpty")
    public static void hideIfEmpty(View view, CharSequence text) {
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @BindingAdapter("preventClickThrough")
    public static void preventClickThrough(ViewGroup viewGroup, boolean needToPreventClickThrough) {
        if (needToPreventClickThrough) {
            // The listener is only ever installed here, so binding false afterwards leaves an
            // earlier one in place.
            viewGroup.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true; //return true cancel all events down the container
                }
            });
        }
    }

    @BindingAdapter("onSystemUiVisibilityChangeListener")
    public static void setOnSystemUiVisibilityChangeListener(View view, View.OnSystemUiVisibilityChangeListener listener) {
        // When ApiHelper reports the hide-navigation flag as unavailable, no listener is set at
        // all.
        if (!ApiHelper.HAS_VIEW_SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
            return;
        }
        view.setOnSystemUiVisibilityChangeListener(listener);
    }

    /**
     * Shows or hides SystemUI.
     */
    @BindingAdapter("systemUiVisibility")
    public static void setSystemUiVisibility(View view, boolean showSystemUi) {
        LogTv.d(TAG, "showSystemUi - ", showSystemUi);
        // The view's context must be an Activity, otherwise the cast throws. The window fullscreen
        // flag and the view's system UI flags are updated together from the same boolean.
        Window window = ((Activity) view.getContext()).getWindow();
        if (showSystemUi) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        ApiUtils.setSystemUiVisibilityFlags(view, showSystemUi);
    }

    @BindingAdapter({"onCheckedChange", "checked"})
    public static void setCheckChangeListener(CompoundButton button, CompoundButton.OnCheckedChangeListener listener, boolean checked) {
        // The listener is attached before the state is set, so this call reports the new state to
        // it whenever the checked value actually changes.
        button.setOnCheckedChangeListener(listener);
        button.setChecked(checked);
    }

    @BindingAdapter("delayedOnClickListener")
    public static void setDelayedClickListener(final View v, final View.OnClickListener listener) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Each tap posts its own delayed call on the view's queue, so a tap at time t
                // reaches the listener at about t + 100 ms. Rapid taps are not merged.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onClick(v);
                    }
                }, CLICK_DELAY);
            }
        });
    }

    @BindingAdapter("onEllipsizedListener")
    public static void setOnEllipsizeListener(final TextView view, final OnEllipsizedListener listener) {
        // Ellipsis is checked again on every layout change, after every text edit, and once from a
        // posted runnable, so a check also runs after the current binding pass.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                checkEllipsize(view, listener);
            }
        });
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkEllipsize(view, listener);
            }
        });
        view.post(new Runnable() {
            @Override
            public void run() {
                checkEllipsize(view, listener);
            }
        });
    }

    private static void checkEllipsize(TextView view, OnEllipsizedListener listener) {
        // Without a layout yet, or without a listener, nothing is reported.
        final Layout layout = view.getLayout();
        if (layout != null && listener != null) {
            // True when the line count exceeds the max lines, or when the layout's text differs
            // from the view's text. For example, 5 lines with a limit of 3 reports true.
            listener.onEllipsized((view.getLineCount() > TextViewCompat.getMaxLines(view))
                    || !TextUtils.equals(view.getText(), layout.getText()));
        }
    }

    public interface OnEllipsizedListener {
        void onEllipsized(boolean isEllipsized);
    }

    @BindingAdapter("movementMethod")
    public static void setMovementMethod(TextView textView, MovementMethod movementMethod) {
        textView.setMovementMethod(movementMethod);
    }

    @BindingAdapter("textOrHide")
    public static void setTextOrHide(TextView textView, CharSequence text) {
        // An empty or null text hides the view with GONE and still replaces its text.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        textView.setText(text);
    }

    @BindingAdapter("drawableRightWithTextColor")
    public static void setDrawableRightWithTextColor(Button button, Drawable drawable) {
        // The text color list is read at bind time, so later changes to the button's text color
        // are not picked up here.
        TextViewExtensionsKt.setDrawablesWithColor(button, null, drawable, button.getTextColors());
    }

    @BindingAdapter("fullscreen")
    public static void setFullscreenAndAspect(AspectFrameLayout view, boolean isFullscreen) {
        // Only the height changes: fullscreen fills the parent, otherwise the height wraps its
        // content. The same params object is set again so the view requests a new layout.
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(layoutParams);
        }
    }


    @BindingAdapter("forceHide")
    public static void forceHideDependentView(View view, boolean forceHide) {
        // The view must sit in a CoordinatorLayout and carry a DependentViewBehavior, otherwise a
        // cast throws; a view with no behavior fails on the call below.
        final MinimizableLayout.DependentViewBehavior behavior = (MinimizableLayout.DependentViewBehavior) ((CoordinatorLayout.LayoutParams) view.getLayoutParams()).getBehavior();
        behavior.setForceHideDependentView(forceHide);
    }

    // progressBarType: 0 - volume, 1 - brightness
    @BindingAdapter("playerProgressEmptyIconByType")
    public static void setPlayerProgressEmptyIcon(ImageProgressBar progressBar, int progressBarType) {
        // Any type other than 0 or 1 leaves the current image as it is.
        if (progressBarType == 0) {
            progressBar.setImageResource(R.drawable.volume_min);
        } else if (progressBarType == 1) {
            progressBar.setImageResource(R.drawable.brightness_min);
        }
    }

    @BindingAdapter("playerProgressFullIconByType")
    public static void setPlayerProgressFullIcon(ImageProgressBar progressBar, int progressBarType) {
        // Uses the same type codes as the empty icon, with the maximum icons instead.
        if (progressBarType == 0) {
            progressBar.setImageResource(R.drawable.volume_max);
        } else if (progressBarType == 1) {
            progressBar.setImageResource(R.drawable.brightness_max);
        }
    }

    @BindingConversion
    public static ItemViewArg toItemViewArg(Integer layoutId) {
        // A null layout id gives no item view argument; otherwise each item binds its data to the
        // BR.model variable of that layout.
        return layoutId == null ? null : ItemViewArg.of(ItemView.of(BR.model, layoutId));
    }

    public static int dimenPixelSize(@DimenRes int id) {
        // Uses application resources, so it can be called with no view or activity at hand.
        return ApplicationBase.getInstance().getResources().getDimensionPixelSize(id);
    }
}
