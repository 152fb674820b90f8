/*
 * Converts between layout resource ids, root-view tag strings and binding classes for the layouts
 * listed here, and maps bindable-property indexes to names. The view-based getDataBinder switches
 * on the layout id, reads the tag of the passed view, and constructs the binding class whose
 * expected tag equals it. It throws when the tag is absent or unexpected. getLayoutId runs the
 * same pairing backwards, from a tag string to a layout id, so the tag literals in both switches
 * must stay identical for a round trip to work. convertBrIdToString reads the nested static array
 * by position, and the class holds no instance state, so calls can come in any order.
 */
package android.databinding;

import android.view.View;

import com.talnemex.adapters.databinding.SimpleItemBinding;
import com.talnemex.kanape.R;
import com.talnemex.smartphone.databinding.AboutActivityBinding;
import com.talnemex.smartphone.databinding.ActivityChangePasswordBinding;
import com.talnemex.smartphone.databinding.ActivityConfirmUserV3Binding;
import com.talnemex.smartphone.databinding.ActivityGeoRestrictionBinding;
import com.talnemex.smartphone.databinding.ActivityPageSignInBindingImpl;
import com.talnemex.smartphone.databinding.ActivityPageSignInBindingLandImpl;
import com.talnemex.smartphone.databinding.ActivityPageSignInSimpleBinding;
import com.talnemex.smartphone.databinding.ActivityPaymentMethodsBinding;
import com.talnemex.smartphone.databinding.ActivityProfileEditorBinding;
import com.talnemex.smartphone.databinding.ActivityProfileUsersBinding;
import com.talnemex.smartphone.databinding.ActivitySignUpV3Binding;
import com.talnemex.smartphone.databinding.ActivitySignUpWebBinding;
import com.talnemex.smartphone.databinding.ActivitySubscriptionsScreenBinding;
import com.talnemex.smartphone.databinding.DialogAvatarSelectionBinding;
import com.talnemex.smartphone.databinding.FullscreenPlaybackControlBinding;
import com.talnemex.smartphone.databinding.ItemAvatarBinding;
import com.talnemex.smartphone.databinding.ItemEpisodeNextBinding;
import com.talnemex.smartphone.databinding.ItemHeaderV4Binding;
import com.talnemex.smartphone.databinding.ItemPaymentMethodBinding;
import com.talnemex.smartphone.databinding.ItemProductBinding;
import com.talnemex.smartphone.databinding.ItemSubscriptionBinding;
import com.talnemex.smartphone.databinding.ItemTextV4Binding;
import com.talnemex.smartphone.databinding.ItemUserNewProfileBinding;
import com.talnemex.smartphone.databinding.ItemUserProfileBinding;
import com.talnemex.smartphone.databinding.PageStubBinding;
import com.talnemex.smartphone.databinding.PlayerAudioModeBinding;
import com.talnemex.smartphone.databinding.PlayerBandwidthItemBinding;
import com.talnemex.smartphone.databinding.PlayerBandwidthListBinding;
import com.talnemex.smartphone.databinding.PlayerBinding;
import com.talnemex.smartphone.databinding.PlayerLanguageItemBinding;
import com.talnemex.smartphone.databinding.PlayerLanguagesListBinding;
import com.talnemex.smartphone.databinding.PlayerSleepTimerBinding;
import com.talnemex.smartphone.databinding.SmallPlaybackControlBinding;

/**
 * Every answer comes from switch constants or the static name array, so separate instances behave
 * alike and nothing needs setting up before the lookups.
 */
class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Takes no arguments because there are no fields to fill.
   */
  public DataBinderMapperImpl() {
  }

  /**
   * Picks a binding for a single root view. The layout id selects a case, and within it the view's
   * tag decides which concrete class is built. A view inflated from another layout but passed with
   * this id therefore fails the tag check rather than receiving the wrong binding. An id that
   * matches no case falls out of the switch and yields null, while a known id with a bad tag
   * throws, so callers see two different failure modes.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Each case repeats the same steps: fetch the tag, reject null with a RuntimeException,
    // compare it against the expected literal, and throw IllegalArgumentException naming the
    // layout and the received tag when nothing matches. Adding a layout means adding a case here
    // and the matching tag in getLayoutId.
    switch(layoutId) {
      case R.layout.about_activity: {
        // getTag returns Object, so the tag stays untyped until the equality test.
        final Object tag = view.getTag();
        // Checked before the comparison so a missing tag gets its own message instead of the
        // generic invalid-tag one.
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // Calling equals on the literal never dereferences the tag. A tag that is not a String, or
        // a String differing in any character, never matches and falls through to the throw.
        if ("layout/about_activity_0".equals(tag)) {
          return new AboutActivityBinding(bindingComponent, view);
        }
        // The received tag is appended by string concatenation, which uses its toString, so the
        // message shows whatever object was found on the view.
        throw new IllegalArgumentException("The tag for about_activity is invalid. Received: " + tag);
      }
      case R.layout.activity_change_password: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_change_password_0".equals(tag)) {
          return new ActivityChangePasswordBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_change_password is invalid. Received: " + tag);
      }
      case R.layout.activity_confirm_user_v3: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_confirm_user_v3_0".equals(tag)) {
          return new ActivityConfirmUserV3Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_confirm_user_v3 is invalid. Received: " + tag);
      }
      case R.layout.activity_geo_restriction: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_geo_restriction_0".equals(tag)) {
          return new ActivityGeoRestrictionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_geo_restriction is invalid. Received: " + tag);
      }
      // The only layout here with two binding classes; the directory prefix of the tag selects
      // between them.
      case R.layout.activity_page_sign_in: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // For example, a tag of "layout-land/activity_page_sign_in_0" builds
        // ActivityPageSignInBindingLandImpl, and "layout/activity_page_sign_in_0" builds
        // ActivityPageSignInBindingImpl. Both tests are exact matches, so their order does not
        // change which class is returned.
        if ("layout-land/activity_page_sign_in_0".equals(tag)) {
          return new ActivityPageSignInBindingLandImpl(bindingComponent, view);
        }
        if ("layout/activity_page_sign_in_0".equals(tag)) {
          return new ActivityPageSignInBindingImpl(bindingComponent, view);
        }
        // Reached when the tag matches neither variant, for instance a different prefix or suffix.
        throw new IllegalArgumentException("The tag for activity_page_sign_in is invalid. Received: " + tag);
      }
      case R.layout.activity_page_sign_in_simple: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_page_sign_in_simple_0".equals(tag)) {
          return new ActivityPageSignInSimpleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_page_sign_in_simple is invalid. Received: " + tag);
      }
      case R.layout.activity_payment_methods: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_payment_methods_0".equals(tag)) {
          return new ActivityPaymentMethodsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_payment_methods is invalid. Received: " + tag);
      }
      case R.layout.activity_profile_editor: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_profile_editor_0".equals(tag)) {
          return new ActivityProfileEditorBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_profile_editor is invalid. Received: " + tag);
      }
      case R.layout.activity_profile_users: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_profile_users_0".equals(tag)) {
          return new ActivityProfileUsersBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_profile_users is invalid. Received: " + tag);
      }
      case R.layout.activity_sign_up_v3: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_sign_up_v3_0".equals(tag)) {
          return new ActivitySignUpV3Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_sign_up_v3 is invalid. Received: " + tag);
      }
      case R.layout.activity_sign_up_web: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_sign_up_web_0".equals(tag)) {
          return new ActivitySignUpWebBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_sign_up_web is invalid. Received: " + tag);
      }
      case R.layout.activity_subscriptions_screen: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_subscriptions_screen_0".equals(tag)) {
          return new ActivitySubscriptionsScreenBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_subscriptions_screen is invalid. Received: " + tag);
      }
      case R.layout.dialog_avatar_selection: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/dialog_avatar_selection_0".equals(tag)) {
          return new DialogAvatarSelectionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_avatar_selection is invalid. Received: " + tag);
      }
      case R.layout.fullscreen_playback_control: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fullscreen_playback_control_0".equals(tag)) {
          return new FullscreenPlaybackControlBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fullscreen_playback_control is invalid. Received: " + tag);
      }
      case R.layout.item_avatar: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_avatar_0".equals(tag)) {
          return new ItemAvatarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_avatar is invalid. Received: " + tag);
      }
      case R.layout.item_episode_next: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_episode_next_0".equals(tag)) {
          return new ItemEpisodeNextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_episode_next is invalid. Received: " + tag);
      }
      case R.layout.item_header_v4: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_header_v4_0".equals(tag)) {
          return new ItemHeaderV4Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_header_v4 is invalid. Received: " + tag);
      }
      case R.layout.item_payment_method: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_payment_method_0".equals(tag)) {
          return new ItemPaymentMethodBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_payment_method is invalid. Received: " + tag);
      }
      case R.layout.item_product: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_product_0".equals(tag)) {
          return new ItemProductBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_product is invalid. Received: " + tag);
      }
      case R.layout.item_subscription: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_subscription_0".equals(tag)) {
          return new ItemSubscriptionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_subscription is invalid. Received: " + tag);
      }
      case R.layout.item_text_v4: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_text_v4_0".equals(tag)) {
          return new ItemTextV4Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_v4 is invalid. Received: " + tag);
      }
      case R.layout.item_user_new_profile: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_user_new_profile_0".equals(tag)) {
          return new ItemUserNewProfileBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_user_new_profile is invalid. Received: " + tag);
      }
      case R.layout.item_user_profile: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_user_profile_0".equals(tag)) {
          return new ItemUserProfileBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_user_profile is invalid. Received: " + tag);
      }
      case R.layout.page_stub: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/page_stub_0".equals(tag)) {
          return new PageStubBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for page_stub is invalid. Received: " + tag);
      }
      // Round-trip example: getLayoutId("layout/player_0") returns R.layout.player. Passing that
      // id with a view tagged "layout/player_0" then returns a PlayerBinding.
      case R.layout.player: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/player_0".equals(tag)) {
          return new PlayerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for player is invalid. Received: " + tag);
      }
      case R.layout.player_audio_mode: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/player_audio_mode_0".equals(tag)) {
          return new PlayerAudioModeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for player_audio_mode is invalid. Received: " + tag);
      }
      case R.layout.player_bandwidth_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/player_bandwidth_item_0".equals(tag)) {
          return new PlayerBandwidthItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for player_bandwidth_item is invalid. Received: " + tag);
      }
      case R.layout.player_bandwidth_list: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/player_bandwidth_list_0".equals(tag)) {
          return new PlayerBandwidthListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for player_bandwidth_list is invalid. Received: " + tag);
      }
      case R.layout.player_language_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/player_language_item_0".equals(tag)) {
          return new PlayerLanguageItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for player_language_item is invalid. Received: " + tag);
      }
      case R.layout.player_languages_list: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/player_languages_list_0".equals(tag)) {
          return new PlayerLanguagesListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for player_languages_list is invalid. Received: " + tag);
      }
      case R.layout.player_sleep_timer: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/player_sleep_timer_0".equals(tag)) {
          return new PlayerSleepTimerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for player_sleep_timer is invalid. Received: " + tag);
      }
      // Its binding class comes from the adapters package rather than the smartphone one, yet it
      // is handled exactly like the others.
      case R.layout.simple_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/simple_item_0".equals(tag)) {
          return new SimpleItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for simple_item is invalid. Received: " + tag);
      }
      // This is the last case. The switch has no default, so unknown ids fall through to the null
      // return below.
      case R.layout.small_playback_control: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/small_playback_control_0".equals(tag)) {
          return new SmallPlaybackControlBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for small_playback_control is invalid. Received: " + tag);
      }
    }
    // Null here means the layout id is not one this mapper knows; it says nothing about the view
    // itself.
    return null;
  }

  /**
   * The multi-root overload has no cases and returns null for every id and array, including
   * layouts that the single-view overload handles.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /**
   * Reverse lookup from a tag string to its layout id, with 0 standing for "not found".
   */
  @Override
  public int getLayoutId(String tag) {
    // This guard is needed because a switch on a null String throws NullPointerException.
    if (tag == null) {
      return 0;
    }
    // A string switch compares by hashCode and then equals, so only exact, case-sensitive tags
    // match, and the order of the cases has no effect on the result.
    switch(tag) {
      case "layout/page_stub_0":
        return R.layout.page_stub;
      case "layout/item_payment_method_0":
        return R.layout.item_payment_method;
      case "layout/about_activity_0":
        return R.layout.about_activity;
      case "layout/item_header_v4_0":
        return R.layout.item_header_v4;
      case "layout/activity_subscriptions_screen_0":
        return R.layout.activity_subscriptions_screen;
      case "layout/activity_profile_editor_0":
        return R.layout.activity_profile_editor;
      case "layout/activity_change_password_0":
        return R.layout.activity_change_password;
      case "layout/activity_sign_up_web_0":
        return R.layout.activity_sign_up_web;
      case "layout/item_user_profile_0":
        return R.layout.item_user_profile;
      case "layout/item_product_0":
        return R.layout.item_product;
      case "layout/item_text_v4_0":
        return R.layout.item_text_v4;
      case "layout/player_languages_list_0":
        return R.layout.player_languages_list;
      case "layout/activity_page_sign_in_simple_0":
        return R.layout.activity_page_sign_in_simple;
      case "layout/player_language_item_0":
        return R.layout.player_language_item;
      case "layout/item_subscription_0":
        return R.layout.item_subscription;
      case "layout/activity_payment_methods_0":
        return R.layout.activity_payment_methods;
      case "layout/activity_sign_up_v3_0":
        return R.layout.activity_sign_up_v3;
      // This case and the "layout/activity_page_sign_in_0" case further down resolve two tags to
      // the same id. They mirror the two variants built in getDataBinder.
      case "layout-land/activity_page_sign_in_0":
        return R.layout.activity_page_sign_in;
      case "layout/player_0":
        return R.layout.player;
      case "layout/player_sleep_timer_0":
        return R.layout.player_sleep_timer;
      case "layout/item_user_new_profile_0":
        return R.layout.item_user_new_profile;
      case "layout/small_playback_control_0":
        return R.layout.small_playback_control;
      case "layout/activity_geo_restriction_0":
        return R.layout.activity_geo_restriction;
      case "layout/activity_confirm_user_v3_0":
        return R.layout.activity_confirm_user_v3;
      case "layout/player_audio_mode_0":
        return R.layout.player_audio_mode;
      case "layout/player_bandwidth_item_0":
        return R.layout.player_bandwidth_item;
      case "layout/fullscreen_playback_control_0":
        return R.layout.fullscreen_playback_control;
      case "layout/player_bandwidth_list_0":
        return R.layout.player_bandwidth_list;
      case "layout/activity_profile_users_0":
        return R.layout.activity_profile_users;
      case "layout/item_episode_next_0":
        return R.layout.item_episode_next;
      case "layout/simple_item_0":
        return R.layout.simple_item;
      case "layout/item_avatar_0":
        return R.layout.item_avatar;
      case "layout/activity_page_sign_in_0":
        return R.layout.activity_page_sign_in;
      case "layout/dialog_avatar_selection_0":
        return R.layout.dialog_avatar_selection;
      // Any unmatched tag reaches the shared 0 return, for example "layout/unknown_0", or
      // "player_0" without its prefix.
      default:
        break;
    }
    // Same result as the null case, so callers cannot tell a null tag from an unknown one.
    return 0;
  }

  /**
   * Translates a property index into its name by position in the array.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Bounds are checked on both sides. With 38 entries, 0 gives "_all" and 37 gives "volume",
    // while 38 or -1 return null instead of throwing ArrayIndexOutOfBoundsException.
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
        return InnerBrLookup.sKeys[localId];
    }
    return null;
  }

  /**
   * Kept in a nested class so the array is built only when convertBrIdToString first touches
   * sKeys, following Java's rule that a class is initialized on first use of its static field.
   */
  private static class InnerBrLookup {
    /**
     * Position is the id, and the entries sit in alphabetical order after "_all" at index 0.
     * Inserting or removing a name shifts every later index and changes what each id returns.
     */
    static String[] sKeys = new String[] {
      "_all",
      "activePlayer",
      "advertisement",
      "brightness",
      "buffering",
      "canChangeScaleType",
      "currentEvent",
      "currentPosition",
      "duration",
      "endAt",
      "fullscreen",
      "handler",
      "idle",
      "isAudioProcessing",
      "isVisible",
      "live",
      "logo",
      "maximized",
      "model",
      "nextEpisodePromptVisible",
      "onKeyListener",
      "paused",
      "playbackControlsVisible",
      "playerName",
      "playing",
      "prepared",
      "preparing",
      "relatedContentVisible",
      "scaleType",
      "secondaryProgress",
      "sleepTimerControlsVisible",
      "startAt",
      "timeline",
      "timeshift",
      "timeshiftActive",
      "timeshiftEnabled",
      "toolbarControlsVisible",
      "volume"
    };
  }
}
