/*
 * Singleton wrapper over one SharedPreferences file. Every getter and setter fetches the file
 * again through sp(), so this object caches nothing. Writes use apply, which updates memory at
 * once and writes to disk in the background, so a read right after a put sees the new value.
 */
package com.ixnevik.aidou.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnevik.aidou.MyApp;

/**
 * SharedPreferences 工具 (文件 aidou_sp), 通过 MyApp 取得 Context
 */
public class SPUtils {

    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        // MyApp.getApplication() must already return the application when any method here is
        // called.
        return MyApp.getApplication().getSharedPreferences("aidou_sp", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public String getString(String key) {
        // Missing keys read as an empty string; storing null through putString removes the key, so
        // that also reads back as "".
        return sp().getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
