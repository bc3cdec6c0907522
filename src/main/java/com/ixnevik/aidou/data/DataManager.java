/*
 * A single data-access contract that joins the database, preferences and API helpers, and adds
 * request-header updates, logout and response-code text.
 */
package com.ixnevik.aidou.data;

import com.ixnevik.aidou.data.db.DbHelper;
import com.ixnevik.aidou.data.network.ApiHelper;
import com.ixnevik.aidou.data.prefs.PreferencesHelper;

public interface DataManager extends DbHelper, PreferencesHelper, ApiHelper {

    void updateApiHeader(String userId, String time, String apiKey);

    void setUserAsLoggedOut();

    void updateApiHeader(String deviceId);

    String handleResponseCode(int code);
}
