/*
 * Truncates text with a trailing ellipsis itself instead of through TextView ellipsize. It cuts at
 * maxLines or, when maxLines is unlimited, at the lines that fully fit the view height. Text set
 * by callers is kept in fullText, and changes to text, size, padding or maxLines mark the view
 * stale. onDraw then rebuilds the shown text through resetText, which measures with StaticLayout
 * copies that use the view's paint, content width and line spacing. resetText's own setText runs
 * under programmaticChange, so the truncated text never replaces fullText.
 */
package com.talnemex.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.talnemex.baselib.bugsnag.AppBugsnag;

import java.util.regex.Pattern;

public class EllipsizingTextView extends FontableTextView {

    private static final String ELLIPSIS = "\u2026";

    /**
     * Matches trailing dots, commas, ellipses, semicolons, colons and whitespace, which are
     * stripped before the ellipsis is appended so the text does not end like ",…".
     */
    private static final Pattern DEFAULT_END_PUNCTUATION = Pattern.compile("[\\.,\u2026;\\:\\s]*$", Pattern.DOTALL);
    private Pattern endPunctuationPattern;
    /**
     * True only while resetText applies truncated text, so onTextChanged keeps the untruncated
     * fullText.
     */
    private boolean programmaticChange;
    private String fullText;
    private int maxLines;
    private float lineSpacingMultiplier = 1.0f;
    private float lineAdditionalVerticalPadding = 0.0f;
    /**
     * isStale asks onDraw to recompute; isResettingText guards resetText against reentry;
     * isContentWrapped is sampled when the view is attached.
     */
    private boolean isStale, isResettingText, isContentWrapped;

    public EllipsizingTextView(Context context) {
        this(context, null);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        // We have to set ellipsize to null, because we are implementing it
        // manually
        super.setEllipsize(null);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLines});
        // The unlimited default selects the fit-to-height mode.
        setMaxLines(a.getInt(0, Integer.MAX_VALUE));
        a.recycle();
        setEndPunctuationPattern(DEFAULT_END_PUNCTUATION);
    }

    public void setEndPunctuationPattern(Pattern pattern) {
        endPunctuationPattern = pattern;
    }

    @Override
    @SuppressLint("Override")
    public int getMaxLines() {
        // Returns the tracked field so callers see the value setMaxLines stored.
        return maxLines;
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        // Only a real change marks the view stale and, if text is present, truncates right away.
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            setStale(true);
            if (!TextUtils.isEmpty(fullText)) {
                resetText();
            }
        }
    }

    public boolean ellipsizingLastFullyVisibleLine() {
        // Unlimited maxLines means truncation follows how many lines fit in the view height.
        return maxLines == Integer.MAX_VALUE;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Stored so the working layouts measure with the same spacing as the displayed text.
        lineAdditionalVerticalPadding = add;
        lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onAttachedToWindow() {
        // Read before super so it reflects the parents at attach time; before the first attach it
        // stays false.
        isContentWrapped = isContentWrapped();
        super.onAttachedToWindow();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (!programmaticChange) {
            fullText = text.toString();
            setStale(true);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (ellipsizingLastFullyVisibleLine()) {
            setStale(true);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        if (ellipsizingLastFullyVisibleLine()) {
            setStale(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isStale) {
            resetText();
        }
        super.onDraw(canvas);
    }

    private void setStale(boolean isStale) {
        // In fit-to-height mode inside a wrapping parent, the view can grow to fit its text, so
        // staleness is forced off and onDraw does not truncate.
        this.isStale = maxLines == Integer.MAX_VALUE && isContentWrapped ? false : isStale;
    }

    /**
     * Returns true if one of the parents wrap this view as is tries to find it as large as need
     * e.g. AdapterView's and ScrollView
     *
     * @return true if one of the parents wrap this view as is tries to find it as large as need
     */
    private boolean isContentWrapped() {
        View your = this;
        boolean isWrappingContent;
        // Walks up while each view's height is WRAP_CONTENT. A list or scroll parent returns true
        // at once, even for the first view whatever its height. Reaching a non-View parent returns
        // whether the last view wraps. Example: a MATCH_PARENT view inside a LinearLayout stops
        // after one step with false.
        do {
            ViewParent parent = your.getParent();
            ViewGroup.LayoutParams lp = your.getLayoutParams();
            isWrappingContent = lp != null && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT;
            if (parent != null && (parent instanceof AbsListView || parent instanceof ScrollView)) {
                return true;
            } else if (parent == null || !(parent instanceof View)) {
                return isWrappingContent;
            } else {
                your = (View) parent;
            }
        } while (isWrappingContent);
        return isWrappingContent;
    }

    private void resetText() {
        // Skips reentry while a reset is running, unless fullText is empty.
        if (isResettingText && !TextUtils.isEmpty(fullText))
            return;
        else
            isResettingText = true;

        String text = fullText;
        final Layout layout;
        final int maxLines;

        // report layout failures instead of crashing
        try {
            layout = createWorkingLayout(text);
            maxLines = getLinesCount();
        } catch (Throwable e) {
            AppBugsnag.bugsnagNotify(e, text);
            isResettingText = false;
            return;
        }

        if (layout.getLineCount() > maxLines) {
            text = fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
            while (createWorkingLayout(text + ELLIPSIS).getLineCount() > maxLines) {
                int lastSpace = text.lastIndexOf(' ');
                if (lastSpace == -1) {
                    break;
                }
                text = text.substring(0, lastSpace);
            }
            text = endPunctuationPattern.matcher(text).replaceFirst("");
            text = text + ELLIPSIS;
        }

        // Sets text only when it changed. programmaticChange is cleared in finally, so a failing
        // setText still lets later caller edits update fullText.
        if (!text.equals(getText())) {
            programmaticChange = true;
            try {
                setText(text);
            } finally {
                programmaticChange = false;
            }
        }
        isResettingText = false;
        isStale = false;
    }

    private int getLinesCount() {
        if (ellipsizingLastFullyVisibleLine()) {
            int fullyVisibleLinesCount = getFullyVisibleLinesCount();
            // Example: content height 100 - 10 - 10 = 80 with a line bottom of 20 gives 4 lines; a
            // result of -1 is treated as 1.
            return (fullyVisibleLinesCount == -1) ? 1 : fullyVisibleLinesCount;
        } else {
            return maxLines;
        }
    }

    private int getFullyVisibleLinesCount() {
        if (isContentWrapped && maxLines == Integer.MAX_VALUE) {
            // Wrapped content can grow, so no line limit applies.
            return Integer.MAX_VALUE;
        }
        // An empty layout still has one line, and the bottom of that line gives the height of a
        // single line.
        Layout layout = createWorkingLayout("");
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / layout.getLineBottom(0);
    }

    private Layout createWorkingLayout(String workingText) {
        // Uses the content width and the spacing stored by setLineSpacing, so line counts match
        // what the view draws.
        return new StaticLayout(workingText, getPaint(),
                getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineAdditionalVerticalPadding,
                false);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Ellipsize is always END. Ignore this.
    }
}
