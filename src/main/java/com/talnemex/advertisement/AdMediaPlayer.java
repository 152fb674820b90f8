package com.talnemex.advertisement;

/**
 * Plays a single ad resource and reports readiness, errors and completion through one registered
 * callback.
 */
public interface AdMediaPlayer {

    /**
     * Pass resource to player and call adPlayerCallback on error or on ready
     * to start playing.
     * @param what location of resource (what method accept and how can be treated
     *             depends on implementation.
     * @param mediaType media type of the ad
     */
    void playAd(String what, int mediaType);

    /**
     * Only one callback is held at a time; unregistering takes no argument.
     */
    void registerAdPlayerCallback(AdPlayerCallback callback);

    void unregisterAdPlayerCallback();

    /**
     * @return current time of playback in ms
     */
    int getCurrentPosition();

    /**
     * @return duration of media in ms
     */
    int getDuration();

    void releaseAdPlayer();

    /**
     * Exactly one of onPrepared or onError is expected after playAd; onComplete follows finished
     * playback.
     */
    interface AdPlayerCallback {
        /**
         * Call if player is ready to start play ad
         */
        void onPrepared();

        /**
         * Call if some error occurs
         */
        void onError();

        void onComplete();
    }
}
