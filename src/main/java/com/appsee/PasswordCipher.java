/*
 * Decrypts bytes prefixed with their own salt and IV, using a key derived from a password through
 * PBEKeySpec with 1000 iterations and a 128-bit key length.
 */
package com.appsee;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

class PasswordCipher
{
    static byte[] decrypt(byte[] values, String password)
            throws Exception
    {
        Cipher cipher = Cipher.getInstance(TimedRect.xorDecode(""));

        // Layout is salt, IV, then ciphertext: for a 48-byte input, bytes 0-15 are the salt, 16-31
        // the IV, and the 16 bytes from offset 32 are decrypted. Input under 32 bytes makes these
        // copies throw.
        byte[] salt = new byte[blockSize];
        System.arraycopy(values, 0, salt, 0, salt.length);

        byte[] iv = new byte[blockSize];
        System.arraycopy(values, blockSize, iv, 0, iv.length);

        SecretKey key = deriveKey(password, salt);
        // Mode 2 is Cipher.DECRYPT_MODE.
        cipher.init(2, key, new IvParameterSpec(iv));

        return cipher.doFinal(values, blockSize * 2, values.length - blockSize * 2);
    }

    private static SecretKey deriveKey(String anonid, byte[] iv)
            throws NoSuchAlgorithmException, InvalidKeySpecException
    {
        SecretKeyFactory factory = SecretKeyFactory.getInstance(SessionManager2.unscramble(""));
        // The salt arrives through the parameter named iv; the derived key's raw bytes are then
        // rewrapped as a SecretKeySpec for the cipher's algorithm.
        KeySpec spec = new PBEKeySpec(anonid.toCharArray(), iv, iterations, keyLength);
        SecretKey key = factory.generateSecret(spec);

        return new SecretKeySpec(key.getEncoded(), TimedRect.xorDecode(""));
    }

    private static int blockSize = 16;
    private static int keyLength = 128;
    private static int iterations = 1000;
}
