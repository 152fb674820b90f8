/*
 * Encrypts strings with an RSA key pair held in the Android keystore, and decrypts them only
 * through a cipher that is unlocked by fingerprint authentication. isKeyReady creates the key when
 * it is missing. encode uses the public key directly, while createCryptoObject prepares a decrypt
 * cipher for the fingerprint prompt, and the authenticated cipher is then passed to decode. Errors
 * are logged and become null results, and an invalidated key is deleted and reported through
 * onKeystoreDropped. Both cipher setups reuse one shared Cipher instance.
 */
package com.talnemex.v3.utils

import android.annotation.TargetApi
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat
import android.util.Base64

import com.talnemex.utils.LogTv

import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

@TargetApi(Build.VERSION_CODES.M)
class CryptoHelper(
        private val onKeystoreDropped: () -> Unit
) {

    /**
     * lazy caches the result, so if loading fails the null stays for this object's lifetime and
     * isKeyReady then always returns false.
     */
    private val keyStore by lazy {
        silentException {
            KeyStore.getInstance(KEY_STORE).apply {
                load(null)
            }
        }
    }

    private val cipher by lazy { silentException { Cipher.getInstance(TRANSFORMATION) } }

    private val keyPairGenerator by lazy { silentException { KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEY_STORE) } }

    /**
     * Null when the key can't be prepared or was just invalidated; the exception rethrown in that
     * case is caught here by silentException.
     */
    fun createCryptoObject(): FingerprintManagerCompat.CryptoObject? = silentException { initDecodeCipher() }?.let { FingerprintManagerCompat.CryptoObject(it) }

    fun encode(inputString: String) =
            silentException {
                // Output is Base64 with NO_WRAP, the same flag decode uses; null on any failure.
                initEncodeCipher()?.doFinal(inputString.toByteArray())?.let { Base64.encodeToString(it, Base64.NO_WRAP) }
            }

    fun decode(encodedString: String, cipher: Cipher): String? =
            silentException {
                // Takes the cipher from the CryptoObject, initialised for decryption, and reads
                // the plain bytes back as UTF-8.
                cipher.doFinal(Base64.decode(encodedString, Base64.NO_WRAP)).toString(Charsets.UTF_8)
            }

    fun isKeyReady(): Boolean = silentException {
        // Has a side effect: a missing alias triggers generation of a new key pair. Any exception
        // yields false.
        keyStore != null && cipher != null && (keyStore!!.containsAlias(KEY_ALIAS) || generateNewKey())
    } == true

    private fun generateNewKey() =
            (keyPairGenerator?.apply {
                initialize(buildKeyGenParameterSpec())
                generateKeyPair()
            })?.let { true } ?: false

    private fun buildKeyGenParameterSpec() =
            KeyGenParameterSpec.Builder(
                    KEY_ALIAS,
                    KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT)
                    .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                    .setUserAuthenticationRequired(true)
                    .build()

    private fun initDecodeCipher(): Cipher? = if (!isKeyReady()) null else {
        try {
            (keyStore?.getKey(
                    KEY_ALIAS, null) as PrivateKey?)?.let {
                cipher?.apply {
                    init(Cipher.DECRYPT_MODE, it)
                }
            }
        } catch (e: KeyPermanentlyInvalidatedException) {
            // Dropping the key lets the next isKeyReady create a fresh one. Rethrowing lets the
            // caller's silentException turn the failure into null.
            deleteInvalidKey()
            throw e
        }
    }

    private fun initEncodeCipher(): Cipher? = if (!isKeyReady()) null else {
        try {
            keyStore?.getCertificate(KEY_ALIAS)?.publicKey?.let {
                val publicKey = KeyFactory.getInstance(it.algorithm).generatePublic(X509EncodedKeySpec(it.encoded))
                // The padding parameters are set explicitly: SHA-256 as the main digest and SHA-1
                // for MGF1.
                val spec = OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT)
                // This re-initialises the shared cipher, so a CryptoObject created earlier no
                // longer holds a decrypt-mode cipher.
                cipher?.apply { init(Cipher.ENCRYPT_MODE, publicKey, spec) }
            }
        } catch (e: KeyPermanentlyInvalidatedException) {
            deleteInvalidKey()
            throw e
        }
    }

    private fun deleteInvalidKey() {
        silentException {
            keyStore?.deleteEntry(KEY_ALIAS)
        }
        // Runs even when deleteEntry fails, because that failure is only logged.
        onKeystoreDropped()
    }

    // Runs func, logging any exception and returning null instead
    private inline fun <T> silentException(func: () -> T): T? =
            try {
                func()
            } catch (e: Exception) {
                LogTv.e(this, e)
                null
            }

    companion object {
        private const val KEY_STORE = "AndroidKeyStore"
        private const val KEY_ALIAS: String = "SecureKey"
        /**
         * The same transformation serves both encryption and decryption.
         */
        private const val TRANSFORMATION: String =
                KeyProperties.KEY_ALGORITHM_RSA + "/" +
                        KeyProperties.BLOCK_MODE_ECB + "/" +
                        "OAEPWithSHA-256AndMGF1Padding"
    }
}
