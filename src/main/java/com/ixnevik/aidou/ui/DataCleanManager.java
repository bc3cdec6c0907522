/*
 * Measures and empties the app's internal and external cache directories. Sizes are summed
 * recursively and shown in 1024-based units. Deletion removes the contents but keeps both cache
 * directories themselves.
 */
package com.ixnevik.aidou.ui;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小统计与清理 (内部与外部缓存目录)
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir may return null when external storage is unavailable, and
        // getFolderSize counts that as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        // listFiles returns null on an I/O error, and such a folder counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += getFolderSize(child);
        }
        return size;
    }

    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) return;
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) deleteDir(child);
            // Subdirectories are emptied first because File.delete fails on a non-empty directory;
            // failed deletes are ignored.
            child.delete();
        }
    }

    private static String getFormatSize(long size) {
        // Example: 1023 stays 1023B, and 1536 gives 1.50KB; Locale.US keeps the decimal point a
        // dot.
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.2fKB", size / 1024d);
        if (size < 1024L * 1024 * 1024) return String.format(Locale.US, "%.2fMB", size / 1024d / 1024d);
        return String.format(Locale.US, "%.2fGB", size / 1024d / 1024d / 1024d);
    }
}
