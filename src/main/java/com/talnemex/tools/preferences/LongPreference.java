/*
 * Long preference kept under one SharedPreferences key; TvPreference does the caching and
 * notifying, and this class supplies getLong and putLong.
 */
package com.talnemex.tools.preferences;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class LongPreference extends TvPreference<Long> {

  public LongPreference(@NonNull String key) {
    // The one-argument form uses 0L as the default.
    super(key, 0L);
  }

  public LongPreference(@NonNull String key, @NonNull Long defaultValue) {
    super(key, defaultValue);
  }

  public LongPreference(@NonNull String key, @NonNull Long defaultValue, @Nullable OnPreferenceChangedListener listener) {
    super(key, defaultValue, listener);
  }

  @NonNull
  @Override
  protected Long load(@NonNull SharedPreferences prefs, @NonNull String key, @NonNull Long defaultValue) {
    // TvPreference only calls load after contains(key) is true, so the default here is just a
    // fallback.
    return prefs.getLong(key, defaultValue);
  }

  @Override
  protected void save(@NonNull SharedPreferences prefs, @NonNull String key, @NonNull Long value) {
    prefs.edit().putLong(key, value).apply();
  }
}
