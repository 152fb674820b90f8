/*
 * Shows bandwidth and QOS details for a player in a PlayerBandwidthInfoFragment placed in a
 * container view. The constructors register this object with the player as both an events listener
 * and a QOS listener, but only when PlayerUtils.isNative accepts the player. On attach it creates
 * the fragment once and installs it through whichever activity or fragment manager was given.
 * onPrepared then pushes the track list, onVideoSizeChanged pushes the resolution, onNotify pushes
 * each QOS sample, and onRelease empties the container. A resource id of 0 turns off installing
 * and removing the fragment.
 */
package com.talnemex.tv.player;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talnemex.baselib.app.BaseSupportActivity;
import com.talnemex.tv.fragments.PlayerBandwidthInfoFragment;
import com.talnemex.tv.states.IMediaPlayerEventsListener;
import com.talnemex.utils.LogTv;

/**
 * Collects bandwidth information and "shows it" using Fragment if possible
 *
 */

public class PlayerBandwidthCollector implements PlayerQOS.IMediaPlayerQOSListener, IMediaPlayerEventsListener {
	
	/**
	 * The same tag is used to look up the fragment and to install it.
	 */
	private final static String FR_TAG = "fr_tag_player_bandwidth_";
	
	/**
	 * Using this fragment to show information
	 */
	private PlayerBandwidthInfoFragment mFragment = null;
	/**
	 * Using this target for getting activity's fragment manager
	 */
	private BaseSupportActivity mTargetActivity = null;
	/**
	 * Using this fragment manager for accessing to UI
	 */
	private FragmentManager mTargetFragmentManager = null;
	/**
	 * Using this resource for accessing to UI
	 */
	private int	mResourceId = 0;
	/**
	 * Using this player to track information  from outgoing
	 * messages
	 */
	private TalneMexMediaPlayer mPlayer = null;
	
	/**
	 * Ctor
	 * @param activity where to take fragment manager and interract with UI
	 */
	public PlayerBandwidthCollector(BaseSupportActivity activity,int resourceId, TalneMexMediaPlayer player) {
		mTargetActivity = activity;
		mResourceId     = resourceId;
		// If setPlayer rejects the player, mPlayer stays null and this object is never registered
		// with the player, so it receives no events through that player.
		setPlayer(player);
	}
	/**
	 * Ctor
	 * @param source where to take fragment manager and interract with UI
	 */
	public PlayerBandwidthCollector(FragmentManager source,int resourceId, TalneMexMediaPlayer player) {
		mTargetFragmentManager = source;
		mResourceId            = resourceId;
		setPlayer(player);
	}
	
	/**
	 * The mFragment check makes installation happen at most once, even if several players are
	 * attached in turn.
	 */
	@Override //	IMediaPlayerEventsListener
	public void onAttachMediaPlayer(IMediaPlayer player) {
		if(mFragment != null) {
			return;
		}
		// Each constructor sets only one of the two targets; with neither set, or with container
		// id 0, nothing is shown.
		if(mTargetActivity != null || mTargetFragmentManager != null) {
			if(mResourceId == 0) {
				return;
			}
			if(mTargetActivity != null) {
				mFragment = mTargetActivity.findFragmentByTag(FR_TAG, PlayerBandwidthInfoFragment.class);
			}
			mFragment = new PlayerBandwidthInfoFragment();
			if(mTargetActivity != null) {
				mTargetActivity.setContainerFragment(mFragment, FR_TAG, mResourceId);
			} else if(mTargetFragmentManager != null) {
				setContainerFragment(mFragment, FR_TAG, mResourceId);
			}
		}
	}

    @Override
    public void onSetDataSource(String source, int streamType) {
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
	public void onReset() {
	}

    @Override
	public void onBufferingUpdate(int percent) {
	}

    @Override
	public void onCompletion() {
	}

    @Override
	public void onError(int what, int extra) {
	}

    @Override
	public void onInfo(int what, int extra) {
	}

	@Override
	public void onPrepared() {
		// Track info needs both an accepted player and an installed fragment; otherwise it is
		// skipped.
		if(mPlayer == null || mFragment == null) {
			return;
		}
		mFragment.setPlayerInfo(mPlayer.getTracks());
	}

    @Override
	public void onSeekComplete() {
	}
    @Override
	public void onVideoSizeChanged(int width, int height) {
		if(mFragment != null) {
			mFragment.setResolutuion(width, height);
		}
	}

    @Override
	public void onRelease() {
		// Passing a null fragment asks the target to clear the container rather than install
		// something.
		if(mResourceId == 0) {
			return;
		}
		if(mTargetActivity != null) {
			mTargetActivity.setContainerFragment((Fragment)null, FR_TAG, mResourceId);
		} else if(mTargetFragmentManager != null) {
			setContainerFragment((Fragment)null, FR_TAG, mResourceId);
		}
	}

    @Override //	IMediaPlayerQOSListener
	public void onNotify(PlayerQOS qos) {
		if(mFragment != null) {
			mFragment.setQOS(qos);
		}
	}
	/**
	 * A null or non-native player leaves this collector detached. Registration happens before the
	 * fragment check, so track info is pushed immediately when a fragment is already present.
	 */
	private void setPlayer(TalneMexMediaPlayer player) {
		if(player == null || !PlayerUtils.isNative(player)) {
			return;
		}
		mPlayer = player;
		mPlayer.addMediaPlayerEventsListener(this);
		mPlayer.setOnQOSListener(this);
		/*fragment may already be created by onAttachMediaPlayer*/
		if(mPlayer != null && mFragment != null) {
			mFragment.setPlayerInfo(mPlayer.getTracks());
		}
	}
	
	/**
	 * A null set removes whatever fragment currently sits in the container, found by container id
	 * rather than by tag. When the container is empty and there is nothing to set, no transaction
	 * is started.
	 */
	private void setContainerFragment(Fragment set, String tag, int containerId) {
		try { //fragments should not stop application
			final Fragment exist = mTargetFragmentManager.findFragmentById(containerId);
			if(exist == null && set == null) {
				return;
			}
			LogTv.d(this, "set container. Tag - ", tag, ". old fragment - ", exist);
			final FragmentTransaction transaction = mTargetFragmentManager.beginTransaction();
			if (set == null) {
				transaction.remove(exist);
				transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
			} else {
				transaction.replace(containerId, set, tag);
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			}
			// commit schedules the change rather than applying it at once. A commit after the
			// activity has saved its state throws IllegalStateException, which the surrounding
			// catch absorbs.
			transaction.commit();
		} catch (Throwable ex) {
			;
		}
	}
}
