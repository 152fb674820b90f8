/*
 * Supplies the push token as a lazy Single: nothing runs until someone subscribes, and then the
 * instance ID is asked for a token scoped to the sender ID read from resources.
 */
package com.norvolin.tv.push.v2.gcm;

import android.content.Context;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.norvolin.tv.push.v2.interfaces.PushTokenProvider;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.LogTv;

import java.util.concurrent.Callable;

import rx.Single;

public class InstanceIdTokenProvider implements PushTokenProvider {
    @Override
    public Single<String> getToken() {
        return Single.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                Context context = ApplicationBase.getInstance();
                try {
                    return InstanceID.getInstance(context)
                            .getToken(context.getString(R.string.push_sender_id),
                                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                } catch (Exception e) {
                    // A failure is logged and becomes a null token rather than an error, so
                    // subscribers such as PushTokenManager receive null on their success path.
                    LogTv.e(this, e);
                    return null;
                }
            }
        });
    }
}
