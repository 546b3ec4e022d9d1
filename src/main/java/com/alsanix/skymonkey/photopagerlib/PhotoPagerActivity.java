/*
 * Shows the image paths passed in the launching Intent in a swipeable full-screen pager, with a
 * title bar that slides in and out. onCreate reads the extras, drops a trailing empty path, hands
 * the list to the ImagePagerFragment declared in the layout, and keeps the "n / total" title
 * current while the user swipes. Each OnCliclkListenerBean event posted on EventBus switches
 * between full-screen with the bar hidden and normal mode with the bar shown. canDelete follows
 * the bar state, so the delete and back buttons act only while the bar is on screen. Deletions
 * edit the fragment's path list, and leaving returns that list as SELECTED_PHOTOS with RESULT_OK.
 */
package com.alsanix.skymonkey.photopagerlib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alsanix.skymonkey.photopagerlib.entity.OnCliclkListenerBean;
import com.alsanix.skymonkey.photopagerlib.fragment.ImagePagerFragment;

import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Photo Pager
 */
public class PhotoPagerActivity extends AppCompatActivity {
    /**
     * Taken from the layout in onCreate; its path list is the one list that deletes edit, the
     * title counts and onBackPressed returns.
     */
    public ImagePagerFragment imagePagerFragment;
    private RelativeLayout rootLayout;
    private TextView titleTextView;
    private LinearLayout titleBar;
    public boolean showDelete;
    public String visibleMode;
    private RelativeLayout backLayout;
    private RelativeLayout rightIconLayout;
    /**
     * From the extra "extra_show_pic_count", default true; decides whether the index title is
     * visible.
     */
    private boolean showPicCount;
    /**
     * True only while the title bar is shown: set in actionBarShow and reset to false in onResume.
     * It gates both the delete and back clicks.
     */
    private boolean canDelete = false;

    /**
     * Direction of the next toggle: true means the next event will show the bar.
     */
    public boolean titleBarVisible = true;
    public ActionBar actionBar;
    public boolean lastItemEmpty = true;
    private float titleBarHeight;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus stops delivering toggle events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.__picker_activity_photo_pager);
        // Registered before the empty check below, so the unregister in onDestroy still has a
        // matching registration when the activity finishes early.
        EventBus.getDefault().register(this);
        int currentItem = getIntent().getIntExtra("current_item", 0);
        List<String> paths = getIntent().getStringArrayListExtra("photos");

        // With no paths there is nothing to page, so the activity closes at once.
        if (paths == null || paths.size() == 0) {
            finish();
            return;
        }
        showDelete = getIntent().getBooleanExtra("show_delete", false);

        visibleMode = getIntent().getStringExtra("visible");
        showPicCount = getIntent().getBooleanExtra("extra_show_pic_count", true);

        if (imagePagerFragment == null) {
            imagePagerFragment = (ImagePagerFragment) getSupportFragmentManager().findFragmentById(R.id.photoPagerFragment);
        }
        // A trailing empty string is removed before display. For example, ["a","b",""] becomes
        // ["a","b"] and the title shows 2 items. The removal changes the list read from the
        // Intent.
        if (paths.size() > 0 && TextUtils.isEmpty(paths.get(paths.size() - 1))) {
            lastItemEmpty = true;
            paths.remove(paths.size() - 1);
        }
        imagePagerFragment.setPhotos(paths, currentItem);
        initViews();
        updateTitle();
        // onPageScrolled fires repeatedly during a swipe, so the title changes as soon as the
        // current item does, not only when the scroll settles.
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
        rightIconLayout = titleBar.findViewById(R.id.rl_right_icon);
        // INVISIBLE hides the count but keeps its space, so the title bar layout does not shift.
        titleTextView.setVisibility(showPicCount ? View.VISIBLE : View.INVISIBLE);

        // Only the value "1" hides the delete icon; any other value, including a missing extra,
        // shows it.
        if (TextUtils.equals(visibleMode, "1")) {
            rightIconLayout.setVisibility(View.GONE);
        } else {
            rightIconLayout.setVisibility(View.VISIBLE);
        }
        rightIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canDelete) {
                    // When the last remaining photo is removed, the activity leaves through
                    // onBackPressed and returns an empty list. The toast is still shown after the
                    // activity finishes.
                    if (imagePagerFragment.getPaths().size() <= 1) {
                        int currentItem = imagePagerFragment.getCurrentItem();
                        imagePagerFragment.getPaths().remove(currentItem);
                        imagePagerFragment.getViewPager().getAdapter().notifyDataSetChanged();
                        onBackPressed();
                        showDeleteSuccessToast(PhotoPagerActivity.this, R.drawable.delete_success);
                    } else {
                        int currentItem = imagePagerFragment.getCurrentItem();
                        imagePagerFragment.getPaths().remove(currentItem);
                        imagePagerFragment.getViewPager().getAdapter().notifyDataSetChanged();
                        showDeleteSuccessToast(PhotoPagerActivity.this, R.drawable.delete_success);
                    }
                }
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canDelete) {
                    onBackPressed();
                }
            }
        });
    }



    /**
     * Builds a centred short toast from the layout toast_set_success, with the given drawable
     * placed in its image view.
     */
    public void showDeleteSuccessToast(Context context, @DrawableRes int resDrawable) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.toast_set_success, null);
        ((ImageView) view.findViewById(R.id.iv_toast_show)).setImageResource(resDrawable);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts in full-screen with the bar hidden and deleting disabled, so the next
        // toggle event always shows the bar.
        enterFullScreen();
        canDelete = false;
        titleBarVisible = true;
        if (titleBar != null) {
            // Before the first layout pass the height is 0. The hide is therefore posted to the
            // view's queue, where it runs after layout with the measured height.
            if (titleBar.getHeight() == 0) {
                titleBar.post(new Runnable() {
                    @Override
                    public void run() {
                        hideTitleBar(titleBar.getHeight());
                    }
                });
            } else {
                hideTitleBar(titleBar.getHeight());
            }
        }

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The returned list reflects every delete made in this screen.
        intent.putExtra("SELECTED_PHOTOS", imagePagerFragment.getPaths());
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    public void updateTitle() {
        // The index is 1-based: on item 0 of 3 the string gets 1 and 3.
        titleTextView.setText(getString(R.string.__picker_image_index, (imagePagerFragment.getViewPager().getCurrentItem() + 1), imagePagerFragment.getPaths().size()));
    }

    private void enterFullScreen() {
        // Hides the status and navigation bars and lets the content lay out beneath them. With
        // IMMERSIVE, a swipe from the screen edge brings the bars back.
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide nav bar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    private void exitFullScreen() {
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_VISIBLE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    @Subscribe
    public void actionBarShow(OnCliclkListenerBean onCliclkListenerBean) {
        // The height is read again on every event, so the slide distance matches the bar's current
        // size.
        titleBarHeight = titleBar.getHeight();
        if (titleBarVisible) {
            exitFullScreen();
            showTitleBar(titleBarHeight);
            canDelete = true;
        } else {
            enterFullScreen();
            hideTitleBar(titleBarHeight);
            canDelete = false;
        }
        titleBarVisible = !titleBarVisible;
    }

    private void hideTitleBar(float titleBarHeight) {
        // Slides up from the bar's place by its height plus the status bar height. For example,
        // 120 + 60 moves it to y = -180. fillAfter keeps it off screen after the 140 ms slide.
        TranslateAnimation outToUpAnim = new TranslateAnimation(0, 0, 0, -(titleBarHeight + getStatusBarHeight()));
        outToUpAnim.setDuration(140);
        outToUpAnim.setRepeatCount(0);
        outToUpAnim.setFillAfter(true);
        titleBar.setAnimation(outToUpAnim);
        titleBar.startAnimation(outToUpAnim);
        Log.e("outToUpAnim", "1111111111:" + titleBar.getHeight());

    }

    private void showTitleBar(float titleBarHeight) {
        // Starts from the hidden offset and ends at the status bar height instead of 0, so the bar
        // settles just below the status bar that exitFullScreen shows again.
        TranslateAnimation outToUpAnim = new TranslateAnimation(0, 0, -(titleBarHeight + getStatusBarHeight()), getStatusBarHeight());
        outToUpAnim.setDuration(140);
        outToUpAnim.setRepeatCount(0);
        outToUpAnim.setFillAfter(true);
        titleBar.setAnimation(outToUpAnim);
        titleBar.startAnimation(outToUpAnim);
        Log.e("outToUpAnim", "1111111111:" + (titleBarHeight + getStatusBarHeight()));
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Reads the internal status_bar_height dimen id through reflection and resolves it to
        // pixels. Any failure is logged and returns 0, so the slides then use only the title bar
        // height.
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
