/*
 * Downloads an APK in the background and reports it through notifications. A start command or
 * DownloadBinder.start prepares the progress notification and begins an HttpUtils download to
 * external storage; onLoading passes percent values through progressHandler to refresh
 * notification PROGRESS_NOTIFY_ID. On success the progress notification is removed, the installer
 * is opened and a tap-to-install notification is posted under COMPLETE_NOTIFY_ID before the
 * service stops itself. The isIdle flag decides whether a start command may take a new url.
 */
package com.dranevex.xzbx.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.dranevex.utilframe.HttpUtils;
import com.dranevex.utilframe.exception.HttpException;
import com.dranevex.utilframe.http.ResponseInfo;
import com.dranevex.utilframe.http.callback.RequestCallBack;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.utils.common.FileUtils;
import com.dranevex.xzbx.utils.common.ToastUtils;

import java.io.File;

/**
 * 下载apk使用的Notification
 */
public class DownloadService extends Service {
    /**
     * Serves both as the progress notification id and as the Message.what code that
     * progressHandler switches on.
     */
    private static final int PROGRESS_NOTIFY_ID = 0;
    /**
     * A separate id so the install notification survives the cancel of the progress notification;
     * onCreate clears any one left from an earlier run.
     */
    private static final int COMPLETE_NOTIFY_ID = 3;
    /**
     * Field initialisers run on the constructed service, so this is the same instance and is used
     * as the context inside the download callbacks.
     */
    private Context context = this;

    private Notification notification;
    private Notification.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * One binder per service instance, returned from onBind, so bound clients and start commands
     * act on the same url and flags.
     */
    private DownloadBinder binder = new DownloadBinder();
    private int progress;
    private String url = "";
    /**
     * Set by stop and onDestroy and cleared at the start of each download; within this class only
     * DownloadBinder.isCancelled reads it.
     */
    private boolean isCancelled;
    /**
     * True means a start command may replace url and begin a download; onStart and start set it
     * false, success, failure, stop and onDestroy set it true.
     */
    private boolean isIdle = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android O a notification needs a channel, so the builder is bound to channel
        // 1001_New created below; older versions use the channel-less builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager = createNotificationChannel(context);
            notificationBuilder = new Notification.Builder(this, "1001_New");
        } else {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder = new Notification.Builder(this);
        }
        notificationManager.cancel(COMPLETE_NOTIFY_ID);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationManager createNotificationChannel(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannelGroup group1 = new NotificationChannelGroup("2001_New", "ChannelGroup_New");
        notificationManager.createNotificationChannelGroup(group1);
        NotificationChannel notificationChannel = new NotificationChannel("1001_New", "Channel_New", NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.GREEN);
        notificationChannel.setShowBadge(true);
        // Sound is switched off so the frequent progress updates on this channel play no tone.
        notificationChannel.setSound(null, null);
        notificationManager.createNotificationChannel(notificationChannel);
        return notificationManager;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("test", "in service onStart()");
        try {
            // A start request that arrives while a download is marked running is ignored and the
            // current url kept. A null intent makes getStringExtra throw, and that is only logged.
            if (isIdle) {//能够处理新添加的任务
                url = intent.getStringExtra("url");
                binder.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        //可以获得client--url，通过一个binder来控制service的stop等方法
        url = intent.getStringExtra("url");
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("test", "in service onDestroy()");
        // Marks the binder stopped, then clears the progress notification so no stale bar stays
        // after the service ends.
        binder.stop();
        isCancelled = true;
        isIdle = true;
        notificationManager.cancel(PROGRESS_NOTIFY_ID);
    }

    /**
     * Created on the main thread with the service, so progress from the download callbacks is
     * turned into notification updates here; arg1 carries a percent from 0 to 100.
     */
    private Handler progressHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case PROGRESS_NOTIFY_ID://处理下载进度
                    // Max is 100 with arg1 as the current value, e.g. 512 KB of 2048 KB gives arg1
                    // 25 and a quarter-filled bar.
                    notificationBuilder.setProgress(100, message.arg1, false);
                    notificationManager.notify(PROGRESS_NOTIFY_ID,notificationBuilder.build() );
                    break;
            }
        }
    };
    //设置或更新notification
    private void setupNotification() {
        notificationBuilder
                .setContentTitle(getString(R.string.app_name))
                .setSmallIcon(R.mipmap.ic_launcher);
        if (Build.VERSION.SDK_INT >= 21) {
            notificationBuilder.setColor(0xFF5116FF);
        }
        // Title, icon and colour stay on notificationBuilder, so every later progress build in
        // progressHandler reuses them.
        notification = notificationBuilder.getNotification();
        notification.flags = Notification.FLAG_SHOW_LIGHTS;
        notification.iconLevel = Notification.DEFAULT_SOUND;
    }

    /**
     * Builds a separate auto-cancelling notification whose tap opens the installer for the
     * downloaded file. FLAG_UPDATE_CURRENT with request code 0 means a later download replaces the
     * stored install intent instead of adding another.
     */
    private void showInstallNotification(File file) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, "1001_New");
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setContentTitle("示例应用")
                .setContentText("下载完成请安装")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);
        Notification notification = builder.getNotification();
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                buildInstallIntent(file), PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        notificationManager.notify(COMPLETE_NOTIFY_ID, notification);
    }
    /**
     * Saves to the root of external storage under the name taken from the URL, or XZBX.apk when
     * none can be derived; without mounted storage it only shows a toast and starts no transfer.
     */
    private void startDownload(final String url) {
        isCancelled = false;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.show(context, "sdCard损坏");
        } else {
            HttpUtils client = new HttpUtils();
            String fileName = FileUtils.getFileNameFromUrl(url);
            if (TextUtils.isEmpty(fileName)) {
                fileName = "XZBX.apk";
            }
            client.download(url, Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName, new RequestCallBack<File>() {
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                    // Percent from bytes, e.g. current 3,000,000 of total 12,000,000 gives 25;
                    // current is multiplied by 100 before the long division so the fraction is not
                    // truncated to 0 first.
                    int progress = (int) (current * 100 / total);
                    Message msg = Message.obtain();
                    msg.what = PROGRESS_NOTIFY_ID;
                    msg.arg1 = progress;
                    progressHandler.sendMessage(msg);
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // Removing the progress notification first leaves only the install
                    // notification; the installer is also launched at once, and the notification
                    // lets the user return to it later.
                    notificationManager.cancel(PROGRESS_NOTIFY_ID);
                    isIdle = true;
                    File downloadedFile = responseInfo.result;
                    context.startActivity(buildInstallIntent(downloadedFile));
                    showInstallNotification(downloadedFile);//用另一个id构建一个新的通知
                    stopSelf();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.show(context, "失败了！");
                    // Resetting isIdle lets the next start command try again.
                    isIdle = true;

                }

                @Override
                public void onStart() {
                    super.onStart();
                    // Marks the service busy as soon as the request begins.
                    isIdle = false;
                    ToastUtils.show(context,"开始了！");
                }
            });
        }
    }

    protected Intent buildInstallIntent(File apkFile) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(FileProvider.getUriForFile(context,
                    "com.dranevex.xzbx.fileProvider", apkFile),
                    "application/vnd.android.package-archive");
        } else {
            install.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return install;
    }

    /**
     * Control surface shared by bound clients and onStartCommand. start resets progress, refreshes
     * the notification template and downloads whatever url holds at that moment, so url must be
     * set before calling it.
     */
    public class DownloadBinder extends Binder {
        public void start() {
            progress = 0;
            setupNotification();
            startDownload(url);
            isIdle = false;
        }

        /**
         * Only sets the flags, which lets a new start command be accepted.
         */
        public void stop() {
            isCancelled = true;
            isIdle = true;
        }

        //当前下载任务被取消时用于判断
        public boolean isCancelled() {
            return isCancelled;
        }
    }
}
