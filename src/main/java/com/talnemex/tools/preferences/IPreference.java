/*
 * Contract for a typed preference: read and write the value, change the default, and revert to it.
 */
package com.talnemex.tools.preferences;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface IPreference<T> {

  void setValue(T newValue);

  void setDefaultValue(@NonNull T newDefaultValue);

  void resetDefault();

  @NonNull
  T getValue();

  @NonNull
  T getDefault();
}
