/*
 * Contract for the app's stored values: ids, keys, the user record, search, tip, notice and splash
 * text, and an int next id. Each value pairs a getter with a setter or save method;
 * AppPreferencesHelper implements it over SharedPreferences.
 */
package com.ixnevik.aidou.data.prefs;

import com.ixnevik.aidou.data.network.model.UserData;

public interface PreferencesHelper {

    String getCurrentUserId();

    void setCurrentUserId(String userId);

    Long getTimeChaZhi();

    void setTimeChaZhi(Long chaZhi);

    String getApiKey();

    void setApiKey(String apiKey);

    String getDeviceId();

    void setDeviceId(String deviceId);

    UserData.DataBean getUserData();

    void saveUserData(UserData.DataBean userData);

    void saveSearchData(String searchData);

    String getSearchList();

    int getNextId();

    void saveNextId(int id);

    String getTip();

    void saveTipData(String tipData);

    String getNoticeList();

    void saveNoticeData(String noticeData);

    void clearUserData();

    void saveSplashDate(String splashData);

    String getSplashData();
}
