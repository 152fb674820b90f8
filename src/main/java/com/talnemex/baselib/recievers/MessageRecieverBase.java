/*
 * Shows a broadcast's text as a long toast centered on screen. onReceive gets the text from
 * getMessage and posts the toast work to a Handler bound to the context's main looper, so the one
 * reused Toast is only touched on that thread. getMessage and getTitle both read a top-level extra
 * first, then fall back to the same key inside a nested "bundle" extra.
 */
package com.talnemex.baselib.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class MessageRecieverBase extends BroadcastReceiver {
    
    protected final Context mContext;
    protected final Handler mHandler;
    private Toast mToast;
    
    public MessageRecieverBase(Context context) {
        mContext = context;
        // Using the main looper rather than the caller's thread means posted runnables run on the
        // UI thread, whichever thread delivers the broadcast.
        mHandler = new Handler(context.getMainLooper());
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        final String message = getMessage(intent);
        // A missing or empty text shows nothing.
        if(!TextUtils.isEmpty(message)){
            mHandler.post(new Runnable(){
                @Override
                public void run() {
                    // The first message creates the toast and later ones only swap its text, so a
                    // burst of broadcasts updates one toast instead of stacking several.
                    if(mToast == null){
                        mToast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);
                        mToast.setGravity(Gravity.CENTER, 0, 0);
                    } else {
                        mToast.setText(message);
                    }
                    mToast.show();
                }
            });
        }
    }
    
    protected static String getMessage(Intent intent) {
        final String message = intent.getStringExtra("message");
        if (!TextUtils.isEmpty(message)) {
            return message;
        } else {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle == null) {
                return "";
            }
            return bundle.getString("message");
        }
    }
    
    protected static String getTitle(Intent intent) {
        final String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            return title;
        } else {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle == null) {
                return "";
            }
            return bundle.getString("title");
        }
    }
}
