/*
 * Waits for an incoming SMS and returns a code extracted from it as a Single<String>. interact
 * fails early with NoTelephonyException when the device has no telephony feature, or with
 * NeedPermissionException when RECEIVE_SMS is not granted. Otherwise it listens for the
 * SMS_RECEIVED broadcast. Each received intent is decoded PDU by PDU, only parts sent from a
 * number in the sms_codes string array are kept, and SmsUtil.findCode searches their joined text.
 * The result is an empty string when the intent is not an SMS or no listed sender matched.
 */
package com.talnemex.v3.interactors.profile

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.text.TextUtils
import com.talnemex.app.TvApplication
import com.talnemex.lib.R
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.utils.PermissionUtil
import com.talnemex.utils.RxUtils
import com.talnemex.utils.SmsUtil
import com.talnemex.utils.Util
import rx.Single

class SmsCodeReadInteractor : SingleInteractor<String, NoParams> {
    companion object {
        private val ACTION_RECEIVED = "android.provider.Telephony.SMS_RECEIVED"
        private val SMS_READER_PRIORITY = 999
    }

    override fun interact(params: NoParams): Single<String> {
        return when {
            // Telephony is checked before permission, so a device without telephony reports
            // NoTelephonyException even when the permission is also missing.
            !applicationContext.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) -> Single.error(NoTelephonyException())
            !PermissionUtil.hasPermission(applicationContext, Manifest.permission.RECEIVE_SMS) -> Single.error(NeedPermissionException())
            else -> registerSmsReader()
        }
    }

    private fun registerSmsReader(): Single<String> {
        val intentFilter = IntentFilter(ACTION_RECEIVED).apply {
            priority = SMS_READER_PRIORITY
        }
        return RxUtils.registerAppReciever(IntentFilter(ACTION_RECEIVED))
                .map { handleMessageIntent(it) }
    }

    private fun handleMessageIntent(intent: Intent?): String {
        if (intent != null && ACTION_RECEIVED == intent.action) {
            // Each element of the pdus extra is a raw PDU byte array, and the format extra is
            // passed along so each one can be decoded.
            val pdusObj = intent.extras!!.get("pdus") as Array<Any>
            val format = intent.getStringExtra("format")
            val senderNums = applicationContext.resources.getStringArray(R.array.sms_codes)

            if (pdusObj != null) {
                val body = StringBuilder()
                for (p in pdusObj) {
                    val currentMessage = SmsUtil.createMessageFromPdu(p as ByteArray, format)
                    val phoneNumber = currentMessage.originatingAddress
                    val senderMsg = currentMessage.messageBody

                    if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(senderMsg)) {
                        // A negative index means the sender is not in sms_codes, so that part is
                        // dropped.
                        val validCodeIndex = Util.findInArray(senderNums, phoneNumber)
                        if (validCodeIndex >= 0) {
                            // The parts from a listed sender are joined in order, so the code is
                            // found in the whole message.
                            body.append(senderMsg)
                        }
                    }
                }
                if (body.isNotEmpty()) {
                    return SmsUtil.findCode(body.toString())
                }
            }
        }
        return ""
    }

    inner class NoTelephonyException : Exception()

    inner class NeedPermissionException : Exception()

    /**
     * This is resolved from the application singleton on each access, so the interactor keeps no
     * Context of its own.
     */
    val applicationContext: Context
        get() = TvApplication.getInstance().applicationContext
}
