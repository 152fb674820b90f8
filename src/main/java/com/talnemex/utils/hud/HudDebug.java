/*
 * Lazily created singleton that toggles a debug overlay by binding to HudDebugService and passes
 * log lines to it once connected. The on/off state and auto-erase setting are kept in a
 * preference, so init reopens the window on the next start.
 */
package com.talnemex.utils.hud;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.NonNull;

import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.log.HudLogger;

public class HudDebug {

    private static final String PREF_DEBUG_VIEW = "Debug_view";

    private static HudDebug mInstance;

    private HudDebugService mDebugView = null;

    private HudDebug() {
    }

    public static HudDebug getInstance() {
        if (mInstance == null)
            mInstance = new HudDebug();
        return mInstance;
    }

    public void init(Context context) {
        // The preference stores autoErase + 1, so 0 means off and any other value reopens the
        // window with the saved setting.
        int level = PreferenceUtil.getInt(PREF_DEBUG_VIEW, 0);
        if (level != 0)
            showDebugWindow(context, level - 1);
    }

    public void log(String message) {
        // Messages are dropped until the service connection has delivered the view.
        if (mDebugView == null)
            return;

        mDebugView.add(0, message);
    }

    public void logRed(String message) {
        if (mDebugView == null)
            return;

        mDebugView.addRed(0, message);
    }

    public void log(int index, String message) {
        if (mDebugView == null)
            return;

        mDebugView.add(index, message);
    }

    public void log(int index, int color, String message) {
        if (mDebugView == null)
            return;

        mDebugView.addColor(index, color, message);
    }

    public boolean isDebugWindowOpened() {
        return mDebugView != null;
    }

    /**
     * Toggles the window: a call while closed enables HudLogger, saves the setting and binds; a
     * call while open disables logging, clears the setting and unbinds. The application context
     * keeps the binding free of any activity's lifetime.
     */
    public void showDebugWindow(@NonNull Context context, int autoErase) {
        context = context.getApplicationContext();
        if (mDebugView == null) {
            HudLogger.getInstance().setEnabled(true);
            PreferenceUtil.setInt(PREF_DEBUG_VIEW, autoErase + 1);
            Intent intent = new Intent(context, HudDebugService.class);
            intent.putExtra("AUTO_ERASE", autoErase);
            context.bindService(intent, mDebugViewConnection, Context.BIND_AUTO_CREATE);
        } else {
            HudLogger.getInstance().setEnabled(false);
            PreferenceUtil.setInt(PREF_DEBUG_VIEW, 0);
            context.unbindService(mDebugViewConnection);
            mDebugView = null;
        }
    }

    /**
     * On connect, reaches the service through HUDBase.LocalBinder and opens its overlay; if the
     * cast or openView throws, the error is ignored.
     */
    private ServiceConnection mDebugViewConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName component, IBinder binder) {
            try {
                mDebugView = (HudDebugService) ((HUDBase.LocalBinder) binder).getService();
                mDebugView.openView();
            } catch (Throwable t) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName component) {
        }
    };
}
