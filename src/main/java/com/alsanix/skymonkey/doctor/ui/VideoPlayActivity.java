/*
 * Plays one video with the JZVideoPlayer library, taking the title, path and optional thumbnail
 * from the launching intent. onCreate sets up the player and creates an accelerometer-driven
 * fullscreen listener. onResume registers that listener with the sensor manager. onPause releases
 * every player, unregisters the listener and clears saved playback progress. Back presses go to
 * the player first, and the activity closes only when the player does not consume them.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.utils.ShowImageUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoPlayActivity extends AppCompatActivity implements View.OnClickListener {
  public static final String EXTRA_TITLE = "extra_title";
  public static final String EXTRA_PATH = "extra_path";
  public static final String EXTRA_VIDEOLEN = "extra_videolen";
  public static final String EXTRA_THUMB_IMAGE_PATH = "extra_thumb_image_path";

  Button backButton;
  JZVideoPlayerStandard videoPlayer;
  Button shareButton, downloadButton;

  /**
   * Listener that reacts to accelerometer readings; it only receives events between onResume and
   * onPause.
   */
  JZVideoPlayer.JZAutoFullscreenListener orientationListener;
  SensorManager sensorManager;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_play);
    String videoTitle = getIntent().getStringExtra(EXTRA_TITLE);
    String videoPath = getIntent().getStringExtra(EXTRA_PATH);
    String thumbImagePath = getIntent().getStringExtra(EXTRA_THUMB_IMAGE_PATH);
    getIntent().getIntExtra(EXTRA_VIDEOLEN, 0);

    videoPlayer = (JZVideoPlayerStandard) findViewById(R.id.jc_video);
    videoPlayer.setUp(videoPath, 0, videoTitle);
    // The thumbnail is optional; with an empty or null path, thumbImage is left untouched.
    if (!TextUtils.isEmpty(thumbImagePath)) {
      ShowImageUtils.loadImage(thumbImagePath, videoPlayer.thumbImage);
    }

    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);  //实例化SensorManager
    orientationListener = new JZVideoPlayer.JZAutoFullscreenListener();
  }

  @Override
  protected void onResume() {
    super.onResume();
    Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);//获取加速度Sensor对象

    // Registering here and unregistering in onPause keeps the sensor off while the screen is not
    // in the foreground.
    sensorManager.registerListener(orientationListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Releasing all players here stops playback whenever the activity leaves the foreground.
    JZVideoPlayer.releaseAllVideos();
    sensorManager.unregisterListener(orientationListener);
    JZVideoPlayer.clearSavedProgress(this, null);
  }

  @Override
  public void onBackPressed() {
    // Back is consumed whenever JZVideoPlayer.backPress() returns true. The activity closes only when it
    // returns false.
    if (JZVideoPlayer.backPress()) {
      return;
    }
    super.onBackPressed();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // The action-bar home button closes the screen; the call still falls through, and the
    // superclass result is returned.
    if (id == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onClick(View v) {

  }

  public void copyAssetToCamera() {
    try {
      OutputStream myOutput = new FileOutputStream(
          Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/local_video.mp4");
      InputStream myInput = getAssets().open("local_video.mp4");
      byte[] buffer = new byte[1024];
      int length = myInput.read(buffer);
      while (length > 0) {
        myOutput.write(buffer, 0, length);
        length = myInput.read(buffer);
      }
      myOutput.flush();
      myInput.close();
      myOutput.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
