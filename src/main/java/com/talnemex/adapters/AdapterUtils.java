/*
 * Data-binding adapters for RecyclerView and ViewPager. setAdapter builds adapters through this
 * class's own factories and then casts the result to install an item event handler, so the cast
 * depends on those factories. Weak maps keyed by RecyclerView remember the divider decoration and
 * reach-end listener from earlier bindings, so a rebind replaces them instead of stacking them,
 * without keeping views alive. Each scroll helper runs at once when layout is ready, and otherwise
 * posts itself once to the view's queue to retry after layout. Binding conversions let layouts
 * pass a plain layout id or handler where an argument object is expected.
 */
package com.talnemex.adapters;

import android.databinding.BindingAdapter;
import android.databinding.BindingConversion;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Scroller;

import com.talnemex.adapters.utils.SimpleDividerItemDecoration;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import me.tatarka.bindingcollectionadapter.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter.ItemView;
import me.tatarka.bindingcollectionadapter.ItemViewArg;
import me.tatarka.bindingcollectionadapter.factories.BindingRecyclerViewAdapterFactory;
import me.tatarka.bindingcollectionadapter.factories.BindingViewPagerAdapterFactory;

public class AdapterUtils {
    /**
     * Creates EventBindRecyclerViewAdapter instances, which the cast in setAdapter relies on.
     */
    private final static BindingRecyclerViewAdapterFactory RECYCLER_VIEW_FACTORY = new EventBindRecyclerViewAdapterFactory();
    private final static BindingViewPagerAdapterFactory PAGER_FACTORY = new BindPagerAdapterFactory();
    /**
     * Weak keys let an entry disappear once its RecyclerView is garbage collected.
     */
    private final static Map<RecyclerView, RecyclerView.ItemDecoration> DIVIDERS = new WeakHashMap<>();
    private final static Map<RecyclerView, EndlessRecyclerOnScrollListener> REACH_END_LISTENERS = new WeakHashMap<>();

    /**
     * With requireAll false, any subset of these attributes may be set; unset object attributes
     * arrive as null.
     */
    @BindingAdapter(value = {"handler", "idleHandler", "itemView", "items", "divider"}, requireAll = false)
    public static <T> void setAdapter(RecyclerView recyclerView, ItemEventHandlerViewArg<T> eventHandler, IdleRecyclerViewScrollListener.IdleHandler idleHandler, ItemViewArg<T> itemView, List<T> items, Drawable divider) {
        // Without an item layout nothing is bound, and the other attributes are ignored as well.
        if (itemView == null) return;

        setRecyclerViewAdapter(recyclerView, itemView, items, RECYCLER_VIEW_FACTORY);

        if (eventHandler != null) {
            // The adapter was just installed through RECYCLER_VIEW_FACTORY, so it has this type.
            final EventBindRecyclerViewAdapter<T> adapter = (EventBindRecyclerViewAdapter<T>) recyclerView.getAdapter();
            adapter.setEventHandlerSelector(eventHandler);
        }

        // An empty or missing list installs no idle handler, so the handler never sees a list with
        // no rows.
        if (idleHandler != null && items != null && !items.isEmpty()) {
            addAndRunIdleHandler(idleHandler, recyclerView);
        }

        // The divider decoration from an earlier call is replaced, so rebinding does not stack decorations.
        if (divider != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            // Only the color is taken from the drawable; any drawable that is not a ColorDrawable
            // draws gray dividers.
            final int color = divider instanceof ColorDrawable ? ((ColorDrawable) divider).getColor() : Color.GRAY;
            final RecyclerView.ItemDecoration previous = DIVIDERS.get(recyclerView);
            if (previous != null) recyclerView.removeItemDecoration(previous);
            final RecyclerView.ItemDecoration decoration = new SimpleDividerItemDecoration(recyclerView.getContext().getResources(), color);
            DIVIDERS.put(recyclerView, decoration);
            recyclerView.addItemDecoration(decoration);
        }
    }

    @BindingAdapter(value = {"scrollListener"})
    public static void scrollListener(final RecyclerView recyclerView, RecyclerView.OnScrollListener listener) {
        // Removing first means a rebind with the same listener instance leaves it attached only
        // once.
        recyclerView.removeOnScrollListener(listener);
        recyclerView.addOnScrollListener(listener);
    }

    @BindingAdapter(value = {"scrollToPercent"})
    public static void scrollToPercent(final RecyclerView recyclerView, final float percent) {
        // Puts the point at percent of the total content width at the view's center, assuming
        // every item is as wide as the first child. Example: 10 items 100px wide, percent 0.5,
        // view 400px wide: offset = 500 - 200 = 300, itemIndex = 3, so item 4 is placed 100px from
        // the left edge. The left edge therefore sits at content x 300, and the center at 500,
        // which is half of 1000.
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Only a horizontal linear list that has laid out at least one child and is not
                // mid-layout is scrolled; otherwise the task silently does nothing.
                if (!(layoutManager instanceof LinearLayoutManager)) return;
                if (!layoutManager.canScrollHorizontally()) return;
                if (recyclerView.getChildCount() <= 0) return;
                if (recyclerView.isComputingLayout()) return;

                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                final int itemWidth = layoutManager.getDecoratedMeasuredWidth(recyclerView.getChildAt(0));
                final int offset = (int) (layoutManager.getItemCount() * itemWidth * percent) - recyclerView.getWidth() / 2;
                final int itemIndex = offset / itemWidth;

                linearLayoutManager.scrollToPositionWithOffset(itemIndex + 1, itemWidth - (offset) % (itemWidth));
            }
        };

        // Runs now if children exist; otherwise posts once, and if the list is still empty then,
        // the request is dropped.
        if (recyclerView.getLayoutManager() != null && recyclerView.getChildCount() > 0) {
            task.run();
        } else {
            recyclerView.post(task);
        }
    }

    @BindingAdapter(value = {"scrollTo"})
    public static void scrollTo(final RecyclerView recyclerView, final int position) {
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) return;
                // A position at or past the item count is ignored.
                if (layoutManager.getItemCount() > position) {
                    // Linear managers align the item with the start edge; other managers only
                    // scroll it into view.
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
                    } else {
                        recyclerView.getLayoutManager().scrollToPosition(position);
                    }
                }
            }
        };

        // Mirrors the task's own check, so an out-of-range position gets exactly one posted retry.
        if (recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager().getItemCount() > position) {
            task.run();
        } else {
            recyclerView.post(task);
        }
    }

    @BindingAdapter(value = {"hasFixedSize"})
    public static void hasFixedSize(final RecyclerView recyclerView, final boolean hasFixedSize) {
        recyclerView.setHasFixedSize(hasFixedSize);
    }

    @BindingAdapter(value = {"onReachEndListener"})
    public static void setPagination(final RecyclerView recyclerView, final EndlessRecyclerOnScrollListener.OnReachEndListener listener) {
        // A fresh listener on each binding starts with cleared paging state.
        final EndlessRecyclerOnScrollListener onScrollListener = new EndlessRecyclerOnScrollListener(listener);
        // The listener from an earlier call on this list is removed, so only one stays
        // attached.
        final EndlessRecyclerOnScrollListener previous = REACH_END_LISTENERS.put(recyclerView, onScrollListener);
        if (previous != null) recyclerView.removeOnScrollListener(previous);
        recyclerView.removeOnScrollListener(onScrollListener);
        recyclerView.addOnScrollListener(onScrollListener);
    }

    @BindingAdapter(value = "{offscreenPageLimit}")
    public static void setOffspeedPageLimit(final ViewPager viewPager, final int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    /**
     * Swaps the ViewPager's private mScroller field through reflection, so the given Scroller
     * drives its smooth scrolling; if the field cannot be found or set, the trace is printed and
     * the pager keeps its own scroller.
     */
    @BindingAdapter(value = "speed_controller")
    public static void setSpeedController(final ViewPager viewPager, final Scroller scroller) {
        try {
            final Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @BindingAdapter(value = {"current", "handler", "itemView", "items"}, requireAll = false)
    public static <T> void setAdapter(ViewPager viewPager, Integer current, ItemEventHandlerViewArg<T> eventHandler, ItemViewArg<T> itemView, List<T> items) {
        if (itemView == null) return;

        setViewPagerAdapter(viewPager, itemView, items, PAGER_FACTORY);

        if (eventHandler != null) {
            // The adapter was just installed through PAGER_FACTORY, so it has this type.
            final BindPagerAdapter<T> adapter = (BindPagerAdapter<T>) viewPager.getAdapter();
            adapter.setEventHandlerSelector(eventHandler);
        }

        // The current page is applied only after the adapter is in place, so its count can be
        // checked against the index.
        if (current != null) {
            current(viewPager, current, true);
        }
    }

    /**
     * Does nothing when the index is already current. Index 0 is always set without animation; any
     * other index uses smoothScroll. If the index is not yet within the adapter's count, the
     * action is posted once and is dropped if the index is still out of range.
     */
    public static void current(final ViewPager viewPager, final int index, final boolean smoothScroll) {
        final Runnable action = new Runnable() {
            @Override
            public void run() {
                if (viewPager.getAdapter() != null && index < viewPager.getAdapter().getCount()) {
                    if(viewPager.getCurrentItem() != index) {
                        if (index == 0) {
                            viewPager.setCurrentItem(index, false);
                        } else {
                            viewPager.setCurrentItem(index, smoothScroll);
                        }
                    }
                }
            }
        };

        final PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter != null && index < pagerAdapter.getCount()) {
            action.run();
        } else {
            viewPager.post(action);
        }
    }


    /**
     * The conversions below let a layout pass a handler, a selector or a layout id where the
     * adapters expect argument objects.
     */
    @BindingConversion
    public static ItemEventHandlerViewArg toItemHandlerArg(final ItemEventHandler itemEventHandler) {
        return ItemEventHandlerViewArg.of(itemEventHandler);
    }

    @BindingConversion
    public static ItemEventHandlerViewArg toItemHandlerArg(final ItemEventHandlerSelector selector) {
        return ItemEventHandlerViewArg.of(selector);
    }

    @BindingConversion
    public static ItemEventHandlerViewArg toItemHandlerArg(final IEventHandler handler) {
        // A bare IEventHandler is bound to the variable handler on every item.
        return ItemEventHandlerViewArg.of(ItemEventHandler.of(BR.handler, handler));
    }

    @BindingConversion
    public static ItemViewArg toItemViewArg(int layoutId) {
        // A layout id becomes an item view that binds each item to the variable model.
        return ItemViewArg.of(ItemView.of(BR.model, layoutId));
    }

    public static <T> void setViewPagerAdapter(ViewPager viewPager, ItemViewArg<T> itemViewArg, List<T> items,
                                               BindingViewPagerAdapterFactory factory) {
        BindingCollectionAdapters.setAdapter(viewPager, itemViewArg,
                items, factory, null);
    }

    /**
     * Calls the listener with the idle state straight away, so the handler runs once without
     * waiting for the user to scroll and stop.
     */
    private static void addAndRunIdleHandler(IdleRecyclerViewScrollListener.IdleHandler idleHandler, final RecyclerView recyclerView) {
        final IdleRecyclerViewScrollListener scrollListener = new IdleRecyclerViewScrollListener(idleHandler, recyclerView);
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
        scrollListener.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
    }

    private static <T> void setRecyclerViewAdapter(RecyclerView recyclerView, ItemViewArg<T> itemViewArg, List<T> items,
                                                   BindingRecyclerViewAdapterFactory factory) {
        BindingRecyclerViewAdapters.setAdapter(recyclerView, itemViewArg,
                items, factory, null);
    }
}
