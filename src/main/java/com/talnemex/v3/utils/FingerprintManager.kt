/*
 * Keeps a PIN encrypted in a preference and gives it back once the sensor accepts a fingerprint.
 * savePinWithFingerprint encodes and stores the PIN through CryptoHelper. getPinWithFingerprint
 * checks that a PIN is saved and that the sensor, permission and lock screen are usable, then runs
 * subscribeForFingerprintInternal, whose callback decodes the PIN with the cipher the sensor
 * unlocked. All methods share the one preference, so dropSavedPin and the stored value drive
 * hasSavedPin and observeHasSavedPin. CryptoHelper exists only from API M, so below that nothing
 * is saved and no fingerprint flow starts.
 */
package com.talnemex.v3.utils

import android.Manifest
import android.annotation.TargetApi
import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat
import android.support.v4.os.CancellationSignal
import com.talnemex.app.TvApplication
import com.talnemex.kotlin.extensions.rx.CompletableKt.createBy
import com.talnemex.kotlin.extensions.rx.toFlow
import com.talnemex.lib.R
import com.talnemex.utils.ObservableStringPreference
import com.talnemex.utils.PermissionUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import rx.Completable
import rx.Observable

object FingerprintManager {
    /**
     * Holds the encrypted PIN; a value equal to the preference default counts as no saved PIN.
     */
    private val encodedPinPreference = ObservableStringPreference("encoded_pin")
    /**
     * Null below API M; the lambda passed in clears the saved PIN through dropSavedPin.
     */
    private val cryptoHelper =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) CryptoHelper { dropSavedPin() } else null

    private const val retryCount = 3L
    /**
     * When an error id equals this, the app's own fingerprint_error text is shown instead of the
     * system's errString.
     */
    private const val errorCanceledId = 5

    /**
     * Starts checking fingerprint and returns observable events.
     * It is resubscribed to receive a fingerprint after unsuccessful try
     * or one time error throwing.
     */
    fun getPinWithFingerprint(): Observable<PinResult> =
        if (hasSavedPin() && isFingerprintAvailable() && cryptoHelper != null) {
            // A null crypto object ends the stream with IllegalStateException instead of starting
            // the sensor.
            val cryptoObject = cryptoHelper.createCryptoObject()
            if (cryptoObject != null) {
                val context = TvApplication.getInstance()
                // One signal serves every resubscription below, so unsubscribing cancels whichever
                // sensor request is running.
                val cancel = CancellationSignal()
                // The first item is an empty PinResult with no pin or message. A rejected try
                // makes the inner stream error, and onErrorResumeNext starts the sensor again,
                // first emitting the fingerprint_error text. If that second try also fails, retry
                // resubscribes the whole chain, which starts over with an empty PinResult.
                subscribeForFingerprintInternal(context, cryptoObject, cancel)
                    .startWith(PinResult())
                    .onErrorResumeNext {
                        subscribeForFingerprintInternal(context, cryptoObject, cancel)
                            .startWith(PinResult(errorMessage = context.getString(R.string.fingerprint_error)))
                    }
                    .retry()
                    .doOnUnsubscribe { cancel.cancel() }
            } else {
                Observable.error(IllegalStateException())
            }
        } else {
            // With no saved PIN, no usable sensor or no CryptoHelper, the stream completes without
            // items.
            Observable.empty()
        }

    /** What the sensor gave for features/pinCode: the saved PIN once a finger is accepted, or the error to show. */
    sealed class Result {
        /**
         * In observeFingerprintCode a pin takes precedence over an error message in the same item.
         */
        class Pin(val code: String) : Result()
        /**
         * Items that carry only a help message, like the empty first item, are dropped and never
         * become a Result.
         */
        class Error(val message: String) : Result()
    }

    /** The events of [getPinWithFingerprint] as a flow of [Result]; the empty prompt item is left out. */
    fun observeFingerprintCode(): Flow<Result> = getPinWithFingerprint().toFlow().mapNotNull { result ->
        result.pin?.let { Result.Pin(it) } ?: result.errorMessage?.let { Result.Error(it) }
    }

    /**
     * Starts checking the fingerprint.
     */
    internal fun subscribeForFingerprintInternal(
        context: Context,
        crypto: FingerprintManagerCompat.CryptoObject,
        cancel: CancellationSignal
    ): Observable<PinResult> = Observable.create<PinResult> { subscriber ->
        FingerprintManagerCompat.from(TvApplication.getInstance()).authenticate(
            crypto,
            0,
            cancel,
            object : FingerprintManagerCompat.AuthenticationCallback() {
                // Errors are sent as items rather than through onError, so they do not trigger the
                // restart in getPinWithFingerprint.
                override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {
                    // Events that arrive after unsubscription are ignored.
                    subscriber?.takeIf { !it.isUnsubscribed }?.let {
                        if (errMsgId == errorCanceledId) {
                            subscriber.onNext(
                                PinResult(
                                    errorMessage = context.getString(R.string.fingerprint_error),
                                    pin = null
                                )
                            )
                        } else {
                            subscriber.onNext(
                                PinResult(
                                    errorMessage = errString?.toString(),
                                    pin = null
                                )
                            )
                        }
                    }
                }

                override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
                    // The PIN is decoded with the cipher the sensor authenticated; if the result,
                    // its cipher or the CryptoHelper is missing, pin stays null but success is
                    // still emitted.
                    val pin = result?.cryptoObject?.cipher?.let { cipher ->
                        cryptoHelper?.decode(encodedPinPreference.value, cipher)
                    }

                    subscriber?.takeIf { !it.isUnsubscribed }?.let {
                        subscriber.onNext(PinResult(pin))
                        // Completing ends the stream, so retry in getPinWithFingerprint does not
                        // restart the sensor after a success.
                        subscriber.onCompleted()
                    }
                }

                // A rejected finger becomes onError, which is what makes getPinWithFingerprint
                // restart the sensor with an error message.
                override fun onAuthenticationFailed() {
                    subscriber?.takeIf { !it.isUnsubscribed }?.let {
                        subscriber.onError(Exception("Something went wrong"))
                    }
                }

                // Help text goes into helpMessage with no pin, so the stream stays open.
                override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence?) {
                    subscriber?.takeIf { !it.isUnsubscribed }?.let {
                        subscriber.onNext(
                            PinResult(
                                helpMessage = helpString?.toString(),
                                pin = null
                            )
                        )
                    }
                }
            },
            null
        )
    }

    /**
     * If there is no CryptoHelper or encode returns null, nothing is written and any earlier saved
     * PIN is kept.
     */
    fun savePinWithFingerprint(pin: String): Completable = createBy {
        val encodedPin = cryptoHelper?.encode(pin)
        if (encodedPin != null) {
            encodedPinPreference.setValue(encodedPin)
        }
    }

    fun hasSavedPin(): Boolean = encodedPinPreference.value != encodedPinPreference.default

    /**
     * Resetting to the default makes hasSavedPin false and makes observeHasSavedPin emit false.
     */
    fun dropSavedPin() = encodedPinPreference.resetDefault()

    /**
     * distinctUntilChanged drops repeats, so replacing one encoded PIN with another emits nothing
     * new.
     */
    fun observeHasSavedPin(): Observable<Boolean> = encodedPinPreference.observe()
        .map { it != encodedPinPreference.default }
        .distinctUntilChanged()

    /**
     * Checks run in order and stop at the first false: permission, key readiness, sensor hardware,
     * enrolled fingerprints, then a secure lock screen.
     */
    fun isFingerprintAvailable(): Boolean {
        val context = TvApplication.getInstance()
        return PermissionUtil.hasPermission(context, Manifest.permission.USE_FINGERPRINT) &&
                cryptoHelper?.isKeyReady() == true &&
                context.let {
                    FingerprintManagerCompat.from(it).run {
                        isHardwareDetected && hasEnrolledFingerprints()
                    } && isKeyguardSecure(it)
                }
    }

    /**
     * Below API 16 the lock screen is treated as not secure, which makes fingerprint unavailable.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun isKeyguardSecure(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardSecure
        } else false
}
