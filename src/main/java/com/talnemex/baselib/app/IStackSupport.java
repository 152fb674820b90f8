/*
 * Contract for activities that swap one fragment into a container, optionally letting the commit
 * lose state, and look fragments up by id or tag as a given class.
 */
package com.talnemex.baselib.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface IStackSupport extends IBaseActivity {
	public void setContainerFragment(Bundle savedInstanceState, String tag, int containerId);

	public void setContainerFragment(Fragment fragment, String tag, int containerId);

	public void setContainerFragment(Fragment fragment, String tag, boolean saveState, int containerId);

	public <T> T findFragmentById(int id, Class<T> fragmentClass);

	public <T> T findFragmentByTag(String tag, Class<T> fragmentClass);
}
