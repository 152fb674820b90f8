/*
 * Plays a video ad through AdMediaPlayer and relays the player's prepared, error and complete
 * events to AdView as start, error and complete.
 */
package com.talnemex.advertisement.ui;

import com.talnemex.advertisement.AdMediaPlayer;
import com.talnemex.advertisement.data.Ad;

public class AdVideoPresenter implements AdPresenter {

    private final AdMediaPlayer mPlayer;
    private final AdView mAdView;

    private final AdMediaPlayer.AdPlayerCallback mPlayerCallback = new AdMediaPlayer.AdPlayerCallback() {
        @Override
        public void onPrepared() {
            mAdView.onAdStart();
        }

        @Override
        public void onError() {
            mAdView.onAdError();
        }

        @Override
        public void onComplete() {
            mAdView.onAdComplete();
        }
    };


    public AdVideoPresenter(AdMediaPlayer player, AdView adView) {
        mPlayer = player;
        mAdView = adView;
    }

    @Override
    public void showAd(Ad ad, int position) {
        // Registers before playAd starts, so events from this ad's playback reach AdView.
        mPlayer.registerAdPlayerCallback(mPlayerCallback);
        mPlayer.playAd(ad.getUrl(), position);
    }

    @Override
    public void onAdComplete() {
        // The callback is detached before the player is released, so events raised after this
        // point no longer reach AdView through this presenter.
        mPlayer.unregisterAdPlayerCallback();
        mPlayer.releaseAdPlayer();
    }
}
