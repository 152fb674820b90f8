/*
 * A broadcast receiver that runs the library's startup setup when it receives any intent. On old
 * API levels it repairs the WebView databases; it then creates the common notification channel,
 * initialises the storage mount manager, and gives ParcelUtil the application class loader. A
 * lifecycle callback registered afterwards replaces that class loader with the class loader of
 * each newly created activity.
 */
package com.talnemex.libcommonutils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;

import com.talnemex.baselib.app.AbstractActivityLifecycleCallbacks;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.libbugsnag.AppBugsnag;
import com.talnemex.libcommonutils.managers.StorageMountManager;
import com.talnemex.baselib.notifications.NotificationsHelper;
import com.talnemex.libcommonutils.parcel.ParcelUtil;
import com.talnemex.utils.lifecycle.ActivityLifecycleCompat;

public class LibraryInit extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        repairIfWebViewCorrupted(context);
        NotificationsHelper.getInstance().createCommonChannel(context);
        StorageMountManager.getInstance().init(ApplicationBase.getInstance());
        ParcelUtil.setClassLoader(ApplicationBase.getInstance().getClassLoader());
        ActivityLifecycleCompat.registerActivityLifecycleCallbacks(
                ApplicationBase.getInstance(),
                new AbstractActivityLifecycleCallbacks(){
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        ParcelUtil.setClassLoader(activity.getClassLoader());
                    }
                }
        );
    }



    /**
     * Runs only on API 16 and lower. Each database is opened, and one that fails to open is
     * deleted, recreated and reported. The two databases are handled one after the other, so a
     * failure while recreating the first goes to the outer catch and skips the second. That catch
     * reports the failure instead of rethrowing it.
     */
    public static void repairIfWebViewCorrupted(Context context){
        try
        {
            // a WebView database that fails to open is deleted and recreated
            if ( Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN ) {
                SQLiteDatabase db;
                try{
                    db = context.openOrCreateDatabase("webview.db", Context.MODE_PRIVATE, null);
                } catch(Throwable ignore) {
                    context.deleteDatabase("webview.db");
                    db = context.openOrCreateDatabase("webview.db", Context.MODE_PRIVATE, null);
                    AppBugsnag.bugsnagNotify("WebView restored success", null);
                }
                db.close();

                try{
                    db = context.openOrCreateDatabase("webviewCache.db", Context.MODE_PRIVATE, null);
                } catch(Throwable ignore) {
                    context.deleteDatabase("webviewCache.db");
                    db = context.openOrCreateDatabase("webviewCache.db", Context.MODE_PRIVATE, null);
                    AppBugsnag.bugsnagNotify("WebView restored success (cache)", null);
                }
                db.close();
            }
        } catch(Throwable t) {
            AppBugsnag.bugsnagNotify("WebView restore fail", null);
        }
    }
}
