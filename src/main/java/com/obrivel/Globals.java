/*
 * Static helpers over two private SharedPreferences files. "prefs" holds typed values by key, such
 * as the daily completion count, the day it belongs to, and a cached device id. "GCM_PREFS" holds
 * a registration id stamped with the app version code. Every write opens the file and commits at
 * once, so each value is on disk when the save call returns. Reads go through getRegistrationId,
 * which hides an id saved under a different app version.
 */
package com.obrivel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class Globals {

    public static final String TODAY_DATE = "date";
    public static final String COMPLETE_COUNT = "compCount";

    public static final int DISPLAY_AS_24HRS = 0;
    public static final int DISPLAY_AS_VALUE = 1;
    public static final int DISPLAY_AS_12HRS = 2;
    public static final int DISPLAY_AS_STEP  = 3;

    public static final int DATE_START = 0;
    public static final int DATE_GOAL  = 1;
    public static final int DATE_DUE   = 2;

    public static final String DEVICE_ID = "deviceId";
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";

    private static final String PREFS = "prefs";

    /**
     * Both values are fixed when the class is initialized and are not read fresh on each use.
     * 172800000 ms is 2 × 24 × 60 × 60 × 1000, which is two days.
     */
    public static final long CURRENT_TIME_MILISECONDS = System.currentTimeMillis();
    public static final long TWO_DAYS_AGO_TIME_MILISECONDS = CURRENT_TIME_MILISECONDS - 172800000L;

    public static void saveString(Context context, String key, String value) {
        // Every typed getter and setter below uses this same file, so all keys share one
        // namespace. An int saved under a key that is later read with getLong throws
        // ClassCastException.
        SharedPreferences myPrefs = context.getSharedPreferences(PREFS, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here and in the other save helpers.
        editor.commit();
    }
    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences myPrefs = context.getSharedPreferences(PREFS, context.MODE_PRIVATE);
        return myPrefs.getString(key, defaultValue);
    }
    public static void saveInteger(Context context, String key, int value) {
        SharedPreferences myPrefs = context.getSharedPreferences(PREFS, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public static int getInteger(Context context, String key, int defaultValue) {
        SharedPreferences myPrefs = context.getSharedPreferences(PREFS, context.MODE_PRIVATE);
        return myPrefs.getInt(key, defaultValue);
    }

    public static void saveLong(Context context, String key, long value) {
        SharedPreferences myPrefs = context.getSharedPreferences(PREFS, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }
    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences myPrefs = context.getSharedPreferences(PREFS, context.MODE_PRIVATE);
        return myPrefs.getLong(key, defaultValue);
    }
    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences myPrefs = context.getSharedPreferences(PREFS, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences myPrefs = context.getSharedPreferences(PREFS, context.MODE_PRIVATE);
        return myPrefs.getBoolean(key, defaultValue);
    }

    // Return a valid device id
    public static String getDeviceId(Context context) {
        // The cached id is read first, and a new one is generated and saved only when none is
        // stored.
        String deviceId = Globals.getString(context, DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = generateDeviceId(context);
            Globals.saveString(context, DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    public static String generateDeviceId(Context context){
        String deviceId;
        // ANDROID_ID is a per-device string from Settings.Secure. This method looks it up on each
        // call and does not cache it.
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceId;
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId registration ID
     */
    public static void storeRegistrationId(Context context, String regId) {
        // The version code is saved with the id so that getRegistrationId can tell whether the app
        // has been updated since.
        final SharedPreferences prefs = getGcmPreferences(context);
        int appVersion = getAppVersion(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     *
     * @return registration ID, or empty string if there is no existing
     *         registration ID.
     */
    public static String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGcmPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        // An empty string stands for "no stored id", so callers test for length 0 rather than
        // null.
        if (registrationId.length() == 0) {
            return "";
        }
        // Check if app was updated; if so, it must clear registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            return "";
        }
        return registrationId;
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // versionCode is the integer build number that getRegistrationId compares. A
            // NameNotFoundException is rethrown as an unchecked RuntimeException that carries its
            // message.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * This file is separate from "prefs", so the typed helpers above never read or overwrite the
     * registration entries.
     */
    private static SharedPreferences getGcmPreferences(Context context) {
        return context.getSharedPreferences("GCM_PREFS", Context.MODE_PRIVATE);
    }
}
