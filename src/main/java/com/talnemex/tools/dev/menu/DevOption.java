/*
 * Base for menu rows: a title string resource plus a type code, where the four TYPE_ constants
 * pick the adapter's layout and holder for each row.
 */
package com.talnemex.tools.dev.menu;

import android.support.annotation.StringRes;

public abstract class DevOption {

    public static final int TYPE_ACTION = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_EDITABLE_TEXT = 2;
    public static final int TYPE_EDITABLE_BOOLEAN = 3;

    @StringRes
    private final int mTitleRes;

    public DevOption(@StringRes final int titleRes) {
        mTitleRes = titleRes;
    }

    @StringRes
    public int getTitleRes() {
        return mTitleRes;
    }

    public abstract int getType();
}
