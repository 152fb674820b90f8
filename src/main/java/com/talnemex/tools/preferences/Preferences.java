/*
 * Process-wide holder of the SharedPreferences that every TvPreference reads and writes.
 * Preferences built before setSharedPreferences receives a non-null instance are queued here and
 * synced when it arrives; ones built afterwards sync at once.
 */
package com.talnemex.tools.preferences;

import android.content.SharedPreferences;

import java.util.ArrayList;

public class Preferences {
  private static Preferences sInstance = null;

  private SharedPreferences mSharedPreferences;
  private final ArrayList<TvPreference> mWaitingSync = new ArrayList<>();

  private Preferences() {
  }

  /**
   * Created lazily on the first call, with no locking.
   */
  public static Preferences getInstance() {
    if (sInstance == null) {
      sInstance = new Preferences();
    }

    return sInstance;
  }

  public void setSharedPreferences(SharedPreferences sharedPreferences) {
    mSharedPreferences = sharedPreferences;
    // Passing null keeps the queue, so preferences stay waiting until a real instance is set.
    if (mSharedPreferences != null) {
      for (TvPreference preference : mWaitingSync) {
        preference.sync(mSharedPreferences);
      }
      // Cleared so a later setSharedPreferences call does not sync the same preferences again.
      mWaitingSync.clear();
    }
  }

  public SharedPreferences getSharedPreferences() {
    return mSharedPreferences;
  }

  void syncWhenPreferencesSet(TvPreference preference) {
    if (mSharedPreferences == null) {
      mWaitingSync.add(preference);
    } else {
      preference.sync(mSharedPreferences);
    }
  }
}
