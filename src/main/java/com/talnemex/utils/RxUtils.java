/*
 * Small RxJava 1 helpers: comparing the ids of two Singles, turning one app-wide broadcast into a
 * Single, and unsubscribing in one step. The broadcast Single registers a receiver on the
 * application when subscribed. It unregisters that receiver through unregisterRecieverSafe, either
 * after the first matching Intent or on unsubscribe, whichever comes first.
 */
package com.talnemex.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.CheckResult;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talnemex.app.TvApplication;
import com.talnemex.difflist.WithId;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.functions.Func2;

public class RxUtils {

    public static Single<Boolean> sameIds(Single<? extends WithId> single1, Single<? extends WithId> single2) {
        // Two missing Singles count as equal and one missing as different. Otherwise both are
        // awaited and their ids compared.
        if (single1 == null && single2 == null) {
            return Single.just(true);
        }
        if (single1 == null || single2 == null) {
            return Single.just(false);
        }
        return Single.zip(single1, single2, new Func2<WithId, WithId, Boolean>() {
            @Override
            public Boolean call(WithId withId, WithId withId2) {
                // A null item is mapped to an empty id before TextUtils.equals, which also accepts
                // null ids.
                String id1 = withId == null ? "" : withId.getId();
                String id2 = withId2 == null ? "" : withId2.getId();
                return TextUtils.equals(id1, id2);
            }
        });
    }

    /**
     * Emits the first Intent matching filter that arrives after subscription.
     */
    public static Single<Intent> registerAppReciever(final IntentFilter filter) {
        return Single.create(new Single.OnSubscribe<Intent>() {
            BroadcastReceiver rec;
            @Override
            public void call(final SingleSubscriber<? super Intent> singleSubscriber) {
                if (singleSubscriber.isUnsubscribed()) {
                    return;
                }
                rec = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (!singleSubscriber.isUnsubscribed()) {
                            singleSubscriber.onSuccess(intent);
                            // Unregisters right after the first Intent. Setting rec to null also
                            // makes the added subscription report itself as unsubscribed.
                            rec = unregisterRecieverSafe(rec);
                        }
                    }
                };
                TvApplication.getInstance().registerReceiver(rec, filter);
                LogTv.d("RxUtils", "registered - ", rec);
                // Ties receiver cleanup to unsubscription, so a subscriber that leaves before any
                // broadcast does not leave the receiver registered.
                singleSubscriber.add(new Subscription() {
                    @Override
                    public void unsubscribe() {
                        rec = unregisterRecieverSafe(rec);
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return rec == null;
                    }
                });
            }
        });
    }

    @CheckResult
    public static Subscription unsubscribe(Subscription subscription){
        // Null or already unsubscribed subscriptions are ignored. The method always returns null
        // so a caller can clear its field in one statement, e.g. mSub = unsubscribe(mSub);
        // @CheckResult flags callers that drop the result.
        if (subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        return null;
    }

    @Nullable
    private static BroadcastReceiver unregisterRecieverSafe(BroadcastReceiver rec) {
        if (rec == null) {
            return null;
        }
        try {
            LogTv.d("RxUtils", "unregistered - ", rec);
            TvApplication.getInstance().unregisterReceiver(rec);
        } catch (Exception e) {
            LogTv.e("RxUtils", e);
        }
        return null;
    }
}
