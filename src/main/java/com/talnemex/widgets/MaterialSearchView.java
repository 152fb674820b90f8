/*
 * A search bar overlay inflated from a layout, made of a text field with back, voice and clear
 * buttons. show and showAnimated open it, directly, from a menu item or from a bound toolbar, with
 * a circular reveal or a fade, and set the open flag; closeSearch clears focus, hides the keyboard
 * and the view, and resets the flag. Typed text goes through a TextWatcher into onTextChanged,
 * which swaps the clear and voice buttons and reports changes to the SearchViewListener; an editor
 * action submits and closes. Voice input starts a recognizer for a result that the host activity
 * must pass to handleActivityResult. The query and open flag survive instance state saving.
 */
package com.talnemex.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.support.annotation.ColorInt;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talnemex.smartphone.R;
import com.talnemex.utils.AnimationUtil;

import java.util.ArrayList;
import java.util.List;

public class MaterialSearchView extends FrameLayout {

    /**
     * Request code passed to startActivityForResult in onVoiceClicked and matched in
     * handleActivityResult.
     */
    public static final int REQUEST_VOICE = 9999;

    /**
     * Passed as both coordinates when no start point is known; being negative, it makes
     * setVisibleWithAnimation fall back to the fade.
     */
    private static final int     UNKNOWN_START = -1;
    /** Listener to get notified when the view is closed and opened */
    private SearchViewListener          mSearchViewListener;

    /**
     * Set by show and cleared by closeSearch; each returns early in the wrong state, so repeated
     * calls do nothing.
     */
    private boolean mIsSearchOpen = false;

    private EditText    mSearchTextView;
    private ImageButton mBackButton;
    private ImageButton mVoiceButton;
    private ImageButton mClearButton;

    /**
     * True only while clearFocus runs, so any requestFocus made in that window returns false
     * instead of focusing the text field again.
     */
    private boolean mClearingFocus;

    private int     mAnimationDuration;

    private Context mContext;

    /**
     * 0 means no filter; setColorFilterToIcon skips tinting in that case.
     */
    private int mIconColorFilter;

    /**
     * Current query, set by onTextChanged (as the live Editable) and by setQuery (as a String);
     * read by isEmpty, the toolbar click and onSaveInstanceState.
     */
    private CharSequence mUserQuery;
    /**
     * Last text reported through onQueryTextChange, kept so that identical text is not reported
     * twice.
     */
    private CharSequence mOldQueryText;

    private SavedState  mSavedState;

    private Toolbar mToolbar;
    /**
     * Last touch point inside the bound toolbar, used as the reveal centre when the toolbar is
     * clicked.
     */
    private int     mToolbarLastTouchX;
    private int     mToolbarLastTouchY;

    /**
     * Shared by all three buttons and dispatched by view identity.
     */
    private final OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (view == mBackButton) {
                closeSearch();
            } else if (view == mVoiceButton) {
                onVoiceClicked();
            } else if (view == mClearButton) {
                // Clearing the text makes the text watcher hide the clear button and offer voice
                // again.
                setQuery(null);
            }
        }
    };


    /**
     * Constructor autoinflates the layout and applies the XML style.
     *
     * @param context
     */
    public MaterialSearchView(final Context context) {
        this(context, null);
    }

    public MaterialSearchView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialSearchView(final Context context, final AttributeSet attrs,
                              final int defStyleAttr) {
        // defStyleAttr is not passed to the superclass; it is used only when initStyle reads this
        // view's own attributes.
        super(context, attrs);

        mContext = getContext();

        // Must run before initStyle, because the style setters write into the child views inflated
        // here.
        initiateView();
        initStyle(attrs, defStyleAttr);
    }

    private void initiateView() {
        // Attached to this FrameLayout, so the findViewById calls below find the inflated
        // children.
        LayoutInflater.from(mContext).inflate(R.layout.material_search_view, this, true);

        mSearchTextView = (EditText) findViewById(R.id.search);
        mBackButton = (ImageButton) findViewById(R.id.action_up);
        mVoiceButton = (ImageButton) findViewById(R.id.action_voice);
        mClearButton = (ImageButton) findViewById(R.id.action_close);

        mBackButton.setOnClickListener(mOnClickListener);
        mVoiceButton.setOnClickListener(mOnClickListener);
        mClearButton.setOnClickListener(mOnClickListener);

        // The voice button starts visible only if a speech recognizer can be resolved.
        showVoice(true);

        initSearchView();
        // Fade duration in milliseconds; the reveal branch does not pass it.
        setAnimationDuration(400);
    }

    private void initSearchView() {
        mSearchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView view, final int actionId,
                                          final KeyEvent event) {
                // Any editor action, whatever actionId or event, submits, and returning true
                // consumes it.
                onSubmitQuery();
                return true;
            }
        });

        mSearchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence text, final int start, final int before,
                                      final int count) {
                // Qualified with the outer class because the TextWatcher has a method of the same
                // name.
                MaterialSearchView.this.onTextChanged(text);
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                          final int after) {
                // do nothing
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // do nothing
            }
        });

        mSearchTextView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, final boolean hasFocus) {
                // Only focus gain is handled here; hiding the keyboard happens in clearFocus.
                if (hasFocus) {
                    showKeyboard(mSearchTextView);
                }
            }
        });
    }

    /**
     * Initialize color and text from the XML
     *
     * @param attrs
     * @param defStyleAttr
     */
    private void initStyle(final AttributeSet attrs, final int defStyleAttr) {
        // Values come from the XML attributes and defStyleAttr, with no default style resource.
        final TypedArray attributes = mContext.obtainStyledAttributes(attrs,
                R.styleable.material_search, defStyleAttr, 0);
        final Resources resources = getResources();
        if (attributes != null) {
            if (attributes.hasValue(R.styleable.material_search_searchColorFilter)) {
                // Read before the icon attributes below, because setVoiceIcon and setCloseIcon
                // tint with this value as they run.
                mIconColorFilter = attributes
                        .getColor(R.styleable.material_search_searchColorFilter, 0);
            }

            if (attributes.hasValue(R.styleable.material_search_searchTextColor)) {
                setTextColor(attributes.getColor(R.styleable.material_search_searchTextColor, 0));
            }

            if (attributes.hasValue(R.styleable.material_search_searchHintTextColor)) {
                setHintTextColor(
                        attributes.getColor(R.styleable.material_search_searchHintTextColor, 0));
            }

            if (attributes.hasValue(R.styleable.material_search_searchHint)) {
                setHint(attributes.getString(R.styleable.material_search_searchHint));
            }

            int resId;

            // A resource id of 0 means the attribute is absent, and the icon from the layout
            // stays.
            resId = attributes.getResourceId(R.styleable.material_search_searchVoiceIcon, 0);
            if (resId != 0) {
                setVoiceIcon(ResourcesCompat.getDrawable(resources, resId, null));
            }

            resId = attributes.getResourceId(R.styleable.material_search_searchCloseIcon, 0);
            if (resId != 0) {
                setCloseIcon(ResourcesCompat.getDrawable(resources, resId, null));
            }

            attributes.recycle();
        }
    }


    private void onVoiceClicked() {
        final Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        // startActivityForResult needs an Activity; with any other context the click does nothing.
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(voiceIntent, REQUEST_VOICE);
        }
    }


    private void onTextChanged(final CharSequence text) {
        // Reads the field rather than the text argument, so mUserQuery holds the live Editable.
        mUserQuery = mSearchTextView.getText();

        // Despite its name, this is true when the query has text, which shows the clear button and
        // hides voice.
        final boolean isEmpty = !TextUtils.isEmpty(mUserQuery);
        if (isEmpty) {
            mClearButton.setVisibility(VISIBLE);
            showVoice(false);
        } else {
            mClearButton.setVisibility(GONE);
            showVoice(true);
        }

        // Compared by content: if setText writes the same string as before, the listener is not
        // called a second time.
        if (mSearchViewListener != null && !TextUtils.equals(text, mOldQueryText)) {
            mSearchViewListener.onQueryTextChange(text.toString());
        }

        // Stored as a String snapshot, since the text passed in may be the mutable Editable.
        mOldQueryText = text.toString();
    }

    private void onSubmitQuery() {

        final CharSequence query = mSearchTextView.getText();
        // An empty or whitespace-only query neither notifies the listener nor closes the view.
        if (query != null && TextUtils.getTrimmedLength(query) > 0) {
            if (mSearchViewListener != null) {
                mSearchViewListener.onQueryTextSubmit(query.toString());
            }

            closeSearch();
        }
    }

    /**
     * check is voice recognition is present
     *
     * @return
     */
    private boolean isVoiceAvailable() {
        // In the layout editor voice counts as available, so the button shows in previews.
        if (isInEditMode()) {
            return true;
        } else {
            final PackageManager pm = getContext().getPackageManager();
            final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            // Any activity that resolves the recognizer action counts.
            final List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
            if (activities.size() == 0) {
                return false;
            } else {
                return true;
            }
        }
    }


    /**
     * hide input methods
     *
     * @param view
     */
    public void hideKeyboard(final View view) {
        final InputMethodManager imm = (InputMethodManager) view
                .getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the given view; clearFocus passes this view.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * shows input methods
     *
     * @param view
     */
    public void showKeyboard(final View view) {
        // On API 10 and below, focus is cleared first so that the requestFocus below is a fresh
        // focus gain.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1 && view.hasFocus()) {
            view.clearFocus();
        }
        view.requestFocus();
        final InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }


    // Public attributes

    public void setTextColor(@ColorInt final int color) {
        mSearchTextView.setTextColor(color);
    }


    public void setHintTextColor(@ColorInt final int color) {
        mSearchTextView.setHintTextColor(color);
    }


    public void setHint(final CharSequence hint) {
        mSearchTextView.setHint(hint);
    }


    public void setVoiceIcon(final Drawable icon) {
        mVoiceButton.setImageDrawable(setColorFilterToIcon(icon));
    }


    public void setCloseIcon(final Drawable icon) {
        mClearButton.setImageDrawable(setColorFilterToIcon(icon));
    }

    /**
     * sets the same color filter to all the icons
     *
     * @param icon
     *            to which the color filter will be applied
     * @return color filtered drawable
     */
    private Drawable setColorFilterToIcon(final Drawable icon) {
        // Mutated so the tint changes only this drawable's state, not other drawables loaded from
        // the same resource; icon must not be null.
        final Drawable drawable = icon.mutate();
        if (mIconColorFilter != 0) {
            // MULTIPLY tints the icon's pixels by the configured colour.
            drawable.setColorFilter(mIconColorFilter, PorterDuff.Mode.MULTIPLY);
        }
        return drawable;
    }

    public boolean isEmpty() {
        // True for null or zero-length text; whitespace counts as text here, unlike in
        // onSubmitQuery.
        return TextUtils.isEmpty(mUserQuery);
    }

    public void setQuery(final String query) {
        setQuery(query, false);
    }

    public void setQuery(final String query, final boolean submit) {
        // If the text is unchanged, setText is skipped and no text-change callbacks fire, though
        // submit is still checked.
        final boolean changed = !TextUtils.equals(query, mUserQuery);
        if (changed) {
            mSearchTextView.setText(query);
            // setText has already run the text watcher, which stored the Editable; this replaces
            // it with the String passed in.
            mUserQuery = query;

            if (query != null) {
                // Puts the cursor after the last character.
                mSearchTextView.setSelection(mSearchTextView.length());
            }
        }

        // onSubmitQuery applies a stricter check, so whitespace-only text passes here but is still
        // not submitted.
        if (submit && !TextUtils.isEmpty(query)) {
            onSubmitQuery();
        }
    }

    /**
     * Shows the voice button if requested and voice recognition is available,
     * hides it otherwise.
     *
     * @param show
     *            show the voice
     */
    public void showVoice(final boolean show) {
        if (show && isVoiceAvailable()) {
            mVoiceButton.setVisibility(VISIBLE);
        } else {
            mVoiceButton.setVisibility(GONE);
        }
    }

    /**
     * Opens the search when the menu item is clicked, revealing it from the
     * item's position in the bound toolbar when possible.
     *
     * @param menuItem menu item that opens the search
     */
    public void setMenuItem(final MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                // A reveal from the item centre needs Lollipop or later, a bound toolbar and an
                // item with an id; otherwise the fade is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mToolbar != null
                        && item.getItemId() != 0) {
                    final View itemView = mToolbar.findViewById(item.getItemId());
                    // When no view with the item's id is found in the toolbar, the fade is used.
                    if (itemView != null) {
                        final int[] itemLocation = new int[2];
                        final int[] toolbarLocation = new int[2];
                        itemView.getLocationOnScreen(itemLocation);
                        mToolbar.getLocationOnScreen(toolbarLocation);
                        // centre of the item, relative to the toolbar
                        final int centerX = itemLocation[0] - toolbarLocation[0] + itemView.getWidth() / 2;
                        final int centerY = itemLocation[1] - toolbarLocation[1] + itemView.getHeight() / 2;
                        // Example: item at screen (980, 60), toolbar at (0, 48), item 96x96 gives
                        // a reveal centre of (1028, 60).
                        showAnimated(centerX, centerY);
                    } else {
                        showAnimated();
                    }
                } else {
                    showAnimated();
                }
                // Consumes the click so no other handling of the item runs.
                return true;
            }
        });
    }


    /**
     * Return true if search is open
     *
     * @return true if seearch is open
     */
    public boolean isSearchOpen() {
        return mIsSearchOpen;
    }

    public void setAnimationDuration(final int millis) {
        mAnimationDuration = millis;
    }

    public boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only a successful voice result is handled; any other request or result returns false for
        // the caller to handle.
        if (requestCode == REQUEST_VOICE && resultCode == Activity.RESULT_OK) {
            // With RESULT_OK, data must not be null.
            final ArrayList<String> matches = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches != null && matches.size() > 0) {
                final String searchWrd = matches.get(0);
                if (!TextUtils.isEmpty(searchWrd)) {
                    // Fills the text without submitting; the text watcher then reports the change
                    // to the listener.
                    setQuery(searchWrd);
                }
            }

            // Returns true even when no usable match came back, since the request was this view's.
            return true;
        }

        return false;
    }

    /**
     * trace the last touch position of the toolbar to get coordinate
     * for ciruclar reveal
     *
     * @param toolbar toolbar
     */
    public void bindToolbar(final Toolbar toolbar) {
        mToolbar = toolbar;
        mToolbar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // Every touch is recorded; returning false leaves the event to the toolbar, so its
                // click listener still fires.
                mToolbarLastTouchX = (int) event.getX();
                mToolbarLastTouchY = (int) event.getY();
                return false;
            }
        });

        mToolbar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Opens only when a query is present, revealing from the last touch point.
                if (!TextUtils.isEmpty(mUserQuery)) {
                    showAnimated(mToolbarLastTouchX, mToolbarLastTouchY);
                }
            }
        });
    }

    /**
     * closed the search
     */
    public void closeSearch() {
        if (!isSearchOpen()) {
            return;
        }

        // Hides the keyboard and drops focus before the view is hidden.
        clearFocus();

        setVisibility(GONE);

        if (mSearchViewListener != null) {
            mSearchViewListener.onSearchViewClosed();
        }

        // Reset after the callback, so isSearchOpen() still returns true inside
        // onSearchViewClosed.
        mIsSearchOpen = false;
    }


    /**
     * this method opens the search view right away
     *
     * @link show(boolean, int, int)
     */
    public void show() {
        show(false, UNKNOWN_START, UNKNOWN_START);
    }

    public void showAnimated() {
        show(true, UNKNOWN_START, UNKNOWN_START);
    }

    public void showAnimated(final int startX, final int startY) {
        show(true, startX, startY);
    }

    private void show(final boolean animate, final int startX, final int startY) {
        if (isSearchOpen()) {
            return;
        }

        // Request focus and show keyboard
        mSearchTextView.requestFocus();

        if (animate) {
            // When animating, onSearchViewShown is sent from AnimationListener at the animation's
            // end instead of here.
            setVisibleWithAnimation(startX, startY);
        } else {
            setVisibility(View.VISIBLE);
            if (mSearchViewListener != null) {
                mSearchViewListener.onSearchViewShown();
            }
        }

        // Set at once, even during an animation, so a second show call meanwhile returns early.
        mIsSearchOpen = true;
    }


    private void setVisibleWithAnimation(final int startX, final int startY) {
        // Negative coordinates, such as UNKNOWN_START, or an API below Lollipop choose the fade
        // with mAnimationDuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && startX >= 0 && startY >= 0) {
            AnimationUtil.reveal(this, new AnimationListener(), startX, startY);
        } else {
            AnimationUtil.fadeInView(this, mAnimationDuration, new AnimationListener());
        }
    }


    /**
     * Lets the host close the search on back; true means the press was used.
     */
    public boolean handleBackPressed() {
        if (isSearchOpen()) {
            closeSearch();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Set this listener to listen to Open/Close events
     *
     * @param listener
     *            Listener to watch open/close events
     */
    public void setOnSearchViewListener(final SearchViewListener listener) {
        mSearchViewListener = listener;
    }


    @Override
    public boolean requestFocus(final int direction, final Rect previouslyFocusedRect) {
        // Focus on this view goes to the text field and is refused while clearFocus runs or when
        // this view is not focusable.
        return !mClearingFocus && isFocusable() && mSearchTextView.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void clearFocus() {
        // Set before and reset after the clearing calls, bracketing every focus request they
        // cause.
        mClearingFocus = true;
        hideKeyboard(this);
        super.clearFocus();
        mSearchTextView.clearFocus();
        mClearingFocus = false;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();

        final SavedState savedState = new SavedState(superState);
        mSavedState = savedState;

        // Converted to String because the field may hold the Editable, and the parcel stores a
        // String.
        savedState.query = mUserQuery != null ? mUserQuery.toString() : null;
        savedState.isSearchOpen = mIsSearchOpen;

        return savedState;
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        // State that is not a SavedState goes to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        mSavedState = (SavedState) state;
        // Reopens without animation and then restores the text; a closed state leaves the text as
        // it is.
        if (mSavedState.isSearchOpen) {
            show();

            setQuery(mSavedState.query);
        }

        super.onRestoreInstanceState(mSavedState.getSuperState());
    }

    public interface SearchViewListener {
        /** called when query is changed */
        void onQueryTextChange(String newText);

        /** called when query is submitted */
        void onQueryTextSubmit(String query);

        /** called after the search view is shown */
        void onSearchViewShown();

        /** called after the search view is closed */
        void onSearchViewClosed();
    }


    /**
     * Holds the query and open flag; the parcel constructor must read fields in the order
     * writeToParcel writes them.
     */
    private static final class SavedState extends BaseSavedState {
        String query;
        boolean isSearchOpen;

        SavedState(final Parcelable superState) {
            super(superState);
        }

        private SavedState(final Parcel in) {
            super(in);
            query = in.readString();
            // The flag is stored as an int, 1 for open and 0 for closed.
            isSearchOpen = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(final Parcel out, final int flags) {
            super.writeToParcel(out, flags);
            out.writeString(query);
            out.writeInt(isSearchOpen ? 1 : 0);
        }

        /**
         * Used by the Parcelable framework to rebuild the state from a parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(final Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Only the end of an animation notifies the listener; start and cancel send nothing.
     */
    private final class AnimationListener implements AnimationUtil.AnimationListener {
        @Override
        public boolean onAnimationStart(final View view) {
            return false;
        }

        @Override
        public boolean onAnimationEnd(final View view) {
            if (mSearchViewListener != null) {
                mSearchViewListener.onSearchViewShown();
            }

            return false;
        }

        @Override
        public boolean onAnimationCancel(final View view) {
            return false;
        }
    }
}
