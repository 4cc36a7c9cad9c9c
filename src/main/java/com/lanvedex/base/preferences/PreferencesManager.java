/*
 * Keeps the app's settings in two SharedPreferences stores: a global file shared by all accounts,
 * and a per-customer user file picked by loadLocalSettings. The single instance must be created
 * with newInstance, then loadGlobalSettings and loadLocalSettings must run before the typed
 * getters and setters are used, because most of them dereference those stores without a null
 * check. The largest path takes the startup server response in updatePreferencesFromStartupCall
 * and spreads its parts over both stores: subscription info via parseSubInfo, feature flags via
 * setAppFeatures, follows via storeFollowsJSONString and notification settings via
 * setAccountPreferences. Other methods set first-run defaults, copy account values into a newly
 * loaded user file once, and hold a book and intent to resume after login or signup.
 */
package com.lanvedex.base.preferences;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.helpers.UnlimitedProductsHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.UnlimitedProduct;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.utils.PlaybackLogger;
import com.lanvedex.log.Logger;
import com.google.android.gms.instantapps.InstantApps;
import com.google.android.gms.instantapps.InstantAppsClient;
import com.google.android.gms.instantapps.PackageManagerCompat;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferencesManager {

    /**
     * Set on every newInstance call, even when the instance already exists, and used for the
     * SharedPreferences lookups, resources and the ApplicationInterface casts below.
     */
    static Application application;

    /**
     * Stays null until newInstance runs, so getInstance returns null before that call.
     */
    private static PreferencesManager instance = null;

    /**
     * User files are named this base plus "_" and the customer id, so the user file never has
     * exactly this name even though the global file below uses the same base.
     */
    public static final String PREFS_FILE = "audiobooks";
    /**
     * Opened by loadGlobalSettings. Values here survive switching accounts, unlike those in the
     * user file.
     */
    public static final String PREFS_GLOBAL_FILE = "audiobooks";
    /**
     * Null until loadGlobalSettings runs. Every global getter and setter dereferences it without a
     * check.
     */
    private SharedPreferences globalSettings;

    /**
     * Key prefixes for typed user keys. The splash category keys written in
     * updatePreferencesFromStartupCall use the INTEGER_ and STRING_ forms literally.
     */
    public static final String BOOLEAN_PREFACE = "BOOLEAN_";
    public static final String STRING_PREFACE = "STRING_";
    public static final String INTEGER_PREFACE = "INTEGER_";

    /**
     * Turned into the int default 0 or 1 for the "wazeSupport" lookup in setAppFeatures, so with
     * false an absent key turns Waze support off.
     */
    private static final boolean WAZE_SUPPORT_DEFAULT = false;

    /**
     * Optional listener that updatePreferencesFromStartupCall calls with the "data" object before
     * storing anything else from it.
     */
    private PreferencesInterface prefInterface;

    /**
     * Points at the file of whichever customer was last loaded. Only getStringPreference and
     * resetSavedWishlist guard against it being null.
     */
    private SharedPreferences userSettings;

    UnlimitedProduct activeProduct = null;

    /**
     * True only while the activeProduct field holds a value.
     */
    public boolean isThereActiveProduct() {
        return activeProduct != null;
    }

    /**
     * Set by the app's Hilt module when it creates the instance; parseSubInfo hands the account
     * status to it.
     */
    private AccountHelper accountHelper;
    /**
     * Set by the app's Hilt module; the token and activation date go to it as user properties.
     */
    private FirebaseAnalytics firebaseAnalytics;

    private PreferencesManager() {

    }

    public void setAccountHelper(AccountHelper accountHelper) {
        this.accountHelper = accountHelper;
    }

    public void setFirebaseAnalytics(FirebaseAnalytics firebaseAnalytics) {
        this.firebaseAnalytics = firebaseAnalytics;
    }

    /**
     * The instance is created only once, but the stored Application is replaced on every call.
     */
    public static void newInstance(Application application) {
        PreferencesManager.application = application;
        if (instance == null) {
            instance = new PreferencesManager();
        }
    }

    /**
     * Returns null if newInstance has not been called yet.
     */
    public static PreferencesManager getInstance() {

        return instance;
    }

    /**
     * Runs only below Android O, and only in the installed app rather than the instant app. It
     * asks Play services for the instant app's data as a zip and logs the name of each entry. Read
     * errors and a failed request are both ignored silently.
     */
    public void migrateDataFromInstantApp() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {

            final PackageManagerCompat manager = InstantApps.getPackageManagerCompat(application);
            if (!manager.isInstantApp()) {

                InstantAppsClient client = InstantApps.getInstantAppsClient(application);
                client.getInstantAppData()
                        .addOnSuccessListener(new OnSuccessListener<ParcelFileDescriptor>() {
                            @Override
                            public void onSuccess(ParcelFileDescriptor parcelFileDescriptor) {
                                FileInputStream fileInputStream =
                                        new FileInputStream(parcelFileDescriptor.getFileDescriptor());
                                ZipInputStream ins = new ZipInputStream(fileInputStream);
                                try {
                                    // getNextEntry returns null after the last entry, which ends
                                    // the loop.
                                    for (ZipEntry ze = ins.getNextEntry(); ze != null; ze = ins.getNextEntry()) {
                                        L.iT("PreferencesManager", "migrating data from instant app : " + ze.getName());
                                    }
                                } catch (IOException exception) {
                                } finally {
                                    try {
                                        ins.close();
                                    } catch (IOException ignored) {
                                    }
                                    try {
                                        parcelFileDescriptor.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                            }
                        });
            }

        }
    }

    /**
     * Must run before any getGlobal or setGlobal call, and before loadLocalSettings, which reads
     * the global "appVersion".
     */
    public void loadGlobalSettings() {
        globalSettings = application.getSharedPreferences(PREFS_GLOBAL_FILE, Context.MODE_PRIVATE);
    }

    public String getGlobalStringPreference(String key) {
        // Returns "" for an absent key, not null, so callers test for emptiness.
        return globalSettings.getString(key, "");
    }

    public boolean getGlobalBooleanPreference(final String key) {
        return globalSettings.getBoolean(key, false);
    }

    /**
     * Records that the start-up sign-up offer was dismissed, for every account on the device; see
     * getShowStartupOfferPreference.
     */
    public void dismissStartupOffer() {
        setGlobalBooleanPreference("startupOfferDismissed", true);
    }

    /**
     * The start-up offer preference: true once the offer was dismissed, so that it is not shown at
     * launch again.
     */
    public boolean getShowStartupOfferPreference() {
        return getGlobalBooleanPreference("startupOfferDismissed");
    }

    public boolean doesGlobalBooleanPreferenceExist(final String key) {
        return globalSettings.contains(key);
    }

    /**
     * Unlike getBooleanPreference, an absent key reads as true here.
     */
    public boolean getBooleanPreferencesDefaultTrue(final String key) {
        return userSettings.getBoolean(key, true);
    }

    public int getGlobalIntPreference(String key) {
        return globalSettings.getInt(key, 0);
    }

    /**
     * The only user getter that tolerates a missing user file: it returns null when none is loaded
     * and also when the key is absent.
     */
    public String getStringPreference(String key) {
        if(userSettings != null) {
            return userSettings.getString(key, null);
        }
        return null;
    }

    public void setStringPreference(String key, String value) {
        // commit writes synchronously and blocks the caller. Its success result is dropped here,
        // while the boolean, int, long and float setters return it.
        userSettings.edit().putString(key, value).commit();
    }

    public void setGlobalStringPreference(String key, String value) {
        globalSettings.edit().putString(key, value).commit();
    }

    public void setGlobalIntPreference(String key, int value) {
        globalSettings.edit().putInt(key, value).commit();
    }

    public void setGlobalBooleanPreference(String key, boolean value) {
        globalSettings.edit().putBoolean(key, value).commit();
    }

    public boolean setBooleanPreference(String key, boolean value) {
        return userSettings.edit().putBoolean(key, value).commit();
    }

    public boolean getBooleanPreference(String key) {
        return userSettings.getBoolean(key, false);
    }

    public boolean doesBooleanPreferenceExist(String key) {
        return userSettings.contains(key);
    }

    public int getIntPreference(String key) {
        // An absent key reads as -1, so a stored -1 cannot be told apart from a missing one.
        return userSettings.getInt(key, -1);
    }

    public float getFloatPreference(String key, float defaultValue) {
        return userSettings.getFloat(key, defaultValue);
    }

    public int getIntPreference(String key, int defaultValue) {
        return userSettings.getInt(key, defaultValue);
    }

    public long getLongPreference(String key) {
        // Returns -1 when the key is absent, like getIntPreference.
        return userSettings.getLong(key, -1);
    }

    public boolean setLongPreference(String key, long value) {
        return userSettings.edit().putLong(key, value).commit();
    }

    public boolean setFloatPreference(String key, float value) {
        return userSettings.edit().putFloat(key, value).commit();
    }

    public boolean setIntPreference(String key, int value) {
        return userSettings.edit().putInt(key, value).commit();
    }

    /**
     * Uses apply, which returns at once and writes in the background, so no success result is
     * available.
     */
    public void quickSetIntPreference(String key, int value) {
        userSettings.edit().putInt(key, value).apply();
    }

    /**
     * Removes every user key that contains "isSaved_" anywhere in its name, each with its own
     * commit. If no user file is loaded it does nothing, and any exception is printed rather than
     * thrown.
     */
    public void resetSavedWishlist(){
        try {
            if (userSettings != null) {
                Map<String, ?> values = userSettings.getAll();
                for (Map.Entry<String, ?> entry : values.entrySet()) {
                    String k = entry.getKey();
                    if (k.contains("isSaved_")) {
                        removePreference(k);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public SharedPreferences getUserSettings() {
        return userSettings;
    }

    /**
     * A null or empty id selects the shared "free" profile. For example, id "123" opens
     * "audiobooks_123" and "" opens "audiobooks_free". This replaces userSettings for every later
     * user call.
     */
    public void loadLocalSettings(String customerId) {

        if (customerId == null || "".equals(customerId)) {
            customerId = "free";
        }

        userSettings = application.getApplicationContext().getSharedPreferences(PREFS_FILE + "_" + customerId, Context.MODE_PRIVATE);

        // One-time transition that runs only while the global "appVersion" is below 31. Because
        // the marker is global, it runs for the first profile loaded after that point and not for
        // later ones.
        if (getInstance().getGlobalIntPreference("appVersion") < 31) {
            Iterator<? extends Map.Entry<String, ?>> it = userSettings.getAll().entrySet().iterator();
            L.i("Transitioning");
            while (it.hasNext()) {
                Map.Entry<String, ?> next = it.next();

                String key = next.getKey();
                Object value = next.getValue();

                // Integer, String and Boolean entries are written back through the typed setters
                // with one commit each. Long and Float entries are left as they are.
                if (value instanceof Integer) {

                    getInstance().setIntPreference(key, (Integer) value);
                    continue;
                }

                if (value instanceof String) {
                    getInstance().setStringPreference(key, (String) value);
                    continue;
                }

                if (value instanceof Boolean) {
                    getInstance().setBooleanPreference(key, (Boolean) value);
                }
            }

            // Account values that were kept in the global file are copied into the newly loaded
            // user file. Absent global strings copy as "", ints as 0 and booleans as false.
            getInstance().setStringPreference("USER_BOOK_LIST", getInstance().getGlobalStringPreference("USER_BOOK_LIST"));
            getInstance().setStringPreference("token", getInstance().getGlobalStringPreference("token"));
            getInstance().setStringPreference("customerId", getInstance().getGlobalStringPreference("customerId"));
            getInstance().setStringPreference("accountStatus", getInstance().getGlobalStringPreference("accountStatus"));
            getInstance().setStringPreference("nextBillingDate", getInstance().getGlobalStringPreference("nextBillingDate"));
            getInstance().setIntPreference("numCredits", getInstance().getGlobalIntPreference("numCredits"));
            getInstance().setStringPreference("subscriptionType", getInstance().getGlobalStringPreference("subscriptionType"));
            getInstance().setStringPreference("firstName", getInstance().getGlobalStringPreference("firstName"));
            getInstance().setStringPreference("lastName", getInstance().getGlobalStringPreference("lastName"));
            getInstance().setBooleanPreference("audiobooksDownloadOffline", getInstance().getGlobalBooleanPreference("audiobooksDownloadOffline"));
            getInstance().setBooleanPreference("audiobooksDownloadCellular", getInstance().getGlobalBooleanPreference("audiobooksDownloadCellular"));
            getInstance().setBooleanPreference("audiobooksStreamCellular", getInstance().getGlobalBooleanPreference("audiobooksStreamCellular"));
            getInstance().setBooleanPreference("podcastDownloadOffline", getInstance().getGlobalBooleanPreference("podcastDownloadOffline"));
            getInstance().setBooleanPreference("podcastDownloadCellular", getInstance().getGlobalBooleanPreference("podcastDownloadCellular"));
            getInstance().setBooleanPreference("podcastStreamCellular", getInstance().getGlobalBooleanPreference("podcastStreamCellular"));
            getInstance().setBooleanPreference("podcastDeleteEpisodeOnCompletion", getInstance().getGlobalBooleanPreference("podcastDeleteEpisodeOnCompletion"));
            getInstance().setBooleanPreference("podcastStoreCompletedEpisode30days", getInstance().getGlobalBooleanPreference("podcastStoreCompletedEpisode30days"));
            getInstance().setBooleanPreference("promotional_notifications_enabled", getInstance().getGlobalBooleanPreference("promotional_notifications_enabled"));
            getInstance().setBooleanPreference("account_notifications_enabled", getInstance().getGlobalBooleanPreference("account_notifications_enabled"));
            getInstance().setBooleanPreference("emergency_notifications_enabled", getInstance().getGlobalBooleanPreference("emergency_notifications_enabled"));
            getInstance().setBooleanPreference("instacredit_enabled", getInstance().getGlobalBooleanPreference("instacredit_enabled"));

            // Raising the marker to 31 is what keeps this block from running again.
            getInstance().setGlobalIntPreference("appVersion", 31);
            getInstance().setGlobalBooleanPreference("STORAGE_MIGRATION_COMPLETE", true);
        }
    }

    /**
     * Switches userSettings to the "audiobooks_free" file through the empty-id rule in
     * loadLocalSettings.
     */
    public void leadFreeProfilePreferences() {
        getInstance().loadLocalSettings("");
    }

    /**
     * Clears whichever user file is loaded at the time, so it affects the free profile only while
     * that profile is loaded. The clear uses apply, so it finishes in the background, while the
     * global customerId is blanked with commit.
     */
    public void clearFreeProfilePreferences() {
        userSettings.edit().clear().apply();
        getInstance().setGlobalStringPreference("customerId", "");
    }

    public void logUserSettings() {
        try {
            Map<String, ?> values = userSettings.getAll();
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                String k = entry.getKey();
                k.contains(STRING_PREFACE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronous removal. It returns whether the commit succeeded.
     */
    public boolean removePreference(String key) {
        return userSettings.edit().remove(key).commit();
    }

    /**
     * Background removal with no result.
     */
    public void quickRemovePreference(String key) {
        userSettings.edit().remove(key).apply();
    }

    public void setPreferencesInterface(PreferencesInterface prefInterface) {
        this.prefInterface = prefInterface;
    }

    /**
     * A missing "isInFamilyPlan" throws JSONException before anything is stored. "accountStatus"
     * defaults to 0 when absent.
     */
    public void parseSubInfo(JSONObject subInfoJsonObj) throws JSONException {
        boolean isInFamilyPlan = subInfoJsonObj.getBoolean("isInFamilyPlan");
        getInstance().setBooleanPreference("isInFamilyPlan", isInFamilyPlan);
        accountHelper.setAccountByStatus(subInfoJsonObj.optInt("accountStatus", 0));
        JSONObject productInfo = subInfoJsonObj.optJSONObject("productInfo");
        if (productInfo != null) {
            // The product object is kept as its JSON text, and the book club settings are
            // refreshed only when the object is present.
            getInstance().setStringPreference("unlimitedProductInfo", productInfo.toString());
            UnlimitedProductsHelper.getInstance().updateHideBookClubSettings();
        }
        boolean hasCorporateSub = subInfoJsonObj.optBoolean("hasCorporateSub", false);
        if (hasCorporateSub) {
            // The required corporate fields are all read before any are stored, so a missing one
            // throws and leaves every corporate key unwritten. Only the brand color is optional
            // and defaults to "".
            JSONObject companyObj = subInfoJsonObj.getJSONObject("corporateAccountInfo");
            String corporateName = companyObj.getString("companyName");
            String corporateLogo = companyObj.getString("companyLogo");
            String corporateAccountId = companyObj.getString("corporateAccountId");
            String corporateBookGroupId = companyObj.getString("corporateBookGroupId");
            String branding_color = companyObj.optString("corporateColor", "");
            getInstance().setBooleanPreference("PREFERENCE_ACCOUNT_CORPORATE_SUBSCRIBED", true);
            getInstance().setStringPreference("PREFERENCE_ACCOUNT_CORPORATE_NAME", corporateName);
            getInstance().setStringPreference("PREFERENCE_ACCOUNT_CORPORATE_LOGO", corporateLogo);
            getInstance().setStringPreference("PREFERENCE_ACCOUNT_CORPORATE_ACCOUNT_ID", corporateAccountId);
            getInstance().setStringPreference("PREFERENCE_ACCOUNT_CORPORATE_BOOK_GROUP_ID", corporateBookGroupId);
            getInstance().setStringPreference("PREFERENCE_ACCOUNT_CORPORATE_BRAND_COLOR", branding_color);
        }
    }

    /**
     * Each setter commits on its own, so if a required field throws JSONException partway through,
     * the values already written stay and everything after is skipped. The exception is logged,
     * not rethrown. The required fields, read with get*, are data, availableSortOptions,
     * resultsPerPage, showInstaCreditPref, showSignupPage, serviceHoursString, tokenInformation,
     * appVars, reviewerAlias and achievementImages.
     */
    public void updatePreferencesFromStartupCall(JSONObject obj) {

        L.iT("TJLIVECHAT", "updatePreferencesFromStartupCall");
        if (obj == null) return;

        try {

            JSONObject json = obj.getJSONObject("data");

            if (prefInterface != null) {
                prefInterface.onSetTags(json);
            }

            if (json.has("contactUsInfo")) {

                JSONObject contactUsJsonObj = json.getJSONObject("contactUsInfo");

                // "null" serves as the missing-value marker for the hours strings and is turned
                // into a real null below.
                int csOpen = contactUsJsonObj.optInt("csStatus", 0);
                String csHours = contactUsJsonObj.optString("csHours", "null");
                if (csHours.equals("null")) {
                    csHours = null;
                }

                int csChatOpen = contactUsJsonObj.optInt("csStatusChat", 0);
                String csChatHours = contactUsJsonObj.optString("csHoursChat", "null");
                if (csChatHours.equals("null")) {
                    csChatHours = null;
                }

                setGlobalIntPreference("csStatus", csOpen);
                // Both forms are stored. csHours + "" turns null into the text "null", while the
                // plain null sent to putString removes the key, as the Android editor does for
                // null strings.
                setGlobalStringPreference("csHours", csHours + "");
                setGlobalStringPreference("csHoursFromCall", csHours);

                setGlobalIntPreference("csStatusChat", csChatOpen);
                setGlobalStringPreference("csChatHours", csChatHours + "");
                setGlobalStringPreference("csHoursChat", csChatHours);
            }

            if (json.has("subInfo")) {
                parseSubInfo(json.getJSONObject("subInfo"));
            }

            if (json.has("productInformation")) {

                // The products object is required once "productInformation" is present. A missing
                // one throws and ends the rest of the update.
                JSONObject productInfoObj = json.getJSONObject("productInformation");

                if (productInfoObj.has("products")) {

                    JSONObject unlimitedProducts = productInfoObj.getJSONObject("products");

                    if (unlimitedProducts != null)
                        getInstance().setStringPreference("unlimitedProductsAll", unlimitedProducts.toString());
                }
            }

            if (json.has("filters")) {

                JSONObject unlimitedFilters = json.optJSONObject("filters");

                if (unlimitedFilters != null)
                    getInstance().setStringPreference("unlimitedSearchFilters", unlimitedFilters.toString());

            }

            // An absent "creditCustomer" is stored as 1.
            getInstance().setIntPreference("creditCustomer", json.optInt("creditCustomer", 1));
            JSONArray availableSortOptins = json.getJSONArray("availableSortOptions");
            getInstance().setStringPreference("server_sorting_options", availableSortOptins.toString());
            Integer resultsPerPage = json.getInt("resultsPerPage");
            getInstance().setIntPreference("resultsPerPage", resultsPerPage.intValue());
            int showInstaCreditPref = json.getInt("showInstaCreditPref");
            // Ints from the server become booleans here: any non-zero value is true. For example,
            // 2 stores true and 0 stores false.
            getInstance().setBooleanPreference("showInstaCreditPref", (showInstaCreditPref != 0));
            int showSignupPage = json.getInt("showSignupPage");
            getInstance().setBooleanPreference("showSignUpPage", (showSignupPage != 0));
            String serviceHoursString = json.getString("serviceHoursString");
            getInstance().setGlobalStringPreference("serviceHoursString", serviceHoursString);

            JSONObject tokenInformation = json.getJSONObject("tokenInformation");

            L.iT("TJTOKEN", "token status -> " + tokenInformation.optString("status", "null"));
            // A direct "token" wins. Otherwise a token nested in "newToken" is used. If neither is
            // present, the stored token keeps its old value.
            String tokenFromServer = tokenInformation.optString("token", "null");
            if (!tokenFromServer.equals("null")) {
                L.iT("TJTOKEN", "got token from server and updating it");
                getInstance().setStringPreference("token", tokenFromServer);
            } else {

                JSONObject tokenObject = tokenInformation.optJSONObject("newToken");
                if (tokenObject != null) {
                    L.iT("TJTOKEN", "found new token!");
                    String token = tokenObject.optString("token", "null");
                    if (!token.equals("null")) {
                        L.iT("TJTOKEN", "setting new token!");
                        getInstance().setStringPreference("token", token);
                    }
                } else {

                    L.iT("TJTOKEN", "no token from server");
                }
            }

            JSONObject appVars = json.getJSONObject("appVars");

            if (appVars != null) {

                // Absent values pass 0 to the logger settings.
                int thresholdUpdateTime = appVars.optInt("unlimitedLogThresholdInSeconds", 0);
                int intervalUpdateTime = appVars.optInt("unlimitedLogIntervalInSeconds", 0);

                PlaybackLogger.Companion.setLogThresholdInSeconds(thresholdUpdateTime);
                PlaybackLogger.Companion.setLogIntervalInSeconds(intervalUpdateTime);
                // Kept for the next start: PlaybackLogger's constructor reads them back.
                setGlobalIntPreference(PreferenceConstants.SETTING_UNLIMITED_LOG_THRESHOLD, thresholdUpdateTime);
                setGlobalIntPreference(PreferenceConstants.SETTING_UNLIMITED_LOG_INTERVAL, intervalUpdateTime);

                L.iT("MMALOG", "UnlimitedLogThreshold: " + PlaybackLogger.Companion.getLogThresholdInSeconds());
                L.iT("MMALOG", "UnlimitedLogInterval: " + PlaybackLogger.Companion.getLogIntervalInSeconds());
            }

            // Runs after the token step, so the analytics property gets the newest stored token,
            // if there is one.
            if ( getInstance().getStringPreference("token") != null && firebaseAnalytics != null) {

                firebaseAnalytics.setUserProperty("mobileToken", getInstance().getStringPreference("token"));
            }

            // Both calls accept null: a missing follows object leaves the stored lists as they
            // were, and missing account preferences store a default of true.
            JSONObject follows = json.optJSONObject("follows");
            storeFollowsJSONString(follows);

            JSONObject accountPreferences = json.optJSONObject("accountPreferences");
            setAccountPreferences(accountPreferences);

            int numSplashCategories = json.optInt("numSplashCategories", 0);
            JSONObject splashCategories = json.optJSONObject("splashCategories");
            // The count is always written, defaulting to 0. The categories are written only when
            // present, so older categories can outlive a count of 0.
            getInstance().setIntPreference("INTEGER_numSplashCategories", numSplashCategories);
            if (splashCategories != null)
                getInstance().setStringPreference("STRING_splashCategories", splashCategories.toString());

            JSONObject spotlightImages = json.optJSONObject("spotlightImages");
            if (spotlightImages != null) {
                L.iT(PreferencesManager.class.getName(), "Spotlightimagesobject is not null");
                getInstance().setGlobalStringPreference("spotLightImages", spotlightImages.toString());
            } else {
                L.iT(PreferencesManager.class.getName(), "Spotlightimagesobject is null");
                // Passing null removes the key, so a later getGlobalStringPreference returns "".
                getInstance().setGlobalStringPreference("spotLightImages", null);
            }

            boolean showTutorial = (json.optInt("showTutorial", 0) != 0);
            L.iT("TJTUTORIAL", "showTutorial = " + showTutorial);
            getInstance().setBooleanPreference("showTutorial", showTutorial);


            JSONObject signupText = json.optJSONObject("signupText");
            if (signupText != null) {
                // Absent parts are stored as the text "null", which readers must treat as missing.
                String signupTextHeading = signupText.optString("heading", "null");
                String signupTextSubheading = signupText.optString("subheading", "null");
                String signupTextFooter = signupText.optString("footer", "null");
                getInstance().setGlobalStringPreference("signupText_heading", signupTextHeading);
                getInstance().setGlobalStringPreference("signupText_subheading", signupTextSubheading);
                getInstance().setGlobalStringPreference("signupText_footer", signupTextFooter);
            }

            // The activation date is looked at only when a signupText object is present. It is
            // stored, then forwarded to Firebase.
            if (json.optJSONObject("signupText") != null) {

                String activationDate = json.optString("accountActivationDate", "null");
                if (!activationDate.equals("null")) {
                    getInstance().setStringPreference("activationDate", activationDate);
                    if (firebaseAnalytics != null) {
                        firebaseAnalytics.setUserProperty("activationDate", activationDate);
                    }
                }
            }

            JSONObject badgeJSON = json.optJSONObject("badges");
            if (badgeJSON != null) {
                getInstance().setGlobalStringPreference("badgesJSON", badgeJSON.toString());
            }

            L.iT("TJTILES", "here");

            // Each element can carry several tests. Elements are processed in order, so when more
            // than one sets the same key, the last one wins.
            JSONArray splittests = json.optJSONArray("splittests");
            if (splittests != null) {
                L.iT("TJSPLIT", "there was splittest array");
                for (int i = 0; i < splittests.length(); i++) {
                    JSONObject splitjson = splittests.optJSONObject(i);
                    if (splitjson != null) {

            /* android native signup split test */
                        String androidSignup = splitjson.optString("Android Signup", "null");
                        if (!androidSignup.equals("null")) {

                            // Only "0" and "1" change the flag. Any other value leaves the stored
                            // androidNativeSignup as it was.
                            if (androidSignup.equals("0")) {
                                L.iT("TJSPLIT", "androidsign = 0");
                                getInstance().setGlobalBooleanPreference("androidNativeSignup", false);
                            } else if (androidSignup.equals("1")) {
                                L.iT("TJSPLIT", "androidsign = 1");
                                getInstance().setGlobalBooleanPreference("androidNativeSignup", true);
                            }
                        } else {
                            L.iT("TJSPLIT", "Android Signup = null");
                        }

            /* full event logging */
                        String fullEventLogging = splitjson.optString("Full Event Logging", "null");
                        if (!fullEventLogging.equals("null")) {
                            // Any present value other than "0" turns full logging on, and an
                            // absent one turns it off.
                            if (fullEventLogging.equals("0")) {
                                getInstance().setBooleanPreference("fullEventLoggin", false);
                            } else {
                                getInstance().setBooleanPreference("fullEventLoggin", true);
                            }
                        } else {
                            //treat null as false instead of true
                            getInstance().setBooleanPreference("fullEventLoggin", false);
                        }

                        L.iT("TJLIVECHAT", "here");

            /* Live Chat */
                        String liveChat = splitjson.optString("Live Chat", "null");
                        if (!liveChat.equals("null")) {
                            L.iT("TJLIVECHAT", "1");
                            // Any value other than "0" enables live chat. An absent key disables
                            // it.
                            if (liveChat.equals("0")) {
                                L.iT("TJLIVECHAT", "2");
                                getInstance().setGlobalBooleanPreference("LiveChatEnabled", false);
                            } else {
                                L.iT("TJLIVECHAT", "3");
                                getInstance().setGlobalBooleanPreference("LiveChatEnabled", true);
                            }
                        } else {
                            L.iT("TJLIVECHAT", "4");
                            getInstance().setGlobalBooleanPreference("LiveChatEnabled", false);
                        }

            /* Appsee */
                        String appsee = splitjson.optString("Appsee", "null");
                        if (!appsee.equals("null")) {
                            L.iT("TJAPPSEE", "1");
                            // Any value other than "0" enables it. An absent key disables it.
                            if (appsee.equals("0")) {
                                L.iT("TJAPPSEE", "2");
                                getInstance().setBooleanPreference("AppSeeEnabled", false);
                            } else {
                                L.iT("TJAPPSEE", "3");
                                getInstance().setBooleanPreference("AppSeeEnabled", true);
                            }
                        } else {
                            L.iT("TJAPPSEE", "4");
                            getInstance().setBooleanPreference("AppSeeEnabled", false);
                        }


                        String mybooksPage = splitjson.optString("MyBooks Page", "null");
                        if (!mybooksPage.equals("null")) {
                            getInstance().setIntPreference("myBooksPage_variation", Integer.valueOf(mybooksPage));
                        } else {
                            getInstance().setIntPreference("myBooksPage_variation", 0);
                        }

                        getInstance().setIntPreference("myBooksPage_variation", 1);

                        // An absent URL is stored as "" rather than left as the previous value.
                        String learnMore = splitjson.optString("Learn More", "null");
                        if (!learnMore.equals("null")) {
                            getInstance().setGlobalStringPreference("learn_more_url", learnMore);
                        } else {
                            getInstance().setGlobalStringPreference("learn_more_url", "");
                        }

                        String learnMore2 = splitjson.optString("Learn More 2", "null");
                        if (!learnMore2.equals("null")) {
                            getInstance().setGlobalStringPreference("learn_more_2", learnMore2);
                        } else {
                            getInstance().setGlobalStringPreference("learn_more_2", "");
                        }

                        getInstance().setBooleanPreference("useTilesOnShelf", true);

            /* Push Messaging */
                        String pushMessaging = splitjson.optString("Push Messaging Control", "null");
                        // A present value clears the do-nothing flag and sets pushMessage only for
                        // "1". An absent value sets the do-nothing flag and leaves pushMessage
                        // true.
                        if (!pushMessaging.equals("null")) {
                getInstance().setBooleanPreference("pushMessageDontDoAnyThing", false);
                            if (pushMessaging.equals("1")) {
                                getInstance().setBooleanPreference("pushMessage", true);
                            } else {
                getInstance().setBooleanPreference("pushMessage", false);
                            }
            } else {
                getInstance().setBooleanPreference("pushMessageDontDoAnyThing", true);
                            getInstance().setBooleanPreference("pushMessage", true);
                        }
                    }
                }

            }

            // Passed on even when null, so the application side has to handle a missing
            // reviewInfo.
            JSONObject reviewInfo = json.optJSONObject("reviewInfo");
            ((ApplicationInterface)application).loadReviewInfoFromJSON(String.valueOf(reviewInfo));

            String revAlias = json.getString("reviewerAlias");
            getInstance().setStringPreference("reviewerAlias", revAlias);


            JSONObject appFeatures = json.optJSONObject("appFeatures");

            if (appFeatures != null) {
                setAppFeatures(appFeatures);
            } else {

                L.iT("TJAPPFEATURES", "2");
            }


            // Stored only when present, so a previous value survives a response without it.
            String loginTextAction = json.optString("loginTextAction", "null");

            if (!loginTextAction.equals("null")) {

                getInstance().setStringPreference("loginTextAction", loginTextAction);
            }

            // The last required field. If it is missing, the catch below runs, but only after
            // every earlier step has already been applied.
            JSONObject jsonObject = json.getJSONObject("achievementImages");
            getInstance().setGlobalStringPreference("achievementImagesJSONObject", jsonObject.toString());

        } catch (JSONException e) {

            L.printStackTrace(e);
            L.iT("TJLIVECHAT", "crash");
            L.iT("TJSTARTUP", "ERROR! e = " + e);

        }

    }

    /**
     * Turns the server's feature ints into stored flags, mostly in the global file. Absent keys
     * come back as -1 or 0. Depending on the key, that either sets a default or leaves the old
     * value. Two server calls at the end depend on flags written earlier in the startup flow.
     */
    public void setAppFeatures(JSONObject appFeatures) {

        L.iT("TJAUTOFILLENABLED", "appFeatures = " + appFeatures.toString());

        L.iT("TJAUTOFILLENABLED", "here");

        // The key with a trailing space is read first and the plain key second. When both are
        // present, the plain key wins. For example, "ANDROID_CC_AUTOFILL " = 0 with
        // "ANDROID_CC_AUTOFILL" = 1 ends true. Values other than 0 or 1 change nothing.
        int autoFillCCSpaced = appFeatures.optInt("ANDROID_CC_AUTOFILL ", -1);
        if (autoFillCCSpaced == 0) {

            L.iT("TJAUTOFILLENABLED", "1");
            getInstance().setGlobalBooleanPreference("ANDROID_CC_AUTOFILL", false);
        }

        if (autoFillCCSpaced == 1) {

            L.iT("TJAUTOFILLENABLED", "2");
            getInstance().setGlobalBooleanPreference("ANDROID_CC_AUTOFILL", true);
        }

        int autoFillCC = appFeatures.optInt("ANDROID_CC_AUTOFILL", -1);
        if (autoFillCC == 0) {

            L.iT("TJAUTOFILLENABLED", "1");
            getInstance().setGlobalBooleanPreference("ANDROID_CC_AUTOFILL", false);
        }

        if (autoFillCC == 1) {

            L.iT("TJAUTOFILLENABLED", "2");
            getInstance().setGlobalBooleanPreference("ANDROID_CC_AUTOFILL", true);
        }

        L.iT("TJAPPFEATURES", "1");
        int androidV2player = appFeatures.optInt("androidV2Player", -1);

        // Absent: the option is hidden and the new player turned off. 0: only the option is hidden
        // and exoplayer_enabled keeps its value. Any other value on API 16+: the option is shown
        // and the player enabled, unless the user has already used the option.
        if (androidV2player != -1) {

            L.iT("TJAPPFEATURES", "3");

            if (androidV2player == 0) {

                getInstance().setGlobalBooleanPreference("showExoPlayerOption", false);
            } else {

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    //show option to use new player
                    getInstance().setGlobalBooleanPreference("showExoPlayerOption", true);

                    //turn on the new player unless the user has chosen otherwise before
                    if (!getInstance().getGlobalBooleanPreference("isExoPlayerOptionUsed")) {

                        getInstance().setGlobalBooleanPreference("exoplayer_enabled", true);
                    }

                }
            }

        } else {
            L.iT("TJAPPFEATURES", "4");
            getInstance().setGlobalBooleanPreference("showExoPlayerOption", false);
            L.iT("TJLASTPROBLEMS", "disabling new player");
            getInstance().setGlobalBooleanPreference("exoplayer_enabled", false);
        }

        // The flag is inverted: 1 turns vector animations off, and 0, any other value or an absent
        // key turns them on.
        int animatePlay = appFeatures.optInt("doNotAnimatePlay", -1);
        if (animatePlay != -1) {

            if (animatePlay == 1) {
                getInstance().setGlobalBooleanPreference("use_vector_animations", false);
            } else {
                getInstance().setGlobalBooleanPreference("use_vector_animations", true);
            }

        } else {

            getInstance().setGlobalBooleanPreference("use_vector_animations", true);
        }

        // Deals default to on when absent. A present value other than 0 or 1 leaves the stored
        // flag unchanged.
        int showDeals = appFeatures.optInt("dealsEnabled", -1);
        if (showDeals == -1) {
            getInstance().setGlobalBooleanPreference("dealsEnabled", true);
        } else {

            if (showDeals == 0) {
                getInstance().setGlobalBooleanPreference("dealsEnabled", false);
            }
            if (showDeals == 1) {
                getInstance().setGlobalBooleanPreference("dealsEnabled", true);
            }
        }

        // This and the following flags default to off when absent. As with deals, values other
        // than 0 or 1 are ignored.
        int showRecommendations = appFeatures.optInt("showRecommendations", -1);
        if (showRecommendations == -1) {
            getInstance().setGlobalBooleanPreference("showRecommendations", false);
        } else {

            if (showRecommendations == 0) {
                getInstance().setGlobalBooleanPreference("showRecommendations", false);
            }
            if (showRecommendations == 1) {
                getInstance().setGlobalBooleanPreference("showRecommendations", true);
            }
        }

        // Community book lists (FeatureCheck.shouldShowBooklists reads this key).
        getInstance().setGlobalBooleanPreference("UGC_BOOKLISTS", appFeatures.optInt("UGC_BOOKLISTS", 0) == 1);
        getInstance().setGlobalBooleanPreference("CAROUSEL_RECOMMENDED_SHOW_INVITE", appFeatures.optInt("CAROUSEL_RECOMMENDED_SHOW_INVITE", 0) == 1);
        // Content discovery browse tabs (FeatureCheck.isContentDiscoveryEnabled reads this key).
        getInstance().setGlobalBooleanPreference("PREFERENCE_CONTENT_DISCOVERY_ENABLED", appFeatures.optInt("CONTENT_DISCOVERY", 0) == 1);

        // Always set to true, whatever the server sends.
        getInstance().setGlobalBooleanPreference("showAchievements", true);
        int messaging = appFeatures.optInt("messagingEnabled", -1);
        if (messaging == -1) {
            getInstance().setGlobalBooleanPreference("messagingEnabled", false);
        } else {

            if (messaging == 0) {
                getInstance().setGlobalBooleanPreference("messagingEnabled", false);
            }
            if (messaging == 1) {
                getInstance().setGlobalBooleanPreference("messagingEnabled", true);
            }
        }

        int appsFlyer = appFeatures.optInt("appsFlyer", -1);
        if (appsFlyer == -1) {
            getInstance().setGlobalBooleanPreference("appsFlyerEnabled", false);
        } else {

            if (appsFlyer == 0) {
                getInstance().setGlobalBooleanPreference("appsFlyerEnabled", false);
            }
            if (appsFlyer == 1) {
                getInstance().setGlobalBooleanPreference("appsFlyerEnabled", true);
            }
        }

        int firebase = appFeatures.optInt("fireBaseEnabled", -1);
        if (firebase == -1) {
            getInstance().setGlobalBooleanPreference("fireBaseEnabled", false);
        } else {

            if (firebase == 0) {
                getInstance().setGlobalBooleanPreference("fireBaseEnabled", false);
            }
            if (firebase == 1) {
                getInstance().setGlobalBooleanPreference("fireBaseEnabled", true);
            }
        }

        int trackEvents = appFeatures.optInt("trackEvents", -1);
        if (trackEvents == -1) {
            getInstance().setGlobalBooleanPreference("trackEvents", false);
        } else {

            if (trackEvents == 0) {
                getInstance().setGlobalBooleanPreference("trackEvents", false);
            }
            if (trackEvents == 1) {
                getInstance().setGlobalBooleanPreference("trackEvents", true);
            }

        }

        int showReviewPrompt = appFeatures.optInt("showReviewPrompt", -1);
        if (showReviewPrompt == -1) {
            getInstance().setGlobalBooleanPreference("showReviewPrompt", false);
        } else {

            if (showReviewPrompt == 0) {
                getInstance().setGlobalBooleanPreference("showReviewPrompt", false);
            }
            if (showReviewPrompt == 1) {
                getInstance().setGlobalBooleanPreference("showReviewPrompt", true);
            }

        }

        int vipEnabled = appFeatures.optInt("VIP_ENABLED", -1);
        if (vipEnabled == -1) {
            getInstance().setGlobalBooleanPreference("VIP_ENABLED", false);
        } else {

            if (vipEnabled == 0) {
                getInstance().setGlobalBooleanPreference("VIP_ENABLED", false);
            }
            if (vipEnabled == 1) {
                getInstance().setGlobalBooleanPreference("VIP_ENABLED", true);
            }

        }

        // Any non-zero value, including negatives, turns Waze support on. Only an explicit 0, or
        // an absent key with the false default, turns it off.
        int wazeSupport = appFeatures.optInt("wazeSupport", (WAZE_SUPPORT_DEFAULT ? 1 : 0));
        L.iT("APPFEATURES", "WAZE SUPPORT: " + wazeSupport);

        if (wazeSupport == 0) {
            getInstance().setGlobalBooleanPreference("waze_support", false);
        } else {
            getInstance().setGlobalBooleanPreference("waze_support", true);
        }

        // From here on, an absent key reads as 0 and therefore disables the feature. Any non-zero
        // value enables it.
        int podcasts_enabled = appFeatures.optInt("PODCASTS_ENABLED", 0);

        if (podcasts_enabled == 0) {

            getInstance().setGlobalBooleanPreference("podcasts_enabled", false);
        } else {

            getInstance().setGlobalBooleanPreference("podcasts_enabled", true);
        }

        int unlimitedBookClub = appFeatures.optInt("UNLIMITED_BOOK_CLUB", 0);

        if (unlimitedBookClub == 0) {

            getInstance().setGlobalBooleanPreference("unlimited_book_club_enabled", false);
        } else {

            getInstance().setGlobalBooleanPreference("unlimited_book_club_enabled", true);
        }

        int new2019MyBooks = appFeatures.optInt("SHOW_2019_MY_BOOKS", 0);
        if (new2019MyBooks == 0) {
            // Unlike the neighbouring flags, this one goes into the user file, so it follows the
            // loaded customer.
            getInstance().setBooleanPreference("SHOW_2019_MY_BOOKS", false);
        } else {
            getInstance().setBooleanPreference("SHOW_2019_MY_BOOKS", true);
        }


        int alternativeSignup = appFeatures.optInt("ALTERNATIVE_LOGIN_SIGNUPS", 0);
        if (alternativeSignup == 0) {
            getInstance().setGlobalBooleanPreference("ALTERNATIVE_LOGIN_SIGNUPS", false);
        } else {
            getInstance().setGlobalBooleanPreference("ALTERNATIVE_LOGIN_SIGNUPS", true);
        }

        // Server key and stored key differ here: ALTERNATIVE_LOGINS sets
        // ALTERNATIVE_LOGIN_SIGNUPS_ENABLED, and MENU_MEMBER_PERKS below sets
        // ALTERNATIVE_MENU_SPLITTEST.
        int alternativeLogins = appFeatures.optInt("ALTERNATIVE_LOGINS", 0);
        if (alternativeLogins == 0) {
            getInstance().setGlobalBooleanPreference("ALTERNATIVE_LOGIN_SIGNUPS_ENABLED", false);
        } else {
            getInstance().setGlobalBooleanPreference("ALTERNATIVE_LOGIN_SIGNUPS_ENABLED", true);
        }

        int alternativeMenu = appFeatures.optInt("MENU_MEMBER_PERKS", 0);
        if (alternativeMenu == 0) {
            getInstance().setGlobalBooleanPreference("ALTERNATIVE_MENU_SPLITTEST", false);
        } else {
            getInstance().setGlobalBooleanPreference("ALTERNATIVE_MENU_SPLITTEST", true);
        }
    }


    /**
     * True only when UnlimitedProductsHelper reports no active product.
     */
    public boolean canUseUserPreferenceForClassicBooks() {
        return UnlimitedProductsHelper.getInstance().getActiveProduct() == null;
    }

    /**
     * A null object returns without writing, so the previous lists stay. Inside a present object,
     * any array that is missing is stored as "", so readers see an empty string rather than "[]".
     */
    public void storeFollowsJSONString(JSONObject followJSON) {

        if (followJSON == null) return;

        JSONArray seriesJSON = followJSON.optJSONArray("series");
        JSONArray authorJSON = followJSON.optJSONArray("author");
        JSONArray narratorJSON = followJSON.optJSONArray("narrator");

        //if the list was null - make it empty
        if ( seriesJSON == null ) {
            setStringPreference("SERIES_FOLLOWS_LIST", "");
        } else { //save it as a string
            setStringPreference("SERIES_FOLLOWS_LIST", seriesJSON.toString());
        }

        //if the list was null - make it empty
        if ( authorJSON == null ) {
            setStringPreference("AUTHOR_FOLLOWS_LIST", "");
        } else { //save it as a string
            setStringPreference("AUTHOR_FOLLOWS_LIST", authorJSON.toString());
        }

        //if the list was null - make it empty
        if ( narratorJSON == null ) {
            setStringPreference("NARRATOR_FOLLOWS_LIST", "");
        } else { //save it as a string
            setStringPreference("NARRATOR_FOLLOWS_LIST", narratorJSON.toString());
        }
    }

    /**
     * org.json's optString(name) returns "" for a missing key, so with a non-null response the
     * value is never null. Only "1" stores true: "0" or a missing key both store false. Only a
     * null response takes the else branch and stores true.
     */
    public void setAccountPreferences(JSONObject response) {

        String podcastNotifications = null;
        if(response != null){
            podcastNotifications = response.optString("sendPodcastNotifications");
        }

        if (podcastNotifications != null) {

            setBooleanPreference("send_podcast_notifications", podcastNotifications.equals("1"));
            L.iT("MMAACCOUNTPREFERENCES", "podcastNotifications: " + podcastNotifications.equals("1"));

        } else {

            setBooleanPreference("send_podcast_notifications", true);
            L.iT("MMAACCOUNTPREFERENCES", "podcastNotifications: " + true);
        }

    }

    /**
     * First-run defaults for the currently loaded user file. Each setter commits separately.
     * resultsPerPage is later replaced by the server value in updatePreferencesFromStartupCall.
     */
    public void setDefaultSettings() {
        // set default settings
        getInstance().setBooleanPreference("audiobooksDownloadOffline", true);
        getInstance().setBooleanPreference("gestures_enabled", true);
        getInstance().setBooleanPreference("audiobooksDownloadCellular", false);
        getInstance().setBooleanPreference("audiobooksStreamCellular", true);

        getInstance().setBooleanPreference("podcastDownloadOffline", false);
        getInstance().setBooleanPreference("podcastDownloadCellular", false);
        getInstance().setBooleanPreference("podcastStreamCellular", true);
        getInstance().setBooleanPreference("podcastDeleteEpisodeOnCompletion", true);
        getInstance().setBooleanPreference("podcastStoreCompletedEpisode30days", false);

        getInstance().setBooleanPreference("sleepTimer", false);
        // Seconds since the epoch, narrowed to int by the cast.
        getInstance().setIntPreference("installTime", (int) (System.currentTimeMillis() / 1000L));
        // 15000 ms is a 15-second delay.
        getInstance().setIntPreference("sleepTimerDelayMillis", 15000);
        getInstance().setBooleanPreference("displayedReview", false);

        getInstance().setIntPreference("resultsPerPage", application.getResources().getInteger(R.integer.default_books_per_page));
        getInstance().setIntPreference("resultsPerList", application.getResources().getInteger(R.integer.default_books_per_horizontal_list));

        getInstance().setBooleanPreference("confirm_credit_purchase", true);

        getInstance().setBooleanPreference("created_preferences", true);
        getInstance().setBooleanPreference("showFeedbackOption", false);

        getInstance().setBooleanPreference("promotional_notifications_enabled", true);
        getInstance().setBooleanPreference("account_notifications_enabled", true);
        getInstance().setBooleanPreference("emergency_notifications_enabled", true);
        getInstance().setBooleanPreference("instacredit_enabled", true);

        getInstance().setBooleanPreference("waze_navigation_enabled", true);

        getInstance().setBooleanPreference("send_podcast_notifications", true);
    }

    /**
     * Writes the account summary into the current user file, one commit per field. A null string
     * removes that key instead of storing it.
     */
    public void setAccountSettings(String accountStatus, String accountStatusDisplay, String nextBillingDate,
                                   int numCredits, String subscriptionType, String firstName, String lastName) {
        getInstance().setStringPreference("accountStatus", accountStatus);
        getInstance().setStringPreference("accountStatusDisplay", accountStatusDisplay);
        getInstance().setStringPreference("nextBillingDate", nextBillingDate);
        getInstance().setIntPreference("numCredits", numCredits);
        getInstance().setStringPreference("subscriptionType", subscriptionType);
        getInstance().setStringPreference("firstName", firstName);
        getInstance().setStringPreference("lastName", lastName);
    }

    /**
     * Implemented elsewhere. onSetTags receives the startup "data" object before any of it is
     * stored.
     */
    public static interface PreferencesInterface {
        public void onSetTags(JSONObject response);
    }

    /**
     * The book is saved as its JSON text, and the intent alongside it, in the global file, so they
     * survive the switch to the new customer's user file after login.
     */
    public void setBookToLoadAfterLogin(Book book, String intentToExecuteAfterLogin) {

        L.iT("TJSIGNUPBOOK", "setBookToLoadAfterLogin = " + book.getMainTitle());

        setGlobalStringPreference("BOOK_TO_LOAD_AFTER_LOGIN_SIGNUP", book.getJSON().toString());
        setGlobalStringPreference("INTENT_TO_EXECUTE_AFTER_LOGIN_SIGNUP", intentToExecuteAfterLogin);

        if (book != null) {
            setGlobalBooleanPreference("IS_THERE_BOOK_TO_LOAD_AFTER_LOGIN_SIGNUP", true);
        }
    }

    /**
     * Writes the text "null" rather than removing the keys. Only the false flag marks that nothing
     * is pending.
     */
    public void clearBookToLoadAfterLogin() {

        L.iT("TJSIGNUPBOOK", "clearBookToLoadAfterLogin");

        setGlobalStringPreference("BOOK_TO_LOAD_AFTER_LOGIN_SIGNUP", "null");
        setGlobalStringPreference("INTENT_TO_EXECUTE_AFTER_LOGIN_SIGNUP", "null");
        setGlobalBooleanPreference("IS_THERE_BOOK_TO_LOAD_AFTER_LOGIN_SIGNUP", false);
    }

    /**
     * Callers check this before getBookToLoadAfterLogin, because the stored text is not valid book
     * JSON after a clear.
     */
    public boolean isThereBookToLoadAfterLoginOrSignup() {

        L.iT("TJSIGNUPBOOK", "isThereBookToLoadAfterLoginOrSignup");
        return getGlobalBooleanPreference("IS_THERE_BOOK_TO_LOAD_AFTER_LOGIN_SIGNUP");
    }

    public Book getBookToLoadAfterLogin() {


        L.iT("TJSIGNUPBOOK", "getBookToLoadAfterLogin");

        // An absent key reads as "", and after a clear it is "null". Neither parses as an object,
        // so bookJSON stays null, the error is printed, and the Book is built from null.
        String bookJSONString = getGlobalStringPreference("BOOK_TO_LOAD_AFTER_LOGIN_SIGNUP");
        JSONObject bookJSON = null;
        try {
            bookJSON = new JSONObject(bookJSONString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Book book = new Book(bookJSON);


        return book;
    }

    /**
     * Returns the stored intent, or "" when the key was never written.
     */
    public String getIntentToExecuteAfterLogin() {

        L.iT("TJSIGNUPBOOK", "getIntentToExecuteAfterLogin");

        String toReturn = getGlobalStringPreference("INTENT_TO_EXECUTE_AFTER_LOGIN_SIGNUP");
        if (toReturn == null) {
            toReturn = "null";
        }

        return toReturn;
    }

    /**
     * The logged-in customer's id, or null when nobody is logged in.
     */
    public String getCustomerId() {
        return getGlobalStringPreference("customerId");
    }

    public boolean isReviewBlocked(String reviewId) {
        return getIdSet(PreferenceConstants.BLOCKED_REVIEWS).contains(reviewId);
    }

    public void setReviewBlocked(String reviewId) {
        addToIdSet(PreferenceConstants.BLOCKED_REVIEWS, reviewId);
    }

    public boolean isUserBlocked(String customerId) {
        return getIdSet(PreferenceConstants.BLOCKED_CUSTOMERS).contains(customerId);
    }

    public void setUserBlocked(String customerId) {
        addToIdSet(PreferenceConstants.BLOCKED_CUSTOMERS, customerId);
    }

    /**
     * The ids stored under key in the customer's settings, as a JSON array; none when unset.
     */
    private java.util.Set<String> getIdSet(String key) {
        java.util.Set<String> ids = new java.util.LinkedHashSet<>();
        String json = getStringPreference(key);
        if (json == null) return ids;
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) ids.add(array.getString(i));
        } catch (JSONException e) {
            Logger.e(e);
        }
        return ids;
    }

    private void addToIdSet(String key, String id) {
        java.util.Set<String> ids = getIdSet(key);
        if (ids.add(id)) setStringPreference(key, new JSONArray(ids).toString());
    }

    /** Whether a dark mode option has been stored (global settings). */
    public boolean isDarkModeOptionSet() {
        return globalSettings.contains(PreferenceConstants.PREFERENCE_DARK_MODE_OPTION);
    }

    /** Whether the first dark mode setup has run (global settings). */
    public boolean didLaunchDarkMode() {
        return getGlobalBooleanPreference(PreferenceConstants.PREFERENCE_DID_LAUNCH_DARK_MODE);
    }
}
