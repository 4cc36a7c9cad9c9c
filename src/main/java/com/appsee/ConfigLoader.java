package com.appsee;

import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages the offline configuration synchronisation and storage.
 */
class ConfigLoader {
    static final String EMPTY = "";

    private static final String CONFIG_HASH_KEY = "OfflineConfigurationHash";
    private static final String TRACKED_SESSIONS = "TrackedOfflineSessions";
    private static final String CONFIGURATION_KEY = "configuration";
    private static final String META_KEY = "meta";
    private static final String POLICY_KEY = "OfflineConfigurationPolicy";
    private static final String OVERRIDE_KEY = "OfflineOverride";
    private static final String SERVER_VALID_HASH_KEY = "ServerValidHash";

    /**
     * Returns the runtime configuration to use, which is determined by the stored offline
     * configuration policy, or null if no configuration may be used.
     *
     * @param endpoint Value stored in the returned configuration.
     * @param response The server response holding the configuration hash.
     */
    static ConfigResult loadConfiguration(
            String endpoint, JSONObject response) throws Exception {

        // This is the configuration we will use
        JSONObject config;
        ConfigSource source = null;

        // This is the configured policy
        ConfigPolicy policy = SettingsStore.getOfflineConfigPolicy();

        if (policy == null) {
            policy = ConfigPolicy.HASH_ONLY;
        }

        switch (policy) {
            case REQUIRE_OFFLINE:
            case PREFER_OFFLINE:

                Logger.logMessage(0, StringLookupA.unscramble(""));

                // Stored configuration
                JSONObject offlineConfig = SettingsStore.getOfflineConfig();

                if (offlineConfig == null && policy == ConfigPolicy.REQUIRE_OFFLINE) {
                    Logger.logMessage(0, StringLookupB.xorDecode(""));
                    return null;
                }

                if (offlineConfig != null) {

                    if (isMetaMatching(offlineConfig)) {
                        source = ConfigSource.STORED;
                        config = offlineConfig.getJSONObject(CONFIGURATION_KEY);
                        break;  // Use configuration from storage
                    }

                    else if (policy == ConfigPolicy.REQUIRE_OFFLINE) {
                        Logger.logMessage(0, StringLookupA.unscramble(
                                ""
                        ));
                        return null;
                    }
                }

                // PREFER_OFFLINE without a matching stored configuration falls back to the hashed one

            case HASH_ONLY:

                String hash = response.optString(CONFIG_HASH_KEY);

                JSONObject offlineConfiguration = readValidConfig(hash);

                if (offlineConfiguration == null) {
                    return null;
                }

                source = ConfigSource.HASHED;

                config = offlineConfiguration.getJSONObject(CONFIGURATION_KEY);

                config.put(StringLookupB.xorDecode(""),
                        Analytics.getInstance().getAppVersion());

                break;

            default:
                Logger.logMessage(0, StringLookupA.unscramble(
                        ""
                ));
                return null;  // Abort for unrecognized policy modes
        }

        config.put(StringLookupB.xorDecode(""), "".concat(endpoint));

        return new ConfigResult(config, source);
    }

    /**
     * Process servers configuration/file sync result.
     *
     * @param resetConfiguration Whether the stored offline sessions and files are cleared.
     * @param response           The server response.
     */
    static void applyRemoteConfig(boolean resetConfiguration, JSONObject response) {

        try {
            if (response.has(TRACKED_SESSIONS)) {
                restoreTrackedSessions(response.getJSONObject(TRACKED_SESSIONS));
            }

            if (response.has(SERVER_VALID_HASH_KEY)) {
                SettingsStore.saveValidFallbackHash(response.getString(SERVER_VALID_HASH_KEY));
            }

            if (resetConfiguration) {
                SettingsStore.clearOfflineSessions();
                FileStore.clearAll();
            }

            if (response.has(POLICY_KEY)) {

                ConfigPolicy policy = ConfigPolicy.values()[
                        response.getInt(POLICY_KEY)];

                if (response.has(OVERRIDE_KEY)) {
                    final JSONObject override = response.getJSONObject(OVERRIDE_KEY);
                    response = JsonUtils2.merge(response, override);
                    response.remove(OVERRIDE_KEY);
                }
                switch (policy) {
                    case REQUIRE_OFFLINE:
                    case PREFER_OFFLINE:
                        SettingsStore.saveOfflineConfig(wrapWithMeta(response));
                        break;
                    case HASH_ONLY:
                    case NONE:
                        SettingsStore.clearOfflineConfig();
                        break;
                    default:
                        break;
                }
                SettingsStore.saveOfflineConfigPolicy(policy);
            }
        } catch (Exception e) {
            ErrorLogger.logError(e, StringLookupB.xorDecode(""),
                    resetConfiguration, response.toString());
        }
    }

    /**
     * Returns a wrapped configuration with meta data.
     *
     * @return The original configuration wrapped with meta data.
     * @throws JSONException            If the configuration can't be parsed.
     * @throws NameNotFoundException    If the app package can't be found.
     */
    private static JSONObject wrapWithMeta(
            JSONObject config)
            throws JSONException, PackageManager.NameNotFoundException {

        JSONObject meta = new JSONObject();
        meta.put(StringLookupA.unscramble(""), Appsee.apiKey);
        meta.put(StringLookupB.xorDecode(""), AppInfo.getPackageName());
        meta.put(StringLookupA.unscramble(""), AppInfo.getAppVersionName());
        meta.put(StringLookupB.xorDecode(""), AppInfo.getVersionCode());

        final JSONObject filtered = JsonUtils2.copyExcluding(config,
                "", "", "",
                StringLookupA.unscramble(""), StringLookupB.xorDecode(""));

        final JSONObject res = new JSONObject();
        res.put(META_KEY, meta);
        res.put(CONFIGURATION_KEY, filtered);

        return res;
    }

    private static void restoreTrackedSessions(
            final JSONObject trackedSessions) throws JSONException {

        final Iterator<String> iterator = trackedSessions.keys();

        String tsKey;

        while (iterator.hasNext()) {

            tsKey = iterator.next();

            final JSONObject session = trackedSessions.getJSONObject(tsKey);
            Logger.logFormatted(1, StringLookupA.unscramble(""),
                    tsKey, session.toString());
            final String key = "".concat(tsKey);
            if (!session.getBoolean(StringLookupB.xorDecode(""))) {
                FileStore.setFileState(key, true);
                continue;
            }

            if (!session.getBoolean(StringLookupA.unscramble(""))) {
                FileStore.setFileState(key, false);
            }
            FileStore.writeFile(key, session.getString(StringLookupB.xorDecode("")));
        }
    }

    /**
     * Reads and decrypts the stored offline configuration.
     *
     * @param hash The expected configuration hash.
     * @return The JSON object from the file data, or null if it can't be used.
     * @throws Exception The file couldn't be decrypted or read.
     */
    private static JSONObject readValidConfig(String hash) throws Exception {
        Logger.logMessage(0, StringLookupA.unscramble(""));
        final byte[] fileData;
        try {
            fileData = FileStore.readConfigBytes();
        } catch (IOException ioe) {
            Logger.logMessage(0, StringLookupB.xorDecode(
                    ""
            ));
            return null;
        }

        // This can throw if the file is invalid somehow
        final JSONObject res = new JSONObject(decryptConfig(fileData));
        if (res.names() == null || res.names().length() == 0) {
            Logger.logMessage(0, StringLookupA.unscramble(
                    ""
            ));
            return null;
        }
        String fallback;
        fallback = SettingsStore.getValidFallbackHash();
        if (fallback != null && !fallback.equals(hash)) {
            Logger.logMessage(0, StringLookupB.xorDecode(
                    ""
            ));
            return null;
        }

        // File should have a meta key, matching against current settings
        if (!isMetaMatching(res)) {
            Logger.logMessage(0, StringLookupA.unscramble(
                    ""
            ));
            return null;
        }

        return res;
    }

    /**
     * Returns an identifier of the stored offline configuration.
     *
     * @return The identifier, an empty string if the file can't be read, or null on failure.
     */
    static String getConfigHash() {
        final byte[] fileData;
        try {
            fileData = FileStore.readConfigBytes();
        } catch (java.io.IOException e) {
            return EMPTY;
        }
        try {

            String hash = TextUtils2.truncate(decryptConfig(fileData), 32);

            return StringLookupB.xorDecode("").concat(hash);
        } catch (Exception e) {
            ErrorLogger.logError(e, StringLookupA.unscramble(
                    ""
            ));
        }
        return null;
    }

    /**
     * Verifies whether critical meta attributes match with current environment.
     *
     * @param config The wrapped configuration.
     * @return Whether all meta attributes match.
     */
    private static boolean isMetaMatching(final JSONObject config) {
        try {
            final JSONObject meta = config.getJSONObject(META_KEY);

            // Compare using strings
            String apiKey = meta.getString(StringLookupA.unscramble(""));
            String versionName = meta.getString(StringLookupB.xorDecode(""));
            String versionCode = meta.getString(StringLookupA.unscramble(""));
            String packageName = meta.getString(StringLookupB.xorDecode(""));

            if (!apiKey.equals(Appsee.apiKey) || !versionName.equals(AppInfo.getAppVersionName())
                    || !versionCode.equals(String.valueOf(AppInfo.getVersionCode()))
                    || !packageName.equals(AppInfo.getPackageName())) {
                return false;
            }

            return true;
        } catch (PackageManager.NameNotFoundException nnfe) {
            Logger.logMessage(2, StringLookupA.unscramble(""));
        } catch (Exception e) {
            ErrorLogger.logError(e, StringLookupB.xorDecode(""));
        }
        return false;
    }

    static void saveConfiguration(JSONObject config, ConfigSource source) throws JSONException {

        JSONObject data = JsonUtils2.copyExcluding(
                config, StringLookupA.unscramble(""), "");
        data.put(StringLookupB.xorDecode(""), source.ordinal());
        SettingsStore.appendOfflineSession(data);
    }

    /**
     * Decodes and decrypts the stored configuration data.
     *
     * @param data The Base64 encoded, encrypted configuration.
     * @return The decrypted configuration.
     * @throws Exception The configuration data couldn't be decrypted or decoded.
     */
    private static String decryptConfig(byte[] data) throws Exception {
        if (data.length == 0) {
            return StringLookupB.xorDecode("");
        }

        data = Base64.decode(data, Base64.NO_WRAP);

        byte[] decrypted = PasswordCipher.decrypt(
                data, ApiClient.endpoint);
        return new String(decrypted, StringLookupA.unscramble(""));
    }
}
