/*
 * Lazily created singleton registry that maps page actions to framework Fragment classes; the base
 * class does lookup and reflective creation, and this subclass only attaches the params Bundle
 * through setArguments.
 */
package com.talnemex.pagemanager;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.NonNull;

public class FragmentPageRegistry extends FragmentPageRegistryBase<Fragment> {

    private static FragmentPageRegistry sInstance;

    public static FragmentPageRegistry getInstance() {
        if (sInstance == null)
            sInstance = new FragmentPageRegistry();
        return sInstance;
    }

    private FragmentPageRegistry() {
    }

    @Override
    protected void setFragmentArguments(@NonNull Fragment fragment, @NonNull Bundle arguments) {
        fragment.setArguments(arguments);
    }
}
