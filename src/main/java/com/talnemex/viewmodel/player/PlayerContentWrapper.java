/*
 * Holds the content the player shows and fetches its stream. setPlayableContent replaces the
 * current item; when the item differs, it clears the stream and the retry count and has
 * PlayerController tear down playback. loadStream asks GetStreamInteractor for the current item's
 * stream. On success, onStreamLoaded seeds the video timeline with the stream's offset and calls
 * PlayerController.play again; on failure, a message is posted on the controller's overlay.
 * mStreamLoadingContent marks the item whose request is in flight, so that item is not requested
 * twice, and a counter records attempts for isTooMuchPlayContentTimes.
 */
package com.talnemex.viewmodel.player;

import android.databinding.Bindable;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talnemex.api.HttpError;
import com.talnemex.baselib.parcelables.IImageBase;
import com.talnemex.data.StreamData;
import com.talnemex.smartphone.R;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.utils.SuppressErrorSubscriber;
import com.talnemex.v3.interactors.stream.GetStreamInteractor;
import com.talnemex.v3.items.ContentIdentity;
import com.talnemex.v3.items.PlayableContent;
import com.talnemex.v3.items.RawEventItem;
import com.talnemex.viewmodel.ContextDependentViewModel;
import com.talnemex.viewmodel.ViewModelContextDeprecated;

import rx.functions.Action0;

public final class PlayerContentWrapper extends ContextDependentViewModel {
    /**
     * isTooMuchPlayContentTimes uses >, so the limit is passed only on the sixth loadStream for
     * the same content: a counter of 5 gives false and 6 gives true.
     */
    public static final int MAX_TRY_TO_PLAY_TIMES = 5;
    // Content that is playing or next to be played
    private PlayableContent mContent;
    // Content that should be loaded next
    private ContentIdentity mLoadingContent;
    // Stream to play
    private StreamData mStream;

    /**
     * The content whose stream request is in flight, or null when none is. It is set in loadStream
     * and cleared on success, on error, or when a response for replaced content arrives.
     */
    private PlayableContent mStreamLoadingContent;
    /**
     * Navigation callbacks supplied from outside; while either is null, the matching switch method
     * does nothing.
     */
    private Action0 mSwitchToNextContent = null;
    private Action0 mSwitchToPreviousContent = null;
    /**
     * PlayerController reads this flag to decide whether the next-episode prompt should follow the
     * timeline's finishing flag.
     */
    public final ObservableBoolean nextEpisodeAvailable = new ObservableBoolean();
    public final ObservableBoolean relatedContentAvailable = new ObservableBoolean();
    private final PlayerController mPlayerController;
    /**
     * Counts stream requests started for the current content; it returns to 0 when the content
     * changes or through resetTryToPlayContentTimes.
     */
    private int mTryToPlayContentTimes;

    private CurrentEvent mCurrentEvent;

    public PlayerContentWrapper(@NonNull final ViewModelContextDeprecated context, @NonNull PlayerController controller) {
        super(context);
        mPlayerController = controller;
        mCurrentEvent = new CurrentEvent(context);
    }

    public void setSwitchToNextContent(Action0 switchToNextContent) {
        mSwitchToNextContent = switchToNextContent;
    }

    public void setSwitchToPreviousContent(Action0 switchToPreviousContent) {
        mSwitchToPreviousContent = switchToPreviousContent;
    }

    public void switchToNextContent() {
        if (mSwitchToNextContent != null) {
            mSwitchToNextContent.call();
        }
    }

    public void switchToPreviousContent() {
        if (mSwitchToPreviousContent != null) {
            mSwitchToPreviousContent.call();
        }
    }

    public void setPlayableContent(@Nullable PlayableContent content, @Nullable RawEventItem event, @Nullable ContentIdentity loadingContent) {
        // This compares identity, not equals, so an equal but distinct object counts as a change
        // and resets the stream. The event and the loading identity are stored on every call
        // either way.
        final boolean contentChanged = content != mContent;
        mContent = content;
        mLoadingContent = loadingContent;
        mCurrentEvent.setEvent(event);
        if (contentChanged) {
            mTryToPlayContentTimes = 0;
            // Dropping the stream makes the next playInternal fetch one for the new content
            // instead of reusing the old URL.
            mStream = null;

            mPlayerController.onPlayableContentChanged();
        }
        // This fires on every call, changed or not, and PlayerController re-announces its timeline
        // binding in response.
        notifyChange();
    }

    @Nullable
    public PlayableContent getPlayableContent() {
        return mContent;
    }

    public void resetTryToPlayContentTimes() {
        mTryToPlayContentTimes = 0;
    }

    @Bindable
    @Nullable
    public IImageBase getLogo() {
        if(mContent != null) {
            return mContent.getLogo();
        } else {
            return null;
        }
    }

    @Bindable
    public boolean isLive() {
        return mContent != null && mContent.isLive();
    }

    @Bindable
    public CurrentEvent getCurrentEvent() {
        return mCurrentEvent;
    }

    /**
     * Falls back from the playing content to the loading identity and then to an empty string;
     * PlayerController compares this id with the active player's content id to decide whether to
     * resume.
     */
    @NonNull
    public String getId() {
        if (mContent != null) {
            return mContent.getId();
        } else if (mLoadingContent != null){
            return mLoadingContent.getId();
        } else {
            return "";
        }
    }

    public boolean isNotNull() {
        return mContent != null;
    }

    public boolean isNull() {
        return mContent == null;
    }

    public boolean hasStream() {
        return mStream != null;
    }

    public boolean isTooMuchPlayContentTimes() {
        return mTryToPlayContentTimes > MAX_TRY_TO_PLAY_TIMES;
    }

    public void cleanStream() {
        mStream = null;
    }

    public String getStreamUrl() {
        return mStream == null ? null : mStream.getUrl();
    }

    public int getStreamOffset() {
        // With no stream this returns 0, so the timeline position starts from the beginning.
        return mStream == null ? 0 : mStream.getLatestVideoOffsetMillis();
    }

    public StreamData getStream() {
        return mStream;
    }

    public boolean isStreamLoading() {
        return mStreamLoadingContent != null;
    }

    public void loadStream(boolean requiresActiveSession) {
        // Skipped when there is no content or when this same content already has a request
        // pending. If the content was replaced while an older request runs, a new request starts
        // at once.
        if (mContent != null && mContent != mStreamLoadingContent) {
            mStreamLoadingContent = mContent;
            final PlayableContent requestedContent = mContent;
            // Incremented before the request goes out, so failed attempts count too.
            mTryToPlayContentTimes++;
            new GetStreamInteractor()
                    .interact(new GetStreamInteractor.Params(mContent, requiresActiveSession))
                    .subscribe(new SuppressErrorSubscriber<StreamData>() {
                        @Override
                        public void call(StreamData streamData) {
                            // requestedContent was captured at request time, which lets this
                            // callback detect that the content was replaced while the request ran;
                            // such a stream is discarded.
                            if (requestedContent != mContent) {
                                // The stream belongs to content that is no longer current.
                                if (mStreamLoadingContent == requestedContent) {
                                    mStreamLoadingContent = null;
                                }
                                return;
                            }
                            // The DRM choice is applied before onStreamLoaded triggers play, so
                            // the player that starts matches this stream.
                            PlayerUtils.forceDrmPlayer(streamData.hasDrm());
                            onStreamLoaded(streamData);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A server error tagged concurrent_views_limit_reached gets its own
                            // message; every other failure gets the generic failed-to-play text.
                            final String message =
                                    HttpError.hasError(e, "concurrent_views_limit_reached") ?
                                            getString(R.string.concurrent_views_limit_reached) :
                                            getString(R.string.failed_to_play_media);
                            onStreamLoadedError(message);
                        }
                    });
        }
    }

    private void onStreamLoadedError(String reason) {
        // Clearing mStreamLoadingContent lets a later loadStream request the same content again,
        // because the guard in loadStream compares against that field.
        mStream = null;
        mStreamLoadingContent = null;
        mPlayerController.getOverlay().setMessage(reason, 5000);
    }

    private void onStreamLoaded(StreamData stream) {
        mStream = stream;
        mStreamLoadingContent = null;
        final PlayerController controller = mPlayerController;
        // The offset is written before play() because play posts playInternal, which now sees
        // hasStream as true and starts from this position.
        controller.getVideoTimeline().setLastPlayedPosition(mStream.getLatestVideoOffsetMillis());
        controller.play();
    }
}
