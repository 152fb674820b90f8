/*
 * Exposes click, touch and system-UI listeners for player views, each forwarding to the
 * PlayerController given at construction.
 */
package com.talnemex.viewmodel.player;

import android.view.View;

import com.talnemex.baselib.app.DefaultSystemUiVisibilityChangeHandler;
import com.talnemex.utils.PlayerTouchListener;
import com.talnemex.viewmodel.BaseViewModel;
import com.talnemex.viewmodel.ViewModelContextDeprecated;

public class ViewCallbackListeners extends BaseViewModel {
    private final PlayerController mPlayerController;

    public final View.OnClickListener onPauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPlayerController.pause();
        }
    };

    public final View.OnClickListener onSwitchToAutoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Switches stream quality to automatic selection through the bandwidth presenter.
            mPlayerController.getPlaybackSettings().getPresenter().getBandwidthPresenter().selectAuto();
        }
    };

    public final View.OnTouchListener playerViewTouchListener;

    public final View.OnSystemUiVisibilityChangeListener onSystemUiVisibilityChanged;

    public final View.OnClickListener onStopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPlayerController.stop();
        }
    };

    public final View.OnClickListener onResumeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPlayerController.resume();
        }
    };

    public ViewCallbackListeners(ViewModelContextDeprecated context, PlayerController playerController) {
        mPlayerController = playerController;
        // Built here because it needs the view context, which the field initializers cannot reach.
        playerViewTouchListener = new PlayerTouchListener(mPlayerController, context.getViewContext());
        // System UI visibility changes go through a default handler that wraps a callback bound to
        // the same controller.
        onSystemUiVisibilityChanged = new DefaultSystemUiVisibilityChangeHandler(new OnSystemUiChangeCallback(mPlayerController));
    }
}
