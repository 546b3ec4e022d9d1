/*
 * onCreate reads the extras, loads every image path with a synchronous MediaStore query and builds
 * the screen in code: a done bar over a three-column grid. Taps go to onPhotoClick, which shifts
 * the position by one when the camera tile is shown. A single-select tap finishes at once, while
 * multi-select toggles paths in selected up to maxCount and the done bar returns them. The camera
 * writes to a cache file whose path is saved in the instance state, so the result can still be
 * found if the activity is recreated while the camera app is in front.
 */
package com.alsanix.skymonkey.photopagerlib;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * The photo picker PhotoPickerIntent opens: the device's images in a grid (newest first), an
 * optional camera tile first; returns the picked paths as "SELECTED_PHOTOS".
 */
public class PhotoPickerActivity extends AppCompatActivity {
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_MULTI_SELECT = "MULTI_SELECT";
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    private static final int REQUEST_CAMERA = 1;
    private static final String KEY_CAMERA_FILE = "camera_file";

    /**
     * photos holds the grid's image paths in display order; selected holds the picked paths in the
     * order they were tapped.
     */
    private final ArrayList<String> photos = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private boolean showCamera;
    private boolean multiSelect;
    private TextView doneView;
    /**
     * This is set when the camera is opened and restored from saved state; onActivityResult
     * returns it as the taken photo.
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera file when the activity is recreated, since the camera result
        // arrives only after that.
        String cameraPath = savedInstanceState != null ? savedInstanceState.getString(KEY_CAMERA_FILE) : null;
        if (cameraPath != null) {
            cameraFile = new File(cameraPath);
        }
        // With no extras the defaults are 9 photos and a camera tile; multi-select defaults to
        // maxCount > 1, so a count of 1 gives a single tap-to-return pick.
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        multiSelect = getIntent().getBooleanExtra(EXTRA_MULTI_SELECT, maxCount > 1);
        // Paths are loaded before the adapter is attached, so the first layout already has its
        // data; the query runs on the main thread.
        loadPhotos();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        doneView = new TextView(this);
        doneView.setGravity(Gravity.END);
        doneView.setPadding(30, 30, 30, 30);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        root.addView(doneView);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new PhotoAdapter());
        // The grid's own adapter is passed along so onPhotoClick can refresh the selection
        // overlays.
        grid.setOnItemClickListener((parent, view, position, id) -> onPhotoClick(position, (BaseAdapter) parent.getAdapter()));
        // A height of 0 with weight 1 makes the grid fill the space left below the done bar.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // The first call shows "完成(0/9)" with the defaults and leaves the button disabled.
        updateDone();
    }

    private void loadPhotos() {
        // Only the DATA column is requested, newest first; a null cursor simply leaves the grid
        // empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photos.add(cursor.getString(0));
            }
            cursor.close();
        }
    }

    private void onPhotoClick(int position, BaseAdapter adapter) {
        if (showCamera && position == 0) {
            openCamera();
            return;
        }
        // Example: with the camera tile shown, grid position 1 maps to photos[0].
        String path = photos.get(showCamera ? position - 1 : position);
        if (!multiSelect) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            finishWith(one);
        } else if (selected.remove(path)) {
            adapter.notifyDataSetChanged();
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
            adapter.notifyDataSetChanged();
        }
        updateDone();
    }

    private void updateDone() {
        doneView.setText("完成(" + selected.size() + "/" + maxCount + ")");
        // Done is enabled only while at least one photo is picked.
        doneView.setEnabled(!selected.isEmpty());
    }

    private void openCamera() {
        // The file name holds the current time in milliseconds, so each capture gets a new file in
        // the external cache dir.
        cameraFile = new File(getExternalCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        // FileProvider.getUriForFile needs a provider declared under exactly this authority and
        // covering the cache dir; otherwise it throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".ui.view.fleprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The write grant lets the camera app write the photo through the content uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(KEY_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both RESULT_OK and an existing file are required, so a cancelled capture leaves the
        // picker open.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile.exists()) {
            ArrayList<String> taken = new ArrayList<>();
            taken.add(cameraFile.getAbsolutePath());
            finishWith(taken);
        }
    }

    /**
     * Every path out through this method reports RESULT_OK with the list, even when it is empty; a
     * back press returns the default RESULT_CANCELED with no data.
     */
    private void finishWith(ArrayList<String> paths) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(KEY_SELECTED_PHOTOS, paths);
        setResult(RESULT_OK, intent);
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count includes the camera tile, which is why every photo lookup subtracts one
            // when showCamera is set.
            return photos.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // Items are bare positions; the photo is always looked up from photos by position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new camera tile is built each time; convertView is reused only when it is an
            // ImageView, so a recycled camera tile never becomes a photo cell.
            if (showCamera && position == 0) {
                TextView camera = new TextView(PhotoPickerActivity.this);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 3));
                return camera;
            }
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(PhotoPickerActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A height of a third of the grid width makes square cells for three columns: 1080 px
            // wide gives 360 px rows.
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 3));
            String path = photos.get(showCamera ? position - 1 : position);
            // The dark translucent filter marks a picked photo; TRANSPARENT clears any mark left
            // on a recycled view.
            image.setColorFilter(selected.contains(path) ? Color.argb(120, 0, 0, 0) : Color.TRANSPARENT);
            Glide.with(PhotoPickerActivity.this).load(new File(path)).into(image);
            return image;
        }
    }
}
