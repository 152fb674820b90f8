/*
 * Binds to the Google Play services advertising id service, reads the id and the limit-ad-tracking
 * flag with two raw binder transactions, and unbinds. getAdInfoSyncSafe wraps getAdInfoSync and
 * turns any exception into a logged null. transact writes the interface token and returns the
 * reply, which the caller then reads and recycles.
 */
package com.talnemex.advertisement.google;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.talnemex.utils.LogTv;

import java.io.IOException;

/**
 * Reads the advertising id from the Google Play services advertising id service, bound through
 * AdvertisingConnection.
 */
public final class AdvertisingIdClient {
    private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String SERVICE_PACKAGE = "com.google.android.gms";
    private static final String SERVICE_INTERFACE = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    /**
     * Transaction codes of the id call and the limit-tracking call on that interface.
     */
    private static final int TRANSACTION_GET_ID = 1;
    private static final int TRANSACTION_IS_LIMIT_AD_TRACKING_ENABLED = 2;

    private AdvertisingIdClient() {
    }

    /**
     * Blocks until the service answers; null when Google Play services are missing or fail, or
     * when called on the main thread.
     */
    @Nullable
    public static AdIdInfo getAdInfoSyncSafe(Context context) {
        try {
            return getAdInfoSync(context);
        } catch (Exception e) {
            LogTv.d("AdvertisingIdClient", e);
            return null;
        }
    }

    private static AdIdInfo getAdInfoSync(Context context) throws Exception {
        // Refused on the main thread because the steps below block until the service answers.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        // throws NameNotFoundException where Google Play services are not installed
        context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
        final AdvertisingConnection connection = new AdvertisingConnection();
        final Intent intent = new Intent(SERVICE_ACTION).setPackage(SERVICE_PACKAGE);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play services connection failed");
        }
        // Unbinding sits in finally, so the service is released whether the reads succeed or
        // throw.
        try {
            final IBinder binder = connection.getBinder();
            final Parcel id = transact(binder, TRANSACTION_GET_ID, false);
            final Parcel limited = transact(binder, TRANSACTION_IS_LIMIT_AD_TRACKING_ENABLED, true);
            try {
                // The flag is true for any nonzero int, for example 1.
                return new AdIdInfo(id.readString(), limited.readInt() != 0);
            } finally {
                id.recycle();
                limited.recycle();
            }
        } finally {
            context.unbindService(connection);
        }
    }

    private static Parcel transact(IBinder binder, int code, boolean withFlag) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            // The token comes first so the service can check the interface; the limit-tracking
            // call also carries one int argument, 1.
            data.writeInterfaceToken(SERVICE_INTERFACE);
            if (withFlag) {
                data.writeInt(1);
            }
            binder.transact(code, data, reply, 0);
            // Rethrows an exception the service wrote into the reply.
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            // On failure the reply is recycled here; on success the caller owns it.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
