/*
 * Stores user, device and notification settings as key-value pairs in one private
 * SharedPreferences file. Access goes through a single instance created on first use from the
 * application context. Each setter writes one key with apply, which returns at once and writes to
 * disk in the background. Each getter reads its key back, with a default when it is absent. The
 * public string constants are the stored keys.
 */
package com.synenex.shizi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.synenex.shizi.App;

import org.jetbrains.annotations.Nullable;

public class Preferences {

    public final static String UUID = "UUID";

    public final static String REFERERKEY = "REFERERKEY";

    public final static String DEVICE = "DEVICE";

    public final static String USER = "USER";

    public final static String BABY = "BABY";

    public final static String NOTIFICATION_COUNT = "NOTIFICATION_COUNT";

    public final static String GETUI_CLIENT_ID = "GETUI_CLIENT_ID";

    public final static String LAST_PHOTO_DATE = "LAST_PHOTO_DATE";

    public final static String SHOW_GUIDE = "SHOW_GUIDE";

    public final static String NEW_USER = "NEW_USER";

    public final static String DEVICE_UPDATE_TIME = "DEVICE_UPDATE_TIME";


    public static final String PREFERENCES_FILE_USER = "babyin.user";

    private static Preferences sPreferences;

    private final SharedPreferences mUserSharedPreferences;

    /**
     * Synchronized so that threads racing on first use share one instance.
     */
    public synchronized static Preferences getPreferences() {
        if (sPreferences == null) {
            sPreferences = new Preferences(App.app);
        }

        return sPreferences;
    }

    private Preferences(Context context) {

        mUserSharedPreferences = context.getSharedPreferences(PREFERENCES_FILE_USER, Context.MODE_PRIVATE);
    }

    // Device Info
    public void saveDevice(@Nullable String deviceString) {
        mUserSharedPreferences.edit().putString(DEVICE, deviceString).apply();
    }

    public void saveDeviceUpdateTime(long deviceUpdateTime) {
        mUserSharedPreferences.edit().putLong(DEVICE_UPDATE_TIME, deviceUpdateTime).apply();
    }

    @Nullable
    public String getDevice() {
        // An unsaved device reads back as the empty string. Saving null removes the key in
        // SharedPreferences, so that case also reads as empty.
        return mUserSharedPreferences.getString(DEVICE, "");
    }

    public void setUUID(String uuid) {
        mUserSharedPreferences.edit().putString(UUID, uuid).apply();
    }

    public String getUUID() {
        return mUserSharedPreferences.getString(UUID, "");
    }


    public String getRefererkey() {
        // Defaults to a fixed string, not the empty string, when it was never set.
        return mUserSharedPreferences.getString(REFERERKEY, "babyin");
    }

    public void setRefererkey(String uuid) {
        mUserSharedPreferences.edit().putString(REFERERKEY, uuid).apply();
    }

    @Nullable
    public String getUser() {
        return mUserSharedPreferences.getString(USER, "");
    }

    @Nullable
    public void saveUser(String userObject) {
        mUserSharedPreferences.edit().putString(USER, userObject).apply();
    }

    @Nullable
    public String getBaby() {
        return mUserSharedPreferences.getString(BABY, "");
    }

    @Nullable
    public void saveBaby(String babyObject) {
        mUserSharedPreferences.edit().putString(BABY, babyObject).apply();
    }

    @Nullable
    public int getNotificationCount(String babyid) {
        // Counts are kept per id under a combined key: id 42 uses NOTIFICATION_COUNT_42, and a
        // null id gives the suffix null.
        return mUserSharedPreferences.getInt(NOTIFICATION_COUNT + "_" + babyid, 0);
    }

    @Nullable
    public void setNotificationCount(String babyid, int notification) {
        mUserSharedPreferences.edit().putInt(NOTIFICATION_COUNT + "_" + babyid, notification).apply();
    }

    @Nullable
    public String getGetuiClientId() {
        // Unlike the other string getters this one defaults to null, so callers must check for it.
        return mUserSharedPreferences.getString(GETUI_CLIENT_ID, null);
    }

    @Nullable
    public void setGetuiClientId(String cid) {
        mUserSharedPreferences.edit().putString(GETUI_CLIENT_ID, cid).apply();
    }

    @Nullable
    public long getLastPhotoDate() {
        // 0 means that no date has been saved yet.
        return mUserSharedPreferences.getLong(LAST_PHOTO_DATE, 0L);
    }

    @Nullable
    public void setLastPhotoDate(long date) {
        mUserSharedPreferences.edit().putLong(LAST_PHOTO_DATE, date).apply();
    }

    @Nullable
    public int getShowGuide() {
        // 0 when the value was never set.
        return mUserSharedPreferences.getInt(SHOW_GUIDE, 0);
    }

    @Nullable
    public void setShowGuide(int showGuide) {
        mUserSharedPreferences.edit().putInt(SHOW_GUIDE, showGuide).apply();
    }

    @Nullable
    public void setNewUser(boolean isNewUser) {
        mUserSharedPreferences.edit().putBoolean(NEW_USER, isNewUser).apply();
    }

    @Nullable
    public boolean isNewUser() {
        // Defaults to true, so a fresh install counts as a new user until setNewUser(false) is
        // called.
        return mUserSharedPreferences.getBoolean(NEW_USER, true);
    }

}
