/*
 * Shows a semi-transparent log overlay window, fed through add, addRed, addColor and addHtml. A
 * call is dropped unless its stream number matches the selected stream. Otherwise it is posted to
 * mHandler as a LogMessage, which appends a timestamped line to mTextView and then calls
 * moveScrollToEnd to trim and scroll. HUDView builds the views and handles touch: a tap toggles
 * two stream buttons and copies the log, and a drag scrolls the text. mScrollStart, shared by
 * HUDView and moveScrollToEnd, pauses auto-scroll while the user has scrolled away. Lines appear
 * only after openView, since LogMessage does nothing while mTextView is null.
 */
package com.talnemex.utils.hud;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.Util;

public class HudDebugService extends HUDBase {
    private static final String NEW_LINE = "\n";
    /**
     * Character limit checked by moveScrollToEnd when auto-erase is on; trimming cuts a further
     * twelfth (250 characters) below it.
     */
    private static final int MAX_LOG_SIZE = 3000;

    public static final String AUTO_ERASE = "AUTO_ERASE";
    private static final String LOG_ID_PREF = "HUD_LOG_ID";
    /**
     * Translucent background colour put behind every other message line, giving alternating
     * stripes.
     */
    private static final int EVAN_COLOR = 0x5AFFFFA0;
    /**
     * Button edge length, scaled by mDensity / 100 in onLayout.
     */
    private static final int BUTTON_SIZE = 50;
    /**
     * Bound to the looper of the thread that constructs the service; both log lines and the
     * control-hide timer run through it.
     */
    private final Handler mHandler = new Handler();
    /**
     * Flipped for each appended message to choose a striped or plain background.
     */
    private boolean mEven = false;
    /**
     * Non-zero enables trimming in moveScrollToEnd; taken from the bind intent.
     */
    private int mAutoErase;
    private TextView mTextView;
    /**
     * Text scroll offset captured when a touch starts; while above zero auto-scroll is skipped,
     * and the hide-controls task resets it to 0.
     */
    private int mScrollStart = 0;
    /**
     * Selected stream index, 0 or 1; messages for any other stream are ignored.
     */
    private int mStream = 0;
    /**
     * Moment openView ran; every timestamp is measured from it.
     */
    private long mTime = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // A missing extra gives 0, so auto-erase stays off unless the binding intent sets it.
        mAutoErase = intent.getIntExtra(AUTO_ERASE, 0);
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void openView() {
        super.openView();
        mTime = System.currentTimeMillis();
        mHUDView = new HUDView(this);
        mWindowMng.addView(mHUDView, mLayoutParams);
    }

    @Override
    public void closeView() {
        if (mHUDView != null) {
            mWindowMng.removeView(mHUDView);
            // Clearing mTextView makes LogMessage tasks still queued return without touching the
            // removed view.
            mHUDView = null;
            mTextView = null;
        }
    }

    public void add(int stream, String message) {
        if (stream != mStream) return;// filter

        mHandler.post(new LogMessage(message));
    }

    public void addRed(int stream, String message) {
        if (stream != mStream) return;// filter

        // Colour is 0xRRGGBB; LogMessage adds the opaque alpha byte, so this renders red.
        mHandler.post(new LogMessage(message, 0xFF0000));
    }

    public void addColor(int stream, int color, String message) {
        if (stream != mStream) return;// filter

        // LogMessage treats 0 as the default striped style and -1 as HTML, so neither value works
        // as a real colour here.
        mHandler.post(new LogMessage(message, color));
    }

    public void addHtml(int stream, String message) {
        if (stream != mStream) return;// filter

        mHandler.post(new LogMessage(message, -1));
    }

    private void moveScrollToEnd() {
        Layout layout = mTextView.getLayout();
        if (layout == null) return;
        // A positive mScrollStart means the user scrolled during the current control session, so
        // the view stays where they put it and no trimming happens either.
        if (mScrollStart > 0) {
            return;
        }
        // Example: with 3100 characters the delete removes 3100 - 3000 + 250 = 350 from the start,
        // leaving 2750, so trimming does not repeat on each following line.
        if (mAutoErase != 0 && mTextView.getText().length() > MAX_LOG_SIZE) {
            mTextView.getEditableText().delete(0, mTextView.getText().length() - MAX_LOG_SIZE + MAX_LOG_SIZE / 12);
        }

        // Puts the top of the last line at the bottom edge; a last-line top of 900 px in a 600 px
        // view gives delta 300. Short text (delta <= 0) is pinned to the top.
        int delta = layout.getLineTop(mTextView.getLineCount() - 1) - mTextView.getHeight();
        if (delta > 0) {
            mTextView.scrollTo(0, delta);
        } else {
            mTextView.scrollTo(0, 0);
        }
    }


    @SuppressLint({"ServiceCast", "NewApi"})
    public void copyToClipboard(CharSequence text) {
        try {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // API 11+ uses the ClipData clipboard; older releases only offer the android.text
            // ClipboardManager with setText. Any exception is swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                android.content.ClipboardManager oClipBrd = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                oClipBrd.setPrimaryClip(ClipData.newPlainText("HUD", text));
            } else {
                ClipboardManager oClipBrd = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                oClipBrd.setText(text);
            }
        } catch (Exception e) {
        }
    }

    /**
     * One queued log line; mColor 0 means default striped, -1 means HTML, anything else is a
     * 0xRRGGBB text colour.
     */
    private class LogMessage implements Runnable {
        String mMessage;
        int mColor;

        LogMessage(String message, int color) {
            mMessage = message;
            mColor = color;
        }

        LogMessage(String message) {
            mMessage = message;
            mColor = 0;
        }

        @Override
        public void run() {
            // The view may have been closed after this message was posted.
            if (mTextView == null) return;
            mEven = !mEven;
            // Adding 50 ms rounds the tenths digit: 1234 ms becomes 1284, shown as 1.2, while 1260
            // ms becomes 1310, shown as 1.3.
            long time = System.currentTimeMillis() - mTime + 50;
            String strTime = "<b>" + time / 1000 + "." + (time % 1000)/100 + "</b> ";
            mTextView.append(Html.fromHtml(strTime));
            switch (mColor) {
                case 0:
                    if (mEven) {
                        mTextView.append(mMessage + NEW_LINE);
                    } else {
                        SpannableString text = new SpannableString(mMessage + NEW_LINE);
                        // The span stops before the newline, so the stripe covers only the message
                        // text.
                        text.setSpan(new BackgroundColorSpan(EVAN_COLOR), 0, mMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTextView.append(text);
                    }
                    moveScrollToEnd();
                    break;
                case -1:
                    mTextView.append(Html.fromHtml(mMessage + NEW_LINE));
                    moveScrollToEnd();
                    break;
                default:
                    SpannableString text = new SpannableString(mMessage + NEW_LINE);
                    // OR-ing in 0xFF000000 makes the RGB value fully opaque for
                    // ForegroundColorSpan.
                    text.setSpan(new ForegroundColorSpan(0xFF000000 | mColor), 0, mMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (!mEven) {
                        text.setSpan(new BackgroundColorSpan(EVAN_COLOR), 0, mMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    mTextView.append(text);
                    moveScrollToEnd();
                    break;
            }
        }
    }

    private class HUDView extends HUDViewBase {

        /**
         * One radio-style button per stream; the array length bounds mStream.
         */
        private Button[] mStreamButtons = new Button[2];
        private BackView mBackView;
        private int mVisible = View.INVISIBLE;
        private int mLastWidth = 0;
        private static final int CONTROLS_HIDE_PERIOD = 4000;
        /**
         * Hides the buttons and clears mScrollStart so moveScrollToEnd follows new lines again.
         */
        private final Runnable mHideCotrols = new Runnable() {
            @Override
            public void run() {
                for (Button button : mStreamButtons) {
                    button.setVisibility(View.INVISIBLE);
                }
                mVisible = View.INVISIBLE;
                mScrollStart = 0;
                requestLayout();
                invalidate();
            }
        };

        @SuppressLint("NewApi")
        public HUDView(Context context) {
            super(context);
            // Restores the last chosen stream; a stored value out of range falls back to 0 so the
            // array index below is valid.
            mStream = PreferenceUtil.getInt(LOG_ID_PREF, 0);
            if (mStream >= mStreamButtons.length) mStream = 0;
            mBackView = new BackView(getContext(), Color.WHITE);
            mTextView = new TextView(getContext());
            mTextView.setTextColor(Color.BLACK);
            for (int i = mStreamButtons.length - 1; i >= 0; i--) {
                mStreamButtons[i] = new Button(getContext());
                mStreamButtons[i].setVisibility(View.INVISIBLE);
                mStreamButtons[i].setBackgroundResource(android.R.drawable.radiobutton_off_background);
                mStreamButtons[i].setOnClickListener(new StreamButtonListener(i));
            }

            mStreamButtons[mStream].setBackgroundResource(android.R.drawable.radiobutton_on_background);

            // If setting alpha fails, the background simply stays opaque.
            try {
                Util.setAlpha(mBackView, 0.7f);
            } catch (Throwable t) {}
            // Child order is drawing order: background, then text, then the buttons on top.
            this.addView(mBackView);
            this.addView(mTextView);
            for (Button button : mStreamButtons) {
                this.addView(button);
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

            super.onLayout(changed, left, top, right, bottom);
            //layout background and text to be full size of View
            int width = getWidth();
            int height = getHeight();
            if (mBackView != null)
                mBackView.layout(0, 0, width, height);
            if (mTextView != null) {
                mTextView.layout(0, 0, width, height);
            }
            // A width change re-sets the same text so it is laid out again at the new width.
            if (mLastWidth != width) {
                mLastWidth = width;
                if (mTextView != null)
                    mTextView.setText(mTextView.getText());
            }
            //layout stream buttons
            for (int i = mStreamButtons.length - 1; i >= 0; i--) {
                // Buttons sit side by side along the top edge; mDensity 150 gives 75 px squares at
                // x 0-75 and 75-150.
                mStreamButtons[i].layout(i * BUTTON_SIZE * mDensity / 100, 0, (i + 1) * BUTTON_SIZE * mDensity / 100, BUTTON_SIZE * mDensity / 100);
            }
        }

        @SuppressLint("InlinedApi")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (mVisible == View.INVISIBLE) super.onTouchEvent(ev);
            // Gestures with more than two pointers go to the base handler untouched.
            if (ev.getPointerCount() > 2)
                return super.onTouchEvent(ev);

            //filter event by pointer id
            int action = ev.getAction() & MotionEvent.ACTION_MASK;
            int idx = 0;
            // Pointer index from the action bits; only index 0 starts a drag below.
            if (Build.VERSION.SDK_INT >= 8)
                idx = (ev.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
            //end filter

            if (mVisible == View.VISIBLE) {
                // Any touch while the controls are shown restarts the four-second hide timer.
                mHandler.removeCallbacks(mHideCotrols);
                mHandler.postDelayed(mHideCotrols, CONTROLS_HIDE_PERIOD);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        if (idx != 0)
                        {
                            break;
                        }
                        mAction = 0;
                        mTouchStartX = (int) ev.getRawX();
                        mTouchStartY = (int) ev.getRawY();
                        mPosStart = getPosition();
                        // ACTION_MOVE scrolls relative to this start offset; a non-zero value also
                        // pauses auto-scroll.
                        mScrollStart = mTextView.getScrollY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) (ev.getRawX() - mTouchStartX);
                        int dy = (int) (ev.getRawY() - mTouchStartY);
                        // Movement over 1 px marks a drag (mAction 1), so the release is not taken
                        // as a tap.
                        if (Math.abs(dx) > 1 || Math.abs(dy) > 1) {
                            mAction = 1;
                            mTextView.scrollTo(0, mScrollStart + dy);
                        }
                        break;
                }
            }

            switch (action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP:
                    if (mAction == 0) {
                        //process tap
                        mHandler.removeCallbacks(mHideCotrols);
                        if (mVisible == View.VISIBLE) {
                            mVisible = View.INVISIBLE;
                            // Hiding goes through the same task as the timeout, so buttons and
                            // mScrollStart reset together.
                            mHandler.post(mHideCotrols);
                        } else {
                            mVisible = View.VISIBLE;
                            for (Button button : mStreamButtons) {
                                button.setVisibility(View.VISIBLE);
                            }
                            requestLayout();
                            invalidate();
                            mHandler.postDelayed(mHideCotrols, CONTROLS_HIDE_PERIOD);
                            // Showing the controls also copies the whole log to the clipboard.
                            copyToClipboard(mTextView.getText());
                        }

                    }
                    break;
                default:
                    mTextView.requestLayout();
                    break;
            }
            return true;
        }

        private class StreamButtonListener implements View.OnClickListener {
            private int mValue;

            StreamButtonListener(int value) {
                mValue = value;
            }

            @Override
            public void onClick(View v) {
                // Switching stream clears the shown log and stores the choice, so the next HUDView
                // starts on it.
                mTextView.setText("");
                mStream = mValue;
                for (Button button : mStreamButtons) {
                    button.setBackgroundResource(android.R.drawable.radiobutton_off_background);
                }
                mStreamButtons[mValue].setBackgroundResource(android.R.drawable.radiobutton_on_background);
                PreferenceUtil.setInt(LOG_ID_PREF, mValue);
            }
        }
    }


}
