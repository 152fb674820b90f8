package com.norvolin.tv.vote;

/**
 * Implemented by UserVoteHelper, which turns the request into a local broadcast.
 */
public interface VoteNotificationPresenter {
    /**
     * Ask to present indication about vote
     */
    void showVoteNotification();
}
