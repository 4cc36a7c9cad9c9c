/*
 * Process-wide singleton map of ids stored under keys built from PREFIX, a normalized name and two
 * flags. getOrCreateId makes a random id once per name and returns it on later calls. put stores
 * or removes a caller-supplied id. Entries flagged for persistence are mirrored to SettingsStore,
 * and loadEntries refills the map from there.
 */
package com.appsee;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

class ThirdPartyIdStore
{
    private HashMap<String, SessionInfo> entries;
    private static final String PREFIX = "Appsee_3p";
    private static ThirdPartyIdStore instance;
    
    /**
     * With true, an empty map replaces the live one and is refilled from persisted entries, and
     * the old map is returned. With false, the live map itself is returned.
     */
    HashMap<String, SessionInfo> drainEntries(final boolean b) {
        final HashMap<String, SessionInfo> entries = this.entries;
        if (b) {
            synchronized (entries) {
                this.entries = new HashMap<String, SessionInfo>();
                this.loadEntries();
                return entries;
            }
        }
        return entries;
    }
    
    static SessionInfo parseEntry(final String s) {
        final SessionInfo sessionInfo = new SessionInfo();
        // Drops PREFIX and the one character after it, then splits at the last separator. A
        // missing separator makes lastIndex -1, and the substring call then throws. The tail must
        // have at least four characters, because the flags are read at offsets 1 and 3.
        final String substring = s.substring("Appsee_3p".length() + 1);
        final int lastIndex = substring.lastIndexOf(ElapsedTimer.decodeText(""));
        sessionInfo.setKey(substring.substring(0, lastIndex));
        final String substring2 = substring.substring(lastIndex + 1);
        sessionInfo.setRequired(substring2.charAt(1) == '1');
        sessionInfo.setSent(substring2.charAt(3) == '1');
        return sessionInfo;
    }
    
    void loadEntries() {
        synchronized (this.entries) {
            this.entries.putAll(SettingsStore.getPrefixedPolicies("Appsee_3p"));
        }
    }
    
    String getOrCreateId(String key, final boolean b) {
        if (TextUtils2.isEmpty(key)) {
            AppseeLog.logMessage(3, ConfigEntry.unscramble(""));
            return null;
        }
        // Trimmed and lowercased with the default locale, so names differing only in case or
        // surrounding spaces share one id.
        key = key.trim().toLowerCase();
        synchronized (this.entries) {
            // Generated ids use false for the first flag and put uses true, so a generated id and
            // a supplied id for the same name sit under different keys.
            final String buildKey = buildKey(key, false, b);
            if (!this.entries.containsKey(buildKey)) {
                final String replace = UUID.randomUUID().toString().replace(ElapsedTimer.decodeText(""), "");
                this.entries.put(buildKey, new SessionInfo(key, replace, false, b));
                if (b) {
                    SettingsStore.putOrRemove(buildKey, replace);
                }
            }
            return this.entries.get(buildKey).getValue();
        }
    }
    
    void clear() {
        synchronized (this.entries) {
            this.entries.clear();
            this.loadEntries();
        }
    }
    
    void put(String key, final String s, final boolean b) {
        if (TextUtils2.isEmpty(key)) {
            AppseeLog.logMessage(3, ConfigEntry.unscramble(""));
            return;
        }
        key = key.trim().toLowerCase();
        synchronized (this.entries) {
            final String buildKey = buildKey(key, true, b);
            // An empty id removes the entry, and with b set the empty value is also passed to
            // SettingsStore.putOrRemove.
            if (TextUtils2.isEmpty(s)) {
                this.entries.remove(buildKey);
            }
            else {
                this.entries.put(buildKey, new SessionInfo(key, s, true, b));
            }
            if (b) {
                SettingsStore.putOrRemove(buildKey, s);
            }
        }
    }
    
    private ThirdPartyIdStore() {
        this.entries = new HashMap<String, SessionInfo>();
    }
    
    public static synchronized ThirdPartyIdStore getInstance() {
        if (ThirdPartyIdStore.instance == null) {
            ThirdPartyIdStore.instance = new ThirdPartyIdStore();
        }
        return ThirdPartyIdStore.instance;
    }
    
    private static String buildKey(final String s, final boolean b, final boolean b2) {
        return String.format(Locale.US, ElapsedTimer.decodeText(""), new Object[] { "Appsee_3p", s, b ? 1 : 0, b2 ? 1 : 0 });
    }
}
