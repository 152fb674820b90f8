/*
 * Boolean dev menu option that reads and writes straight through to a BooleanPreference, so the
 * shown state is always the preference's current value.
 */
package com.talnemex.tools.dev.menu.options;

import com.talnemex.tools.preferences.BooleanPreference;

public class BooleanPreferenceOption extends EditableBooleanOption {
  private final BooleanPreference mPreference;

  public BooleanPreferenceOption(int titleId, BooleanPreference preference) {
    super(titleId);
    mPreference = preference;
  }

  @Override
  public boolean getValue() {
    return mPreference.getValue();
  }

  @Override
  public void setValue(boolean value) {
    mPreference.setValue(value);
  }
}
