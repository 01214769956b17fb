/*
 * Stores and reads the app's settings and progress in one private SharedPreferences file. Typed
 * saveData and getData overloads do the work, and the named getters and setters wrap them with
 * fixed keys and defaults. Writes use apply, so they update memory at once and reach disk in the
 * background. The signed-in user is kept as Gson JSON, but the mobile number lives under its own
 * key, and getUser replaces the JSON's value with it. The class also holds two input checks, for
 * email and for Saudi mobile numbers.
 */
package com.sellevia.nourapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Patterns;

import com.google.gson.Gson;
import com.sellevia.nourapp.models.User;

/**
 * Everything the app keeps between runs, in one SharedPreferences file.
 */
public class DataUtil {

    /**
     * Every method reads and writes this one file name, so changing it leaves all saved data
     * behind.
     */
    private static final String PREFS_NAME = "nour_data";

    private static final String LANGUAGE = "language";
    private static final String USER = "user";
    private static final String USER_MOBILE = "user_mobile";
    private static final String SUBSCRIBED = "is_subscribed";
    private static final String SERVICE_UID = "service_uid";
    private static final String SUBSCRIPTION_PHONE_NUMBER = "subscription_phone_number";
    private static final String SUBSCRIPTION_NETWORK = "subscription_network";
    private static final String HAJJ_PROGRESS = "hajj_progress";
    private static final String UMRAH_PROGRESS = "umrah_progress";
    private static final String LAST_PERSONAL_JUZ_INDEX = "last_personal_juz_index";
    private static final String PERSONAL_KHATMA_COUNT = "personal_khatma_count";
    private static final String GROUP_KHATMA_COUNT = "group_khatma_count";
    private static final String EVENT_KHATMA_COUNT = "event_khatma_count";

    /**
     * getSharedPreferences returns the same instance for the same name within a process, so
     * separate calls see each other's applied edits.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveData(Context context, String key, String value) {
        // apply writes to disk asynchronously, but the next getData sees the new value right away.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getData(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void saveData(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getData(Context context, String key, boolean defaultValue) {
        // A key must be read with the same type it was saved with. Reading a String value as a
        // boolean or an int makes SharedPreferences throw ClassCastException.
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void saveData(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getData(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    // Language: "ar" (the default), "en" or "ur".

    public static void setLanguage(String language, Context context) {
        saveData(context, LANGUAGE, language);
    }

    public static String getLanguage(Context context) {
        // When nothing has been saved, the language is Arabic.
        return getData(context, LANGUAGE, "ar");
    }

    public static boolean isEnglish(Context context) {
        return getLanguage(context).equals("en");
    }

    /**
     * The server's language ids: 1 Arabic, 2 English, 3 Urdu.
     */
    public static int getLanguageId(Context context) {
        // Any value other than "en" or "ur", including the default "ar", maps to 1.
        switch (getLanguage(context)) {
            case "en":
                return 2;
            case "ur":
                return 3;
            default:
                return 1;
        }
    }

    // Signed-in user. The mobile number is one stored value: saveUserMobile, getUserMobile and
    // the mobile of the saved user all read and write it.

    public static void saveUser(Context context, User user) {
        // Both values go through one editor, so the JSON and the separate mobile key are applied
        // together. user must not be null.
        prefs(context).edit()
                .putString(USER, new Gson().toJson(user))
                .putString(USER_MOBILE, user.mobile)
                .apply();
    }

    /**
     * Before anyone signs in this is an empty User (id 0, empty strings).
     */
    public static User getUser(Context context) {
        User user = new Gson().fromJson(getData(context, USER, "{}"), User.class);
        // The mobile from the JSON is replaced by the separate key, so a later saveUserMobile wins
        // over the number stored inside the user JSON.
        user.mobile = getUserMobile(context);
        return user;
    }

    public static void saveUserMobile(Context context, String mobile) {
        saveData(context, USER_MOBILE, mobile);
    }

    public static String getUserMobile(Context context) {
        // The default is an empty string, not null.
        return getData(context, USER_MOBILE, "");
    }

    // Subscription

    public static void setSubscribed(Context context, boolean subscribed) {
        saveData(context, SUBSCRIBED, subscribed);
    }

    public static boolean isSubscribed(Context context) {
        // Defaults to not subscribed until setSubscribed(true) is called.
        return getData(context, SUBSCRIBED, false);
    }

    public static void setServiceUID(Context context, String uID) {
        saveData(context, SERVICE_UID, uID);
    }

    public static String getServiceUID(Context context) {
        return getData(context, SERVICE_UID, "");
    }

    public static void setSubscriptionPhoneNumber(Context context, String phoneNumber) {
        saveData(context, SUBSCRIPTION_PHONE_NUMBER, phoneNumber);
    }

    public static String getSubscriptionPhoneNumber(Context context) {
        return getData(context, SUBSCRIPTION_PHONE_NUMBER, "");
    }

    /**
     * Stores the operator's SubscriptionDialogs.OPERATOR name, read back by
     * getSubscriptionNetworkCard.
     */
    public static void setSubscriptionNetworkType(Context context, String operator) {
        saveData(context, SUBSCRIPTION_NETWORK, operator);
    }

    public static String getSubscriptionNetworkCard(Context context) {
        return getData(context, SUBSCRIPTION_NETWORK, "");
    }

    // Hajj and Umrah rite trackers: index of the last rite done.

    public static void setHajjProgress(Context context, int progress) {
        saveData(context, HAJJ_PROGRESS, progress);
    }

    public static int getHajjProgress(Context context) {
        // Returns 0 both when nothing has been saved and when index 0 was saved.
        return getData(context, HAJJ_PROGRESS, 0);
    }

    public static void setUmrahProgress(Context context, int progress) {
        saveData(context, UMRAH_PROGRESS, progress);
    }

    public static int getUmrahProgress(Context context) {
        return getData(context, UMRAH_PROGRESS, 0);
    }

    // Khatma: the personal reading position and the number of finished khatmas of each kind.

    public static void setLastPersonalJuzIndex(Context context, int index) {
        saveData(context, LAST_PERSONAL_JUZ_INDEX, index);
    }

    public static int getLastPersonalJuzIndex(Context context) {
        return getData(context, LAST_PERSONAL_JUZ_INDEX, 0);
    }

    private static void increment(Context context, String key) {
        // A missing count reads as 0, so the first call stores 1.
        saveData(context, key, getData(context, key, 0) + 1);
    }

    public static void addPersonalKhatma(Context context) {
        increment(context, PERSONAL_KHATMA_COUNT);
    }

    public static int getPersonalKhatmaCount(Context context) {
        return getData(context, PERSONAL_KHATMA_COUNT, 0);
    }

    public static void addGroupKhatma(Context context) {
        increment(context, GROUP_KHATMA_COUNT);
    }

    public static int getGroupKhatmaCount(Context context) {
        return getData(context, GROUP_KHATMA_COUNT, 0);
    }

    public static void addEventKhatma(Context context) {
        increment(context, EVENT_KHATMA_COUNT);
    }

    public static int getEventKhatmaCount(Context context) {
        return getData(context, EVENT_KHATMA_COUNT, 0);
    }

    // Input checks

    public static boolean isValidEmail(String email) {
        // The whole string must match Android's built-in email pattern, not just a part of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Returns the Saudi mobile number in its 12-digit 966 form, or null when the text is not one:
     * "05xxxxxxxx", "5xxxxxxxx" and "9665xxxxxxxx" are accepted.
     */
    public static String isValidPhoneNumber(String phoneNumber) {
        // trim removes only surrounding whitespace. Inner spaces or a leading + make all three
        // patterns fail.
        String number = phoneNumber.trim();
        // "05" plus 8 digits is 10 characters. substring(1) drops the 0, and "966" plus the 9
        // remaining digits gives 12 digits.
        if (number.matches("05\\d{8}")) {
            return "966" + number.substring(1);
        } else if (number.matches("5\\d{8}")) {
            // A 9-digit number starting with 5 only needs the 966 prefix to reach 12 digits.
            return "966" + number;
        } else if (number.matches("9665\\d{8}")) {
            // Already in the 12-digit form, so it is returned unchanged.
            return number;
        }
        // Anything else, such as a "+966" prefix or a wrong digit count, returns null.
        return null;
    }
}
