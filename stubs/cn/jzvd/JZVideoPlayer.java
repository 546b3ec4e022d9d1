/* Stand-in for JiaoZiVideoPlayer 6.x (cn.jzvd): a video view that plays its URL with Android's MediaPlayer
 * on a TextureView, with a start/pause button, a seek bar with times and a fullscreen button; one player
 * plays at a time, fullscreen / tiny windows are left with backPress(), and the position is kept per URL
 * until clearSavedProgress. */
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public abstract class JZVideoPlayer extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
    public static final String TAG = "JiaoZiVideoPlayer";
    /**
     * JiaoZiVideoPlayer also has a list window screen, numbered 1, which this stub leaves out.
     */
    public static final int SCREEN_WINDOW_NORMAL = 0, SCREEN_WINDOW_FULLSCREEN = 2, SCREEN_WINDOW_TINY = 3;
    public static final int CURRENT_STATE_NORMAL = 0, CURRENT_STATE_PREPARING = 1, CURRENT_STATE_PLAYING = 3,
            CURRENT_STATE_PAUSE = 5, CURRENT_STATE_AUTO_COMPLETE = 6, CURRENT_STATE_ERROR = 7;
    private static final String PROGRESS_PREFS = "JZVD_PROGRESS";

    private static JZVideoPlayer current;
    private static MediaPlayer mediaPlayer;

    public int currentState = -1;
    public int currentScreen = -1;
    public String url;
    public ImageView startButton;
    public ImageView fullscreenButton;
    public SeekBar progressBar;
    public TextView currentTimeTextView, totalTimeTextView;
    public ViewGroup textureViewContainer;
    public ViewGroup bottomContainer;

    private ViewGroup savedParent;
    private int savedIndex;
    private ViewGroup.LayoutParams savedParams;
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (current == JZVideoPlayer.this && mediaPlayer != null && currentState == CURRENT_STATE_PLAYING) {
                showProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                postDelayed(this, 300);
            }
        }
    };

    public JZVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected int idNamed(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    /**
     * Views are built in code here, with ids looked up by name. JiaoZiVideoPlayer instead inflates
     * them from the layout its subclasses return from getLayoutId.
     */
    public void init(Context context) {
        setBackgroundColor(0xFF000000);
        textureViewContainer = new FrameLayout(context);
        textureViewContainer.setOnTouchListener(this);
        addView(textureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        currentTimeTextView = new TextView(context);
        currentTimeTextView.setTextColor(0xFFFFFFFF);
        progressBar = new SeekBar(context);
        progressBar.setMax(100);
        progressBar.setOnSeekBarChangeListener(this);
        totalTimeTextView = new TextView(context);
        totalTimeTextView.setTextColor(0xFFFFFFFF);
        fullscreenButton = new ImageView(context);
        fullscreenButton.setId(idNamed("fullscreen"));
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullscreenButton.setOnClickListener(this);
        bottom.addView(currentTimeTextView);
        bottom.addView(progressBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(totalTimeTextView);
        bottom.addView(fullscreenButton);
        bottomContainer = bottom;
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        startButton = new ImageView(context);
        startButton.setId(idNamed("start"));
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** objects[0] is the title; further objects are shown beside it by the standard player. */
    public void setUp(String url, int screen, Object... objects) {
        if (current == this && url != null && !url.equals(this.url)) {
            releaseAllVideos();
        }
        this.url = url;
        this.currentScreen = screen;
        showProgress(0, 0);
        onStateNormal();
    }

    public void startVideo() {
        if (url == null || url.isEmpty()) {
            onStateError();
            return;
        }
        releaseAllVideos();
        current = this;
        TextureView textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (mediaPlayer != null && current == JZVideoPlayer.this) {
                    mediaPlayer.setSurface(new Surface(surface));
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (mediaPlayer != null && current == JZVideoPlayer.this) {
                    mediaPlayer.setSurface(null);
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        textureViewContainer.removeAllViews();
        textureViewContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                long saved = getContext().getSharedPreferences(PROGRESS_PREFS, Context.MODE_PRIVATE).getLong(url, 0);
                if (saved > 0 && saved < mp.getDuration() - 1000) {
                    mp.seekTo((int) saved);
                }
                mp.start();
                onStatePlaying();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    clearSavedProgress(getContext(), url);
                    showProgress(mp.getDuration(), mp.getDuration());
                    onStateAutoComplete();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    JZVideoPlayer.this.onError(what, extra);
                }
                return true;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                JZVideoPlayer.this.onInfo(what, extra);
                return false;
            }
        });
        try {
            player.setDataSource(getContext(), Uri.parse(url));
            player.prepareAsync();
            onStatePreparing();
        } catch (Exception e) {
            onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void onInfo(int what, int extra) {
        Log.d(TAG, "onInfo what=" + what + " extra=" + extra);
    }

    public void onError(int what, int extra) {
        Log.e(TAG, "onError what=" + what + " extra=" + extra + " url=" + url);
        if (current == this) {
            releaseMediaPlayer();
        }
        onStateError();
    }

    public void onStateNormal() {
        currentState = CURRENT_STATE_NORMAL;
        updateStartButton();
    }

    public void onStatePreparing() {
        currentState = CURRENT_STATE_PREPARING;
        updateStartButton();
    }

    public void onStatePlaying() {
        currentState = CURRENT_STATE_PLAYING;
        updateStartButton();
        removeCallbacks(progressTask);
        post(progressTask);
    }

    public void onStatePause() {
        currentState = CURRENT_STATE_PAUSE;
        updateStartButton();
    }

    public void onStateError() {
        currentState = CURRENT_STATE_ERROR;
        updateStartButton();
    }

    public void onStateAutoComplete() {
        currentState = CURRENT_STATE_AUTO_COMPLETE;
        updateStartButton();
    }

    private void updateStartButton() {
        startButton.setVisibility(currentState == CURRENT_STATE_PREPARING ? INVISIBLE : VISIBLE);
        startButton.setImageResource(currentState == CURRENT_STATE_PLAYING ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
    }

    private void showProgress(long position, long duration) {
        currentTimeTextView.setText(JZUtils.stringForTime(position));
        totalTimeTextView.setText(JZUtils.stringForTime(duration));
        progressBar.setProgress(duration > 0 ? (int) (position * 100 / duration) : 0);
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            if (currentState == CURRENT_STATE_PLAYING && current == this) {
                saveProgress();
                mediaPlayer.pause();
                onStatePause();
            } else if (currentState == CURRENT_STATE_PAUSE && current == this) {
                mediaPlayer.start();
                onStatePlaying();
            } else if (currentState != CURRENT_STATE_PREPARING) {
                startVideo();
            }
        } else if (v == fullscreenButton) {
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN && savedParent != null) {
                backPress();
            } else {
                startWindowFullscreen();
            }
        }
    }

    /** A tap on the picture shows or hides the controls. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a tap is handled here. JiaoZiVideoPlayer also uses fullscreen swipes to seek and to
        // change volume and brightness.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && v == textureViewContainer) {
            int visibility = bottomContainer.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE;
            bottomContainer.setVisibility(visibility);
            if (currentState == CURRENT_STATE_PLAYING) {
                startButton.setVisibility(visibility);
            }
        }
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        removeCallbacks(progressTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (current == this && mediaPlayer != null
                && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)) {
            mediaPlayer.seekTo((int) ((long) seekBar.getProgress() * mediaPlayer.getDuration() / 100));
            post(progressTask);
        }
    }

    /**
     * This stub moves the player view itself onto the activity content and leaves the action bar
     * shown. JiaoZiVideoPlayer builds a second player for the fullscreen window and hides that
     * bar.
     */
    public void startWindowFullscreen() {
        Activity activity = JZUtils.scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        moveToWindow(activity, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The landscape orientation is fixed here, and so is portrait on return. JiaoZiVideoPlayer
        // takes them from its static FULLSCREEN_ORIENTATION and NORMAL_ORIENTATION fields, which
        // apps can change.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        currentScreen = SCREEN_WINDOW_FULLSCREEN;
    }

    public void startWindowTiny() {
        Activity activity = JZUtils.scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        int width = getResources().getDisplayMetrics().widthPixels / 2;
        moveToWindow(activity, new LayoutParams(width, width * 9 / 16, Gravity.BOTTOM | Gravity.END));
        currentScreen = SCREEN_WINDOW_TINY;
    }

    /** Moves this player from its place in the layout onto the activity's content, remembering the place. */
    private void moveToWindow(Activity activity, LayoutParams params) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (savedParent == null && getParent() instanceof ViewGroup) {
            savedParent = (ViewGroup) getParent();
            savedIndex = savedParent.indexOfChild(this);
            savedParams = getLayoutParams();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        content.addView(this, params);
    }

    private void backToNormal() {
        if (savedParent == null) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        savedParent.addView(this, Math.min(savedIndex, savedParent.getChildCount()), savedParams);
        savedParent = null;
        Activity activity = JZUtils.scanForActivity(getContext());
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        currentScreen = SCREEN_WINDOW_NORMAL;
    }

    private void saveProgress() {
        if (mediaPlayer != null && url != null
                && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)) {
            getContext().getSharedPreferences(PROGRESS_PREFS, Context.MODE_PRIVATE).edit()
                    .putLong(url, mediaPlayer.getCurrentPosition()).apply();
        }
    }

    private static void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.release();
        }
    }

    /** Leaves a fullscreen or tiny window; false when no player is in one. */
    public static boolean backPress() {
        if (current != null && current.savedParent != null) {
            current.backToNormal();
            return true;
        }
        return false;
    }

    /** Stops and releases the playing video, keeping its position for the next start. */
    public static void releaseAllVideos() {
        if (current == null) {
            return;
        }
        JZVideoPlayer player = current;
        if (mediaPlayer != null) {
            player.saveProgress();
        }
        releaseMediaPlayer();
        current = null;
        player.backToNormal();
        player.textureViewContainer.removeAllViews();
        player.onStateNormal();
    }

    /** Forgets the kept position of url, or of every URL when url is null. */
    public static void clearSavedProgress(Context context, String url) {
        SharedPreferences prefs = context.getSharedPreferences(PROGRESS_PREFS, Context.MODE_PRIVATE);
        if (url == null) {
            prefs.edit().clear().apply();
        } else {
            prefs.edit().remove(url).apply();
        }
    }

    /** Turns the playing video to fullscreen when the device is tilted on its side. */
    public static class JZAutoFullscreenListener implements SensorEventListener {
        private long lastAutoFullscreenTime;

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            long now = SystemClock.elapsedRealtime();
            if ((x < -12 || x > 12) && now - lastAutoFullscreenTime > 2000 && current != null
                    && current.currentState == CURRENT_STATE_PLAYING && current.savedParent == null) {
                lastAutoFullscreenTime = now;
                current.startWindowFullscreen();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
