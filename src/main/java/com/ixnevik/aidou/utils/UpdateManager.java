/*
 * Shows a "new version" prompt and, on confirmation, downloads the APK on a background thread into
 * AppConstants.dirPath as qu.apk, then hands it to AppConstants.installApp. checkUpdate stores the
 * version, description, URL and forced flag in fields that the dialogs and the worker thread read
 * later. The worker reports progress by writing the shared progress field and posting message
 * codes to mHandler, which updates the download dialog's views. Those views are assigned in
 * showDownloadDialog before the thread starts, because the handler dereferences them. When
 * isForced is set, the cancel choices are hidden and both dialogs are non-cancelable.
 */
package com.ixnevik.aidou.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.CheVersionBean;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {
    /**
     * The three message codes below tell mHandler how to update the download dialog.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_ERROR = 3;

    private static final String DOWN_TAG = "downApk";

    private Context mContext;

    private Activity activity;

    private Dialog mDownloadDialog;

    private ProgressBar mProgress;

    private TextView tvRetry;
    private TextView tvDowntitle;
    private TextView tvCancel;

    /**
     * Download percentage, written by the worker thread and read by mHandler when it handles
     * DOWNLOAD.
     */
    private int progress;

    /**
     * Checked by the download loop after each chunk is written. Setting it stops the loop without
     * sending DOWNLOAD_FINISH.
     */
    private boolean cancelUpdate = false;

    private boolean isForced = false;

    private boolean isUpdate = false;

    private String version = "";
    private String versionInfo = "";
    private String downUrl = "";

    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs this
     * object, so messages from the worker are handled on that thread. The view updates therefore
     * require the UpdateManager to be built on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    //设置进度条
                    mProgress.setProgress(progress);
                    tvRetry.setVisibility(View.GONE);
                    tvDowntitle.setText("安装包下载中..." + progress + "%");
                    tvCancel.setVisibility(View.GONE);
                    break;
                case DOWNLOAD_FINISH:
                    AppLogger.e("下载完成");
                    //安装文件
                    tvDowntitle.setText("下载完成");
                    // installApp receives the directory, and the downloaded file is qu.apk inside
                    // it.
                    AppConstants.installApp(activity, AppConstants.dirPath);
                    // A forced update offers no way to back out of installing.
                    tvCancel.setVisibility(isForced ? View.GONE : View.VISIBLE);
                    tvCancel.setText("取消安装");
                    break;
                case DOWNLOAD_ERROR: //下载错误
                    mProgress.setProgress(0);
                    tvDowntitle.setText("下载失败!");
                    tvRetry.setVisibility(View.VISIBLE);
                    tvRetry.setText("重新下载");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The context inflates both dialog layouts and builds the dialogs and the toast.
     */
    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * 检测软件更新
     */
    public void checkUpdate(Activity activity, String version, String versionInfo, String downUrl, boolean isUpdate, boolean isForced, boolean isToast) {

        this.activity = activity;
        this.version = version;
        this.versionInfo = versionInfo;
        this.downUrl = downUrl;
        this.isForced = isForced;
        this.isUpdate = isUpdate;

        this.isUpdate = isUpdate;

        // When isUpdate is false and isToast is false, nothing is shown.
        if (isUpdate) {
            showNoticeDialog();
        } else if (isToast) {
            Toast.makeText(mContext, "当前版本已是最新", Toast.LENGTH_SHORT).show();
        }

    }

    public void checkUpdate(Activity activity, CheVersionBean checkVersionBean, boolean isUpdate, boolean isForced, boolean isToast) {
        // Unpacks the version, description and download URL from the bean's data, which must not
        // be null.
        checkUpdate(activity, checkVersionBean.getData().getVersion(), checkVersionBean.getData().getUpdateDesc(), checkVersionBean.getData().getDownUrl(), isUpdate, isForced, isToast);
    }

    /**
     * 显示软件更新对话框
     */

    private void showNoticeDialog() {
        // 构造对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.win_updata, null);

        TextView tipTitle;
        TextView tipInfo;
        TextView tipCancel;
        TextView tipSure;

        tipTitle = view.findViewById(R.id.win_tv_title);
        tipInfo = view.findViewById(R.id.win_tv_info);
        tipCancel = view.findViewById(R.id.win_tv_cancel);
        tipSure = view.findViewById(R.id.win_tv_sure);

        tipTitle.setText("发现新版本 V" + version);
        tipInfo.setText(versionInfo);
        tipSure.setText("马上更新");
        tipCancel.setText("稍后更新");


        // With the cancel button hidden and the dialog non-cancelable, a forced update leaves
        // "update now" as the only way to close the dialog.
        tipCancel.setVisibility(isForced ? View.GONE : View.VISIBLE);

        builder.setView(view);
        final Dialog noticeDialog = builder.create();
        noticeDialog.setCancelable(false);

        // 更新
        tipSure.setOnClickListener(v -> {
            noticeDialog.dismiss();
            if (isForced) {
                // Records an analytics event whose id differs between forced and optional updates.
                MobclickAgent.onEvent(mContext, "1055");
            } else {
                MobclickAgent.onEvent(mContext, "1056");
            }
            // 显示下载对话框
            showDownloadDialog();
        });

        tipCancel.setOnClickListener(v -> {
            MobclickAgent.onEvent(mContext, "1057");
            noticeDialog.dismiss();
        });
        noticeDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (isForced) {
                }
            }
            // Returning false passes the key on to the dialog, which does not dismiss because
            // setCancelable(false) was set.
            return false;
        });

        noticeDialog.show();
    }


    /**
     * 显示软件下载对话框
     */
    private void showDownloadDialog() {
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(UiUtil.getColor(mContext, R.color.color_FE7370));
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);

        View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
        // These fields are what mHandler writes to, so they must be assigned before downloadApk
        // starts the worker.
        mProgress = v.findViewById(R.id.update_progress);
        tvDowntitle = v.findViewById(R.id.tv_title);
        tvRetry = v.findViewById(R.id.tv_retry);
        tvCancel = v.findViewById(R.id.tv_cancel);
        tvRetry.setVisibility(View.GONE);
        tvCancel.setVisibility(View.GONE);
        builder.setView(v);

        SpannableString spannableString2 = new SpannableString(isForced ? "下载中" : "取消更新");
        spannableString2.setSpan(colorSpan, 0, spannableString2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(sizeSpan, 0, spannableString2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        tvRetry.setOnClickListener(v1 -> {
            AndroidNetworking.cancel(DOWN_TAG);
            cancelUpdate = true;
            downloadApk();
        });

        tvCancel.setOnClickListener(v12 -> {
            // Cancels any network request tagged DOWN_TAG and closes the download dialog.
            AndroidNetworking.cancel(DOWN_TAG);
            mDownloadDialog.dismiss();
        });

        mDownloadDialog = builder.create();
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.show();

        // 下载文件
        downloadApk();
    }



    /**
     * 下载apk文件
     */


    private void downloadApk() {
        // Cleared so that the new thread's loop is not stopped at once by a previous cancellation.
        cancelUpdate = false;
        //启动新线程下载软件
        new DownloadApkThread().start();
    }

    private String mSavePath;




    /**
     * 下载文件线程
     */
    private class DownloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                //判断SD卡是否存在，并且具有读写权限
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    mSavePath = AppConstants.dirPath;
                    URL url = new URL(downUrl);
                    //创建连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    //获取文件大小
                    int length = conn.getContentLength();
                    //创建输入流
                    InputStream is = conn.getInputStream();

                    File file = new File(mSavePath);
                    //判断文件目录是否存在
                    if (!file.exists()) {
                        // mkdir creates only the last directory level, so the parent of dirPath
                        // must already exist.
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, "qu.apk");
                    // Opening the stream truncates any qu.apk left by an earlier download.
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    //缓存
                    byte[] buf = new byte[1024];
                    //写入到文件中
                    do {
                        // read returns -1 at end of stream, and that value is still added to count
                        // before the check below.
                        int numread = is.read(buf);
                        count += numread;
                        //计算进度条位置
                        progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
                        //更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        // A DOWNLOAD message is always posted before DOWNLOAD_FINISH, so the
                        // dialog shows the last percentage before "下载完成".
                        if (numread <= 0) {
                            //下载完成通知安装
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);//取消更新时停止下载.
                    fos.close();
                    is.close();
                } else {
                    // Storage that is not mounted is reported like a failed download, which shows
                    // the retry option.
                    mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, such as a malformed URL, a connection failure or a write error,
                // ends in the retry state.
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
            }

        }
    }
    private void downloadApk2() {
        AndroidNetworking.download(downUrl, AppConstants.dirPath, "qu.apk")
                .setTag(DOWN_TAG)
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener((bytesDownloaded, totalBytes) -> {
                    //计算进度条位置
                    progress = (int) ((Double.parseDouble(String.valueOf(bytesDownloaded)) / totalBytes) * 100);

                    //设置进度条
                    mProgress.setProgress(progress);
                    tvRetry.setVisibility(View.GONE);
                    tvDowntitle.setText("安装包下载中..." + progress + "%");
                    tvCancel.setVisibility(View.GONE);
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        //执行下载完成逻辑
                        AppLogger.e("下载完成");
                        //安装文件
                        tvDowntitle.setText("下载完成");
                        AppConstants.installApp(activity, AppConstants.dirPath);
                        tvCancel.setVisibility(isForced ? View.GONE : View.VISIBLE);
                        tvCancel.setText("取消安装");
                    }

                    @Override
                    public void onError(ANError error) {
                        mProgress.setProgress(0);
                        tvDowntitle.setText("下载失败!");
                        tvRetry.setVisibility(View.VISIBLE);
                        tvRetry.setText("重新下载");
                        AppLogger.e("下载出错:" + error.getMessage());
                    }
                });
    }
}
