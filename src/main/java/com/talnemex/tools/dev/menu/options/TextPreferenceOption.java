/*
 * Editable text option backed by a StringPreference: getText reads the preference's current value
 * and setValue stores the new string into that same preference.
 */
package com.talnemex.tools.dev.menu.options;

import com.talnemex.tools.preferences.StringPreference;

public class TextPreferenceOption extends EditableTextOption {
  private final StringPreference mPreference;

  public TextPreferenceOption(int titleId, StringPreference preference) {
    super(titleId);
    mPreference = preference;
  }

  @Override
  public String getText() {
    return mPreference.getValue();
  }

  @Override
  public void setValue(String value) {
    mPreference.setValue(value);
  }
}
