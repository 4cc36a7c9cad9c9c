/*
 * Encrypts a UTF-8 string with AES in CBC mode with PKCS5 padding and returns the ciphertext as
 * Base64 text; the listed cipher exceptions are logged and produce an empty result instead of
 * being thrown.
 */
package com.lanvedex.androidapp.utils

import android.util.Base64
import com.lanvedex.log.Logger
import java.io.UnsupportedEncodingException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AESEncryption {
    fun encrypt(keyString: String, message: String): String {
        try {
            val key = keyString.toByteArray(Charsets.UTF_8)
            val data = message.toByteArray(Charsets.UTF_8)
            // Only the first 16 key bytes are used, giving AES-128; a key shorter than 16 UTF-8
            // bytes makes copyOfRange throw, and none of the catches here handle that.
            val keySpec = SecretKeySpec(key.copyOfRange(0, 16), "AES")
            val iv =
                ByteArray(16)
            iv.fill(0)
            val ivParameterSpec = IvParameterSpec(iv)
            try {
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec)
                val dataEncrypted = cipher.doFinal(data)
                // Base64.DEFAULT wraps long output and ends it with a newline, so the result is
                // not one bare line.
                return Base64.encodeToString(dataEncrypted, Base64.DEFAULT)
            } catch (e: NoSuchAlgorithmException) {
                Logger.e(e)
            } catch (e: NoSuchPaddingException) {
                Logger.e(e)
            } catch (e: BadPaddingException) {
                Logger.e(e)
            } catch (e: IllegalBlockSizeException) {
                Logger.e(e)
            } catch (e: InvalidKeyException) {
                Logger.e(e)
            } catch (e: InvalidAlgorithmParameterException) {
                Logger.e(e)
            }
        } catch (e: UnsupportedEncodingException) {
            Logger.e(e)
        }
        return ""
    }
}
