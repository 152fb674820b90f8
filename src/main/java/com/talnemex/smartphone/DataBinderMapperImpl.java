/*
 * Maps inflated layout roots to their data-binding classes for seventeen layout resources, and
 * translates binding property ids and layout tags back and forth. A layout resource id is first
 * turned into a small local id through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag then chooses
 * the concrete binding class, which matters where one resource has both portrait and landscape
 * variants. getLayoutId runs the reverse path from tag to resource id, convertBrIdToString names
 * property ids, and collectDependencies supplies two more mappers from library modules.
 */
package com.talnemex.smartphone;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talnemex.smartphone.databinding.ActivityChangePasswordBindingImpl;
import com.talnemex.smartphone.databinding.ActivityConfirmUserV3BindingImpl;
import com.talnemex.smartphone.databinding.ActivityPageSignInBindingImpl;
import com.talnemex.smartphone.databinding.ActivityPageSignInBindingLandImpl;
import com.talnemex.smartphone.databinding.ActivityPageSignInSimpleBindingImpl;
import com.talnemex.smartphone.databinding.ActivityProfileUsersBindingImpl;
import com.talnemex.smartphone.databinding.ActivitySignUpV3BindingImpl;
import com.talnemex.smartphone.databinding.ActivitySignUpWebBindingImpl;
import com.talnemex.smartphone.databinding.FullscreenPlaybackControlBindingImpl;
import com.talnemex.smartphone.databinding.ItemEpisodeNextBindingImpl;
import com.talnemex.smartphone.databinding.ItemUserNewProfileBindingImpl;
import com.talnemex.smartphone.databinding.ItemUserProfileBindingImpl;
import com.talnemex.smartphone.databinding.PlayerAudioModeBindingImpl;
import com.talnemex.smartphone.databinding.PlayerBandwidthListBindingImpl;
import com.talnemex.smartphone.databinding.PlayerBindingImpl;
import com.talnemex.smartphone.databinding.PlayerLanguagesListBindingImpl;
import com.talnemex.smartphone.databinding.PlayerSleepTimerBindingImpl;
import com.talnemex.smartphone.databinding.SmallPlaybackControlBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYCHANGEPASSWORD = 1;

  private static final int LAYOUT_ACTIVITYCONFIRMUSERV3 = 2;

  private static final int LAYOUT_ACTIVITYPAGESIGNIN = 3;

  private static final int LAYOUT_ACTIVITYPAGESIGNINSIMPLE = 4;

  private static final int LAYOUT_ACTIVITYPROFILEUSERS = 5;

  private static final int LAYOUT_ACTIVITYSIGNUPV3 = 6;

  private static final int LAYOUT_ACTIVITYSIGNUPWEB = 7;

  private static final int LAYOUT_FULLSCREENPLAYBACKCONTROL = 8;

  private static final int LAYOUT_ITEMEPISODENEXT = 9;

  private static final int LAYOUT_ITEMUSERNEWPROFILE = 10;

  private static final int LAYOUT_ITEMUSERPROFILE = 11;

  private static final int LAYOUT_PLAYER = 12;

  private static final int LAYOUT_PLAYERAUDIOMODE = 13;

  private static final int LAYOUT_PLAYERBANDWIDTHLIST = 14;

  private static final int LAYOUT_PLAYERLANGUAGESLIST = 15;

  private static final int LAYOUT_PLAYERSLEEPTIMER = 16;

  private static final int LAYOUT_SMALLPLAYBACKCONTROL = 17;

  /**
   * Capacity 17 matches the seventeen puts below, one per layout resource; the landscape sign-in
   * variant shares its resource id and needs no entry.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(17);

  static {
    // Each put pairs a layout resource id with its local switch id; the order of the puts does not
    // affect lookups.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_password, LAYOUT_ACTIVITYCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_confirm_user_v3, LAYOUT_ACTIVITYCONFIRMUSERV3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_page_sign_in, LAYOUT_ACTIVITYPAGESIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_page_sign_in_simple, LAYOUT_ACTIVITYPAGESIGNINSIMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile_users, LAYOUT_ACTIVITYPROFILEUSERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sign_up_v3, LAYOUT_ACTIVITYSIGNUPV3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sign_up_web, LAYOUT_ACTIVITYSIGNUPWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fullscreen_playback_control, LAYOUT_FULLSCREENPLAYBACKCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_episode_next, LAYOUT_ITEMEPISODENEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_new_profile, LAYOUT_ITEMUSERNEWPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_profile, LAYOUT_ITEMUSERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player, LAYOUT_PLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_audio_mode, LAYOUT_PLAYERAUDIOMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_bandwidth_list, LAYOUT_PLAYERBANDWIDTHLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_languages_list, LAYOUT_PLAYERLANGUAGESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_sleep_timer, LAYOUT_PLAYERSLEEPTIMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.small_playback_control, LAYOUT_SMALLPLAYBACKCONTROL);
  }

  /**
   * Returns a binding for the view's layout, or null when layoutId is not in the local table. For
   * a known layout, the root tag must name the inflated file exactly: a null tag throws
   * RuntimeException, and any other mismatch throws IllegalArgumentException naming the received
   * tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A missing key yields 0, which fails the check below and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag names the layout folder and file of the inflated variant, and it is the only way
      // to tell apart the variants of one resource.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the tag strings of its own layout's variants; every case ends by
      // returning or throwing, so no case falls through.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHANGEPASSWORD: {
          // Tags are compared with equals on the string literal, so a non-String tag never matches
          // and reaches the throw.
          if ("layout/activity_change_password_0".equals(tag)) {
            return new ActivityChangePasswordBindingImpl(component, view);
          }
          // The message carries the received tag, so a mismatched layout can be identified from
          // the exception alone.
          throw new IllegalArgumentException("The tag for activity_change_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONFIRMUSERV3: {
          if ("layout/activity_confirm_user_v3_0".equals(tag)) {
            return new ActivityConfirmUserV3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_confirm_user_v3 is invalid. Received: " + tag);
        }
        // Two variants share this resource id: the default-folder tag gets
        // ActivityPageSignInBindingImpl, and the layout-land tag gets
        // ActivityPageSignInBindingLandImpl.
        case  LAYOUT_ACTIVITYPAGESIGNIN: {
          if ("layout/activity_page_sign_in_0".equals(tag)) {
            return new ActivityPageSignInBindingImpl(component, view);
          }
          if ("layout-land/activity_page_sign_in_0".equals(tag)) {
            return new ActivityPageSignInBindingLandImpl(component, view);
          }
          // Thrown when the tag names neither variant, for example a tag from a different layout
          // file placed on this root.
          throw new IllegalArgumentException("The tag for activity_page_sign_in is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAGESIGNINSIMPLE: {
          if ("layout/activity_page_sign_in_simple_0".equals(tag)) {
            return new ActivityPageSignInSimpleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_page_sign_in_simple is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROFILEUSERS: {
          if ("layout/activity_profile_users_0".equals(tag)) {
            return new ActivityProfileUsersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile_users is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGNUPV3: {
          if ("layout/activity_sign_up_v3_0".equals(tag)) {
            return new ActivitySignUpV3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sign_up_v3 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGNUPWEB: {
          if ("layout/activity_sign_up_web_0".equals(tag)) {
            return new ActivitySignUpWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sign_up_web is invalid. Received: " + tag);
        }
        case  LAYOUT_FULLSCREENPLAYBACKCONTROL: {
          if ("layout/fullscreen_playback_control_0".equals(tag)) {
            return new FullscreenPlaybackControlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fullscreen_playback_control is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPISODENEXT: {
          if ("layout/item_episode_next_0".equals(tag)) {
            return new ItemEpisodeNextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_episode_next is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSERNEWPROFILE: {
          if ("layout/item_user_new_profile_0".equals(tag)) {
            return new ItemUserNewProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_user_new_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSERPROFILE: {
          if ("layout/item_user_profile_0".equals(tag)) {
            return new ItemUserProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_user_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYER: {
          if ("layout/player_0".equals(tag)) {
            return new PlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player is invalid. Received: " + tag);
        }
        // Player sub-layouts each have a single default-folder variant; for example,
        // layout/player_audio_mode_0 builds PlayerAudioModeBindingImpl.
        case  LAYOUT_PLAYERAUDIOMODE: {
          if ("layout/player_audio_mode_0".equals(tag)) {
            return new PlayerAudioModeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_audio_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERBANDWIDTHLIST: {
          if ("layout/player_bandwidth_list_0".equals(tag)) {
            return new PlayerBandwidthListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_bandwidth_list is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERLANGUAGESLIST: {
          if ("layout/player_languages_list_0".equals(tag)) {
            return new PlayerLanguagesListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_languages_list is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERSLEEPTIMER: {
          if ("layout/player_sleep_timer_0".equals(tag)) {
            return new PlayerSleepTimerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_sleep_timer is invalid. Received: " + tag);
        }
        case  LAYOUT_SMALLPLAYBACKCONTROL: {
          if ("layout/small_playback_control_0".equals(tag)) {
            return new SmallPlaybackControlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for small_playback_control is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unknown layout ids, since every known case returns or throws.
    return null;
  }

  /**
   * Multi-root overload: null or empty views return null before any lookup, and a known layout
   * whose first view lacks a tag throws; every other path returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same 0-for-unknown rule as in the single-view overload.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag to its R.layout id, in which both sign-in tags give the same
   * id. A null or unknown tag returns 0 rather than throwing.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check guards the unboxing, which would throw NullPointerException for a tag absent
    // from the map.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a binding property id, for example 2 gives model; ids outside
   * the table return null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Supplies two further mappers, one from the data-binding base adapters library and one from the
   * adapters package; capacity 2 matches the two adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.talnemex.adapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Property-id names indexed from 0: id 0 is _all, the data-binding id for notifying that every
   * property changed, and ids 1 to 39 are named properties.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(41);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "handler");
      sKeys.put(2, "model");
      sKeys.put(3, "currentEvent");
      sKeys.put(4, "paused");
      sKeys.put(5, "prepared");
      sKeys.put(6, "buffering");
      sKeys.put(7, "isAudioProcessing");
      sKeys.put(8, "timeshiftEnabled");
      sKeys.put(9, "duration");
      sKeys.put(10, "canChangeScaleType");
      sKeys.put(11, "timeshift");
      sKeys.put(12, "advertisement");
      sKeys.put(13, "logo");
      sKeys.put(14, "onKeyListener");
      sKeys.put(15, "activePlayer");
      sKeys.put(16, "relatedContentVisible");
      sKeys.put(17, "playbackControlsVisible");
      sKeys.put(18, "live");
      sKeys.put(19, "sleepTimerControlsVisible");
      sKeys.put(20, "startAt");
      sKeys.put(21, "toolbarControlsVisible");
      sKeys.put(22, "idle");
      sKeys.put(23, "playerName");
      sKeys.put(24, "currentPosition");
      sKeys.put(25, "maximized");
      sKeys.put(26, "isVisible");
      sKeys.put(27, "loading");
      sKeys.put(28, "endAt");
      sKeys.put(29, "volume");
      sKeys.put(30, "preparing");
      sKeys.put(31, "brightness");
      sKeys.put(32, "fullscreen");
      sKeys.put(33, "secondaryProgress");
      sKeys.put(34, "scaleType");
      sKeys.put(35, "nextEpisodePromptVisible");
      sKeys.put(36, "timeline");
      sKeys.put(37, "playing");
      sKeys.put(38, "timeshiftActive");
      sKeys.put(39, "showing");
    }
  }

  /**
   * Tag-to-R.layout-id table read by getLayoutId; it holds eighteen tags for seventeen layouts
   * because the sign-in resource appears once per folder.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      sKeys.put("layout/activity_change_password_0", R.layout.activity_change_password);
      sKeys.put("layout/activity_confirm_user_v3_0", R.layout.activity_confirm_user_v3);
      sKeys.put("layout/activity_page_sign_in_0", R.layout.activity_page_sign_in);
      // The landscape tag maps to the same resource id as the default one above, so either variant
      // resolves to activity_page_sign_in.
      sKeys.put("layout-land/activity_page_sign_in_0", R.layout.activity_page_sign_in);
      sKeys.put("layout/activity_page_sign_in_simple_0", R.layout.activity_page_sign_in_simple);
      sKeys.put("layout/activity_profile_users_0", R.layout.activity_profile_users);
      sKeys.put("layout/activity_sign_up_v3_0", R.layout.activity_sign_up_v3);
      sKeys.put("layout/activity_sign_up_web_0", R.layout.activity_sign_up_web);
      sKeys.put("layout/fullscreen_playback_control_0", R.layout.fullscreen_playback_control);
      sKeys.put("layout/item_episode_next_0", R.layout.item_episode_next);
      sKeys.put("layout/item_user_new_profile_0", R.layout.item_user_new_profile);
      sKeys.put("layout/item_user_profile_0", R.layout.item_user_profile);
      sKeys.put("layout/player_0", R.layout.player);
      sKeys.put("layout/player_audio_mode_0", R.layout.player_audio_mode);
      sKeys.put("layout/player_bandwidth_list_0", R.layout.player_bandwidth_list);
      sKeys.put("layout/player_languages_list_0", R.layout.player_languages_list);
      sKeys.put("layout/player_sleep_timer_0", R.layout.player_sleep_timer);
      sKeys.put("layout/small_playback_control_0", R.layout.small_playback_control);
    }
  }
}
