/*
 * Shows a bandwidth info fragment for a native player and feeds it video size, track and QOS data.
 * The collector registers itself on the player for events and QOS. onAttachMediaPlayer puts the
 * fragment into the container, and onRelease takes it out. The fragment goes in through either an
 * activity's support fragment manager or a given FragmentManager, whichever constructor was used.
 * mResourceId is the container view id, and 0 turns every fragment operation off.
 */
package com.talnemex.viewmodel.player;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talnemex.libbugsnag.AppBugsnag;
import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer;
import com.talnemex.libmediaplayercommon.base.player.PlayerQOS;
import com.talnemex.libmediaplayercommon.base.player.TalneMexMediaPlayer;
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils;
import com.talnemex.libmediaplayercommon.base.states.IMediaPlayerEventsListener;
import com.talnemex.utils.LogTv;

public class PlayerBandwidthCollector implements IMediaPlayerEventsListener, PlayerQOS.IMediaPlayerQOSListener {

    /**
     * Fragment receiving updates; each forwarding callback checks it for null, since events can
     * come before attach.
     */
    private PlayerBandwidthInfoFragment mFragment = null;
    private FragmentActivity mTargetActivity = null;
    private FragmentManager mTargetFragmentManager = null;
    private int mResourceId = 0;
    private TalneMexMediaPlayer mPlayer = null;

    /**
     * One tag shared by add and lookup, so at most one fragment is found by it per fragment
     * manager.
     */
    private static final String FR_TAG = "fr_tag_player_bandwidth_";

    /**
     * Activity target: fragment changes go through the public setContainerFragment with commit,
     * not state-loss commit.
     */
    public PlayerBandwidthCollector(final FragmentActivity targetActivity, int fragmentResourceId, final TalneMexMediaPlayer player) {
        mTargetActivity = targetActivity;
        mResourceId = fragmentResourceId;
        setPlayer(player);
    }

    /**
     * FragmentManager target: fragment changes go through the private three-argument
     * setContainerFragment.
     */
    public PlayerBandwidthCollector(final FragmentManager targetFragmentManager, int fragmentResourceId, final TalneMexMediaPlayer player) {
        mTargetFragmentManager = targetFragmentManager;
        mResourceId = fragmentResourceId;
        setPlayer(player);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (mFragment != null) {
            mFragment.setResolutuion(width, height);
        }
    }

    @Override
    public void onRelease() {
        // A 0 container id means nothing was ever placed, so there is nothing to remove.
        if (mResourceId == 0) {
            return;
        }

        if (mTargetActivity != null) {
            // Passing null as the fragment removes whatever sits in the container.
            setContainerFragment(null, FR_TAG, false, mResourceId);
        } else if (mTargetFragmentManager != null) {
            setContainerFragment(null, FR_TAG, mResourceId);
        }
    }

    @Override
    public void onPrepared() {
        if (mPlayer != null && mFragment != null) {
            mFragment.setPlayerInfo(mPlayer.getTracks());
        }
    }

    @Override
    public void onAttachMediaPlayer(IMediaPlayer mediaPlayer) {
        // Returns at once once a fragment exists, so further attach calls do not add another one.
        if (mFragment != null) {
            return;
        }

        if (mTargetActivity == null && mTargetFragmentManager == null) {
            return;
        } else if (mResourceId == 0) {
            return;
        }

        if (mTargetActivity != null) {
            mFragment = findFragmentByTag(mTargetActivity.getSupportFragmentManager(), FR_TAG, PlayerBandwidthInfoFragment.class);
        }

        // Adds a new fragment with FR_TAG, replacing whatever the container holds.
        mFragment = new PlayerBandwidthInfoFragment();
        if (mTargetActivity != null) {
            setContainerFragment(mFragment, FR_TAG, false, mResourceId);
        } else if (mTargetFragmentManager != null) {
            setContainerFragment(mFragment, FR_TAG, mResourceId);
        }
    }

    @Override
    public void onError(int what, int extra) {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onSetDataSource(String path, int isVodOrTV) {
    }

    @Override
    public void onPrepareAsync() {
    }

    @Override
    public void onPrepareSync() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onSeek(int sec) {
    }

    @Override
    public void onNotify(PlayerQOS qos) {
        // QOS updates come through the listener set in setPlayer and go straight to the fragment.
        if (mFragment != null) {
            mFragment.setQOS(qos);
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setContainerFragment(final Fragment fragment, final String fragmentTag, boolean allowLoss, int containerResourceId) {
        try {
            // Skips the transaction when the fragment's state is already saved, since a normal
            // commit then fails.
            if (mFragment.isStateSaved()) return;
            final FragmentManager fragmentManager = mTargetActivity.getSupportFragmentManager();
            Fragment oldFragment = fragmentManager.findFragmentById(containerResourceId);

            // Nothing to do when both the container and the new fragment are empty.
            if(oldFragment != null || fragment != null) {
                LogTv.d(this, "set container. Tag - ", fragmentTag, ". old fragment - ", oldFragment);
            } else {
                return;
            }

            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // A null fragment means remove the current one; otherwise replace puts the new
            // fragment in with an open transition.
            if(fragment == null) {
                fragmentTransaction.remove(oldFragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            } else {
                fragmentTransaction.replace(containerResourceId, fragment, fragmentTag);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }

            if (allowLoss) {
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                fragmentTransaction.commit();
            }
        } catch (Throwable e) {
            // Any failure in the transaction is reported to Bugsnag instead of thrown to the
            // player callback.
            AppBugsnag.bugsnagNotify(e, null);
        }
    }

    /**
     * Returns the fragment with the tag only if it is of the given class; a missing fragment or
     * one of another class gives null.
     */
    public static <T> T findFragmentByTag(final FragmentManager fragmentManager, final String tag, final Class<T> fragmentClass) {
        T value = null;
        final Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            if (fragmentClass.isInstance(fragment)) {
                value = fragmentClass.cast(fragment);
            }
        }
        return value;
    }

    private void setPlayer(final TalneMexMediaPlayer player) {
        // Non-native and null players are skipped, so the collector never registers and gets no
        // events or QOS.
        if (player == null) return;
        if (!PlayerUtils.isNative(player)) return;

        mPlayer = player;
        mPlayer.addMediaPlayerEventsListener(this);
        mPlayer.setOnQOSListener(this);
        // Fills in tracks at once if a fragment already exists; otherwise onPrepared fills them in
        // later.
        if (mPlayer != null && mFragment != null) {
            mFragment.setPlayerInfo(mPlayer.getTracks());
        }
    }

    /**
     * Works like the public variant but uses mTargetFragmentManager, always commits normally and
     * has no saved-state check.
     */
    private void setContainerFragment(final Fragment fragment, final String fragmentTag, int containerResourceId) {
        try {
            Fragment oldFragment = mTargetFragmentManager.findFragmentById(containerResourceId);

            if(oldFragment != null || fragment != null) {
                LogTv.d(this, "set container. Tag - ", fragmentTag, ". old fragment - ", oldFragment);
            } else {
                return;
            }

            final FragmentTransaction fragmentTransaction = mTargetFragmentManager.beginTransaction();
            if(fragment == null) {
                fragmentTransaction.remove(oldFragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            } else {
                fragmentTransaction.replace(containerResourceId, fragment, fragmentTag);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }
            // Any exception from the transaction is caught here and not passed on.
            fragmentTransaction.commit();
        } catch (Throwable e) {
        }
    }
}
