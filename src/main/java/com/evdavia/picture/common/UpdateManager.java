/*
 * Checks for a newer app build, then downloads and opens its installer. checkAppUpdate fetches the
 * version record on a worker thread and hands it to a main-thread Handler, which compares its code
 * with the installed versionCode and may show the notice dialog. Confirming opens the progress
 * dialog, which starts downloadApk. The download thread saves the package to external storage and
 * reports through mHandler, whose three cases update the bar, launch installApk, or toast an
 * error. checkAppUpdate must run first, because it sets the mContext that every later step uses.
 */
package com.evdavia.picture.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdavia.picture.R;
import com.evdavia.picture.bean.Result;
import com.evdavia.picture.bean.URLs;
import com.evdavia.picture.ui.common.UIHelper;
import com.evdavia.picture.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 应用程序更新：版本信息的 code 是最新的 versionCode，msg 是安装包地址
 */
public class UpdateManager {
    private static final String TAG = "UpdateManager";
    /**
     * Message codes sent from the download thread to mHandler.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_FAIL = 3;

    private Context mContext;
    private AlertDialog downloadDialog;
    private ProgressBar mProgress;
    private TextView mProgressText;
    private int progress;
    private File apkFile;
    /**
     * Set by the dialog's cancel button on the main thread and read by the download loop on its
     * worker thread; volatile makes that write visible to the loop.
     */
    private volatile boolean interceptFlag = false;

    /**
     * Bound to the looper of the thread that creates the UpdateManager, so the download thread's
     * messages run there. The download thread writes progress before each DOWN_UPDATE is sent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    mProgressText.setText(progress + "%");
                    break;
                case DOWN_OVER:
                    downloadDialog.dismiss();
                    installApk();
                    break;
                case DOWN_FAIL:
                    downloadDialog.dismiss();
                    UIHelper.ToastMessage(mContext, mContext.getString(R.string.io_exception_error));
                    break;
            }
        }
    };

    /**
     * 检查更新：在后台线程读取版本信息，有新版本时询问是否下载
     * @param showMsg 已是最新版本时是否提示
     */
    public void checkAppUpdate(Context context, final boolean showMsg) {
        mContext = context;
        // Bound to the caller's looper, so the dialog and toasts run on that thread rather than on
        // the worker thread below; the caller must therefore be on a looper thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what is 1 only when the worker parsed a non-null Result; an exception or a null
                // parse leaves it at 0, which ends in the error toast.
                if (msg.what == 1) {
                    Result result = (Result) msg.obj;
                    // Example: an installed versionCode of 3 and a result code of 4 show the
                    // dialog, while a code of 3 only toasts, and only when showMsg is true. If the
                    // versionCode can't be read, getVersionCode returns 0, so any positive code
                    // offers the update.
                    if (result.getCode() > getVersionCode()) {
                        showNoticeDialog(result.getMsg());
                    } else if (showMsg) {
                        UIHelper.ToastMessage(mContext, "This is the latest version");
                    }
                } else {
                    UIHelper.ToastMessage(mContext, mContext.getString(R.string.io_exception_error));
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    Result result = Result.parse(Utils.httpGetText(URLs.UPDATE_VERSION));
                    if (result != null) {
                        msg.what = 1;
                        msg.obj = result;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "checkAppUpdate - " + e);
                }
                // Sent in every case, including after an exception, so the handler always answers
                // the check.
                handler.sendMessage(msg);
            }
        }.start();
    }

    private int getVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 有新版本：确定后下载
     */
    private void showNoticeDialog(final String apkUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.menu_update);
        builder.setMessage("A new version is available. Download it now?");
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog(apkUrl);
            }
        });
        builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 下载进度对话框，取消时停止下载
     */
    private void showDownloadDialog(String apkUrl) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.update_progress, null);
        // The bar and text are looked up before downloadApk starts, so the first DOWN_UPDATE
        // message finds them.
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        mProgressText = (TextView) v.findViewById(R.id.update_progress_text);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.menu_update);
        builder.setView(v);
        builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only raises the flag. The worker stops after its current read, closes the
                // streams and skips DOWN_OVER, so no install starts.
                interceptFlag = true;
            }
        });
        downloadDialog = builder.create();
        downloadDialog.show();
        downloadApk(apkUrl);
    }

    private void downloadApk(final String apkUrl) {
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        // The file name is the URL's last path segment, saved at the external storage root; a path
        // ending in /picture.apk writes picture.apk there.
        apkFile = new File(dir, Uri.parse(apkUrl).getLastPathSegment());
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[1024];
                    int numread;
                    // The flag is tested before each read, so a cancel takes effect within one
                    // 1024-byte buffer.
                    while (!interceptFlag && (numread = is.read(buf)) != -1) {
                        count += numread;
                        // The percentage is bytes so far over the reported length: 51,200 of
                        // 204,800 bytes gives 0.25 × 100 = 25. The float cast keeps the division
                        // from truncating to 0.
                        progress = (int) (((float) count / length) * 100);
                        mHandler.sendEmptyMessage(DOWN_UPDATE);
                        fos.write(buf, 0, numread);
                    }
                    fos.close();
                    is.close();
                    conn.disconnect();
                    // A cancelled download ends quietly, with no install and no failure toast.
                    if (!interceptFlag) {
                        mHandler.sendEmptyMessage(DOWN_OVER);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "downloadApk - " + e);
                    // Any failure while connecting, reading or writing dismisses the progress
                    // dialog through DOWN_FAIL.
                    mHandler.sendEmptyMessage(DOWN_FAIL);
                }
            }
        }.start();
    }

    /**
     * 打开安装界面
     */
    private void installApk() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // Starting an activity from a Context that isn't an Activity requires this flag.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);
    }
}
