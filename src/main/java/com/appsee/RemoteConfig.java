/*
 * Holds one process-wide settings object built from a server-supplied JSON configuration and
 * exposes each setting through a typed getter. loadConfig keeps the received object as the base
 * and works on a copy. It indexes class lists per screen, parses triggers and id/name entries,
 * then fills every field through readDefaults, which falls back to a built-in default for each
 * absent key. switchProfile writes per-screen override values into the copy, after restoring the
 * previous screen's keys, and re-runs readDefaults so the fields match the screen being shown.
 * Both methods run under one shared lock, while the getters read the fields without it.
 */
package com.appsee;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance is created lazily by getInstance. Its constructor already runs readDefaults on
 * an empty object, so every field holds its fallback value before any server configuration
 * arrives.
 */
class RemoteConfig {

    static final String SECTION_KEY = "";

    static final String PROFILE_KEY = "";

    /**
     * Created by the first getInstance call and never replaced afterwards.
     */
    private static RemoteConfig instance;

    private static final String EMPTY = "";

    static final String SCREEN_KEY = "";

    static final String CLASS_KEY = "";

    private int bufferSize;

    private int batchLimit;

    private boolean recordScreens;

    private int timeoutMs;

    private boolean verbose;

    private boolean captureTouches;

    private int flushDelay;

    private boolean wifiOnly;

    private int sessionLimit;

    private double sampleFraction;

    private boolean logEvents;

    private int maxQueue;

    private boolean enabled;

    private String apiKey;

    private long lastSync;

    private int frameRate;

    private boolean recordGestures;

    private boolean anonymize;

    /**
     * Section-name-to-list map for the active screen, pointing into classBuckets. It is null until
     * indexClasses runs, and also when neither the screen nor the EMPTY key has a bucket.
     */
    private volatile HashMap<String, List<Object>> currentClassMap;

    private boolean useCellular;

    private boolean captureNetwork;

    private boolean cacheEnabled;

    private int queueSize;

    private boolean uploadOnLaunch;

    private boolean recordLocation;

    private boolean screenshotEnabled;

    private boolean reportCrashes;

    private boolean optedOut;

    private boolean debugMode;

    private boolean gestureLogging;

    private boolean syncPending;

    private boolean trackFrames;

    private int chunkSize;

    /**
     * Base configuration as received by loadConfig; switchProfile reads override and restore
     * values from it but never writes to it.
     */
    private volatile JSONObject currentConfig;

    private boolean autoStart;

    private boolean allowRetry;

    private boolean recordAudio;

    private boolean sendLogs;

    private int pollTimeoutMs;

    private boolean dataSaver;

    private int themeColor;

    private int retryBackoff;

    private boolean autoUpload;

    private boolean recordSwipes;

    private boolean initialized;

    private boolean sessionTracking;

    private boolean crashHandler;

    private boolean stopOnError;

    private boolean secureStorage;

    private int sampleCount;

    /**
     * Built by parseEntries on each load; null before the first load, which getConfigEntries hides
     * by returning a new empty list.
     */
    private List<IdNamePair> configEntries;

    private RecordingMode recordingMode;

    private boolean offlineMode;

    private boolean persistEvents;

    private boolean debugOverlay;

    private boolean gpsEnabled;

    private boolean compressUploads;

    private boolean recordPerformance;

    private int threadCount;

    private boolean stealthMode;

    /**
     * Replaced through FeatureFlag.fromBits each time readDefaults runs, from a long read with a
     * fallback of 0.
     */
    private EnumSet<FeatureFlag> features;

    private double scale;

    private boolean dropOld;

    private boolean nightMode;

    private boolean filterSensitive;

    private int maxDepth;

    private boolean retryOnFail;

    private boolean highPriority;

    private boolean usePrivacyMask;

    private boolean batchUpload;

    private boolean allowBackground;

    private boolean useProxy;

    private boolean maskInputs;

    private boolean recordSession;

    private boolean logNetwork;

    private String deviceId;

    /**
     * Effective configuration. It starts as a JsonUtils2.copy of currentConfig, then switchProfile
     * writes per-screen override values into it and restores or removes them on the next switch,
     * before handing it to readDefaults.
     */
    private volatile JSONObject remoteConfig;

    private double threshold;

    private boolean showSurvey;

    private int videoBitrate;

    private int maxSessionLength;

    private boolean autoRecord;

    private String appVersion;

    private boolean sendAnalytics;

    private boolean hideSensitiveViews;

    private boolean remoteLogging;

    /**
     * Rebuilt by parseTriggers on every load; it is an empty list rather than null when the config
     * has no trigger array.
     */
    private List<ConfigEntry> triggers;

    private int uploadRetries;

    private boolean strictMode;

    private int idleTimeout;

    private final int DEFAULT_MAX_BYTES = 100 * 1024;

    /**
     * Guards currentConfig, remoteConfig, pendingKeys and classBuckets in loadConfig and
     * switchProfile. loadConfig calls switchProfile while already holding it, which works because
     * Java monitors are reentrant.
     */
    private final Object lock = new Object();

    /**
     * Base keys whose values in remoteConfig currently come from a screen override; the next
     * switchProfile uses them to undo exactly those overrides.
     */
    private final ArrayList<String> pendingKeys = new ArrayList<>();

    /**
     * Maps a screen name to a map of section name to a list of values; the EMPTY key holds entries
     * whose config key had no screen part. The lists contain Class objects or plain strings, as
     * registerClass produced them.
     */
    private final HashMap<String, HashMap<String, List<Object>>> classBuckets = new HashMap<>();

    /**
     * Shared timer obtained from CounterRegistry. switchProfile starts and stops it around each
     * profile switch, and loadConfig logs and then resets what it accumulated.
     */
    private final ElapsedTimer timer = CounterRegistry.getInstance().getCounter(TapGestureDetector.decodeString(""));

    // Singleton method (static)
    public static synchronized RemoteConfig getInstance() {
        // The method is synchronized on the class, so concurrent first calls still create just one
        // instance.
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    private RemoteConfig() {
        try {
            // With an empty object every opt call returns its fallback, so this only installs
            // defaults. The JSONException declared by readDefaults is logged, not rethrown.
            readDefaults(new JSONObject());
        } catch (JSONException err) {
            AppLog.logError(null, FileCache.decodeString(""));
        }
    }

    void loadConfig(JSONObject config) throws Exception {
        // This key must be present. Its string value becomes the app version before anything else
        // from the config is stored.
        String key = TapGestureDetector.decodeString("");
        if (!config.has(key)) {
            // A missing key is reported through AppLog.logAndThrow; the app version and the saved
            // client id are left as they were.
            AppLog.logAndThrow(FileCache.decodeString(""));
        } else {
            setAppVersion(config.getString(key));
            // SettingsStore.saveClientId is reached only after the version has been taken from the
            // config.
            SettingsStore.saveClientId();
        }

        synchronized (lock) {
            // Assigned before the parsing steps below, because indexClasses, parseTriggers and
            // parseEntries all read currentConfig rather than the method argument.
            this.currentConfig = config;
            // remoteConfig restarts as an unmodified copy, so overrides recorded for the previous
            // config no longer apply, and pendingKeys is emptied to match.
            remoteConfig = JsonUtils2.copy(config);
            pendingKeys.clear();

            // Class buckets and the default class map must exist before switchProfile, called
            // below, runs selectClassMap.
            indexClasses();
            parseTriggers();
            parseEntries();

            // Fields first take the base values; the switch below then layers the current screen's
            // overrides on top of them.
            readDefaults(currentConfig);

            // If a screen is already being shown, its overrides take effect now instead of waiting
            // for the next screen change.
            ScreenEntry entry = ScreenTracker.getInstance().currentScreen();
            if (entry != null) {
                switchProfile(entry.getName());
            }
        }

        // Runs after the lock is released and reads the array from the base config, not from the
        // override copy.
        UploadDispatcher.getInstance().configure(currentConfig.optJSONArray(FileCache.decodeString("")));
        // Logs the time accumulated by earlier profile switches, then starts the count again for
        // the new configuration.
        timer.log();
        timer.reset();
    }

    void switchProfile(String screenName) throws JSONException {
        synchronized (lock) {
            // Does nothing until loadConfig has stored a configuration, so screen changes before
            // that keep the default field values.
            if (currentConfig == null) {
                return;
            }

            AppseeLog.logFormatted(1, TapGestureDetector.decodeString(""), screenName);

            timer.start();

            // The class map is chosen before any values change, even when the screen has no value
            // overrides.
            selectClassMap(screenName);

            // Restore the values overridden by the previous screen
            boolean changed = !pendingKeys.isEmpty();
            // changed records whether any override was active, so leaving an overridden screen for
            // one without overrides still re-runs readDefaults. A restored key that is absent from
            // the base is removed from remoteConfig, so readDefaults gives its field the fallback
            // again.
            for (String key : pendingKeys) {
                if (currentConfig.has(key)) {
                    remoteConfig.put(key, currentConfig.get(key));
                    continue;
                }
                remoteConfig.remove(key);
            }
            // Emptied before the new screen's keys are collected, so afterwards it lists only this
            // screen's base keys.
            pendingKeys.clear();

            // Apply the values overridden for this screen
            String suffix = String.format(FileCache.decodeString(""), screenName);
            // Every base key is tested for the screen-specific suffix. For example, with base key
            // K and screen S, the key ending in S's suffix matches, parts[0] of its split is K,
            // and K's value in remoteConfig is replaced by the override's value.
            Iterator<String> iterator = currentConfig.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.endsWith(suffix)) {
                    String[] parts = key.split(TapGestureDetector.decodeString(""));
                    String baseKey = parts[0];
                    AppseeLog.logFormatted(1, FileCache.decodeString(""), baseKey, screenName);
                    // K is recorded so the next switch restores it from the base or removes it.
                    pendingKeys.add(baseKey);
                    remoteConfig.put(baseKey, currentConfig.get(key));
                }
            }

            // readDefaults runs only when an override was undone or applied; switching between two
            // screens that have no overrides leaves every field untouched.
            if (changed || !pendingKeys.isEmpty()) {
                readDefaults(remoteConfig);
            }

            // Stopped only on the path that reached start; the early return above never starts it.
            timer.stop();
        }
    }

    /**
     * Sets every field from the given object, using the second argument of each opt call when the
     * key is absent or its value cannot be converted. It is called with an empty object, with the
     * base config and with the override copy, so a key missing from the source resets its field to
     * that fallback each time.
     */
    private void readDefaults(JSONObject config) throws JSONException {
        setBufferSize(config.optInt(FileCache.decodeString(""), 5000));
        setBatchLimit(config.optInt(TapGestureDetector.decodeString(""), 2000));
        setSyncPending(config.optBoolean(FileCache.decodeString(""), false));
        setLastSync(config.optLong(TapGestureDetector.decodeString(""), 102400L));
        // The integer is used as an index into RecordingMode.values(), and the fallback 1 picks
        // the second constant. An index outside the array throws ArrayIndexOutOfBoundsException,
        // not JSONException.
        setRecordingMode(RecordingMode.values()[config.optInt(FileCache.decodeString(""), 1)]);
        // The fallback 0 is passed to FeatureFlag.fromBits like any other mask.
        setFeatureFlags(config.optLong(TapGestureDetector.decodeString(""), 0L));
        setRecordAudio(config.optBoolean(FileCache.decodeString(""), true));
        setOfflineMode(config.optBoolean(TapGestureDetector.decodeString(""), false));
        setWifiOnly(config.optBoolean(FileCache.decodeString(""), false));
        setRemoteLogging(config.optBoolean(TapGestureDetector.decodeString(""), false));
        setNightMode(config.optBoolean(FileCache.decodeString(""), true));
        setEnabled(config.optBoolean(TapGestureDetector.decodeString(""), true));
        setAnonymize(config.optBoolean(FileCache.decodeString(""), false));
        setHideSensitiveViews(config.optBoolean(TapGestureDetector.decodeString(""), false));
        setSendLogs(config.optBoolean(FileCache.decodeString(""), false));
        setAutoRecord(config.optBoolean(TapGestureDetector.decodeString(""), false));
        setSendAnalytics(config.optBoolean(FileCache.decodeString(""), false));
        setTrackFrames(config.optBoolean(TapGestureDetector.decodeString(""), false));
        setRetryOnFail(config.optBoolean(FileCache.decodeString(""), false));
        setRecordGestures(config.optBoolean(TapGestureDetector.decodeString(""), false));
        setSecureStorage(config.optBoolean(FileCache.decodeString(""), false));
        setAllowBackground(config.optBoolean(TapGestureDetector.decodeString(""), false));
        setLogNetwork(config.optBoolean(FileCache.decodeString(""), false));
        setSessionRecording(config.optBoolean(TapGestureDetector.decodeString(""), true));
        setCrashHandler(config.optBoolean(FileCache.decodeString(""), true));
        setStopOnError(config.optBoolean(TapGestureDetector.decodeString(""), true));
        // setMaxQueue names its parameter bytes; the fallback 52428800 equals 50 × 1024 × 1024.
        setMaxQueue(config.optInt(FileCache.decodeString(""), 52428800));
        setSampleCount(config.optInt(TapGestureDetector.decodeString(""), 0));
        setQueueSize(config.optInt(FileCache.decodeString(""), 0));
        setRetryBackoff(config.optInt(TapGestureDetector.decodeString(""), 0));
        setTimeoutMs(config.optInt(FileCache.decodeString(""), 0));
        setFrameRate(config.optInt(TapGestureDetector.decodeString(""), 1000));
        setThreshold(config.optDouble(FileCache.decodeString(""), 0.25));
        setMaskInputs(config.optBoolean(TapGestureDetector.decodeString(""), false));
        setVideoBitrate(config.optInt(FileCache.decodeString(""), 2000));
        // The fallback 60000 equals the value getPollTimeout substitutes for 0, so both an absent
        // key and an explicit 0 make the getter return 60000.
        setPollTimeout(config.optInt(TapGestureDetector.decodeString(""), 60000));
        setDataSaver(config.optBoolean(FileCache.decodeString(""), false));
        setDebugMode(config.optBoolean(TapGestureDetector.decodeString(""), false));
        setHighPriority(config.optBoolean(FileCache.decodeString(""), false));
        setVerbose(config.optBoolean(TapGestureDetector.decodeString(""), false));
        // apiKey falls back to EMPTY, so getApiKey never returns null after this runs.
        setApiKey(config.optString(FileCache.decodeString(""), EMPTY));
        setFilterSensitive(config.optBoolean(TapGestureDetector.decodeString(""), false));
        setAutoStart(config.optBoolean(FileCache.decodeString(""), false));
        setStrictMode(config.optBoolean(TapGestureDetector.decodeString(""), true));
        setStealthMode(config.optBoolean(FileCache.decodeString(""), false));
        setDropOld(config.optBoolean(TapGestureDetector.decodeString(""), false));
        setUsePrivacyMask(config.optBoolean(FileCache.decodeString(""), true));
        setCaptureNetwork(config.optBoolean(TapGestureDetector.decodeString(""), false));
        setAllowRetry(config.optBoolean(FileCache.decodeString(""), false));
        setShowSurvey(config.optBoolean(TapGestureDetector.decodeString(""), true));
        setRecordPerformance(config.optBoolean(FileCache.decodeString(""), false));
        setUploadOnLaunch(config.optBoolean(TapGestureDetector.decodeString(""), true));
        setMaxSessionLength(config.optInt(FileCache.decodeString(""), 3));
        setIdleTimeout(config.optInt(TapGestureDetector.decodeString(""), 0));
        setCacheEnabled(config.optBoolean(FileCache.decodeString(""), false));
        setGpsEnabled(config.optBoolean(TapGestureDetector.decodeString(""), false));
        setOptedOut(config.optBoolean(FileCache.decodeString(""), true));
        setLogEvents(config.optBoolean(TapGestureDetector.decodeString(""), false));
        setGestureLogging(config.optBoolean(FileCache.decodeString(""), false));
        setSessionTracking(config.optBoolean(TapGestureDetector.decodeString(""), false));
        setRecordLocation(config.optBoolean(FileCache.decodeString(""), true));
        setRecordScreens(config.optBoolean(TapGestureDetector.decodeString(""), false));
        setAutoUpload(config.optBoolean(FileCache.decodeString(""), false));
        setUploadRetries(config.optInt(TapGestureDetector.decodeString(""), 0));
        setScale(config.optDouble(FileCache.decodeString(""), 0));
        setSessionLimit(config.optInt(TapGestureDetector.decodeString(""), 0));
        setThreadCount(config.optInt(FileCache.decodeString(""), 0));
        setFlushDelay(config.optInt(TapGestureDetector.decodeString(""), 1000));
        setSampleFraction(config.optDouble(FileCache.decodeString(""), 0.7));
        setUseCellular(config.optBoolean(TapGestureDetector.decodeString(""), false));
        setScreenshotEnabled(config.optBoolean(FileCache.decodeString(""), true));
        setCompressUploads(config.optBoolean(TapGestureDetector.decodeString(""), true));
        setCaptureTouches(config.optBoolean(FileCache.decodeString(""), false));
        setChunkSize(config.optInt(TapGestureDetector.decodeString(""), 5));
        setMaxDepth(config.optInt(FileCache.decodeString(""), 0));
        // Stored without alpha bits; getThemeColorArgb adds them when the value is read.
        setThemeColor(config.optInt(TapGestureDetector.decodeString(""), 1644825));
        setDebugOverlay(config.optBoolean(FileCache.decodeString(""), true));
        setUseProxy(config.optBoolean(TapGestureDetector.decodeString(""), false));
        setReportCrashes(config.optBoolean(FileCache.decodeString(""), false));
        setBatchUpload(config.optBoolean(TapGestureDetector.decodeString(""), true));
        setPersistEvents(config.optBoolean(FileCache.decodeString(""), true));
        setInitialized(config.optBoolean(TapGestureDetector.decodeString(""), false));
        setRecordSwipes(config.optBoolean(FileCache.decodeString(""), true));
    }

    /**
     * Turns each name/value pair of a nested object into an IdNamePair with the name as key and
     * the value read with getInt. A value that cannot be read as an int throws JSONException,
     * which aborts loadConfig after currentConfig has already been replaced.
     */
    private void parseEntries() throws JSONException {
        JSONObject jsonObject = currentConfig.optJSONObject(TapGestureDetector.decodeString(""));
        // A new list is created on every load, so entries from an earlier config never carry over,
        // even when the nested object is missing.
        configEntries = new ArrayList<>();

        if (jsonObject != null) {
            for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
                IdNamePair entry = new IdNamePair();
                entry.name = iter.next();
                entry.id = jsonObject.getInt(entry.name);
                configEntries.add(entry);
            }
        }
    }

    /**
     * Public, unlike the other getters. It returns the value from the last readDefaults run, so it
     * reflects an active screen override for its key, and EMPTY when no config supplies one.
     */
    public String getApiKey() {
        return apiKey;
    }

    /**
     * Rebuilds classBuckets from each top-level key that starts with the class-list prefix. Each
     * array element is a string split into a section name and a value, and bucket files it under
     * the screen named in the key.
     */
    private void indexClasses() throws JSONException {
        AppseeLog.logMessage(0, TapGestureDetector.decodeString(""));

        // Cleared first, so screens and sections from an earlier config disappear rather than
        // mixing with the new ones.
        classBuckets.clear();

        Iterator<String> keysIter = currentConfig.keys();
        while (keysIter.hasNext()) {
            String key = keysIter.next();
            if (key.startsWith(FileCache.decodeString(""))) {
                try {
                    JSONArray array = currentConfig.getJSONArray(key);
                    for (Object value : JsonUtils2.toList(array)) {
                        // A non-string element throws ClassCastException, and a string without the
                        // separator splits into one piece, so reading parts[1] throws. Either
                        // exception is caught below.
                        String cls = (String) value;
                        String[] parts = cls.split(TapGestureDetector.decodeString(""));
                        registerClass(key, parts[0], parts[1]);
                    }
                } catch (Exception err) {
                    // Only the rest of that key's array is skipped. Elements already registered
                    // stay, and the remaining keys are still indexed.
                    AppLog.logError(err, FileCache.decodeString(""), key);
                }
            }
        }

        // The default bucket stays the active map until switchProfile selects another; it is null
        // when every indexed key had a screen part.
        currentClassMap = classBuckets.get(EMPTY);

        // Copy the default profile's entries into every screen profile that lacks them
        if (classBuckets.containsKey(EMPTY)) {
            // Missing sections are filled with the same List objects the default bucket holds, not
            // copies. A section that a screen defines itself is kept as is, with no merging of its
            // items with the default's.
            for (String screenName : classBuckets.keySet()) {
                if (!screenName.equalsIgnoreCase(EMPTY)) {
                    for (Map.Entry<String, List<Object>> entry : classBuckets.get(EMPTY).entrySet()) {
                        if (!classBuckets.get(screenName).containsKey(entry.getKey())) {
                            classBuckets.get(screenName).put(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
        }

        AppseeLog.logMessage(0, TapGestureDetector.decodeString(""));
    }

    private void setThreadCount(int value) {
        this.threadCount = value;
    }

    EnumSet<FeatureFlag> getFeatureFlags() {
        return this.features;
    }

    private void setSyncPending(boolean value) {
        this.syncPending = value;
    }

    /**
     * Returns the live list for one screen and section, creating the screen map and the list on
     * first use. The screen is the second piece of the key's split when the key contains the
     * separator; otherwise it is EMPTY.
     */
    private List<Object> bucket(String key, String section) {
        String screen = key.contains(TapGestureDetector.decodeString("")) ? key.split(FileCache.decodeString(""))[1] : EMPTY;
        if (!classBuckets.containsKey(screen)) {
            classBuckets.put(screen, new HashMap<>());
        }
        if (!classBuckets.get(screen).containsKey(section)) {
            classBuckets.get(screen).put(section, new ArrayList<>());
        }
        return classBuckets.get(screen).get(section);
    }

    private void setDropOld(boolean value) {
        this.dropOld = value;
    }

    private void setOfflineMode(boolean value) {
        this.offlineMode = value;
    }

    private void setTimeoutMs(int value) {
        timeoutMs = value;
    }

    private void setGpsEnabled(boolean value) {
        this.gpsEnabled = value;
    }

    List<ConfigEntry> getTriggers() {
        return triggers;
    }

    private void setRetryBackoff(int value) {
        this.retryBackoff = value;
    }

    /**
     * The fallback is true, so an absent key leaves this enabled.
     */
    boolean isEnabled() {
        return enabled;
    }

    private void setLogNetwork(boolean value) {
        this.logNetwork = value;
    }

    int getSampleCount() {
        return this.sampleCount;
    }

    int getThreadCount() {
        return threadCount;
    }

    private void setStopOnError(boolean value) {
        this.stopOnError = value;
    }

    private void setMaxSessionLength(int value) {
        this.maxSessionLength = value;
    }

    /**
     * Null, empty or unknown screen names fall back to the EMPTY bucket, so a screen without its
     * own class lists uses the default ones. The name that was actually chosen is logged.
     */
    private void selectClassMap(String screenName) {
        String screen = TextUtils2.isNullOrEmpty(screenName) || !classBuckets.containsKey(screenName) ? EMPTY : screenName;
        this.currentClassMap = classBuckets.get(screen);
        AppseeLog.logFormatted(1, TapGestureDetector.decodeString(""), screen);
    }

    private void setSendAnalytics(boolean value) {
        this.sendAnalytics = value;
    }

    long getLastSync() {
        return lastSync;
    }

    boolean isAllowBackground() {
        return allowBackground;
    }

    boolean isAutoUpload() {
        return autoUpload;
    }

    boolean isMaskInputs() {
        return maskInputs;
    }

    private void setRecordGestures(boolean value) {
        this.recordGestures = value;
    }

    private void setPollTimeout(int millis) {
        pollTimeoutMs = millis;
    }

    double getScale() {
        return scale;
    }

    boolean isFilterSensitive() {
        return filterSensitive;
    }

    /**
     * Not private, but readDefaults overwrites the value on every load and on every screen switch
     * that changes overrides.
     */
    void setDataSaver(boolean value) throws JSONException {
        this.dataSaver = value;
    }

    boolean isHighPriority() {
        return highPriority;
    }

    private void setSecureStorage(boolean value) {
        this.secureStorage = value;
    }

    boolean isCrashHandler() {
        return crashHandler;
    }

    /**
     * For the three section names tested, the value is resolved with Class.forName. A name that
     * cannot be loaded is logged and stored as the original string, so those lists can mix Class
     * objects and strings; other sections always store strings.
     */
    private void registerClass(String key, String section, String value) {
        Object target = value;
        if (section.equals("") || section.equals("") || section.equals("")) {
            try {
                target = Class.forName(value);
            } catch (ClassNotFoundException e) {
                AppseeLog.logFormatted(1, FileCache.decodeString(""), value, section, key);
            }
        }
        List<Object> list = bucket(key, section);
        list.add(target);
    }

    /**
     * Builds one ConfigEntry from two string fields and one array field of each object in the
     * trigger array. Elements that are not objects are skipped, and with no array the list stays
     * empty.
     */
    private void parseTriggers() throws JSONException {
        JSONArray triggerArray = currentConfig.optJSONArray(FileCache.decodeString(""));
        triggers = new ArrayList<>();

        if (triggerArray == null) return;

        for (int i = 0; i < triggerArray.length(); i++) {
            JSONObject j = triggerArray.optJSONObject(i);
            if (j != null) {
                ConfigEntry entry = new ConfigEntry(
                        j.optString(TapGestureDetector.decodeString("")),
                        j.optString(FileCache.decodeString("")),
                        j.optJSONArray(TapGestureDetector.decodeString(""))
                );
                triggers.add(entry);
            }
        }
    }

    boolean isAllowRetry() {
        return allowRetry;
    }

    private void setCrashHandler(boolean value) {
        this.crashHandler = value;
    }

    boolean isInitialized() {
        return initialized;
    }

    /**
     * Replaces the whole set on each call rather than adding to the existing one.
     */
    private void setFeatureFlags(long value) {
        this.features = FeatureFlag.fromBits(value);
    }

    boolean isCaptureNetwork() {
        return captureNetwork;
    }

    /**
     * Removes each occurrence of the decoded string from a random UUID's text, so every call
     * yields a new identifier. The result is logged at level 2 before it is returned.
     */
    String createSessionId() {
        String sessionId = UUID.randomUUID().toString().replace(TapGestureDetector.decodeString(""), EMPTY);
        AppseeLog.logFormatted(2, FileCache.decodeString(""), sessionId);
        return sessionId;
    }

    boolean isRemoteLogging() {
        return this.remoteLogging;
    }

    boolean isStrictMode() {
        return strictMode;
    }

    int getRetryBackoff() {
        return this.retryBackoff;
    }

    RecordingMode getRecordingMode() {
        return this.recordingMode;
    }

    int getSessionLimit() {
        return this.sessionLimit;
    }

    boolean isUploadOnLaunch() {
        return this.uploadOnLaunch;
    }

    String getAppVersion() {
        return this.appVersion;
    }

    private void setSessionRecording(boolean value) {
        this.recordSession = value;
    }

    private void setQueueSize(int value) {
        this.queueSize = value;
    }

    boolean isRecordScreens() {
        return this.recordScreens;
    }

    boolean isSendAnalytics() {
        return sendAnalytics;
    }

    private void setShowSurvey(boolean value) {
        this.showSurvey = value;
    }

    int getTimeoutMs() {
        return timeoutMs;
    }

    boolean isRecordPerformance() {
        return recordPerformance;
    }

    private void setWifiOnly(boolean value) {
        this.wifiOnly = value;
    }

    boolean isSecureStorage() {
        return this.secureStorage;
    }

    boolean isRecordSession() {
        return recordSession;
    }

    private void setHideSensitiveViews(boolean value) {
        this.hideSensitiveViews = value;
    }

    boolean isRecordGestures() {
        return this.recordGestures;
    }

    private void setCacheEnabled(boolean value) {
        this.cacheEnabled = value;
    }

    boolean isWifiOnly() {
        return this.wifiOnly;
    }

    private void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * readDefaults never touches this field, so a value set here survives config loads and screen
     * switches.
     */
    void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    boolean isLogNetwork() {
        return this.logNetwork;
    }

    private void setRemoteLogging(boolean value) {
        this.remoteLogging = value;
    }

    private void setUploadOnLaunch(boolean value) {
        this.uploadOnLaunch = value;
    }

    /**
     * Returns a boxed primitive field, so the result is never null; the readDefaults fallback is
     * true.
     */
    Boolean isOptedOut() {
        return optedOut;
    }

    private void setAllowRetry(boolean value) {
        this.allowRetry = value;
    }

    int getUploadRetries() {
        return uploadRetries;
    }

    boolean isHideSensitiveViews() {
        return hideSensitiveViews;
    }

    boolean isNightMode() {
        return nightMode;
    }

    private void setCaptureNetwork(boolean value) {
        this.captureNetwork = value;
    }

    private void setIdleTimeout(int minutes) {
        this.idleTimeout = minutes;
    }

    private void setAllowBackground(boolean value) {
        this.allowBackground = value;
    }

    private void setRecordPerformance(boolean value) {
        this.recordPerformance = value;
    }

    private void setMaxQueue(int bytes) {
        this.maxQueue = bytes;
    }

    String getDeviceId() {
        return deviceId;
    }

    int getIdleTimeout() {
        return idleTimeout;
    }

    boolean isShowSurvey() {
        return showSurvey;
    }

    boolean isSyncPending() {
        return syncPending;
    }

    private void setLastSync(long value) {
        this.lastSync = value;
    }

    private void setFilterSensitive(boolean value) {
        this.filterSensitive = value;
    }

    boolean isGpsEnabled() {
        return gpsEnabled;
    }

    private void setUploadRetries(int value) {
        this.uploadRetries = value;
    }

    boolean isDataSaver() {
        return dataSaver;
    }

    private void setInitialized(boolean value) {
        this.initialized = value;
    }

    /**
     * loadConfig calls this with the required key's value. readDefaults does not reset it, so it
     * changes only on the next successful load or an outside call.
     */
    void setAppVersion(String value) throws JSONException {
        this.appVersion = value;
    }

    private void setStrictMode(boolean value) {
        this.strictMode = value;
    }

    boolean isCacheEnabled() {
        return cacheEnabled;
    }

    boolean isStopOnError() {
        return stopOnError;
    }

    private void setAutoUpload(boolean value) {
        this.autoUpload = value;
    }

    private void setDebugMode(boolean value) {
        this.debugMode = value;
    }

    private void setUsePrivacyMask(boolean value) {
        this.usePrivacyMask = value;
    }

    boolean isOfflineMode() {
        return offlineMode;
    }

    /**
     * Looks up the section in the active screen's map. It returns null when no map is active or
     * the section is absent, and otherwise the live list held in classBuckets.
     */
    List<Object> getClassList(String name) {
        return currentClassMap != null ? currentClassMap.get(name) : null;
    }

    boolean isStealthMode() {
        return this.stealthMode;
    }

    boolean isDropOld() {
        return this.dropOld;
    }

    int getQueueSize() {
        return queueSize;
    }

    private void setStealthMode(boolean value) {
        this.stealthMode = value;
    }

    /**
     * Never returns null. Before the first load each call gets a new empty list; afterwards every
     * call gets the same list that parseEntries built.
     */
    List<IdNamePair> getConfigEntries() {
        List<IdNamePair> entries = configEntries;
        return entries == null ? new ArrayList<>() : entries;
    }

    private void setCaptureTouches(boolean value) {
        this.captureTouches = value;
    }

    private void setMaskInputs(boolean value) {
        this.maskInputs = value;
    }

    boolean isUsePrivacyMask() {
        return usePrivacyMask;
    }

    private void setRecordingMode(RecordingMode mode) {
        this.recordingMode = mode;
    }

    boolean isDebugMode() {
        return debugMode;
    }

    private void setNightMode(boolean value) {
        this.nightMode = value;
    }

    int getMaxQueue() {
        return maxQueue;
    }

    int getMaxSessionLength() {
        return this.maxSessionLength;
    }

    /**
     * Not private, but like setDataSaver its value is replaced whenever readDefaults runs.
     */
    void setHighPriority(boolean value) throws JSONException {
        this.highPriority = value;
    }

    // A value of 0 falls back to one minute
    int getPollTimeout() {
        int timeout = pollTimeoutMs;
        return timeout == 0 ? 60000 : timeout;
    }

    private void setScale(double value) {
        this.scale = value;
    }

    private void setRecordScreens(boolean value) {
        this.recordScreens = value;
    }

    private void setApiKey(String value) {
        apiKey = value;
    }

    boolean isAutoStart() {
        return autoStart;
    }

    private void setAutoStart(boolean value) {
        this.autoStart = value;
    }

    private void setSessionLimit(int value) {
        this.sessionLimit = value;
    }

    private void setSampleCount(int value) {
        this.sampleCount = value;
    }

    private void setOptedOut(boolean value) {
        this.optedOut = value;
    }

    private void setReportCrashes(boolean value) {
        this.reportCrashes = value;
    }

    boolean isCaptureTouches() {
        return captureTouches;
    }

    double getThreshold() {
        return threshold;
    }

    boolean isUseProxy() {
        return useProxy;
    }

    boolean isAutoRecord() {
        return autoRecord;
    }

    private void setMaxDepth(int value) {
        this.maxDepth = value;
    }

    private void setAnonymize(boolean value) {
        this.anonymize = value;
    }

    int getFrameRate() {
        return frameRate;
    }

    private void setLogEvents(boolean value) {
        this.logEvents = value;
    }

    private void setChunkSize(int value) {
        this.chunkSize = value;
    }

    private void setUseCellular(boolean value) {
        this.useCellular = value;
    }

    boolean isScreenshotEnabled() {
        return screenshotEnabled;
    }

    boolean isLogEvents() {
        return logEvents;
    }

    /**
     * With the key absent the value is 5, the readDefaults fallback.
     */
    int getChunkSize() {
        return chunkSize;
    }

    private void setScreenshotEnabled(boolean value) {
        this.screenshotEnabled = value;
    }

    boolean isDebugOverlay() {
        return debugOverlay;
    }

    private void setCompressUploads(boolean value) {
        this.compressUploads = value;
    }

    private void setVideoBitrate(int value) {
        this.videoBitrate = value;
    }

    private void setFlushDelay(int value) {
        this.flushDelay = value;
    }

    boolean isUseCellular() {
        return useCellular;
    }

    int getFlushDelay() {
        return flushDelay;
    }

    boolean isRetryOnFail() {
        return retryOnFail;
    }

    private void setRetryOnFail(boolean value) {
        this.retryOnFail = value;
    }

    private void setUseProxy(boolean value) {
        this.useProxy = value;
    }

    int getBatchLimit() {
        return batchLimit;
    }

    private void setAutoRecord(boolean value) {
        this.autoRecord = value;
    }

    private void setBatchLimit(int value) {
        this.batchLimit = value;
    }

    boolean isCompressUploads() {
        return compressUploads;
    }

    private void setRecordLocation(boolean value) {
        this.recordLocation = value;
    }

    int getMaxDepth() {
        return maxDepth;
    }

    boolean isVerbose() {
        return verbose;
    }

    double getSampleFraction() {
        return sampleFraction;
    }

    boolean isRecordAudio() {
        return recordAudio;
    }

    private void setThreshold(double value) {
        this.threshold = value;
    }

    private void setFrameRate(int value) {
        this.frameRate = value;
    }

    boolean isRecordSwipes() {
        return this.recordSwipes;
    }

    boolean isSendLogs() {
        return this.sendLogs;
    }

    private void setSendLogs(boolean value) {
        this.sendLogs = value;
    }

    private void setDebugOverlay(boolean value) {
        this.debugOverlay = value;
    }

    private void setGestureLogging(boolean value) {
        this.gestureLogging = value;
    }

    /**
     * Forces the top byte to 0xFF so the colour is fully opaque. With the fallback 1644825
     * (0x191919) it returns 0xFF191919, which as a signed int is -15132391.
     */
    int getThemeColorArgb() {
        return this.themeColor | 0xFF000000;
    }

    private void setVerbose(boolean value) {
        this.verbose = value;
    }

    int getVideoBitrate() {
        return videoBitrate;
    }

    /**
     * The readDefaults fallback is 5000 when the key is absent from the active config.
     */
    int getBufferSize() {
        return bufferSize;
    }

    boolean isTrackFrames() {
        return trackFrames;
    }

    private void setSessionTracking(boolean value) {
        this.sessionTracking = value;
    }

    private void setThemeColor(int value) {
        this.themeColor = value;
    }

    boolean isRecordLocation() {
        return recordLocation;
    }

    boolean isAnonymize() {
        return anonymize;
    }

    private void setTrackFrames(boolean value) {
        this.trackFrames = value;
    }

    private void setRecordAudio(boolean value) {
        this.recordAudio = value;
    }

    private void setRecordSwipes(boolean value) {
        this.recordSwipes = value;
    }

    private void setBufferSize(int value) {
        this.bufferSize = value;
    }

    boolean isGestureLogging() {
        return gestureLogging;
    }

    boolean isSessionTracking() {
        return sessionTracking;
    }

    private void setSampleFraction(double value) {
        this.sampleFraction = value;
    }

    private void setPersistEvents(boolean value) {
        this.persistEvents = value;
    }

    boolean isReportCrashes() {
        return this.reportCrashes;
    }

    private void setBatchUpload(boolean value) {
        this.batchUpload = value;
    }

    /**
     * The fallback is true, and a screen override of its key changes it only after switchProfile
     * re-runs readDefaults.
     */
    boolean isBatchUpload() {
        return batchUpload;
    }

    /**
     * The fallback is true; like every getter here it reads the field without taking the lock.
     */
    boolean isPersistEvents() {
        return this.persistEvents;
    }
}
