/*
 * Keeps one process-wide link to HudPlayerService and hands it the state of a floating player.
 * showHUD stores a Parameters object. If the service is not bound yet, bindHud binds it and the
 * connection callback calls bringHud on arrival; otherwise bringHud runs at once and opens the
 * view. The service reports back through onCloseHUD, which updates the stored parameters and saves
 * the playback position. captureHudPlayer and closeHudAndReleasePlayer end a session by taking or
 * releasing the player. A separate static chain asks for the phone-state permission, sometimes
 * after an explanation dialog.
 */
package com.talnemex.utils.hud;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.talnemex.app.Analytics;
import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.app.ApplicationUtil;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.tv.player.TalneMexMediaPlayer;
import com.talnemex.utils.DeviceIdUtils;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PermissionUtil;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.lifecycle.ForegroundBackgroundSwitchHandler;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HudPlayer implements HudPlayerService.OnHUDListener, ForegroundBackgroundSwitchHandler.Callback {

    /**
     * Preference that forces the explanation dialog on the first request, even when the system
     * would not show a rationale.
     */
    private static final String FORCE_PERMISSION_RATIONALE = "force_permission_rationale_for_RPS";

    private static HudPlayer sInstance;

    /**
     * Last requested or last reported HUD state; null means there is nothing to open.
     */
    private HudPlayerService.Parameters mParameters = null;
    /**
     * Non-null only while the service is connected.
     */
    protected HudPlayerService mHud = null;

    public static HudPlayer getInstance() {
        if (sInstance == null)
            sInstance = new HudPlayer();
        return sInstance;
    }

    private ServiceConnection mHudConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                LogTv.d(this, "HUD service connected");
                // The cast needs the in-process HUDBase.LocalBinder; any failure in this block is
                // dropped without logging.
                HUDBase.LocalBinder binder = (HUDBase.LocalBinder) service;
                mHud = (HudPlayerService) binder.getService();
                mHud.setListener(HudPlayer.this);
                // Opens a HUD that showHUD asked for before the binding finished.
                bringHud();
            } catch (Throwable t) {
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            LogTv.d(this, "onServiceDisconnected");
            // Dropping the reference makes the next showHUD bind again.
            mHud = null;
        }
    };

    private HudPlayer() {
        // Registers for background switches so onBackground can reach the HUD.
        ForegroundBackgroundSwitchHandler.getInstance().addCallback(this);
    }

    public static Observable<Boolean> requestHudPermissionsIfNeeded(final Activity activity) {
        // Already granted: emits true without any dialog.
        if (PermissionUtil.hasPermission(activity, Manifest.permission.READ_PHONE_STATE)) {
            return Observable.just(true);
        } else {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(final Subscriber<? super Boolean> subscriber) {
                    new RxPermissions(activity)
                            .shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean shouldShowRequestPermissionRationale) {
                                    // The rationale shows when the system asks for it, or on the
                                    // first request regardless, since the flag defaults to true
                                    // and is cleared here.
                                    if (shouldShowRequestPermissionRationale || PreferenceUtil.getBool(FORCE_PERMISSION_RATIONALE, true)) {
                                        PreferenceUtil.putBool(FORCE_PERMISSION_RATIONALE, false);
                                        showHudRationale(activity, subscriber);
                                    } else {
                                        showHudPermissions(activity, subscriber);
                                    }
                                }
                            }, handleError(subscriber));
                }
            });
        }
    }

    @NonNull
    private static Action1<Throwable> handleError(final Subscriber<? super Boolean> subscriber) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogTv.e(this, throwable);
                notifySubscriber(subscriber, false);
            }
        };
    }

    private static void showHudRationale(final Activity activity, final Subscriber<? super Boolean> subscriber) {
        // The permission request follows whether the dialog was confirmed or cancelled; its value
        // is ignored.
        showHudRationale(activity).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean showed) {
                showHudPermissions(activity, subscriber);
            }
        }, handleError(subscriber));
    }

    private static void showHudPermissions(Activity activity, final Subscriber<? super Boolean> subscriber) {
        showHudPermissions(activity).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                notifySubscriber(subscriber, granted);
            }
        }, handleError(subscriber));
    }

    private static void notifySubscriber(Subscriber<? super Boolean> subscriber, Boolean isAccepted) {
        // Emits only while still subscribed, then completes the stream.
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onNext(isAccepted);
            subscriber.onCompleted();
        }
    }

    private static Observable<Boolean> showHudRationale(final Activity activity) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                // OK emits true and cancelling emits false; subscribeOn puts the dialog on the
                // main thread.
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.hud_permission_message)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                notifySubscriber(subscriber, true);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                notifySubscriber(subscriber, false);
                            }
                        })
                        .show();
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    private static Observable<Boolean> showHudPermissions(Activity activity) {
        return new RxPermissions(activity).request(Manifest.permission.READ_PHONE_STATE);
    }

    public boolean isHudActive() {
        // Needs both a live binding and an open view.
        return (mHud != null && mHud.isOpened());
    }

    public void bindHud(Context context) {
        // Binding with the application context keeps the connection independent of the calling
        // activity.
        Context baseCtx = context.getApplicationContext();
        // When the DeviceIdUtils check returns true no binding happens, so showHUD then never
        // opens the HUD.
        if (!DeviceIdUtils.isBlackBerry()) {
            Intent intent = new Intent(baseCtx, HudPlayerService.class);
            baseCtx.bindService(intent, mHudConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void showHUD(Context context, Intent intent, TalneMexMediaPlayer player, String sourceId, String title, int startPosition, int duration, String url, boolean fromResume) {
        showHUD(context, intent, player, sourceId, title, startPosition, duration, url, null, fromResume);

    }

    public void showHUD(Context context, Intent intent, TalneMexMediaPlayer player, String sourceId, String title, int startPosition, int duration, String url, Bundle extras, boolean fromResume) {
        // fromResume is inverted into mRunInHideState; a show asked for on the player screen
        // (fromResume true) runs visible and minimizes the app, one on pause starts hidden.
        mParameters = new HudPlayerService.Parameters(intent, player, sourceId, title, startPosition, duration, url, extras, !fromResume);
        LogTv.d(this, "showHUD");
        if (mHud == null) {
            bindHud(context);
            //hud will be opened after service connect
        } else {
            bringHud();
        }

    }

    public void bringHud() {
        // Nothing to open until showHUD stores parameters, or after captureHudPlayer has cleared
        // them.
        if (mParameters == null)
            return;
        // Open failures are only logged; analytics and minimizing still follow.
        try {
            mHud.setParameters(mParameters);
            mHud.openView();
        } catch (Throwable t) {
            LogTv.e(this, t);
        }
        Analytics.sendAction("Player", "Show HUD", mParameters.mSourceId, 0);
        // A visible start minimizes the application, leaving the HUD window on screen.
        if (!mParameters.mRunInHideState) {
            ApplicationUtil.minimizeApplication();
        }
    }

    @Override
    public void onCloseHUD(HudPlayerService.Parameters parameters) {
        // Keeping the returned state lets hasHudPlayer, captureHudPlayer and a later bringHud work
        // from the service's final values.
        mParameters = parameters;
        // Saved only for position >= 0 and duration > 0; a position of 0 with duration 0 is
        // skipped.
        if (parameters.mPlaybackPosition >= 0 && parameters.mVodDuration > 0) {
            ApplicationBase app = ApplicationBase.getInstance();
            // The storage-source flag comes from the stream URL the service still holds.
            app.putPlaybackToStorage(parameters.mSourceId, parameters.mPlaybackPosition, parameters.mVodDuration, PlayerUtils.isStorageSource(mHud.getStreamUrl()));
        }

    }

    public void closeHud() {
        if (mHud != null) {
            try {
                // Closes only the view; the player stays in mParameters.
                mHud.closeView();
            } catch (Throwable t) {
                LogTv.e(this, t);
            }
        }
    }

    public void closeHudAndReleasePlayer() {
        LogTv.d(this, "closeHudAndReleasePlayer");
        if (mHud != null) {
            try {
                // Goes through the service's own close path and then releases the player.
                mHud.closeHud();
            } catch (Throwable t) {
                LogTv.e(this, t);
            }
        }
        if (mParameters != null && mParameters.mPlayer != null) {
            LogTv.d(this, "releasePlayerInstance: mParameters.mPlayer");
            HudPlayerService.releasePlayerInstance(mParameters.mPlayer);
            // Clearing the field stops a second call from releasing the same player again.
            mParameters.mPlayer = null;
        }
    }

    public boolean hasHudPlayer() {
        return mParameters != null && mParameters.mPlayer != null;
    }

    /**
     * Hands the player to the caller: closes an open HUD, then detaches the player and drops the
     * parameters, so neither closeHudAndReleasePlayer nor bringHud touches it afterwards.
     */
    public TalneMexMediaPlayer captureHudPlayer() {
        TalneMexMediaPlayer p = null;
        if (isHudActive())
            closeHud();
        if (mParameters != null) {
            p = mParameters.mPlayer;
            mParameters.mPlayer = null;
            mParameters = null;
        }

        return p;
    }

    @Override
    public void onForeground(Activity activity) {

    }

    @Override
    public void onBackground() {
        // When the app goes to the background, an active HUD gets setVisable.
        if (isHudActive())
            mHud.setVisable();
    }

}
