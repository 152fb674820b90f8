/*
 * Fetches the Firebase instance ID and gives its token to the push library as an RxJava Single.
 * The Single emits the token on success or the task's exception on failure, and the lookup starts
 * again on each subscription.
 */
package com.talnemex.push.fcm

import com.google.firebase.iid.FirebaseInstanceId
import com.norvolin.tv.push.v2.interfaces.PushTokenProvider
import rx.Single

class InstanceIdTokenProvider : PushTokenProvider {
    override fun getToken(): Single<String> = Single.create { subscriber ->
        FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener { instanceTask ->
                    if (instanceTask.isSuccessful) {
                        subscriber.onSuccess(instanceTask.result?.token)
                    } else {
                        subscriber.onError(instanceTask.exception)
                    }
                }
    }
}
