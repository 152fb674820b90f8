/*
 * Keeps a map from action string to a fragment class plus a PageIdProvider, and builds fragments
 * from it on demand. Registration fills the map, createFragment instantiates the class
 * reflectively and hands the params to setFragmentArguments, and getPageId asks the entry's
 * provider for an id. The fragment type is generic so one base serves several fragment libraries,
 * and each subclass defines only how arguments are attached.
 */
package com.talnemex.pagemanager;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.talnemex.utils.LogTv;

import java.util.HashMap;

public abstract class FragmentPageRegistryBase<TFragment> {

    /**
     * Used when no provider is given: the page id is the action itself, so after
     * registerFragment("x", F.class) a call to getPageId("x", p) returns "x" whatever p holds.
     */
    private final static PageIdProvider DEFAULT_PAGE_ID_PROVIDER = new PageIdProvider() {
        @Override
        public String getPageId(String action, Bundle params) {
            return action;
        }
    };

    private final HashMap<String, FragmentEntry<TFragment>> mFragments = new HashMap<>();

    protected FragmentPageRegistryBase() {
    }

    public void registerFragment(String action, Class<? extends TFragment> fragment) {
        registerFragment(action, fragment, DEFAULT_PAGE_ID_PROVIDER);
    }

    public void registerFragment(String action, Class<? extends TFragment> fragment, PageIdProvider pageIdProvider) {
        // A later registration with the same action replaces the earlier entry, provider included.
        mFragments.put(action, new FragmentEntry<>(fragment, pageIdProvider));
    }

    /**
     * Returns null for an unregistered action, a null class, or when instantiation throws; in the
     * last case the exception is only logged, so callers see a plain null.
     */
    public TFragment createFragment(@NonNull String action, @NonNull Bundle params) {
        final FragmentEntry<TFragment> fragmentEntry = mFragments.get(action);
        if (fragmentEntry == null)
            return null;
        final Class<? extends TFragment> fragmentClazz = fragmentEntry.fragment;
        if (fragmentClazz != null) {
            try {
                // newInstance needs an accessible no-argument constructor; a missing or private
                // one throws and ends in the catch below.
                final TFragment fragment = fragmentClazz.newInstance();
                if (fragment != null) {
                    setFragmentArguments(fragment, params);
                    return fragment;
                }
            } catch (Exception e) {
                LogTv.d(this, e);
            }
        }
        return null;
    }

    public String getPageId(String action, Bundle params) {
        final FragmentEntry<TFragment> fragmentEntry = mFragments.get(action);
        if (fragmentEntry != null)
            return fragmentEntry.pageIdProvider.getPageId(action, params);
        else
            return null;
    }

    public boolean hasPage(String action) {
        return mFragments.containsKey(action);
    }

    protected abstract void setFragmentArguments(@NonNull TFragment fragment, @NonNull Bundle arguments);

    public interface PageIdProvider {
        String getPageId(String action, Bundle params);
    }

    private final static class FragmentEntry<TFragment> {
        private final Class<? extends TFragment> fragment;
        private final PageIdProvider pageIdProvider;

        private FragmentEntry(Class<? extends TFragment> fragment, PageIdProvider pageIdProvider) {
            this.fragment = fragment;
            this.pageIdProvider = pageIdProvider;
        }
    }
}
