/*
 * File helpers centred on the app cache directory. saveToSD writes a string as UTF-8 under
 * getCachePath, and getFileFromSD reads it back; both log failures and swallow them.
 * getFilePathByUri turns a picked Uri into a readable path: a file Uri's own path, then the media
 * _data column, then a copy in the internal cache. readAll is the shared step that turns a stream
 * into bytes.
 */
package com.ixnevik.aidou.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ixnevik.aidou.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 应用缓存目录 (外部缓存目录, 没有时用内部缓存目录)
     */
    public static String getCachePath() {
        MyApp app = MyApp.getApplication();
        // Without the application object this falls back to the JVM temp directory, so callers
        // still get a path.
        if (app == null) return System.getProperty("java.io.tmpdir");
        File dir = app.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache is used instead.
        if (dir == null) dir = app.getCacheDir();
        return dir.getAbsolutePath();
    }

    public static void saveToSD(String content, String fileName) {
        // Overwrites any file with that name; null content writes an empty file.
        try (OutputStream out = new FileOutputStream(new File(getCachePath(), fileName))) {
            out.write(content == null ? new byte[0] : content.getBytes("UTF-8"));
        } catch (Exception e) {
            AppLogger.e("saveToSD: " + e);
        }
    }

    /**
     * 读取 saveToSD 写入的文件; 不存在或读不出时返回 null (NoticeActivity 由此走 onError 去请求服务器)
     */
    public static String getFileFromSD(String fileName) {
        File file = new File(getCachePath(), fileName);
        // A missing file, or a directory with that name, returns null without throwing.
        if (!file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            return new String(readAll(in), "UTF-8");
        } catch (Exception e) {
            AppLogger.e("getFileFromSD: " + e);
            return null;
        }
    }

    /**
     * Uri 对应的本地文件路径; content:// 没有 _data 列时复制到缓存目录
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null) return null;
        // A file-scheme Uri's path is returned as it is, without checking that the file exists.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // The cursor may be null, and query failures are logged; both cases fall through to
            // the copy below.
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // A path is accepted only if it names an existing regular file, since the column
                // can be empty or stale.
                if (!TextUtils.isEmpty(path) && new File(path).isFile()) return path;
            }
        } catch (Exception e) {
            AppLogger.e("getFilePathByUri: " + e);
        }
        // The name uses the current millis, such as pick_1700000000000.jpg, so each pick gets a
        // new file in the internal cache.
        File copy = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) return null;
            // The whole content is read into memory before it is written.
            out.write(readAll(in));
            return copy.getAbsolutePath();
        } catch (Exception e) {
            AppLogger.e("getFilePathByUri: " + e);
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 8 KB chunks until read returns -1.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
