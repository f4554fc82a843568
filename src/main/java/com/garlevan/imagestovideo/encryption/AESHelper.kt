/*
 * Wraps the Encryption library's string encryption and decryption. Each call builds a default
 * instance from a key, a secret and the shared sizeData array.
 */
package com.garlevan.imagestovideo.encryption

import se.simbio.encryption.Encryption

object AESHelper {

    private var encrypted: String? = null
    private var decrypted: String? = null

    /**
     * Every getDefault call receives this array, so encrypt and decrypt use the same one.
     */
    private var sizeData = ByteArray(16)

    private var key = "AES_KEY_PLACEHOLDER"
    private var secret = "AES_SECRET_PLACEHOLDER"

    fun decrypt(decrypt: String): String {
        return doDecrypt(decrypt, key, secret)
    }

    fun decrypt(decrypt: String, key: String, secret: String): String {
        return doDecrypt(decrypt, key, secret)
    }

    private fun doDecrypt(decrypt: String, key: String, secret: String): String {
        decrypted = Encryption.getDefault(key, secret, sizeData)!!.decryptOrNull(decrypt)
        // A null from decryptOrNull becomes an empty string here.
        return decrypted.orEmpty()
    }

    fun encrypt(encrypt: String): String? {
        // Unlike decrypt, a null result is returned unchanged.
        encrypted = Encryption.getDefault(key, secret, sizeData)!!.encryptOrNull(encrypt)
        return encrypted
    }
}
