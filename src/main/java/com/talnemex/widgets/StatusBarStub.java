/*
 * An empty view whose height is forced to the status bar height reported by StatusBarUtil. The
 * height is set whenever layout params are assigned and again after a configuration change, so the
 * view reserves exactly that space and any height from XML is overwritten.
 */
package com.talnemex.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.utils.StatusBarUtil;

public class StatusBarStub extends View {

    public StatusBarStub(Context context) {
        super(context);
    }

    public StatusBarStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarStub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StatusBarStub(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);

        // Edits the params object the view now holds, after the parent stores it, so the new
        // height is used by the layout that setLayoutParams requests.
        params.height = StatusBarUtil.getStatusBarHeight(getContext());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Assumes layout params are already set. The height is changed in place without a new
        // layout request, so it applies on the next layout pass.
        getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());
    }
}
