/*
 * Plays one remote audio clip at a time through a single static MediaPlayer and keeps a play icon,
 * a progress bar and a time label in step with it. play is the entry point. Before the clip is
 * prepared, it checks the network type, asks for confirmation on mobile data, then calls
 * startPlayback. startPlayback prepares asynchronously, starts a 50 ms Timer that posts progress
 * to progressHandler, and auto-starts unless pause was called meanwhile. Once prepared, play
 * toggles; completion or stop releases the player and clears isReady, so the next play prepares
 * again. All state is static, so callers share one player and the last views passed in.
 */
package com.dranevex.xzbx.utils.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.netstate.TANetWorkUtil;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class VoicePlayer {
    /**
     * Replaced by every startPlayback and set to null by stop. The completion callback releases it
     * but leaves the reference in place.
     */
    private static MediaPlayer player;
    /**
     * While true, the progress timer posts nothing. It is set by pause, or by onPrepared when
     * userPaused is true.
     */
    private static boolean paused = false; //音频暂停标记
    /**
     * True from onPrepared until completion or stop; play branches on it to either prepare the
     * clip or toggle playback.
     */
    private static boolean isReady = false;//音频准备标记
    /**
     * Survives across clips until resume is called, so a pause made before preparation finishes
     * keeps the new clip paused once it is ready.
     */
    private static boolean userPaused = false;//用户自己暂停，异步加载完之后不自动播放
    private static Timer progressTimer;
    /**
     * Overwritten by each play call, so progress always goes to the most recently passed views.
     */
    private static TextView timeText;
    private static ProgressBar progressBar;

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class.
     * That thread must therefore have a Looper, normally the main thread, for the view updates
     * here to run.
     */
    static Handler progressHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    int cur = msg.getData().getInt("pro"); //目前进度
                    // Positions are in milliseconds: pro=75300 and max=200000 show "01:15/03:20".
                    int curSec = msg.getData().getInt("pro") / 1000; //目前进度秒
                    int totalSec = msg.getData().getInt("max") / 1000;
                    if (null != timeText) {
                        timeText.setText(String.format(Locale.CHINA, "%02d:%02d", curSec / 60, curSec % 60) + "/" + String.format(Locale.CHINA, "%02d:%02d", (totalSec / 60), (totalSec % 60)));
                    }
                    if (null != progressBar) {
                        progressBar.setProgress(cur);
                    }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public static void play(Context context, String path, ImageView playIcon, ProgressBar progressBar, TextView timeText, ProgressBar pbLoading) throws Exception {
        VoicePlayer.timeText = timeText;
        VoicePlayer.progressBar = progressBar;
        // The views are stored before the path check, so an empty path still retargets the
        // progress views but starts nothing.
        if (path == null || path.equals("")) {
            return;
        }
        if (!isReady) {
            //还没加载准备好
            pbLoading.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.GONE);

            MyApplication mMyApplication = (MyApplication) context.getApplicationContext();
            TANetWorkUtil.netType netWorkType = mMyApplication.getNetType();
            if (netWorkType == TANetWorkUtil.netType.wifi) {
                //Wi-Fi情况直接播放
                startPlayback(context, path, playIcon, progressBar, pbLoading);
            } else {
                //移动网络提示流量播放
                pbLoading.setVisibility(View.GONE);
                playIcon.setVisibility(View.VISIBLE);
                // Any network type other than Wi-Fi or none is treated as metered and needs OK in
                // the dialog before loading starts.
                if (netWorkType == TANetWorkUtil.netType.noneNet) {
                    ToastUtils.showToast(context, "网络异常，加载失败");
                } else {
                    final MessageDialog messageDialog = new MessageDialog(context,
                            "正常使用非WIFI网络，播放将产生流量费用",
                            0,
                            new MessageDialog.ButtonCallback() {
                                @Override
                                public void doOk() {
                                    // doOk cannot throw, so startPlayback's exceptions are caught
                                    // here and the spinner is swapped back to the icon. On the
                                    // Wi-Fi branch they propagate out of play instead.
                                    try {
                                        //继续播放，提示状态
                                        pbLoading.setVisibility(View.VISIBLE);
                                        playIcon.setVisibility(View.GONE);
                                        startPlayback(context, path, playIcon, progressBar, pbLoading);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtils.showToast(context, "网络异常，加载失败");
                                        pbLoading.setVisibility(View.GONE);
                                        playIcon.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void doFalse() {

                                }
                            });
                    messageDialog.show();
                }
            }
        } else {
            //已加载，手动暂停或续播
            playIcon.setVisibility(View.VISIBLE);
            // Prepared: the same call pauses or resumes, and resuming also clears paused so the
            // timer reports progress again.
            if (player.isPlaying()) {
                player.pause();
                playIcon.setImageResource(R.mipmap.voice_play);
            } else {
                player.start();
                paused = false;
                playIcon.setImageResource(R.mipmap.voice_pause);
            }
        }
    }

    /**
     * 开始播放，异步请求音频源
     */
    private static void startPlayback(final Context context, String path, final ImageView playIcon, final ProgressBar progressBar, final ProgressBar pbLoading) throws Exception {
        // 初始化MediaPlayer
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // 重置Mediaplayer
        player.reset();
        // setDataSource throws for a source it cannot open, and the exception propagates out of
        // startPlayback.
        Uri uri = Uri.parse(path);
        // 将路径转为uri,设置播放音频的资源路径
        player.setDataSource(context, uri);

        // Preparation runs in the background and onPrepared is delivered later through a Looper.
        // Registering the listeners just after this call is therefore still in time.
        player.prepareAsync();

        // 播放过程中报错时触发
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                pbLoading.setVisibility(View.GONE);
                ToastUtils.showToast(context, "播放错误");
                stop();
                return false;
            }
        });

        // 当音频进入准备状态后的回调接口
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // 隐藏加载，显示播放按钮
                pbLoading.setVisibility(View.GONE);
                playIcon.setVisibility(View.VISIBLE);
                isReady = true;
                if (!userPaused) {
                    // 加载完毕,自动播放
                    paused = false;
                    if (isReady) {
                        player.start();
                        playIcon.setImageResource(R.mipmap.voice_pause);
                    }
                } else {
                    paused = true;
                    playIcon.setImageResource(R.mipmap.voice_play);
                }
                // The bar's max is the duration in milliseconds, matching the millisecond
                // positions the timer posts.
                progressBar.setMax(player.getDuration());

                int totalSec = player.getDuration() / 1000;
                timeText.setText(String.format(Locale.CHINA, "%02d:%02d", 0, 0) + "/" + String.format(Locale.CHINA, "%02d:%02d", (totalSec / 60), (totalSec % 60)));

            }
        });

        /*
         * 每50毫秒记录一次录音播放进度
         */
        progressTimer = new Timer();
        // Runs on the Timer's own thread every 50 ms with no initial delay from the moment loading
        // starts. It posts only once prepared and not paused, and the Handler carries the update
        // to its Looper thread for the views.
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isReady && !paused && player != null) {
                    Message message = new Message();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putInt("pro", player.getCurrentPosition());
                    bundle.putInt("max", player.getDuration());
                    message.setData(bundle);
                    progressHandler.sendMessage(message);

                }
            }
        }, 0, 50);

        // mediaPlayer对象播放音频完毕
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resets the label to 00:00 and the icon to play, stops playback, cancels the
                // timer and releases mp, which is the same object as player. The next play call
                // sees isReady false and prepares the clip anew.
                if (isReady) {
                    try {
                        // 重置音频准备标识
                        isReady = false;
                        progressBar.setProgress(0);
                        int totalSec = player.getDuration() / 1000;
                        timeText.setText(String.format(Locale.CHINA, "%02d:%02d", 0, 0) + "/" + String.format(Locale.CHINA, "%02d:%02d", (totalSec / 60), (totalSec % 60)));
                        playIcon.setImageResource(R.mipmap.voice_play);

						/*
                         * 播放完毕，全部停止
						 */
                        player.stop();
                        if (null != progressTimer) {
                            progressTimer.cancel();
                            progressTimer.purge();
                        }
                        mp.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 再次开始播放继续
     */
    public static void resume(ImageView playIcon) {
        // Clears userPaused even when nothing is loaded, so a clip still preparing will start on
        // its own.
        userPaused = false;
        if (player != null && isReady) {
            // Restarts only after a pause that set paused. A pause made by play's toggle or by
            // pauseSilently leaves paused false, and this branch is then skipped.
            if (paused && !player.isPlaying()) {
                player.start();
                paused = false;
                playIcon.setImageResource(R.mipmap.voice_pause);
            }
        }
    }


    /**
     * 暂停播放
     */
    public static void pause(ImageView playIcon) {
        // Sets userPaused even before preparation, so onPrepared shows the play icon instead of
        // starting playback.
        userPaused = true;
        if (player != null && isReady) {
            if (!paused && player.isPlaying()) {
                player.pause();
                paused = true;
                playIcon.setImageResource(R.mipmap.voice_play);
            }
        }
    }

    /**
     * Leaves userPaused and paused unchanged; only the player and the icon change.
     */
    public static void pauseSilently(ImageView playIcon) {
        if (player != null && isReady) {
            if (player.isPlaying()) {
                player.pause();
                playIcon.setImageResource(R.mipmap.voice_play);
            }
        }
    }


    /**
     * 停止播放并释放资源
     */
    public static void stop() {
        // A second call does nothing because player is null after the first. An exception from
        // stop or release is printed, and the flags after the failing step keep their old values.
        if (player != null) {
            try {
                player.stop();
                if (null != progressTimer) {
                    progressTimer.cancel();
                    progressTimer.purge();
                }
                player.release();
                player = null;

                // 重置音频准备标识
                isReady = false;
                // 重置音频暂停标识
                paused = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the shared static flag, so every instance reports the same value.
     */
    public boolean isReady() {
        return isReady;
    }
}
