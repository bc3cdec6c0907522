/*
 * Finds a directory on the device that can be written to and has more than 1 MiB free, and returns
 * its absolute path or null. It first checks the primary external storage. If that fails, it reads
 * the mount table in /system/etc/vold.fstab, takes the mount point of each dev_mount entry, and
 * probes each candidate in turn. A candidate is probed by creating and then deleting a timestamped
 * test directory, and the first candidate that passes is returned.
 */
package com.ixnevik.aidou.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SDCardUtils {

    /** SD卡（外置）、内置存储的获取
    */
    @SuppressLint("SimpleDateFormat")
    public static String getExternalSdCardPath() {
        try {
            // The limit is 1024 * 1024 = 1,048,576 bytes. getStorySize returns 0 for a path that
            // cannot be both read and written, so read-only primary storage fails this test and
            // falls through to the scan.
            if (isMounted() && getStorySize(Environment.getExternalStorageDirectory()) > 1024 * 1024) {
                // 已经得到 标准地址
                return Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                // 无法获取 SD卡地址 需要遍历
                String sExternalSdCard = null;
                // 找到所有存储卡Path
                ArrayList<String> pathList = getDevMountList();
                // Candidates are tried in the order they appear in vold.fstab, and the break below
                // makes the first one that passes win.
                for (String path : pathList) {
                    File f = new File(path);
                    if (f.isDirectory() && f.canWrite()) {
                        //剩余空间大于1M 并且可写才使用 我们可以写文件才有意义!
                        long sd_default = getStorySize(f);
                        if (sd_default > 1024 * 1024) {
                            sExternalSdCard = f.getAbsolutePath();
                            //测试遍历出的sd是否可写
                            String tempWriteFile = "ddMMyyyy_HHmmss";
                            SimpleDateFormat sdf1 = new SimpleDateFormat(tempWriteFile);
                            String dateString = sdf1.format(new Date());
                            File f1 = new File(sExternalSdCard, "test_" + dateString);
                            // mkdirs also returns false when the directory already exists, so a
                            // name left over from an earlier probe counts as a failure. In either
                            // failing case the path is reset and the loop moves on to the next
                            // candidate.
                            boolean is = f1.mkdirs();
                            if (is) {
                                //创建成功 删除文件即可
                                f1.delete();
                                break;
                            } else {
                                sExternalSdCard = null;
                                //创建失败 说明无法写入
                            }
                        }
                    }
                }
                if (sExternalSdCard != null) {
                    File f = new File(sExternalSdCard);
                    return f.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no candidate qualifies or when any step throws.
        return null;
    }

    /**
     * @Title getStorySize
     * 获取剩余空间
     * @Return long
     */
    private static long getStorySize(File path) {
        long nAvailaBlock = 0;
        try {
            // Returns 0 unless the path exists and is both readable and writable, so callers treat
            // an inaccessible path as having no space.
            if (path.exists() && path.canRead() && path.canWrite()) {
                StatFs stat = new StatFs(path.getPath());
                // 获取单个数据块的大小(Byte)
                long nBlockSize = stat.getBlockSize();
                // 空闲的数据块的数量
                nAvailaBlock = stat.getAvailableBlocks();
                // 返回SD卡空闲大小
                return nAvailaBlock * nBlockSize;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nAvailaBlock;
    }

    /**
     * 判断是否存储卡是否可以使用
     */
    @SuppressLint("NewApi")
    private static boolean isMounted() {
        boolean mExternalStorageAvailable = false;
        try {
            // Both branches apply the same test: storage is usable only when its state equals
            // MEDIA_MOUNTED.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    mExternalStorageAvailable = true;
                }
            } else {
                String state = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    mExternalStorageAvailable = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mExternalStorageAvailable;
    }


    /**
     * 找到所有存储卡路径
     */
    private static ArrayList<String> getDevMountList() {
        ArrayList<String> out = new ArrayList<>();
        try {
            // readFile joins the lines with spaces, so an entry such as "dev_mount sdcard
            // /mnt/sdcard auto …" becomes a run of tokens in which the token two after dev_mount
            // is the mount point. If readFile returns null, split throws and the catch returns an
            // empty list.
            String str = readFile("/system/etc/vold.fstab");
            String[] toSearch = str.split(" ");
            for (int i = 0; i < toSearch.length; i++) {
                // The match uses contains, so a token like "#dev_mount" also matches. If the match
                // falls within the last two tokens, the index goes out of range and the catch
                // returns only the paths collected so far.
                if (toSearch[i].contains("dev_mount")) {
                    if (new File(toSearch[i + 2]).exists()) {
                        out.add(toSearch[i + 2]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    private static String readFile(String filePath) {
        // Returns the empty string for an empty file and null when the path is not a regular file.
        String fileContent = "";
        try {
            File file = new File(filePath);
            BufferedReader br = null;
            InputStreamReader reader = null;
            if (file != null && file.isFile()) {
                try {
                    reader = new InputStreamReader(new FileInputStream(file));
                    br = new BufferedReader(reader);
                    String line;
                    while ((line = br.readLine()) != null) {
                        // Lines are joined with single spaces only, so tabs inside a line are not
                        // separators for the caller's split.
                        fileContent += line + " ";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (br != null) {
                            br.close();
                        }
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                fileContent = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileContent;
    }
}
