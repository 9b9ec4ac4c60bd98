/*
 * Runs inside a Service to download the APK whose URL and version UpdateCheck saved in
 * preferences, show the download progress in a notification, and hand the file to the package
 * installer. All steps go through mHandler. isUpdate posts CREATE_NOTIFICATION, which builds the
 * notification and starts the download. The download callbacks post DOWNLOAD, INSTALL_APK or
 * DOWNLOAD_FAIL. The handler then refreshes or cancels the notification, installs the file and
 * stops the service. Installation proceeds only when the file has the installed app's package name
 * and signer set.
 */
package com.garlelin.app.garlelin.version;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.garlelin.app.garlelin.R;
import com.garlelin.app.garlelin.activity.MainActivity;
import com.garlelin.app.garlelin.base.ZZBaseApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public final class UpdateManager {
    /**
     * One cached instance, replaced whenever a different Service object asks for it.
     */
    private static UpdateManager instance;
    private static final Object instanceSync = new Object();
    private String mSavePath;
    private int progress;
    private String version;
    private Service mService;
    // 状态栏管理
    private NotificationManager notificationManager;
    private NotificationCompat.Builder mBuilder;
    private Notification notification;
    private static final String MESSAGES_CHANNEL = "messages";

    final int NEW_MESSAGE_ID = 0;

    /**
     * Message codes sent with mHandler.sendEmptyMessage and switched on in handleMessage.
     */
    private static final int DOWNLOAD = 1;// 下载中
    private static final int INSTALL_APK = 2;// 安装
    private static final int CREATE_NOTIFICATION = 3; // 弹出状态栏
    private static final int NONEUPDATE = 4; // 未更新
    private static final int LATEST_STATUS = 9; // 当前版本已更新至最新
    private static final int DOWNLOAD_FAIL = 11; // 下载失败


    // 通知ID
    private final int notificationId = 1235;
    private Activity activity;

    public UpdateManager() {
    }

    private UpdateManager(Activity activity) {
        this.activity = activity;
    }

    private UpdateManager(Service service) {
        mService = service;
    }

    /**
     * Returns the cached instance only when it was built for this same Service object (reference
     * comparison); otherwise a new instance with fresh state replaces it. The lock makes the check
     * and the replacement one step.
     */
    public static UpdateManager getInstance(Service service) {
        synchronized (instanceSync) {
            if (instance != null && instance.mService == service) {
                return instance;
            } else {
                instance = new UpdateManager(service);
            }
        }
        return instance;
    }

    /**
     * Does no checking itself; it only posts CREATE_NOTIFICATION, so the notification setup and
     * the download start run on the handler's thread.
     */
    public void isUpdate() {
        mHandler.sendEmptyMessage(CREATE_NOTIFICATION);
    }

    // 创建下载通知
    public void createDownloadNotification() {


        // 通知渠道名称
        final String DEFAULT_CHANNEL_NAME = mService.getString(R.string.app_name) + "更新";
        // 获得NotificationManager
        notificationManager = mService.getSystemService(NotificationManager.class);
        // Notification channels exist only from API 26 (O); below that the builder ignores the
        // channel id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(MESSAGES_CHANNEL, DEFAULT_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);

        }
        mBuilder = new NotificationCompat.Builder(mService,MESSAGES_CHANNEL);
        String aDefaultStr = mService.getString(R.string.app_name) + "更新";

        Intent aIntent = new Intent();
        aIntent.setClass(mService, MainActivity.class);
        // Tapping the notification opens MainActivity; FLAG_UPDATE_CURRENT reuses any matching
        // pending intent and updates it with this one.
        PendingIntent contentIntent = PendingIntent.getActivity(mService, 0,
                aIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // setOnlyAlertOnce keeps the repeated progress updates under the same id from alerting
        // again, and setAutoCancel removes the notification when it is tapped.
        mBuilder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(aDefaultStr)
                .setContentText(aDefaultStr)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true);;

        // The download starts only after mBuilder exists, because DOWNLOAD handling calls
        // mBuilder.setProgress.
        downloadAPK();

    }

    // 下载apk
    private void downloadAPK() {
        DownloadAPK();
    }

    public void DownloadAPK() {
        try {
            // 判断外部存储是否已挂载
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // 应用内部存储路径
                String path = mService.getFilesDir().getPath() + "/";
                // For example, a files directory of /data/x/files gives mSavePath
                // /data/x/files/download.
                mSavePath = path + "download";

                SharedPreferences preference = ZZBaseApplication
                        .getInstance().getPreference();
                // If no check has saved a path yet, the default empty string makes new URL throw
                // MalformedURLException, which the catch below turns into DOWNLOAD_FAIL.
                URL url = new URL(preference.getString("version_update_path", ""));
                String mUrl = url.toString();
                // Percent-encodes double quotes and braces, so "a{b}" becomes "a%7Bb%7D". Other
                // characters pass through unchanged, and the printed url is the unencoded one.
                mUrl = mUrl.replace("\"", "%22");
                mUrl = mUrl.replace("{", "%7B");
                mUrl = mUrl.replace("}", "%7D");
                System.out.println("url===" + url);

                File file = new File(mSavePath);
                // 判断文件目录是否存在
                if (!file.exists()) {
                    file.mkdir();
                }
                version = preference.getString("version_update_version", "");

                // The name is a fixed prefix, the saved version and ".apk". installAPK rebuilds
                // the same name from mSavePath and version, so the two must stay in sync.
                File aFile = new File(mSavePath, "XinXinWuLiu" + version + ".apk");
                new HttpUtils().download(mUrl, aFile.getPath(), new RequestCallBack<File>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.v("arvin", "arvin----onFailure");
                        mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        Log.v("arvin", "arvin----onSuccess");
                        mHandler.sendEmptyMessage(INSTALL_APK);
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        Log.v("arvin", "arvin----total = " + total);
                        Log.v("arvin", "arvin----current = " + current);
                        // Multiplies before dividing in long arithmetic to keep whole percents.
                        // For example, current 500000 of total 2000000 gives 50000000 / 2000000 =
                        // 25.
                        int newProgress = (int) ((100 * current) / total);
                        // 进度每增加1%才刷新通知
                        if (newProgress - progress >= 1) {
                            progress = newProgress;
                            mHandler.sendEmptyMessage(DOWNLOAD);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.v("arvin", "arvin----onStart");
                        // Resets progress and posts DOWNLOAD so the notification shows 0% before
                        // any data arrives.
                        progress = 0;
                        mHandler.sendEmptyMessage(DOWNLOAD);
                    }
                });
            } else {
                mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
        }
    }

    /**
     * Rebuilds the download path, returns silently if the file is missing, and deletes the file
     * instead of installing it when the signer check fails.
     */
    private void installAPK() {
        File apkfile = new File(mSavePath, "XinXinWuLiu" + version + ".apk");
        if (!apkfile.exists()) {
            return;
        }
        if (!hasSameSigner(apkfile)) {
            apkfile.delete();
            return;
        }
        // 通过Intent安装APK文件

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Service
        // context rather than an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri apkUri = Uri.fromFile(apkfile);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(mService, "com.garlelin.app.garlelin.fileprovider", apkfile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // 开始安装
        mService.startActivity(intent);

    }

    /**
     * Returns true only when the archive has this app's package name, both signature arrays are
     * non-empty, and the two arrays are equal as sets, so order and duplicates don't matter. Any
     * exception returns false.
     */
    private boolean hasSameSigner(File apkfile) {
        try {
            PackageManager pm = mService.getPackageManager();
            String packageName = mService.getPackageName();
            PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !packageName.equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Created without a Looper argument, so it handles messages on the looper of the thread that
     * constructs this UpdateManager.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CREATE_NOTIFICATION:
                    createDownloadNotification();
                    break;
                case DOWNLOAD:
                    // A determinate bar with a maximum of 100, filled to the last percentage
                    // computed in onLoading.
                    mBuilder.setProgress(100, progress, false);
                    mBuilder.setContentText("下载" + progress + "%");
                    notificationManager.notify(notificationId, mBuilder.build());
                    break;
                case INSTALL_APK:
                    // Clears the progress, removes the notification, attempts the install, and
                    // then stops the service whether or not an installer was launched.
                    progress = 0;
                    notificationManager.cancel(notificationId);
                    installAPK();
                    mService.stopSelf();
                    break;
                // These two codes only show toasts.
                case NONEUPDATE:
                    Toast.makeText(mService.getApplicationContext(), "程序已经是最新状态！谢谢使用", Toast.LENGTH_SHORT).show();
                    break;
                case LATEST_STATUS:
                    Toast.makeText(mService.getApplicationContext(), "当前版本已更新至最新", Toast.LENGTH_LONG).show();
                    break;
                // Does the same cleanup as the install case without installing, then shows a
                // "download failed" toast.
                case DOWNLOAD_FAIL:
                    progress = 0;
                    notificationManager.cancel(notificationId);
                    mService.stopSelf();
                    Toast.makeText(mService.getApplicationContext(), "下载失败", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };
}
