package com.appsee;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sending hub (FileCache).
 *
 * Performs the configuration handshake and uploads the pending files: collects
 * the pending files from the store, orders them, uploads every file in chunks,
 * and finally applies the per-file response type.
 *
 * Requests to the API are serialized by locking on the {@link ApiClient}
 * instance.
 */
class FileCache {
    private static final String emptyTextB = "";

    private static final String emptyTextH = "";

    private static final String emptyTextI = "";

    private static final String emptyTextL = "";

    /** Send/read timeout used for uploads and the handshake request. */
    private static final int timeoutMillis = 60000;

    private static FileCache instance;

    private boolean running = false;

    /** Hub-level cancel flag. */
    private boolean stopRequested = false;

    /** Pending files for the current run. Guarded by its own monitor. */
    private final List<File> pendingFiles = new ArrayList<>();

    /**
     * The transport. Cookie client on API 23 and above, pinned client otherwise.
     */
    private final ApiClient sender;

    private FileCache() {
        sender = Build.VERSION.SDK_INT >= 23
                ? new CookieHttpClient()
                : new PinnedHttpSender();
    }

    public static synchronized FileCache getInstance() {
        if (instance == null) {
            instance = new FileCache();
        }
        return instance;
    }

    /**
     * Sends the device information to the API and applies the returned
     * configuration, falling back to the stored configuration when the request
     * fails.
     */
    void performHandshake() {
        if (isRunning()) {
            ErrorLogger.logMessage(ScreenRecorderController.decodeString(""));
            return;
        }
        int timeout = timeoutMillis;
        String sessionId = Analytics.getInstance().getSessionId();
        JSONObject deviceInfo = new JSONObject();
        try {
            StoredConfig stored;
            boolean received;
            JSONObject config;
            synchronized (sender) {
                fillDeviceInfo(deviceInfo, sessionId);
                try {
                    stored = ConfigStore.loadConfig(sessionId, deviceInfo);
                } catch (Exception e) {
                    ErrorLogger.logError(e, ViewMonitor.xorDecode(""));
                    stored = null;
                }
                if (stored != null && stored.config.has(ScreenRecorderController.decodeString(""))) {
                    timeout = stored.config.getInt(ViewMonitor.xorDecode(""));
                }
                received = false;
                try {
                    config = sender.requestConfig(deviceInfo, timeout);
                    received = true;
                    SettingsStore.onConfigReceived();
                    Logger.logFormatted(1, ScreenRecorderController.decodeString(""), config.toString());
                } catch (IOException e) {
                    ErrorLogger.logInternal(e, ViewMonitor.xorDecode(""), false);
                    config = stored != null ? stored.config : null;
                } catch (IllegalArgumentException e) {
                    ErrorLogger.logError(e, ScreenRecorderController.decodeString(""));
                    config = stored != null ? stored.config : null;
                } catch (JSONException e) {
                    ErrorLogger.logError(e, ViewMonitor.xorDecode(""));
                    config = stored != null ? stored.config : null;
                }
                if (config == null) {
                    handleHandshakeFailure(deviceInfo, null);
                    return;
                }
            }
            if (!received) {
                ConfigStore.storeRequest(deviceInfo, stored.data);
            }
            Analytics.getInstance().applyConfig(config);
            ConfigStore.saveConfig(received, config);
            SessionManager.getInstance().onConfigLoaded();
        } catch (Exception e) {
            handleHandshakeFailure(deviceInfo, e);
        }
    }

    /**
     * Reports a failed handshake and keeps part of the device information.
     *
     * @param deviceInfo the device information that was sent
     * @param e          the cause, or null
     */
    private static void handleHandshakeFailure(JSONObject deviceInfo, Exception e) {
        if (e != null) {
            ErrorLogger.logInternal(e, String.format(ViewMonitor.xorDecode(""), e.getMessage()), false);
        }
        SessionManager.getInstance().onConfigFailed();
        try {
            SettingsStore.storeSessionInfo(new JSONObject(deviceInfo, new String[]{"", "", "", ""}));
        } catch (JSONException e1) {
            Logger.logMessage(2, ScreenRecorderController.decodeString(""));
        }
    }

    /**
     * Fills the device information sent with the handshake.
     *
     * @param deviceInfo the object to fill
     * @param sessionId  the session identifier
     */
    private static void fillDeviceInfo(JSONObject deviceInfo, String sessionId) throws JSONException, PackageManager.NameNotFoundException {
        Dimension[] sizes = AppInfo.getScreenInfo().getScreenSizes(true);
        ScreenType screenType = AppInfo.getScreenInfo().getScreenType();
        Dimension primarySize = sizes[0];
        Dimension secondarySize = sizes[1];
        deviceInfo.put("", AppInfo.getMode().ordinal());
        deviceInfo.put("", TextUtils2.formatDate(new Date()));
        deviceInfo.put("", sessionId);
        deviceInfo.put(ScreenRecorderController.decodeString(""), AppInfo.getSdkVersion());
        deviceInfo.put(ViewMonitor.xorDecode(""), AppInfo.getOsVersion());
        deviceInfo.put(ScreenRecorderController.decodeString(""), AppInfo.getDeviceModel());
        deviceInfo.put(ViewMonitor.xorDecode(""), AppInfo.getManufacturer());
        deviceInfo.put(ScreenRecorderController.decodeString(""), AppInfo.getAppVersion());
        deviceInfo.put(ViewMonitor.xorDecode(""), AppInfo.getAppVersionCode());
        deviceInfo.put(ScreenRecorderController.decodeString(""), AppInfo.getPackageName());
        deviceInfo.put(ViewMonitor.xorDecode(""), secondarySize.getWidth());
        deviceInfo.put(ScreenRecorderController.decodeString(""), secondarySize.getHeight());
        deviceInfo.put(ViewMonitor.xorDecode(""), deviceInfo.getString(""));
        Object extraInfo = SettingsStore.getExtraInfo();
        if (extraInfo != null) {
            deviceInfo.put(ScreenRecorderController.decodeString(""), extraInfo);
        }
        deviceInfo.put(ViewMonitor.xorDecode(""), AppInfo.getLanguage());
        deviceInfo.put(ScreenRecorderController.decodeString(""), AppInfo.getCountry());
        deviceInfo.put(ViewMonitor.xorDecode(""), primarySize.getHeight());
        deviceInfo.put(ScreenRecorderController.decodeString(""), primarySize.getWidth());
        deviceInfo.put(ViewMonitor.xorDecode(""), AppInfo.getCarrierName());
        deviceInfo.put(ScreenRecorderController.decodeString(""), AppInfo.getDeviceId());
        deviceInfo.put(ViewMonitor.xorDecode(""), AppInfo.getTimeZone());
        deviceInfo.put(ScreenRecorderController.decodeString(""), screenType.ordinal());
        JSONArray extraArray = SettingsStore.getExtraArray();
        if (extraArray != null) {
            deviceInfo.put(ViewMonitor.xorDecode(""), extraArray);
        }
        List<String> screenNames = ScreenRecorderController.getScreenNames();
        if (screenNames != null) {
            deviceInfo.put(ScreenRecorderController.decodeString(""), new JSONArray(screenNames));
        }
        deviceInfo.put(ViewMonitor.xorDecode(""), AppInfo.getNetworkType());
        if (!TextUtils2.isEmpty(Config.getInstance().getCustomId())) {
            deviceInfo.put("", Config.getInstance().getCustomId());
        }
        String storedKey = ConfigStore.getStoredKey();
        if (storedKey != null) {
            deviceInfo.put("", storedKey);
        }
        Logger.logFormatted(1, ScreenRecorderController.decodeString(""), deviceInfo.toString());
    }

    private synchronized boolean isRunning() {
        return running;
    }

    /**
     * Sets the running flag.
     *
     * @param value the target running state
     * @return {@code true} only when the state actually changed. A caller that
     *     finds the flag already set is told to back off.
     */
    private synchronized boolean setRunning(boolean value) {
        if (running != value) {
            running = value;
            return true;
        }
        return false;
    }

    /** Builds the pending-file list and orders it ready for upload. */
    private void refreshPendingList() {
        List<File> list = FileStore.listFiles((FilenameFilter) null);
        removeCurrentSessionFiles(list);
        removeIgnoredFiles(list);
        dedupePendingFiles(list);
        Collections.sort(list, new FileNameComparator(this));

        StringBuilder listBuilder = new StringBuilder(list.size() * 50);
        for (File file : list) {
            listBuilder.append(file.getName()).append(ScreenRecorderController.decodeString(""));
        }

        Logger.logFormatted(1, ViewMonitor.xorDecode(""), listBuilder.toString());

        synchronized (pendingFiles) {
            pendingFiles.clear();
            pendingFiles.addAll(list);
        }
    }

    /**
     * Posts the given value to the API.
     */
    void postJson(String body) throws Exception {
        JSONObject data = new JSONObject();
        data.put(emptyTextL, body);

        synchronized (sender) {
            sender.postJson(data, timeoutMillis);
        }
    }

    /**
     * Removes duplicate pending files that share a report key and renames the rest.
     */
    private void dedupePendingFiles(List<File> list) {
        if (Analytics.getInstance().getFrameRate() <= 0) {
            return;
        }
        List<String> keepSet = new ArrayList<>();
        for (File file : list) {
            if (file.exists() && TextUtils2.matchesSuffix(file.getName(), emptyTextL)) {
                keepSet.add(toReportKey(file.getName()));
            }
        }

        for (int index = list.size() - 1; index >= 0; index--) {
            File file = list.get(index);

            if (file.exists() && TextUtils2.matchesSuffix(file.getName(), "")) {
                String id = toReportKey(file.getName());

                if (id != null && keepSet.contains(id)) {
                    list.remove(index);
                    FileStore.deleteFile(file);
                } else if (id != null) {
                    File newFile = FileStore.getFile(String.format(ViewMonitor.xorDecode(""), id, emptyTextL));
                    if (!file.renameTo(newFile)) {
                        Logger.logFormatted(2, ScreenRecorderController.decodeString(""), file.getName());
                    } else {
                        list.remove(index);
                        list.add(index, newFile);

                        if (Analytics.getInstance().isRecordAudio()) {
                            FileStore.deleteFile(FileStore.getFile(String.format(ViewMonitor.xorDecode(""), id, "")));
                            FileStore.deleteFile(FileStore.getFile(String.format(ScreenRecorderController.decodeString(""), id, "")));
                        }
                        Logger.logFormatted(2, ViewMonitor.xorDecode(""), id);
                    }
                }
            }
        }
    }

    /**
     * Maps a filename to its report key.
     *
     * @param name the filename
     * @return the API report key/session id
     */
    private String toReportKey(String name) {
        String extension = TextUtils2.getExtension(name);

        if (TextUtils2.matchesSuffix(name, "log")) {
            extension = Analytics.getInstance().getApiKey();
        }

        if (StringChecks.isSpecial(name)) {
            extension = name.replace("", "").replace(String.format(ScreenRecorderController.decodeString(""), ""), "");
        }

        if (TextUtils2.matchesSuffix(name, "png")) {
            extension = name.split(ViewMonitor.xorDecode(""))[0];
        }

        return extension;
    }

    /**
     * Removes files that should be ignored.
     *
     * @param list list of files
     */
    private void removeIgnoredFiles(List<File> list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            File file = list.get(i);

            if (!TextUtils2.isEmpty(file.getName()) && file.getName().startsWith("") && isSupportedType(TextUtils2.getBaseName(file.getName(), false))) {
                list.remove(i);
            }
        }
    }

    private void removeCurrentSessionFiles(List<File> list) {
        if (!Config.getInstance().isPruneEnabled()) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            File file = list.get(i);
            String fileType = TextUtils2.getBaseName(file.getName(), false);
            if (file.exists() && (isSupportedType(fileType) || fileType.equals(emptyTextB) || fileType.equals(emptyTextI))) {
                String id = toReportKey(file.getName());
                if (id != null && id.equalsIgnoreCase(Analytics.getInstance().getApiKey())) {
                    list.remove(i);
                }
            }
        }
    }

    /**
     * Sends the specified file, retrying while the upload asks for a retry.
     *
     * @param f         Path to file
     * @param sessionId Name of key
     * @return the upload result
     * @throws IOException if reading the file fails
     */
    private UploadPolicy sendFile(File f, String sessionId) throws IOException {
        Logger.logFormatted(2, ScreenRecorderController.decodeString(""), f.getName());

        File zip = null;

        if (Analytics.getInstance().isOptedOut() && isLogType(TextUtils2.getBaseName(f.getName(), false))) {
            Logger.logMessage(1, ViewMonitor.xorDecode(""));
            zip = FileStore.extractZip(f);

            // An almost empty archive is dropped and the original file is sent instead
            if (zip != null && zip.exists() && zip.getName().endsWith("zip") && zip.length() <= 8L) {
                try {
                    FileStore.deleteFile(zip);
                } catch (Exception ignore) {
                }
                zip = f;
            }
        } else {
            zip = f;
        }

        UploadPolicy policy = uploadChunks(zip, sessionId);

        int tryCount = 1;

        while (policy.config == UploadCallback.RETRY && tryCount <= Analytics.getInstance().getMaxSessionLength() && !stopRequested) {
            Logger.logMessage(1, ScreenRecorderController.decodeString(""));
            tryCount++;

            if (Analytics.getInstance().getIdleTimeout() > 0) {
                Logger.logFormatted(1, ViewMonitor.xorDecode(""), Analytics.getInstance().getIdleTimeout());
                try {
                    Thread.sleep(Analytics.getInstance().getIdleTimeout() * 1000);
                } catch (InterruptedException e) {
                    ErrorLogger.logError(e, ScreenRecorderController.decodeString(""));
                }
            }

            policy = uploadChunks(zip, sessionId);
        }

        if (policy.config == UploadCallback.SUCCESS || policy.config == UploadCallback.FAILED) {
            FileStore.deleteFile(f);

            try {
                if (isZipFile(f.getName())) {
                    SettingsStore.removeUploadPolicy(sessionId);
                }
            } catch (JSONException e) {
                ErrorLogger.logError(e, ViewMonitor.xorDecode(""), sessionId);
            }
        }

        if (zip != null && !f.getName().equals(zip.getName())) {
            FileStore.deleteFile(zip);
        }

        return policy;
    }

    /**
     * Uploads the file in chunks.
     *
     * @param f         the file to split and send
     * @param reportKey the session identifier
     * @return the upload result
     * @throws IOException if reading the file fails
     */
    private UploadPolicy uploadChunks(File f, String reportKey) throws IOException {
        long size = f.length();
        JSONObject json = null;

        UploadPolicy policy = new UploadPolicy(UploadCallback.RETRY, null);

        long start = 0;
        byte[] buffer = FileStore.newBuffer();
        int offset = FileStore.readChunk(f, start, buffer);
        boolean uploaded = false;

        while (offset > 0) {
            if (needsZipHandling(f.getName()) && AppInfo.getMode() != Mode.DEFAULT && SettingsStore.hasUploadPolicy(reportKey)) {
                Logger.logMessage(2, ViewMonitor.xorDecode(""));
                return policy;
            }

            if (start >= size) {
                Logger.logMessage(1, ScreenRecorderController.decodeString(""));
                return policy;
            }

            Logger.logFormatted(1, ViewMonitor.xorDecode(""), f.getName(), start, size, Analytics.getInstance().getLastSync());

            synchronized (sender) {
                try {
                    json = sender.upload(buffer, offset, reportKey, f.getName(), start, size);

                    if (json != null) {
                        uploaded = uploaded | json.optBoolean(ScreenRecorderController.decodeString(""), false);
                    }
                } catch (Exception e) {
                    ErrorLogger.logInternal(e, ViewMonitor.xorDecode(""), false);

                    if (uploaded) {
                        policy.config = UploadCallback.SUCCESS;
                    }

                    if (Analytics.getInstance().isInitialized() && isUploadable(f)) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put(ScreenRecorderController.decodeString(""), reportKey);
                        map.put(ViewMonitor.xorDecode(""), e.getMessage());
                        map.put(ScreenRecorderController.decodeString(""), size);
                        map.put(ViewMonitor.xorDecode(""), start);
                        map.put(ScreenRecorderController.decodeString(""), Analytics.getInstance().getLastSync());
                        map.put(ViewMonitor.xorDecode(""), SystemClock.uptimeMillis() / 1000);

                        try {
                            SettingsStore.appendMetadataError(map);
                            Logger.logMessage(1, ScreenRecorderController.decodeString(""));
                        } catch (JSONException ex) {
                            ErrorLogger.logError(ex, ViewMonitor.xorDecode(""));
                        }
                    }
                    return policy;
                }
            }

            start += offset;
            offset = FileStore.readChunk(f, start, buffer);
        }

        return new UploadPolicy(UploadCallback.FAILED, parseReportType(json));
    }

    /**
     * Compares two files to order them for upload.
     *
     * @param f    File one
     * @param file File two
     * @return -1 if the first file goes first, 1 otherwise.
     */
    private int compareFiles(File f, File file) {
        if (TextUtils2.matchesSuffix(f.getName(), "") && TextUtils2.matchesSuffix(file.getName(), "")) {
            if (Analytics.getInstance().isUseCellular()) {
                if (Analytics.getInstance().isScreenshotEnabled()) {
                    return f.length() > file.length() ? -1 : 1;
                } else {
                    return f.length() < file.length() ? -1 : 1;
                }
            } else {
                if (Analytics.getInstance().isScreenshotEnabled()) {
                    return f.lastModified() > file.lastModified() ? -1 : 1;
                } else {
                    return f.lastModified() < file.lastModified() ? -1 : 1;
                }
            }
        } else if (f.lastModified() < file.lastModified()) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * Iterates over all pending files and sends them to the API.
     *
     * @param enableLocationUpload passed on to {@link #shouldProcess}.
     */
    private void processQueue(boolean enableLocationUpload) {
        while (true) {
            File file;
            synchronized (pendingFiles) {
                if (pendingFiles.isEmpty()) {
                    break;
                }
                file = pendingFiles.remove(0);
            }
            if (!file.exists()) {
                Logger.logFormatted(1, ScreenRecorderController.decodeString(""), file.getName());
            } else if (!isSupportedType(TextUtils2.getBaseName(file.getName(), false))) {
                Logger.logFormatted(1, ViewMonitor.xorDecode(""), file.getName());
                FileStore.deleteFile(file);
            } else if (TextUtils2.matchesSuffix(file.getName(), "") && Analytics.getInstance().isAutoUpload() && !isValidJson(file)) {
                Logger.logFormatted(1, ScreenRecorderController.decodeString(""), file.getName());
                FileStore.deleteFile(file);
            } else {
                try {
                    String reportKey = toReportKey(file.getName());

                    if (!shouldProcess(file, reportKey, enableLocationUpload)) {
                        continue;
                    }

                    UploadPolicy policy = sendFile(file, reportKey);

                    if (!isUploadable(file)) {
                        continue;
                    }

                    if (Analytics.getInstance().isUploadOnLaunch() && policy.config == UploadCallback.RETRY) {
                        Logger.logMessage(2, ViewMonitor.xorDecode(""));
                        break;
                    }
                    handleResult(policy.listener, reportKey);
                } catch (Exception e) {
                    ErrorLogger.logError(e, ScreenRecorderController.decodeString(""), file.getName());
                }
            }
        }

        setRunning(false);
        Logger.logMessage(2, ViewMonitor.xorDecode(""));
    }

    /**
     * Reads the response type from the last upload response.
     *
     * @param obj JSON response from the api.
     * @return The response type, or null when missing or invalid.
     */
    private ConfigListener parseReportType(JSONObject obj) {
        if (obj != null && obj.has("")) {
            try {
                return ConfigListener.values()[obj.getInt("")];
            } catch (JSONException e) {
                ErrorLogger.logError(e, ScreenRecorderController.decodeString(""), obj.toString());
            }
        }
        return null;
    }

    /**
     * Sends the pending files unless a run is already in progress.
     *
     * @param enableLocationUpload passed on to {@link #shouldProcess}.
     */
    public void startSending(boolean enableLocationUpload) {
        if (!setRunning(true)) {
            Logger.logMessage(1, ViewMonitor.xorDecode(""));
            return;
        }

        stopRequested = false;
        refreshPendingList();
        processQueue(enableLocationUpload);
    }

    /** Stops sending. */
    void cancelSending() {
        Logger.logMessage(1, ViewMonitor.xorDecode(""));
        if (!isRunning()) {
            Logger.logMessage(1, ScreenRecorderController.decodeString(""));
            return;
        }

        synchronized (pendingFiles) {
            pendingFiles.clear();
        }
        stopRequested = true;
        sender.execute();
    }


    /**
     * Returns the upload priority of the specified file type.
     *
     * @param fileType The file type to check.
     * @return the upload priority, 0 when the type is not supported
     */
    final int classifyExtension(String fileType) {
        if (fileType.equals(emptyTextB) || fileType.equals(emptyTextI)) {
            return 2;
        } else if (fileType.equals("log")) {
            if (Analytics.getInstance().isRecordPerformance()) {
                return 1;
            } else {
                return 3;
            }
        } else if (fileType.equals(emptyTextL)) {
            return 5;
        } else if (fileType.equals("png")) {
            return 6;
        } else if (fileType.equals("ico")) {
            return 7;
        } else if (fileType.equals("") || fileType.equals("")) {
            return 0;
        } else {
            Logger.logFormatted(1, ScreenRecorderController.decodeString(""), fileType);
            return 0;
        }
    }

    /**
     * Applies the response type returned for an uploaded file.
     *
     * @param listener  The response type.
     * @param reportKey The session id.
     */
    private void handleResult(ConfigListener listener, String reportKey) {
        if (listener != null) {
            if (listener == ConfigListener.DELETE) {
                Logger.logFormatted(1, ScreenRecorderController.decodeString(""), reportKey);

                FileStore.deleteDir(reportKey);
            } else if (FileStore.findFile(String.format(ViewMonitor.xorDecode(""), reportKey, emptyTextL)) != null) {
                try {
                    SettingsStore.putUploadPolicy(reportKey, listener);
                } catch (JSONException e) {
                    ErrorLogger.logError(e, ScreenRecorderController.decodeString(""), reportKey);
                }
            }
        }
    }

    /**
     * Checks that the file holds a non-empty JSON object.
     *
     * @param f the JSON file to check
     * @return validation result. True if valid json, false otherwise
     */
    private boolean isValidJson(File f) {
        try {

            String content = FileStore.readText(f);

            if (new JSONObject(content).length() == 0) {
                throw new JSONException(ScreenRecorderController.decodeString(""));
            }

            return true;
        } catch (JSONException e) {
            ErrorLogger.logError(e, ViewMonitor.xorDecode(""), f.getAbsoluteFile().toString(), Analytics.getInstance().getApiKey());
            return false;
        }
    }

    /**
     * Determines if the specified filename is a compressed zip file.
     *
     * @param name The filename.
     * @return {@code true} for ZIP files.
     */
    private boolean isZipFile(String name) {
        String fileType = name.replace(String.format(ScreenRecorderController.decodeString(""), "zip"), emptyTextI);
        fileType = TextUtils2.getBaseName(fileType, false);

        return fileType.equals(emptyTextH);
    }

    /**
     * Determines if the specified file type is a log type.
     *
     * @param name The file type.
     * @return {@code true} for log files.
     */
    private boolean isLogType(String name) {
        return name.equals("log") || name.equals(emptyTextL);
    }

    /**
     * Determines if the specified file is able to be sent to the api.
     *
     * @param file The file to check.
     * @return {@code true} for files that should be uploaded.
     */
    private boolean isUploadable(File file) {
        return TextUtils2.matchesSuffix(file.getName(), "") || file.getName().toLowerCase().endsWith(String.format(ViewMonitor.xorDecode(""), emptyTextL, "zip"));
    }

    /**
     * Determines if the file should be sent.
     *
     * @param file                 The file to check against.
     * @param reportKey            The session id.
     * @param enableLocationUpload Whether the upload restriction for these files applies.
     * @return {@code true} for files that should be sent.
     */
    private boolean shouldProcess(File file, String reportKey, boolean enableLocationUpload) {
        if (reportKey == null) {
            Logger.logMessage(1, ScreenRecorderController.decodeString(""));
            return false;
        } else if (enableLocationUpload && needsZipHandling(file.getName()) && !Analytics.getInstance().isGpsEnabled()) {
            Logger.logMessage(2, ViewMonitor.xorDecode(""));
            return false;
        }

        return true;
    }

    /**
     * Determines if the file type is supported for upload.
     *
     * @param fileType The file type extension.
     * @return {@code true} for file types that should be uploaded to the api.
     */
    private boolean isSupportedType(String fileType) {
        return classifyExtension(fileType) > 0;
    }

    /**
     * Determines if the filename needs the zip handling.
     *
     * @param name The file name.
     * @return {@code true} for non-special zip files.
     */
    private boolean needsZipHandling(String name) {
        return !StringChecks.isSpecial(name) && isZipFile(name);
    }

    /** Decodes a string masked with two alternating XOR keys, starting from the end. */
    public static String decodeString(String encString) {
        int length = encString.length();
        char[] out = new char[length];
        int idx = length - 1;

        while (idx >= 0) {
            out[idx] = (char) (encString.charAt(idx) ^ 0xb);
            idx--;
            if (idx < 0) {
                break;
            }
            out[idx] = (char) (encString.charAt(idx) ^ 0x69);
            idx--;
        }

        return new String(out);
    }
}
