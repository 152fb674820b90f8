/*
 * Keeps a typed value in memory, backed by one SharedPreferences key, and calls the optional
 * listener when the value object changes. The value starts as the default and is replaced by the
 * stored one when the key exists, either in the constructor or later through sync once Preferences
 * gets its SharedPreferences. setValue writes through, resetDefault removes the key, and
 * setDefaultValue moves the value only while no stored or set value overrides it.
 */
package com.talnemex.tools.preferences;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class TvPreference<T> implements IPreference<T> {

  public interface OnPreferenceChangedListener {
    void onPreferenceChanged();
  }

  @Nullable
  private final OnPreferenceChangedListener mListener;
  @NonNull
  private final String mPreferenceKey;
  @NonNull
  private T mDefault;
  @NonNull
  private T mValue;
  /**
   * True while mValue follows mDefault; sync loads and setDefaultValue moves the value only while
   * it is set.
   */
  private boolean mIsDefaultValue = false;
  /**
   * Starts equal to the initial value, so construction never calls the listener.
   */
  private T mLastNotifiedValue;

  protected TvPreference(@NonNull String key, @NonNull T defaultValue) {
    this(key, defaultValue, null);
  }

  protected TvPreference(@NonNull String key, @NonNull T defaultValue, @Nullable OnPreferenceChangedListener listener) {
    mListener = listener;
    mPreferenceKey = key;
    mDefault = defaultValue;
    mValue = defaultValue;
    mIsDefaultValue = true;
    SharedPreferences sharedPreferences = getSharedPreferences();
    if (sharedPreferences == null) {
      // Queued so that sync loads a stored value once SharedPreferences is set.
      Preferences.getInstance().syncWhenPreferencesSet(this);
    } else if (sharedPreferences.contains(mPreferenceKey)) {
      mValue = load(sharedPreferences, key, mDefault);
      mIsDefaultValue = false;
    }

    mLastNotifiedValue = mValue;
  }

  @Override
  public void setValue(T newValue) {
    // A null value acts as a reset: the default comes back and the stored key is removed.
    if (newValue == null) {
      resetDefault();
    } else {
      mValue = newValue;
      mIsDefaultValue = false;
      SharedPreferences sharedPreferences = getSharedPreferences();
      // Without SharedPreferences the value lives only in memory; a later sync will not replace it
      // because mIsDefaultValue is now false.
      if (sharedPreferences != null) {
        save(sharedPreferences, mPreferenceKey, mValue);
      }
      notifyValueChanged();
    }
  }

  @Override
  public void setDefaultValue(@NonNull T newDefaultValue) {
    mDefault = newDefaultValue;
    if (mIsDefaultValue) {
      mValue = mDefault;
      notifyValueChanged();
    }
  }

  @Override
  public void resetDefault() {
    mValue = mDefault;
    mIsDefaultValue = true;
    SharedPreferences sharedPreferences = getSharedPreferences();
    if (sharedPreferences != null) {
      sharedPreferences.edit().remove(mPreferenceKey).apply();
    }
    notifyValueChanged();
  }

  public void sync(@NonNull SharedPreferences sharedPreferences) {
    if (mIsDefaultValue && sharedPreferences.contains(mPreferenceKey)) {
      mValue = load(sharedPreferences, mPreferenceKey, mDefault);
      mIsDefaultValue = false;
      notifyValueChanged();
    }
  }

  @NonNull
  @Override
  public T getValue() {
    return mValue;
  }

  @NonNull
  @Override
  public T getDefault() {
    return mDefault;
  }

  @NonNull
  protected abstract T load(@NonNull SharedPreferences prefs, @NonNull String key, @NonNull T defaultValue);

  protected abstract void save(@NonNull SharedPreferences prefs, @NonNull String key, @NonNull T value);

  @Nullable
  private SharedPreferences getSharedPreferences() {
    return Preferences.getInstance().getSharedPreferences();
  }

  private void notifyValueChanged() {
    // Compares references, so an equal but distinct object still counts as a change and notifies.
    if (mLastNotifiedValue != mValue) {
      mLastNotifiedValue = mValue;
      notifyValueChangedInternal();
    }
  }

  protected void notifyValueChangedInternal() {
    if (mListener != null) {
      mListener.onPreferenceChanged();
    }
  }
}
