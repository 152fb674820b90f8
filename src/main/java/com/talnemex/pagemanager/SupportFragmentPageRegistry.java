/*
 * Lazily created singleton counterpart of FragmentPageRegistry for support-library Fragment
 * classes; the base class does lookup and reflective creation, and this subclass only passes the
 * params Bundle to setArguments.
 */
package com.talnemex.pagemanager;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public class SupportFragmentPageRegistry extends FragmentPageRegistryBase<Fragment> {

    private static SupportFragmentPageRegistry sInstance;

    public static SupportFragmentPageRegistry getInstance() {
        if (sInstance == null)
            sInstance = new SupportFragmentPageRegistry();
        return sInstance;
    }

    private SupportFragmentPageRegistry() {
    }

    @Override
    protected void setFragmentArguments(@NonNull Fragment fragment, @NonNull Bundle arguments) {
        fragment.setArguments(arguments);
    }
}
