// A stand-in for GravitySnapHelper of com.github.rubensousa:gravitysnaphelper for the support
// RecyclerView (only the androidx 2.x line is served; the 1.x line for the support library is not),
// not the library: the members that the project calls.
package com.github.rubensousa.gravitysnaphelper;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

/**
 * Snaps the item nearest to the list's start edge (Gravity.START; TOP for vertical lists) to that
 * edge; any other gravity snaps to the centre as LinearSnapHelper does. Once the list can scroll no
 * further, the last item is the snap view only when enableSnapLastItem is set.
 */
public class GravitySnapHelper extends LinearSnapHelper {
    private final int gravity;
    private final boolean enableSnapLastItem;

    public GravitySnapHelper(int gravity) {
        this(gravity, false);
    }

    public GravitySnapHelper(int gravity, boolean enableSnapLastItem) {
        this.gravity = gravity;
        this.enableSnapLastItem = enableSnapLastItem;
    }

    private boolean snapsToStart() {
        return gravity == Gravity.START || gravity == Gravity.TOP || gravity == Gravity.LEFT;
    }

    private static OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        return layoutManager.canScrollHorizontally()
                ? OrientationHelper.createHorizontalHelper(layoutManager)
                : OrientationHelper.createVerticalHelper(layoutManager);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // This stub snaps Gravity.END and BOTTOM to the centre, where the library snaps them to
        // the end edge, and it treats right-to-left layouts as left-to-right.
        if (!snapsToStart()) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        final OrientationHelper helper = helper(layoutManager);
        final int distance = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        return layoutManager.canScrollHorizontally() ? new int[]{distance, 0} : new int[]{0, distance};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!snapsToStart() || !(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        final LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
        final int first = linear.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return null;
        }
        final boolean atEnd = linear.findLastCompletelyVisibleItemPosition() == linear.getItemCount() - 1;
        if (atEnd) {
            return enableSnapLastItem ? linear.findViewByPosition(linear.getItemCount() - 1) : null;
        }
        final View firstView = linear.findViewByPosition(first);
        final OrientationHelper helper = helper(layoutManager);
        // The first item when at least half of it shows, else the one after it.
        if (helper.getDecoratedEnd(firstView) >= helper.getDecoratedMeasurement(firstView) / 2
                && helper.getDecoratedEnd(firstView) > helper.getStartAfterPadding()) {
            return firstView;
        }
        return linear.findViewByPosition(first + 1);
    }
}
