/*
 * Integer preference kept under one SharedPreferences key; TvPreference does the caching and
 * notifying, and this class supplies getInt and putInt.
 */
package com.talnemex.tools.preferences;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class IntPreference extends TvPreference<Integer> {

  public IntPreference(@NonNull String key) {
    // The one-argument form uses 0 as the default.
    super(key, 0);
  }

  public IntPreference(@NonNull String key, @NonNull Integer defaultValue) {
    super(key, defaultValue);
  }

  public IntPreference(@NonNull String key, @NonNull Integer defaultValue, @Nullable OnPreferenceChangedListener listener) {
    super(key, defaultValue, listener);
  }

  @NonNull
  @Override
  protected Integer load(@NonNull SharedPreferences prefs, @NonNull String key, @NonNull Integer defaultValue) {
    // TvPreference only calls load after contains(key) is true, so the default here is just a
    // fallback.
    return prefs.getInt(key, defaultValue);
  }

  @Override
  protected void save(@NonNull SharedPreferences prefs, @NonNull String key, @NonNull Integer value) {
    prefs.edit().putInt(key, value).apply();
  }
}
