/*
 * Chooses a row layout for each list item by its runtime class and binds the item to the BR.model
 * variable, for the binding-collection adapter. Builder gathers class-to-layout pairs and an
 * optional fallback, and build wraps them in an InternalSelector that the adapter calls per row;
 * ITEMS and SUBSCRIPTIONS are two prebuilt selectors.
 */
package com.talnemex.utils;

import android.support.annotation.LayoutRes;

import com.talnemex.smartphone.BR;
import com.talnemex.smartphone.R;
import com.talnemex.v3.items.HeaderItem;
import com.talnemex.v3.items.NewProfileItem;
import com.talnemex.v3.items.ProductItem;
import com.talnemex.v3.items.ProfileItem;
import com.talnemex.v3.items.SubscriptionItem;
import com.talnemex.v3.items.TextItem;

import java.util.HashMap;

import me.tatarka.bindingcollectionadapter.ItemView;
import me.tatarka.bindingcollectionadapter.ItemViewArg;
import me.tatarka.bindingcollectionadapter.ItemViewSelector;

public class ViewSelectors {

    /**
     * No default layout is set, so an item of any other class gets no layout from select.
     */
    public static final ItemViewArg<Object> ITEMS = new Builder<>()
            .registerType(ProfileItem.class, R.layout.item_user_profile)
            .registerType(NewProfileItem.class, R.layout.item_user_new_profile)
            .build();

    public static final ItemViewArg<Object> SUBSCRIPTIONS = new Builder<>()
            .registerType(ProductItem.class, R.layout.item_product)
            .registerType(SubscriptionItem.class, R.layout.item_subscription)
            .registerType(HeaderItem.class, R.layout.item_header_v4)
            .registerType(TextItem.class, R.layout.item_text_v4)
            .build();

    public static final class Builder<T> {

        /**
         * Registering the same class twice keeps the last layout.
         */
        private final HashMap<Class, Integer> mMap;
        private int mDefaultLayout;

        public Builder() {
            mMap = new HashMap<>();
            // -1 means no fallback layout.
            mDefaultLayout = -1;
        }

        public Builder<T> registerType(Class clazz, @LayoutRes int layout) {
            mMap.put(clazz, layout);
            return this;
        }

        public Builder<T> setDefaultLayout(int defaultLayout) {
            mDefaultLayout = defaultLayout;
            return this;
        }

        public ItemViewArg<T> build() {
            // The selector keeps this very map, so later registerType calls on this builder still
            // change it.
            return ItemViewArg.of(new InternalSelector<T>(mMap, mDefaultLayout));
        }
    }

    private static final class InternalSelector<T> implements ItemViewSelector<T> {

        private final HashMap<Class, Integer> mMap;
        private int mDefaultLayout;

        private InternalSelector(HashMap<Class, Integer> map, int defaultLayout) {
            mMap = map;
            mDefaultLayout = defaultLayout;
        }

        @Override
        public void select(ItemView itemView, int position, T item) {
            // Lookup uses the exact runtime class: a subclass of a registered type does not match
            // and falls to the default layout.
            final Class<?> clazz = item.getClass();
            if (mMap.containsKey(clazz)) {
                final int layout = mMap.get(clazz);
                itemView.set(BR.model, layout);
            } else {
                if (mDefaultLayout != -1)
                    itemView.set(BR.model, mDefaultLayout);
            }
        }

        @Override
        public int viewTypeCount() {
            // The default layout is not counted: two registrations plus a default still report 2.
            return mMap.size();
        }
    }
}
