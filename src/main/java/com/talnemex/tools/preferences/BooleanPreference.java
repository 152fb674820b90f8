/*
 * Boolean preference kept under one SharedPreferences key; TvPreference handles caching, defaults,
 * deferred sync and change notices, while this class only supplies the typed getBoolean and
 * putBoolean calls.
 */
package com.talnemex.tools.preferences;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class BooleanPreference extends TvPreference<Boolean> {

  /**
   * Without an explicit default the value is false until a stored or set value replaces it.
   */
  public BooleanPreference(@NonNull String key) {
    this(key, false);
  }

  public BooleanPreference(@NonNull String key, OnPreferenceChangedListener listener) {
    this(key, false, listener);
  }

  public BooleanPreference(@NonNull String key, boolean defaultValue) {
    this(key, defaultValue, null);
  }

  public BooleanPreference(@NonNull String key, @NonNull Boolean defaultValue, @Nullable OnPreferenceChangedListener listener) {
    super(key, defaultValue, listener);
  }

  @NonNull
  @Override
  protected Boolean load(@NonNull SharedPreferences prefs, @NonNull String key, @NonNull Boolean defaultValue) {
    return prefs.getBoolean(key, defaultValue);
  }

  @Override
  protected void save(@NonNull SharedPreferences prefs, @NonNull String key, @NonNull Boolean value) {
    // apply updates the in-memory SharedPreferences at once and writes to disk in the background
    // without blocking the caller.
    prefs.edit().putBoolean(key, value).apply();
  }
}
