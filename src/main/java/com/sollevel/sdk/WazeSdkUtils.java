package com.sollevel.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A collection of utility methods used by both the Waze SDK client and Host.
 */
@SuppressWarnings({"unused", "UtilityClass"})
public class WazeSdkUtils {

    // AES-specific
    private static final byte[] IV_BYTES = new byte[]{(byte) 0x69, (byte) 0xdd, (byte) 0xa8, (byte) 0x45, (byte) 0x5c, (byte) 0x7d,
            (byte) 0xd4, (byte) 0x25, (byte) 0x4b, (byte) 0xf3, (byte) 0x53, (byte) 0xb7,
            (byte) 0x73, (byte) 0x30, (byte) 0x4e, (byte) 0xec};

    static final String WAZE_PACKAGE_NAME = "com.sollevel";

    private static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?";

    private static final String WAZE_REFERRER_URL = "utm_source=partner&utm_medium=direct" +
            "&utm_campaign=";

    /**
     * Returns the version name of the installed Waze app, or null if Waze is not installed.
     *
     * @param context Context required for PackageManager, can be any type of context
     */
    @SuppressWarnings("WeakerAccess")
    public static String getWazeBuildnumber(Context context) {
        final PackageManager pm = context.getPackageManager();
        try {
            final PackageInfo info = pm.getPackageInfo(WAZE_PACKAGE_NAME, 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Opens Play Store to provide the user a convenient way to download Waze.
     *
     * @param context Context required for startActivity
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static void openWazeInPlayStore(Context context) {

        final Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(PLAY_STORE_URL)
                        .buildUpon()
                        .appendQueryParameter("id", WAZE_PACKAGE_NAME)
                        .appendQueryParameter("referrer", WAZE_REFERRER_URL + context.getPackageName())
                        .build());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Broadcasts an error message to Waze.
     *
     * @param context Context required to send a broadcast
     * @param message The offline message to show in the payload.
     * @param payloadIntent The payload intent. Must contain the token (of type String).
     */
    public static void showErrorMessageInWaze(Context context, String message, Intent payloadIntent) {
        final Intent msgToWaze = new Intent();
        msgToWaze.setPackage(WAZE_PACKAGE_NAME);
        msgToWaze.setAction(WazeSdkMessage.ACTION_OFFLINE_MESSAGE);
        msgToWaze.putExtra(WazeSdkMessage.PARA_ERROR_MESSAGE, message);
        msgToWaze.putExtra(WazeSdkMessage.PARA_TOKEN, payloadIntent.getStringExtra(WazeSdkMessage.PARA_TOKEN));
        context.sendBroadcast(msgToWaze);
    }

    /**
     * Retrieve the versionCode of Waze, or 0 if Waze is not installed
     *
     * @param context a context required for retrieving PackageManager
     */
    static int getWazeVersionCode(Context context) {
        final PackageManager pm = context.getPackageManager();
        try {
            final PackageInfo info = pm.getPackageInfo(WAZE_PACKAGE_NAME, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Generates a random 128-bit AES key, Base64 encoded.
     */
    static String createAESKey() {
        final KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance("AES");
        } catch (NoSuchAlgorithmException unused) {
            return null;
        }
        keyGenerator.init(128);
        final SecretKey key = keyGenerator.generateKey();
        return Base64.encodeToString(key.getEncoded(), Base64.DEFAULT);
    }

    /**
     * Decrypts the data used to send all commands between Waze SDK host and client.
     *
     * @param data  The encrypted data sent across the wire.
     * @param token Senders session token.
     */
    static String decryptData(byte[] data, String token) {

        final String AES_ALGO = "AES/CTR/NoPadding";

        final IvParameterSpec ivSpec = new IvParameterSpec(IV_BYTES);
        final Cipher ciph;
        final byte[] decoded;
        try {
            //noinspection GetInstance
            ciph = Cipher.getInstance(AES_ALGO);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException unused) {
            return null;
        }

        final byte[] skeyFromStr = Base64.decode(token, Base64.DEFAULT);
        final SecretKeySpec skeySpec = new SecretKeySpec(skeyFromStr, "AES");
        try {
            ciph.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
        } catch (InvalidAlgorithmParameterException unused) {
        } catch (InvalidKeyException unused) {
            return null;
        }
        try {
            decoded = ciph.doFinal(data);
        } catch (IllegalBlockSizeException | BadPaddingException unused) {
            return null;
        }
        return new String(decoded);
    }

    static class WazeStats {

        // Default Stat keys
        static final String PARAM_PARTNER_NAME = "PARTNER_NAME";

        final String mEventName;
        final HashMap<String, String> mParams = new HashMap<>();

        WazeStats(String eventName) {
            mEventName = eventName;
        }

        WazeStats addParam(String key, String value) {
            // Entries with an empty key are skipped
            if (!TextUtils.isEmpty(key)) mParams.put(key, value);
            return this;
        }

    }

}
