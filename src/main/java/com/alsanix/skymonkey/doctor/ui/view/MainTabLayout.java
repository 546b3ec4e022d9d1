/*
 * Bottom tab bar that uses its first four child layouts as tabs and keeps them in step with a
 * ViewPager. A click, or a call to switchTab2 from any thread, selects one tab, clears the
 * previously selected one and jumps the pager without animation to page tab number minus 1.
 * setViewPager and setMainActivity must both be called before switching.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.alsanix.skymonkey.doctor.utils.Logger;

public class MainTabLayout extends LinearLayout implements View.OnClickListener {

    public static final int TAB_ONE = 1;
    public static final int TAB_TWO = 2;
    public static final int TAB_THREE = 3;
    public static final int TAB_FOUR = 4;

    private LinearLayout firstTab;
    private LinearLayout secondTab;
    private LinearLayout thirdTab;
    private LinearLayout fourthTab;

    private ViewPager viewPager;
    private int currentPosition;
    /**
     * Holds the tab constant last selected, or -1 before any selection; deselectTab skips clearing
     * while it is -1.
     */
    private int previousPosition;
    private MainActivity mainActivity;

    private MainActivity topActivity;
    private View decorView;
    private int originalUiVisibility;
    private Window window;
    /**
     * 是否需要初始化
     */
    private boolean needsInit = true;

    public MainTabLayout(Context context) {
        this(context, null);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MainTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (needsInit) {
            // 初始化前一个按钮布局全局变量
            // -1 就是有没有的意思
            previousPosition = -1;
            // 初始化全局变量按钮布局
            firstTab = (LinearLayout) getChildAt(0);
            // Each tab must be a LinearLayout with at least two children, because selection
            // touches getChildAt(0) and getChildAt(1).
            secondTab = (LinearLayout) getChildAt(1);
            thirdTab = (LinearLayout) getChildAt(2);
            fourthTab = (LinearLayout) getChildAt(3);

            needsInit = false;

            // Requires MyApp.stackInstance().getMainActivity() to return non-null when this layout
            // is inflated, since getWindow is called on its result.
            topActivity = MyApp.stackInstance().getMainActivity();
            window = MyApp.stackInstance().getMainActivity().getWindow();
            decorView = window.getDecorView();
            originalUiVisibility = decorView.getSystemUiVisibility();
            bindTabClicks();
        }
    }

    //绑定按钮点击事件
    private void bindTabClicks() {
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
        fourthTab.setOnClickListener(this);
    }

    /**
     * ViewPage切换View
     *
     * @param viewPager Viewpage的View
     */
    public void setViewPager(ViewPager viewPager) {
        // Only the first pager is kept; later calls return without changing anything.
        if (this.viewPager != null) {
            return;
        }
        try {
            this.viewPager = viewPager;
            // A limit of child count minus 1 keeps every page alive: with four tabs, a limit of 3
            // keeps the three pages that are not shown.
            viewPager.setOffscreenPageLimit(getChildCount() - 1);
            switchTab2(TAB_ONE);  //默认第一个当前页面
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkAuthStatus() {

        try {
            int leaderStatus = (int) SharePreferencesFactory.getDefault().getValue("physician_auth_status", 0);
            int job_statusLeve = (int) SharePreferencesFactory.getDefault().getValue("doctor_positonaltitle_auth_status", 0);
            int infoDataProfileStatus = (int) SharePreferencesFactory.getDefault().getValue("doctor_profile_auth_status", 0);
            // All three statuses must equal 2 to open tab one; for example, 2, 2, 1 opens tab four
            // instead.
            if (leaderStatus == 2 && job_statusLeve == 2 && infoDataProfileStatus == 2) {
                switchTab2(TAB_ONE);
            } else {
                switchTab2(TAB_FOUR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换页面
     *
     * @param tabNum 页面位置
     */
    public synchronized void switchTab2(final int tabNum) {
        // Compares thread IDs to detect a call made off the main thread. Such a call is reposted
        // through View.post and returns at once, so the switch happens later on the UI thread.
        if (Looper.getMainLooper().getThread().getId() != Thread.currentThread().getId()) {
            Logger.logInfo(this, "switchTab() 非主线程");
            post(new Runnable() {
                @Override
                public void run() {
                    switchTab2(tabNum);
                }
            });
            return;
        } else {
            Logger.logInfo(this, "switchTab() 主线程");
        }

        // Before setViewPager, switching does nothing, and currentPosition is not updated either.
        if (viewPager == null) {
            return;
        }
        // Example: switchTab2(TAB_TWO) after TAB_ONE clears tab one's two children, selects tab
        // two's, shows page 1 and stores 2 as previousPosition.
        switch (tabNum) {
            case TAB_ONE:
                deselectTab(previousPosition);
                firstTab.getChildAt(0).setSelected(true);
                firstTab.getChildAt(1).setSelected(true);
                viewPager.setCurrentItem(0, false);
                //重新赋值给tab位置
                previousPosition = TAB_ONE;
                break;
            case TAB_TWO:
                deselectTab(previousPosition);
                secondTab.getChildAt(0).setSelected(true);
                secondTab.getChildAt(1).setSelected(true);
                viewPager.setCurrentItem(1, false);
                previousPosition = TAB_TWO;
                break;
            case TAB_THREE:
                deselectTab(previousPosition);
                thirdTab.getChildAt(0).setSelected(true);
                thirdTab.getChildAt(1).setSelected(true);
                viewPager.setCurrentItem(2, false);
                previousPosition = TAB_THREE;
                break;
            case TAB_FOUR:
                deselectTab(previousPosition);
                fourthTab.getChildAt(0).setSelected(true);
                fourthTab.getChildAt(1).setSelected(true);
                viewPager.setCurrentItem(3, false);
                previousPosition = TAB_FOUR;
                break;
            default:
                break;
        }
        // An unknown tabNum changes neither selection nor page, but it is still stored as
        // currentPosition.
        currentPosition = tabNum;
        // The service toggle is hidden only on TAB_TWO and shown on every other tab, so
        // mainActivity must be set by this point.
        mainActivity.setServiceToggleVisible(currentPosition == TAB_TWO ? false : true);
    }
    /***
     * 取消选中指定的Tab
     */
    public void deselectTab(int previousPosition) {
        // Returns while the field previousPosition is -1, meaning no tab has been selected yet.
        // The switch below uses the argument, which callers here pass from that field.
        if (this.previousPosition == -1) {
            return;
        }
        switch (previousPosition) {
            case TAB_ONE:
                firstTab.getChildAt(0).setSelected(false);
                firstTab.getChildAt(1).setSelected(false);
                break;
            case TAB_TWO:
                secondTab.getChildAt(0).setSelected(false);
                secondTab.getChildAt(1).setSelected(false);
                break;
            case TAB_THREE:
                thirdTab.getChildAt(0).setSelected(false);
                thirdTab.getChildAt(1).setSelected(false);
                break;
            case TAB_FOUR:
                fourthTab.getChildAt(0).setSelected(false);
                fourthTab.getChildAt(1).setSelected(false);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == firstTab) {
            switchTab2(TAB_ONE);
        }
        if (v == secondTab) {
            switchTab2(TAB_TWO);
        }
        if (v == thirdTab) {
            switchTab2(TAB_THREE);
        }
        if (v == fourthTab) {
            switchTab2(TAB_FOUR);
        }
    }

    /**
     * Returns the tab constant from the last switch, not the pager index; it is 0 before any
     * switch.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }


}
