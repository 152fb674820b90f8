/*
 * String preference kept under one SharedPreferences key; TvPreference does the caching and
 * notifying, and this class supplies getString and putString.
 */
package com.talnemex.tools.preferences;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class StringPreference extends TvPreference<String> {
  /**
   * Default used by the one-argument constructor.
   */
  public static final String EMPTY = "";

  public StringPreference(@NonNull String key) {
    this(key, EMPTY);
  }

  public StringPreference(@NonNull String key, @NonNull String defaultValue) {
    this(key, defaultValue, null);
  }

  public StringPreference(@NonNull String key, @NonNull String defaultValue, @Nullable OnPreferenceChangedListener listener) {
    super(key, defaultValue, listener);
  }

  @NonNull
  @Override
  protected String load(@NonNull SharedPreferences prefs, @NonNull String key, @NonNull String defaultValue) {
    // Only called after contains(key) is true, so the stored string is returned rather than the
    // default.
    return prefs.getString(key, defaultValue);
  }

  @Override
  protected void save(@NonNull SharedPreferences prefs, @NonNull String key, @NonNull String value) {
    prefs.edit().putString(key, value).apply();
  }
}
