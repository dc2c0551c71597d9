/*
 * Product video player. It starts on the cover with the play button. start hands the path to the
 * VideoView on first use, swaps the cover for the control bar, and begins a loop that every 500 ms
 * copies position and duration into the seek bar, the time text and the play listener. Pause,
 * completion and release stop that loop, and a new path stops playback and returns to the cover.
 * The host calls onActivityPause, resumePlayback and release from its lifecycle, and answers zoom
 * reports through setZoomBack.
 */
package com.dranevex.xzbx.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.imageload.ImageLoader;

import java.util.Locale;

/**
 * Product video player: a cover with a play button, then the video with a bar holding
 * play/pause, a seek bar, the time and the full-screen button. The host turns the screen when
 * the full-screen button reports its state.
 */
public class MyVedioView extends FrameLayout implements View.OnClickListener {

    public interface ZoomListener {
        /** zoomed is the state before the tap: true when already full screen. */
        void onZoomChanged(boolean zoomed);
    }

    public interface PlayListener {
        void onPlayStarted();

        void onProgress(int currentPosition, int totalDuration);

        void onPlayCompleted();

        void onPlayStopped();
    }

    private static final int PROGRESS_INTERVAL = 500;

    private VideoView videoView;
    private ImageView coverImage;
    private TextView playButton;
    private View controller;
    private TextView toggleButton;
    private SeekBar seekBar;
    private TextView timeText;
    private TextView zoomButton;

    private String mVideoPath;
    /** True once the current path has been handed to the VideoView. */
    private boolean prepared;
    private boolean zoomed;
    private boolean stopHuaDong;
    /**
     * Set only when onActivityPause actually paused a playing video, and cleared when
     * resumePlayback uses it.
     */
    private boolean pausedByActivity;
    private ZoomListener zoomListener;
    private PlayListener playListener;
    private final Handler handler = new Handler();

    /**
     * The loop reposts itself even while the video is paused, so it runs until removeCallbacks in
     * pause, completion or release; when not playing it only skips the updates. Position 65000
     * with duration 180000 shows "01:05/03:00".
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                int position = videoView.getCurrentPosition();
                int duration = videoView.getDuration();
                // Max is reset on every tick, so it follows the duration once the player reports
                // it.
                seekBar.setMax(duration);
                seekBar.setProgress(position);
                timeText.setText(formatTime(position) + "/" + formatTime(duration));
                if (playListener != null) {
                    playListener.onProgress(position, duration);
                }
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public MyVedioView(Context context) {
        this(context, null);
    }

    public MyVedioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_my_vedio, this);
        videoView = (VideoView) findViewById(R.id.vedio_video);
        coverImage = (ImageView) findViewById(R.id.vedio_cover);
        playButton = (TextView) findViewById(R.id.vedio_play);
        controller = findViewById(R.id.vedio_controller);
        toggleButton = (TextView) findViewById(R.id.vedio_toggle);
        seekBar = (SeekBar) findViewById(R.id.vedio_seekbar);
        timeText = (TextView) findViewById(R.id.vedio_time);
        zoomButton = (TextView) findViewById(R.id.vedio_zoom);
        playButton.setOnClickListener(this);
        toggleButton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion stops the loop and brings back the play button but not the cover; a
                // tap on play then calls start on the same path without setting it again.
                handler.removeCallbacks(progressUpdater);
                toggleButton.setText("\u25B6");
                playButton.setVisibility(VISIBLE);
                if (playListener != null) {
                    playListener.onPlayCompleted();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags seek. The loop's own setProgress calls come with fromUser
                    // false, so they never seek the video back.
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        showCover();
    }

    public void setmVideoPath(String path) {
        mVideoPath = path;
        // Clearing prepared makes the next start hand the new path to the VideoView.
        prepared = false;
        videoView.stopPlayback();
        showCover();
    }

    public void setmCoverImagePath(String url) {
        ImageLoader.getInstance().load(getContext(), url, coverImage, 0, null);
    }

    public void setZoomListener(ZoomListener listener) {
        zoomListener = listener;
    }

    public void setPlayListener(PlayListener listener) {
        playListener = listener;
    }

    /** Sets the full-screen state that the button shows and reports. */
    public void setZoomBack(boolean zoomed) {
        this.zoomed = zoomed;
        zoomButton.setText(zoomed ? "\u9000\u51fa\u5168\u5c4f" : "\u5168\u5c4f");
    }

    /** While true (full screen), a drag on the video is kept from the scrolling page around it. */
    public void setStopHuaDong(boolean stop) {
        stopHuaDong = stop;
    }

    public void pausePlayback() {
        // A pause from here leaves pausedByActivity as it is, so resumePlayback restarts only if
        // onActivityPause had paused first.
        if (videoView.isPlaying()) {
            pause();
        }
    }

    /** Playback paused by onActivityPause goes on again; a pause asked for elsewhere stays. */
    public void resumePlayback() {
        if (pausedByActivity) {
            pausedByActivity = false;
            start();
        }
    }

    public void onActivityPause() {
        if (videoView.isPlaying()) {
            pausedByActivity = true;
            pause();
        }
    }

    public void release() {
        // Stops the loop before stopping playback, so no tick reads a stopped player. Clearing
        // prepared makes a later start set the path again.
        handler.removeCallbacks(progressUpdater);
        videoView.stopPlayback();
        prepared = false;
        if (playListener != null) {
            playListener.onPlayStopped();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On each down while the flag is set, it asks the ancestors not to intercept; the request
        // lasts for this gesture only, so it is renewed on every down.
        if (stopHuaDong && ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            start();
        } else if (v == toggleButton) {
            if (videoView.isPlaying()) {
                pause();
            } else {
                start();
            }
        } else if (v == zoomButton && zoomListener != null) {
            // Sends the state from before the tap. The host switches the screen and answers
            // through setZoomBack.
            zoomListener.onZoomChanged(zoomed);
        }
    }

    private void start() {
        if (mVideoPath == null) {
            return;
        }
        // The path is set only on the first start after a new path, so pause then start resumes
        // from the same position instead of reloading.
        if (!prepared) {
            videoView.setVideoPath(mVideoPath);
            prepared = true;
        }
        coverImage.setVisibility(GONE);
        playButton.setVisibility(GONE);
        controller.setVisibility(VISIBLE);
        toggleButton.setText("\u275A\u275A");
        videoView.start();
        // Removing before posting keeps a single loop running, even when start is called while
        // already playing.
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
        if (playListener != null) {
            playListener.onPlayStarted();
        }
    }

    private void pause() {
        videoView.pause();
        handler.removeCallbacks(progressUpdater);
        toggleButton.setText("\u25B6");
        if (playListener != null) {
            playListener.onPlayStopped();
        }
    }

    private void showCover() {
        coverImage.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
        controller.setVisibility(GONE);
        // Resets the time text to zero over zero. The seek bar is left where it was.
        timeText.setText(formatTime(0) + "/" + formatTime(0));
    }

    private static String formatTime(int millis) {
        // 125000 ms gives 125 seconds, shown as "02:05". Minutes are not capped, so 6000000 ms
        // shows "100:00".
        int seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
