/*
 * Stores the app's settings and cached data in one private SharedPreferences file named by
 * AppConstants.PREF_NAME, with one key per value. String values go through getString and
 * putString: a missing key reads as an empty string, and a null argument is written as one. The
 * user record is kept as Gson JSON and parsed back into UserData.DataBean on every read. Every
 * write uses apply, which updates the in-memory values at once and writes the file in the
 * background.
 */
package com.ixnevik.aidou.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnevik.aidou.data.network.model.UserData;
import com.ixnevik.aidou.di.ApplicationContext;
import com.ixnevik.aidou.utils.AppConstants;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AppPreferencesHelper implements PreferencesHelper {

    private static final String PREF_KEY_CURRENT_USER_ID = "PREF_KEY_CURRENT_USER_ID";
    private static final String PREF_KEY_TIME_CHA_ZHI = "PREF_KEY_TIME_CHA_ZHI";
    private static final String PREF_KEY_API_KEY = "PREF_KEY_API_KEY";
    private static final String PREF_KEY_DEVICE_ID = "PREF_KEY_DEVICE_ID";
    private static final String PREF_KEY_USER_DATA = "PREF_KEY_USER_DATA";
    private static final String PREF_KEY_SEARCH_DATA = "PREF_KEY_SEARCH_DATA";
    private static final String PREF_KEY_NEXT_ID = "PREF_KEY_NEXT_ID";
    private static final String PREF_KEY_TIP_DATA = "PREF_KEY_TIP_DATA";
    private static final String PREF_KEY_NOTICE_DATA = "PREF_KEY_NOTICE_DATA";
    private static final String PREF_KEY_SPLASH_DATA = "PREF_KEY_SPLASH_DATA";

    private final SharedPreferences mPrefs;
    private final Gson mGson = new Gson();

    @Inject
    public AppPreferencesHelper(@ApplicationContext Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        mPrefs = context.getSharedPreferences(AppConstants.PREF_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        // A key that was never written reads as an empty string rather than null.
        return mPrefs.getString(key, "");
    }

    private void putString(String key, String value) {
        // A null value is stored as an empty string, so the matching getter gives an empty string
        // back, not null.
        mPrefs.edit().putString(key, value == null ? "" : value).apply();
    }

    @Override
    public String getCurrentUserId() {
        return getString(PREF_KEY_CURRENT_USER_ID);
    }

    @Override
    public void setCurrentUserId(String userId) {
        putString(PREF_KEY_CURRENT_USER_ID, userId);
    }

    @Override
    public Long getTimeChaZhi() {
        // Defaults to 0 when never set.
        return mPrefs.getLong(PREF_KEY_TIME_CHA_ZHI, 0L);
    }

    @Override
    public void setTimeChaZhi(Long chaZhi) {
        // A null argument is stored as 0, so the getter always returns a non-null value.
        mPrefs.edit().putLong(PREF_KEY_TIME_CHA_ZHI, chaZhi == null ? 0L : chaZhi).apply();
    }

    @Override
    public String getApiKey() {
        return getString(PREF_KEY_API_KEY);
    }

    @Override
    public void setApiKey(String apiKey) {
        putString(PREF_KEY_API_KEY, apiKey);
    }

    @Override
    public String getDeviceId() {
        return getString(PREF_KEY_DEVICE_ID);
    }

    @Override
    public void setDeviceId(String deviceId) {
        putString(PREF_KEY_DEVICE_ID, deviceId);
    }

    @Override
    public UserData.DataBean getUserData() {
        String json = getString(PREF_KEY_USER_DATA);
        // Nothing saved, or an entry emptied by saveUserData(null), gives null without calling
        // Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Malformed or incompatible JSON is swallowed and also reported as null, so callers can't
        // tell it apart from having no user.
        try {
            return mGson.fromJson(json, UserData.DataBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void saveUserData(UserData.DataBean userData) {
        // Null empties the entry instead of removing it, and getUserData reads that back as null.
        putString(PREF_KEY_USER_DATA, userData == null ? "" : mGson.toJson(userData));
    }

    @Override
    public void saveSearchData(String searchData) {
        putString(PREF_KEY_SEARCH_DATA, searchData);
    }

    @Override
    public String getSearchList() {
        return getString(PREF_KEY_SEARCH_DATA);
    }

    @Override
    public int getNextId() {
        // Defaults to 0 when never saved.
        return mPrefs.getInt(PREF_KEY_NEXT_ID, 0);
    }

    @Override
    public void saveNextId(int id) {
        mPrefs.edit().putInt(PREF_KEY_NEXT_ID, id).apply();
    }

    @Override
    public String getTip() {
        return getString(PREF_KEY_TIP_DATA);
    }

    @Override
    public void saveTipData(String tipData) {
        putString(PREF_KEY_TIP_DATA, tipData);
    }

    @Override
    public String getNoticeList() {
        return getString(PREF_KEY_NOTICE_DATA);
    }

    @Override
    public void saveNoticeData(String noticeData) {
        putString(PREF_KEY_NOTICE_DATA, noticeData);
    }

    @Override
    public void clearUserData() {
        // Removes the key outright; getUserData then returns null, the same result as after
        // saveUserData(null).
        mPrefs.edit().remove(PREF_KEY_USER_DATA).apply();
    }

    @Override
    public void saveSplashDate(String splashData) {
        putString(PREF_KEY_SPLASH_DATA, splashData);
    }

    @Override
    public String getSplashData() {
        return getString(PREF_KEY_SPLASH_DATA);
    }
}
