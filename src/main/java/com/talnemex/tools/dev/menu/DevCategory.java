/*
 * Mutable menu section holding a title string resource, a sort order and options in the order they
 * were added; its setters return the category for chaining.
 */
package com.talnemex.tools.dev.menu;

import android.support.annotation.StringRes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class DevCategory {
    @StringRes
    private int mTitleRes;
    /**
     * Categories never given an order sort after those that were.
     */
    private int mOrder = Integer.MAX_VALUE;
    private final ArrayList<DevOption> mOptions = new ArrayList<>();

    public DevCategory setTitleRes(@StringRes final int titleRes) {
        mTitleRes = titleRes;
        return this;
    }

    public DevCategory setOrder(final int order) {
        mOrder = order;
        return this;
    }

    public int getOrder() {
        return mOrder;
    }

    public DevCategory addOption(final DevOption option) {
        mOptions.add(option);
        return this;
    }

    @StringRes
    public int getTitleRes() {
        return mTitleRes;
    }

    public Collection<DevOption> getOptions() {
        // Read-only view; options are added only through addOption.
        return Collections.unmodifiableCollection(mOptions);
    }
}
