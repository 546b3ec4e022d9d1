/*
 * Shows the image paths passed in the launching Intent in a pager, with a "n / total" title and a
 * back button, but without full-screen toggling or deleting. onCreate reads the extras, drops a
 * trailing empty path, gives the list to the layout's ImagePagerFragment and refreshes the title
 * during swipes. Going back returns that fragment's path list as SELECTED_PHOTOS with RESULT_OK.
 * showFragment can place another fragment in the container; updateTitle and onBackPressed keep
 * reading imagePagerFragment.
 */
package com.alsanix.skymonkey.photopagerlib;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alsanix.skymonkey.photopagerlib.fragment.ImagePagerFragment;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Photo Pager
 */
public class PhotopreviewActivity extends AppCompatActivity {
    public ImagePagerFragment imagePagerFragment;
    /**
     * Set only by showFragment.
     */
    private ImagePagerFragment currentFragment;
    private RelativeLayout rootLayout;
    private TextView titleTextView;
    private LinearLayout titleBar;
    public boolean showDelete;
    public String visibleMode;
    private RelativeLayout backLayout;

    public boolean titleBarVisible = true;
    public boolean lastItemEmpty = true;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.__picker_activity_photo_pager_new);
        int currentItem = getIntent().getIntExtra("current_item", 0);
        List<String> paths = getIntent().getStringArrayListExtra("photos");
        // The launching Intent must carry a "photos" list, because it is read here without a
        // check.
        Log.d("path+++",paths.toString());
        showDelete = getIntent().getBooleanExtra("show_delete", false);
        visibleMode = getIntent().getStringExtra("visible");
        if (imagePagerFragment == null) {
            imagePagerFragment = (ImagePagerFragment) getSupportFragmentManager().findFragmentById(R.id.photoPagerFragment);
        }
        // A trailing empty string is removed before display. For example, ["x",""] shows 1 of 1.
        if (paths.size() > 0 && TextUtils.isEmpty(paths.get(paths.size() - 1))) {
            lastItemEmpty = true;
            paths.remove(paths.size() - 1);
        }
        imagePagerFragment.setPhotos(paths, currentItem);
        initViews();
        updateTitle();
        imagePagerFragment.getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                updateTitle();
            }
        });
    }

    private void initViews() {
        rootLayout = findViewById(R.id.__picker_ll_root);
        titleTextView = findViewById(R.id.tv_title);
        titleBar = findViewById(R.id.__picker_include_title_bar);

        backLayout = titleBar.findViewById(R.id.__picker_rl_back);

        // Unlike the delete-capable pager, back here is not gated by the title bar state.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Replaces whatever is in R.id.container with the given fragment and adds the change to the
     * back stack. The returned list and the title still come from imagePagerFragment.
     */
    public void showFragment(ImagePagerFragment fragment) {
        currentFragment = fragment;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, currentFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Returns the paths this screen was given, minus any trailing empty entry.
        intent.putExtra("SELECTED_PHOTOS", imagePagerFragment.getPaths());
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    public void updateTitle() {
        // The index is 1-based: on item 2 of 5 the string gets 3 and 5.
        titleTextView.setText(getString(R.string.__picker_image_index, (imagePagerFragment.getViewPager().getCurrentItem() + 1), imagePagerFragment.getPaths().size()));
    }

    private void exitFullScreen() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    private void hideTitleBar(float titleBarHeight) {
        // Slides the bar up by its height plus the status bar height, and fillAfter keeps it
        // hidden after 140 ms.
        TranslateAnimation outToUpAnim = new TranslateAnimation(0, 0, 0, -(titleBarHeight + getStatusBarHeight()));
        outToUpAnim.setDuration(140);
        outToUpAnim.setRepeatCount(0);
        outToUpAnim.setFillAfter(true);
        titleBar.setAnimation(outToUpAnim);
        titleBar.startAnimation(outToUpAnim);
        Log.e("outToUpAnim", "1111111111:" + titleBar.getHeight());

    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Reads the internal status_bar_height dimen through reflection. Any failure returns 0, so
        // the slide distance then falls back to the bar height alone.
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
            Log.e("getStatusBarHeight", statusBarHeight + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
}
