/*
 * Runs the main screen: four fragments sit in a NoScrollViewPager driven by MainTabLayout, and the
 * selected tab, the restored state or the launch intent decides which server load runs first.
 * Patient data and personal-center data are each fetched lazily and skipped once a fetch has
 * succeeded, and the patient-data request is built from the Modify timestamps stored in Realm.
 * While the user id is not -1, an AMap client reports the position, each fix is posted to the
 * server, and a handler task re-arms that cycle an hour after a successful upload. Guide overlays,
 * notification prompts and a delayed update check hang off the same lifecycle callbacks.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;
import cn.jzvd.JZVideoPlayer;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.MainPagerAdapter;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.BaseFragment;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.PatientDataResponse;
import com.alsanix.skymonkey.doctor.bean.PersonalCenterEntity;
import com.alsanix.skymonkey.doctor.bean.UpdateLocationGeoRequestBean;
import com.alsanix.skymonkey.doctor.bean.realmbean.Modify;
import com.alsanix.skymonkey.doctor.bean.realmbean.SinceBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.BasicPatientDataReq;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.db.RealmHelper;
import com.alsanix.skymonkey.doctor.ease.EaseHelper;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.login.LoginUseSmsCodeActivity;
import com.alsanix.skymonkey.doctor.manager.JpushManager;
import com.alsanix.skymonkey.doctor.socket.SocketHelper;
import com.alsanix.skymonkey.doctor.socket.msg.MainHomeMsg;
import com.alsanix.skymonkey.doctor.ui.fragment.MainDiscoveryFragment;
import com.alsanix.skymonkey.doctor.ui.fragment.MainHelperFragment;
import com.alsanix.skymonkey.doctor.ui.fragment.MainHomeFragmentNew;
import com.alsanix.skymonkey.doctor.ui.fragment.MainPersonalCenterFragment;
import com.alsanix.skymonkey.doctor.ui.utils.SystemNavigationUtil;
import com.alsanix.skymonkey.doctor.ui.view.MainTabLayout;
import com.alsanix.skymonkey.doctor.ui.view.NoScrollViewPager;
import com.alsanix.skymonkey.doctor.utils.AppDownLoadUtils;
import com.alsanix.skymonkey.doctor.utils.BeanCopyUtils;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.NotificationManagementPermissionUtil;
import com.alsanix.skymonkey.doctor.utils.OpenPermissionPageUtils;
import com.alsanix.skymonkey.doctor.utils.StatusBarUtil;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.doctor.utils.daemon.IntentWrapper;
import com.umeng.socialize.UMShareAPI;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.position.OnRightPosCallback;
import zhy.com.highlight.shape.RectLightShape;

/**
 * Several members used here, such as handler, userId and initContentView, are inherited rather
 * than declared in this class. initViews must have run before any method touches tabLayout,
 * viewPager, serviceToggleLayout or the guide layouts.
 */
public class MainActivity extends BaseActivity {

    /**
     * One key serves two paths: onSaveInstanceState writes the current tab under it, while
     * onNewIntent and onPostCreate read it back from either a restored bundle or an intent extra.
     */
    public static final String saveTabPositionKey = "save_current_tab_position";
    private AMapLocationListener locationListener;
    private AMapLocationClientOption locationOption;
    /**
     * Public and static so other classes can read the last fix. Both stay 0.0 until
     * onLocationChanged receives a fix with error code 0, and they keep their values after this
     * activity is destroyed.
     */
    public static double longitude;
    public static double latitude;
    private AMapLocationClient locationClient;

    /**
     * Index of the page most recently reported by onPageSelected. It starts at 0 and is read by
     * onNewIntent and by the patient-data success callback.
     */
    private int currentPage = 0;

    /**
     * Both flags turn true only inside a success callback and are never reset here, so once a
     * fetch succeeds, later triggers skip it. A failed fetch leaves the flag false, and the next
     * trigger retries.
     */
    private boolean personCenterLoaded = false;
    private boolean patientDataLoaded = false;


    public MainTabLayout tabLayout;
    private RelativeLayout serviceToggleLayout;
    private NoScrollViewPager viewPager;
    private List<BaseFragment> fragments;
    private FragmentManager fragmentManager;
    private MainPagerAdapter pagerAdapter;

    /**
     * 首页第一屏
     */
    private RelativeLayout homeFirstLayout;
    /**
     * 首页第二屏
     */
    private RelativeLayout homeSecondLayout;
    /**
     * 个人中心
     */
    private LinearLayout personCenterLayout;
    /**
     * 新个人中心
     */
    private LinearLayout newPersonCenterLayout;

    /**
     * Holds the most recently built guide overlay. Each show*Tip call replaces it, and remove acts
     * on whichever instance is stored at that moment.
     */
    private HighLight highLight;

    private Bundle savedState;

    /**
     * Last parsed user id. The value -1 means no signed-in user and stops location work.
     */
    private int userId3;
    private CountDownTimer countDownTimer;

    /**
     * Shared upload payload, cleared before each refill, holding longitude first and latitude
     * second.
     */
    private List<Double> locationCoords;
    /**
     * Posted by uploadLocation one hour after a successful upload. It re-reads the user id, so the
     * cycle stops if the user signed out in between.
     */
    Runnable locationRefreshTask = new Runnable() {
        public void run() {
            userId3 = Integer.parseInt(JKUser.getInstance().getUserId());
            if (userId3 != -1) {
                startLocation();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onDestroy() {
        // Dropping the pending refresh first keeps locationRefreshTask from firing after teardown
        // and starting location on a destroyed activity.
        handler.removeCallbacks(locationRefreshTask);
        // Stopping and destroying the client, then nulling it, releases the location service. A
        // new activity instance builds its own client in startLocation.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
        // Socket server info is cleared only after the base class has finished its own teardown.
        SocketHelper.clearServerInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;

        super.onCreate(savedInstanceState);
        try {
            // Only API 26 gets an unspecified orientation; every other version is locked to
            // portrait. Any exception from setRequestedOrientation is printed and swallowed, so
            // creation continues.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        locationCoords = new ArrayList<>();
        Logger.logError(this, "有主页吗" + (MyApp.stackInstance().getMainActivity() != null));

        // A user who is not logged in is sent to the SMS login screen, but this activity is not
        // finished, so the rest of onCreate still runs behind it.
        if (!JKUser.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginUseSmsCodeActivity.class));
        }
        SocketHelper.getInstance().send(new MainHomeMsg("用户切换到主界面"));
        Logger.logError("MainActivity", "2.4.16intro_person_center");
        // The first-install flag defaults to true. On a fresh install the notification check runs
        // here, and the flag is then written false; onResume repeats the check on every resume
        // regardless.
        boolean isFirst = (Boolean) SharePreferencesFactory.getAppConfig().getValue("isfirst_installl", true);
        if (isFirst) {
            checkNotificationPermission();
            SharePreferencesFactory.getAppConfig().putValue("isfirst_installl", false);
        }

        checkAppUpdate();
    }

    /**
     * 检查应用更新
     */
    private void checkAppUpdate() {
        // The update check is posted with a 1000 ms delay, one second after onCreate. Both
        // callbacks are empty, so nothing in this class reacts to its outcome.
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        new AppDownLoadUtils().checkUpdate(MainActivity.this, new OnStringCallBack() {
                            @Override
                            public void onSuccess(String result) {

                            }

                            @Override
                            public void onFailure(Exception e) {

                            }
                        });
                    }
                }, 1000);
    }

    private static final String oppoBrand = "OPPO";

    /**
     * Marks the first-install flag false, then shows a dialog built from a string resource only
     * when the manufacturer name contains the brand constant. String.contains is case-sensitive,
     * and both dialog buttons take no further action.
     */
    private void showOppoSettingDialog() {
        SharePreferencesFactory.getAppConfig().putValue("isfirst_installl", false);
        Logger.logError("MainActivity", DeviceUtils.getManufacturer());
        if (DeviceUtils.getManufacturer().contains(oppoBrand)) {
            int resId = R.string.oppo_setting;
            DialogHelp.showMessageDialog(resId, "", "确定", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    private void showScreenLockPermissionTip() {
        // Build.MANUFACTURER is compared exactly and case-sensitively, so each branch fires only
        // for that precise string.
        if (TextUtils.equals(android.os.Build.MANUFACTURER, "Xiaomi")) {
            // Both manufacturer branches read and write the same per-user key built by appending
            // userId. A dismissal recorded in either branch therefore suppresses the prompt for
            // that user from then on.
            if (!(Boolean) SharePreferencesFactory.getUserConfig().getValue("xiaomi_set_screen_show" + userId, false)) {
                String pop_tips = "为了及时收到预约通知，请将'权限管理'中的[锁屏显示]权限和[显示悬浮窗]权限设置为允许";
                String ok_string = "已打开";
                String cancel_string = "去开启";
                DialogHelp.showMessageDialog(pop_tips, ok_string, cancel_string, new DialogHelp.DialogHelpListener() {
                    @Override
                    public void onConfirm() {
                        // Opens this app's system details page through a package: URI built from
                        // getPackageName. It then asks the activity stack manager to close
                        // activities through exitAll2.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        MyApp.activityStackManager.exitAll2();
                    }

                    @Override
                    public void onCancel() {
                        // Only this button records the prompt as seen. The settings button leaves
                        // the flag false, so the tip can appear again later.
                        SharePreferencesFactory.getUserConfig().putValue("xiaomi_set_screen_show" + userId, true);
                    }
                });
            }
        } else if (TextUtils.equals(android.os.Build.MANUFACTURER, "Huawei")) {
            if (!(Boolean) SharePreferencesFactory.getUserConfig().getValue("xiaomi_set_screen_show" + userId, false)) {
                // getSystemVersion must return text that Float.parseFloat accepts, or
                // NumberFormatException escapes. For example, "7.0" parses to 7.0, falls below
                // kitKat's 8.0 and selects the first message, while "9.0" selects the second.
                float systemVer = Float.parseFloat(OpenPermissionPageUtils.getSystemVersion());
                float kitKat = Float.parseFloat("8.0");
                String pop_tips = null;
                if (systemVer < kitKat) {
                    pop_tips = "为了及时收到预约通知，请将'电池-锁屏清理应用'中的‘9k医生医生版’APP设置为关闭状态-不清理";
                } else {
                    pop_tips = "为了及时收到预约通知，请将'电池-启动管理'中的‘9k医生医生版’APP关闭自动管理，并勾选上‘允许后台活动’-点击确定";
                }
                String ok_string = "已打开";
                String setButton = "去开启";
                String cancel_string = "关闭";
                // Of the three callbacks, the first records the tip as seen, the second does
                // nothing, and the third opens the app details page. Unlike the other manufacturer
                // branch, it does not exit activities.
                DialogHelp.showMultiButtonDialog(ok_string, cancel_string, setButton, pop_tips, "", new DialogHelp.MultiDialogHelpListener() {
                    @Override
                    public void onButtonOne() {
                        SharePreferencesFactory.getUserConfig().putValue("xiaomi_set_screen_show" + userId, true);
                    }

                    @Override
                    public void onButtonTwo() {
                    }

                    @Override
                    public void onButtonThree() {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * 清除realm缓存
     */
    private void clearRealmCache() {
        // The cleaned flag is written before any deletion, so it is set even if a delete below
        // fails.
        SharePreferencesFactory.getUserConfig().putValue("is_cleaned_realm", true);

        //删除现有数据库
        boolean isExist = FileUtils.isFileExists(RealmHelper.databasePath);
        // The existence check only logs; deleteFile runs either way.
        if (isExist) {
            Logger.logError("MainActivity", "isFileExists");
        }
        FileUtils.deleteFile(RealmHelper.databasePath);

        // The second target is a per-user realm file at a fixed absolute path, named by prefixing
        // userId to a constant suffix.
        String path = "/data/data/com.alsanix.skymonkey.patient/files/" + userId + "jkgj.realm";
        FileUtils.deleteFile(path);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        //保存当前选中的位置
        int position = tabLayout.getCurrentPosition();
        // onPostCreate reads this value back on recreation and unboxes it without a null check,
        // which holds for bundles written here.
        outState.putInt(saveTabPositionKey, position);

        super.onSaveInstanceState(outState);
    }


    @Override
    public void initViews() {
        Logger.logError(this, "[Jpush RegId] " + JPushInterface.getRegistrationID(MyApp.mContext));
        serviceToggleLayout = (RelativeLayout) findViewById(R.id.rl_service_toggle);
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_main);
        tabLayout = (MainTabLayout) findViewById(R.id.tab_main);
        homeFirstLayout = (RelativeLayout) findViewById(R.id.home_main_first);
        homeSecondLayout = (RelativeLayout) findViewById(R.id.home_main_second);
        personCenterLayout = (LinearLayout) findViewById(R.id.person_center);
        newPersonCenterLayout = (LinearLayout) findViewById(R.id.new_person_center);
        // Gives the tab bar a back reference to this activity before the pager is attached.
        tabLayout.setMainActivity(this);

        // Page order fixes the indices used elsewhere: index 0 is the home fragment that
        // onTokenFailed casts to MainHomeFragmentNew, and onPageSelected loads data for positions
        // 0 and 2.
        fragments = new ArrayList<>();
        fragments.add(new MainHomeFragmentNew());//首页
        fragments.add(new MainDiscoveryFragment());
        fragments.add(new MainHelperFragment());//小助手
        fragments.add(new MainPersonalCenterFragment());//我的
        Log.e("MainActivity", "mUserId=" + userId);

        // The manager is fetched only when it is not already set, so a repeated initViews reuses
        // it.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        pagerAdapter = new MainPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Links tab clicks to pager pages; onPostCreate links them again after creation.
        tabLayout.setViewPager(viewPager);
    }

    /**
     * 获得个人中心数据
     */
    private void loadPersonCenterData() {
        // getUserId must return a decimal integer string, or parseInt throws. An id of -1 skips
        // the request entirely, so no spinner is shown.
        int userId4 = Integer.parseInt(JKUser.getInstance().getUserId());
        Logger.logError("Login", "MainActivity - getPersonCenterData- userId == " + userId4);
        if (userId4 == -1) {
            return;
        }
        LoadingUtils.showLoading(this, true);
        HttpUtil.getInstance().post2(MainActivity.this, "https://api.doctorapp.example/mem/v1/doctor/personal", null, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                // The flag is set before parsing, so even an unparsable response counts as loaded
                // and is not fetched again in this instance.
                personCenterLoaded = true;
                LoadingUtils.dismissLoading();
                PersonalCenterEntity data = GsonUtil.fromJson2(result, PersonalCenterEntity.class);
                if (data == null) {
                    return;
                }
                // The new personal-center guide shows when any of the three auth statuses differs
                // from 2, but only if the per-user flag is unset. showNewPersonCenterTip sets that
                // flag, so each user sees the guide once. Example: statuses 2, 1, 2 with no flag
                // show the guide, while 2, 2, 2 never does.
                if (data.getPhysicianAuthStatus() != 2 || data.getTitleAuthStatus() != 2 || data.getProfileAuthStatus() != 2) {
                    if (!(Boolean) SharePreferencesFactory.getUserConfig().getValue(userId + "isShowPersonCenter", false)) {
                        showNewPersonCenterTip();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                // On failure only the spinner is dismissed. personCenterLoaded stays false, so the
                // next tab switch or intent retries.
                LoadingUtils.dismissLoading();
            }
        });
    }

    @Override
    public void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 gets a translucent status bar; every other page gets the solid
                // colorBlueDef color.
                if (position == 0) {
                    StatusBarUtil.setTranslucent(MainActivity.this, 0, null);
                } else {
                    StatusBarUtil.setColor(MainActivity.this, getResources().getColor(R.color.colorBlueDef));
                }
                Logger.logError("MainActivity", "position:" + position);
                // Stored before any load starts, so the patient-data success callback compares
                // against this page.
                currentPage = position;
                // Page 0 lazily fetches patient data and page 2 fetches personal-center data.
                // Pages 1 and 3 load nothing here.
                switch (position) {
                    case 0:
                        if (!patientDataLoaded) {
                            loadPatientData();
                        }
                        break;
                    case 1:
                        break;
                    case 2:
                        if (!personCenterLoaded) {
                            loadPersonCenterData();
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Top padding equals the status bar height, except on tab 3 where it is 0. Bottom padding
     * always reserves the navigation bar height.
     */
    private void adjustBottomPadding() {
        int height = UiUtils.getStatusBarHeight();
        if (tabLayout.getCurrentPosition() == 3) {
            height = 0;
        }
        initContentView().setPadding(0, height, 0, SystemNavigationUtil.getNavigationBarHeight(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The value -1 marks a missing extra, so an intent without a tab position leaves the
        // current tab unchanged. tabLayout is null-checked before switching.
        int position = intent.getIntExtra(saveTabPositionKey, -1);
        Logger.logInfo("saveCurrentPosition_onNewIntent",position+"");
        if (position != -1 && tabLayout != null) {
            tabLayout.switchTab2(position);
        }

        // Whatever onPageSelected last stored in currentPage decides the fetch: page 1 fetches
        // patient data, and every other page fetches personal-center data. Each fetch is skipped
        // once it has succeeded.
        if (currentPage == 1) {
            if (!patientDataLoaded) {
                loadPatientData();
            }
        } else {
            if (!personCenterLoaded) {
                loadPersonCenterData();
            }
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        tabLayout.setViewPager(viewPager);

        if (savedInstanceState != null) {
            // The (int) cast unboxes the stored Integer, so the key must be present. Bundles
            // written by onSaveInstanceState always carry it.
            int position = (int) savedInstanceState.get(saveTabPositionKey);
            Logger.logError("MainActivity", "position:" + position);
            // Any restored position other than 4 reselects that tab and fetches patient data.
            // Position 4 fetches personal-center data without switching tabs.
            if (position != 4) {
                if (tabLayout != null) {
                    tabLayout.switchTab2(position);
                    if (!patientDataLoaded) {
                        loadPatientData();
                    }
                }
            } else {
                if (!personCenterLoaded) {
                    loadPersonCenterData();
                }
            }
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                // A fresh launch defaults to tab 1 when the intent carries no position. Tab 1
                // fetches patient data, and any other tab fetches personal-center data.
                int position = intent.getIntExtra(saveTabPositionKey, 1);
                tabLayout.switchTab2(position);
                if (position == 1) {
                    if (!patientDataLoaded) {
                        loadPatientData();
                    }
                } else {
                    if (!personCenterLoaded) {
                        loadPersonCenterData();
                    }
                }
            }
        }
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void initData() {
        // Sets the push SDK's geofence interval to 2 * 60 * 60 * 1000 = 7,200,000 ms, which is two
        // hours.
        JPushInterface.setGeofenceInterval(MainActivity.this, 2 * 60 * 60 * 1000);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Status bar styling keys off the tab layout's current position: 1 is translucent, and
        // every other position gets colorBlueDef.
        if (tabLayout.getCurrentPosition() == 1) {
            StatusBarUtil.setTranslucent(this, 0, null);
        } else {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.colorBlueDef));
        }

        // On every resume, push registration is refreshed, location restarts for a signed-in user,
        // and notification permission is checked again.
        JpushManager.refreshPushRegistration();
        userId3 = Integer.parseInt(JKUser.getInstance().getUserId());
        if (userId3 != -1) {
            startLocation();
        }
        checkNotificationPermission();
    }


    private void checkNotificationPermission() {
        // Prompts only while notifications are disabled. Confirming opens the notification
        // settings and finishes this activity, and cancelling does nothing, so the prompt returns
        // on each resume while notifications stay off.
        if (!NotificationManagementPermissionUtil.isNotificationEnabled(this)) {
            String pop_tips = "为了您能正常使用产品功能，请分别点击应用详情页面的【通知】【权限】条目，" +
                    "进入后将‘允许通知’以及其它权限全部打开(设置成允许)";
            String ok_string = "已开启";
            String setButton = "开启设置";
            DialogHelp.showMessageDialog(pop_tips, ok_string, setButton, new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {
                    NotificationManagementPermissionUtil.openNotificationSettings(MainActivity.this);
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    public void setServiceToggleVisible(boolean isVisible) {
        // GONE takes the layout out of measurement entirely instead of just hiding it. This must
        // run after initViews has found the view.
        serviceToggleLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The video player gets the back press first and returns true when it consumed it.
        // Otherwise a HOME intent sends the task to the background instead of finishing this
        // activity, IntentWrapper is notified, and true is returned so the default finish never
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  //表示按返回键 时的操作
            if (JZVideoPlayer.backPress()) {
                return true;
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                IntentWrapper.onBackPressed(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取当前位置定位
     */
    private void startLocation() {
        // The client, listener and options are built only once. Later calls just reapply the
        // options and start again, so onResume and locationRefreshTask can call this repeatedly.
        if (locationClient == null) {
            locationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    // Only error code 0 counts as a fix: it updates the static coordinates,
                    // refills locationCoords as [longitude, latitude] and uploads. Other codes are
                    // logged with their error text, and nothing is uploaded.
                    if (location != null) {
                        if (location.getErrorCode() == 0) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            locationCoords.clear();
                            //添加经纬度
                            locationCoords.add(longitude);
                            locationCoords.add(latitude);
                            uploadLocation();
                        } else {
                            Logger.logInfo("AmapError", "location Error, ErrCode:"
                                    + location.getErrorCode() + ", errInfo:"
                                    + location.getErrorInfo());
                        }
                    }
                }
            };

            // Built on the application context rather than this activity, and still torn down in
            // onDestroy.
            locationClient = new AMapLocationClient(getApplicationContext());
            locationOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位模式为Battery_Saving，低功耗模式。
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            // The later setLocationMode call leaves Battery_Saving in effect. Continuous fixes
            // then arrive every 1000 * 60 * 60 = 3,600,000 ms, one hour, the same delay
            // uploadLocation uses to re-arm locationRefreshTask.
            locationOption.setOnceLocation(false);//设置是否单次定位
            //设置定位间隔,单位毫秒
            locationOption.setInterval(1000 * 60 * 60);
            locationOption.setOnceLocationLatest(true);
            //设置返回逆地址信息
            locationOption.setNeedAddress(true);
            //设置GPS优先
            locationOption.setGpsFirst(true);
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(locationListener);
        }
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    private void uploadLocation() {
        // The id is re-read at upload time, so a sign-out between the fix and the upload drops the
        // upload.
        userId3 = Integer.parseInt(JKUser.getInstance().getUserId());
        if (userId3 == -1) {
            return;
        }
        // The request carries the user id, two fixed integer arguments and the shared [longitude,
        // latitude] list.
        final UpdateLocationGeoRequestBean requestBean = new UpdateLocationGeoRequestBean(userId3, 2, 1, locationCoords);
        Logger.logInfo("requestBean", requestBean.toString());
        HttpUtil.getInstance().postSilent(MainActivity.this, "https://api.doctorapp.example/emergency/api/v1/LBS/UpdateLoc",
                requestBean, new OnStringCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            userId3 = Integer.parseInt(JKUser.getInstance().getUserId());
                            if (userId3 != -1) {
                                // Removing before posting keeps at most one pending refresh, so
                                // repeated successes do not stack hourly tasks. If the user is
                                // gone, the pending task is only cancelled.
                                handler.removeCallbacks(locationRefreshTask);
                                handler.postDelayed(locationRefreshTask, 1000 * 60 * 60);
                            } else {
                                handler.removeCallbacks(locationRefreshTask);
                            }
                        } catch (Exception e) {
                            Logger.logError("MainActivity", "e:" + e);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        try {
                            // On failure the coordinates are cleared and the scheduled refresh is
                            // cancelled. The cycle resumes only on the next resume or the next
                            // client fix.
                            locationCoords.clear();
                            handler.removeCallbacks(locationRefreshTask);
                        } catch (Exception i) {
                            i.printStackTrace();
                        }
                        Logger.logInfo("UploadGeoInfoInterface-Doctor", "" + e.getMessage());
                    }
                }, "");
    }

    public void openEase(View view) {
        // Opens the MainActivity from the ease.ui package, a different class with the same simple
        // name, only when EaseHelper reports a login. Otherwise the tap does nothing.
        if (EaseHelper.getInstance().isLoggedIn())
            startActivity(new Intent(this, com.alsanix.skymonkey.doctor.ease.ui.MainActivity.class));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI, so flows it started from this activity receive
        // their outcome.
        UMShareAPI.get(MainActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    public void onTokenFailed() {
        try {
            // Index 0 must hold the home fragment, as built in initViews. A null list or a failed
            // cast is caught and printed instead of crashing.
            MainHomeFragmentNew mainHomeFragment = (MainHomeFragmentNew) fragments.get(0);
            mainHomeFragment.loadHomeData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 第一次引导 用户没有授权
     */
    public void showFirstTip() {
        // Records per user that the first guide ran, and sets a global intro flag to false.
        SharePreferencesFactory.getUserConfig().putValue(userId + "isShowedNoAutho", true);
        Logger.logError("MainActivity", "showFirstTipView");
        SharePreferencesFactory.getUserConfig().putValue("2.4.16intro_home_main_first", false);
        personCenterLayout.setVisibility(View.GONE);
        homeSecondLayout.setVisibility(View.GONE);
        newPersonCenterLayout.setVisibility(View.GONE);
        // Each show method sets all four guide layouts, so only its own layout ends up visible.
        homeFirstLayout.setVisibility(View.VISIBLE);
        // The overlay is anchored to root_view and intercepts touches. Its highlight is added only
        // in the layout callback, once the target views have been laid out and can be positioned.
        highLight = new HighLight(this)
                .anchor(findViewById(R.id.root_view))
                .autoRemove(true)
                .intercept(true)
                .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        highLight.addHighLight(R.id.home_main_first,
                                R.layout.intro_home_main_first,
                                new OnBottomPosCallback(),
                                new RectLightShape());
                        highLight.show();
                    }
                })
                .setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        // A click hides the guide layout; no further guide is chained from here.
                        homeFirstLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 第二次引导 用户授权了
     */
    public void showSecondTip() {
        SharePreferencesFactory.getUserConfig().putValue(userId + "isShowedAutho", true);
        personCenterLayout.setVisibility(View.GONE);
        homeFirstLayout.setVisibility(View.GONE);
        newPersonCenterLayout.setVisibility(View.GONE);
        homeSecondLayout.setVisibility(View.VISIBLE);
        Logger.logError("MainActivity", "showSecondTipView");
        highLight = new HighLight(this)
                .anchor(findViewById(R.id.root_view)).autoRemove(true).intercept(true)
                .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        highLight.addHighLight(R.id.home_main_second,
                                R.layout.intro_home_main_second_below,
                                new OnBottomPosCallback(),
                                new RectLightShape());
                        highLight.show();
                    }
                })
                .setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        // Chains into the old personal-center guide. showPersonCenterTip replaces
                        // highLight first, so remove(null) acts on that new instance rather than
                        // this one.
                        homeSecondLayout.setVisibility(View.GONE);
                        showPersonCenterTip();
                        remove(null);
                    }
                });
    }

    /**
     * 老个人中心引导页
     */
    public void showPersonCenterTip() {
        personCenterLayout.setVisibility(View.VISIBLE);
        homeSecondLayout.setVisibility(View.GONE);
        newPersonCenterLayout.setVisibility(View.GONE);
        homeFirstLayout.setVisibility(View.GONE);
        Logger.logError("MainActivity", "personCenter");

        highLight = new HighLight(this)
                .anchor(findViewById(R.id.root_view))
                .autoRemove(true)
                .intercept(true)
                .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        // Adds two highlights: person_left_view with its tip placed to the right,
                        // and person_center with its tip placed below.
                        highLight.addHighLight(R.id.person_left_view,
                                R.layout.intro_person_center,
                                new OnRightPosCallback(),
                                new RectLightShape())
                                .addHighLight(R.id.person_center,
                                        R.layout.new_person_bottom_view,
                                        new OnBottomPosCallback(),
                                        new RectLightShape());
                        highLight.show();
                    }
                })
                .setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        // Hides the guide layout and then takes the overlay down.
                        personCenterLayout.setVisibility(View.GONE);
                        remove(null);
                    }
                });
    }

    /**
     * 新个人中心引导页
     */
    public void showNewPersonCenterTip() {
        personCenterLayout.setVisibility(View.GONE);
        homeSecondLayout.setVisibility(View.GONE);
        newPersonCenterLayout.setVisibility(View.VISIBLE);
        homeFirstLayout.setVisibility(View.GONE);
        // The per-user flag is written before the overlay appears, so loadPersonCenterData will
        // not show this guide again for the same user, even if the app closes mid-guide.
        SharePreferencesFactory.getUserConfig().putValue(userId + "isShowPersonCenter", true);
        Logger.logError("MainActivity", "personCenter");

        highLight = new HighLight(this)
                .anchor(findViewById(R.id.root_view))
                .autoRemove(true)
                .intercept(true)
                .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        highLight.addHighLight(R.id.person_left_view,
                                R.layout.new_person_top_view,
                                new OnRightPosCallback(),
                                new RectLightShape())
                                .addHighLight(R.id.new_person_center,
                                        R.layout.new_person_bottom_view,
                                        new OnBottomPosCallback(),
                                        new RectLightShape());
                        highLight.show();
                    }
                })
                .setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        newPersonCenterLayout.setVisibility(View.GONE);
                        remove(null);
                    }
                });
    }

    /**
     * The View parameter is ignored, so this also fits an XML onClick handler. highLight must
     * already have been set by a show*Tip call.
     */
    public void remove(View view) {
        highLight.remove();
    }

    private void loadPatientData() {
        // Same id rule as loadPersonCenterData: a decimal integer string is required, and -1 skips
        // the request.
        int userId4 = Integer.parseInt(JKUser.getInstance().getUserId());
        if (userId4 == -1) {
            return;
        }
        LoadingUtils.showLoading(this, false);
        BasicPatientDataReq basicPatientDataReq = new BasicPatientDataReq();
        // The since list comes from Realm. When it is null or empty, a single entry with type 0
        // and timestamp 0 is sent instead, as on a first launch with no stored Modify rows.
        RealmList<SinceBean> list = buildSinceList();
        if (list != null && list.size() != 0) {
            basicPatientDataReq.setSince(list);
        } else {
            list = new RealmList<>();
            SinceBean sinceBean = new SinceBean();
            sinceBean.setType(0);
            sinceBean.setTimestamp(0L);
            list.add(sinceBean);
            basicPatientDataReq.setSince(list);
        }

        Logger.logError("MainActivity", "basicPatientDataReq:" + basicPatientDataReq.getSince().toString());
        // The anonymous AccessTokenInterface returns true from getBindTokenStatu, the same answer
        // as this activity's own override.
        HttpUtil.getInstance().postSimple(new AccessTokenInterface() {
            @Override
            public boolean getBindTokenStatu() {
                return true;
            }
        }, "https://api.doctorapp.example/mem/v1/member/doctor-data", basicPatientDataReq, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                // Set before parsing, so any response, even an empty one, prevents refetching in
                // this instance.
                patientDataLoaded = true;
                LoadingUtils.dismissLoading();
                PatientDataResponse basicPatientDataResp = GsonUtil.fromJson2(result, PatientDataResponse.class);
                // Returns early when parsing fails, data is missing or the modify list is empty,
                // so nothing is written to Realm in those cases.
                if (basicPatientDataResp == null || basicPatientDataResp.getData() == null || basicPatientDataResp.getModify().size() == 0) {
                    return;
                }

                if (currentPage == 0) {
                    Logger.logError("MainActivity", "getPhysicianAuthStatus():" + basicPatientDataResp.getData().getPhysicianAuthStatus());
                    if (basicPatientDataResp.getData().getPhysicianAuthStatus() == 2) {
                        if (!(Boolean) SharePreferencesFactory.getUserConfig().getValue(userId + "isShowedAutho", false)) {

                        }
                    } else {
                        if (!(Boolean) SharePreferencesFactory.getUserConfig().getValue(userId + "isShowedNoAutho", false)) {

                        }
                    }
                }

                Logger.logError("MainActivity", "basicPatientData:" + basicPatientDataResp.getData().toString());
                // Modify entries are saved through RealmHelper, whose Modify rows buildSinceList
                // later queries by type. Any exception from storage or copying is printed and
                // logged, and patientDataLoaded stays true.
                try {
                    RealmHelper realmHelper = new RealmHelper(MainActivity.this);
                    realmHelper.saveObjects(basicPatientDataResp.getModify());

                    Logger.logError("MainActivity", BeanCopyUtils.copyAndSave(basicPatientDataResp.getData()).toString());
                    PatientDataResponse.DataBean dataBean = new PatientDataResponse.DataBean();
                    dataBean.setSpecial(new ArrayList<>());
                    Logger.logError("MainActivity", BeanCopyUtils.copyAndSave(dataBean).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logError("MainActivity", e.getMessage());
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Failure only dismisses the spinner, leaving patientDataLoaded false so that a
                // later trigger retries.
                LoadingUtils.dismissLoading();
                Logger.logError("MainActivity", "Exception:" + e.getMessage());
            }
        });
    }

    /**
     * For each of eight type codes (1001, 1002, 1003, 1007 and 2001 through 2004), the first
     * stored Modify row of that type contributes a SinceBean with its type and timestamp. Types
     * with no row are skipped. Example: rows only for 1002 and 2003 give a two-entry list in that
     * order.
     */
    private RealmList<SinceBean> buildSinceList() {
        RealmList<SinceBean> list = null;
        // The list is created before any query, so an exception midway is printed and the entries
        // gathered so far are still returned. A completely empty result makes loadPatientData fall
        // back to its type 0 entry.
        try {
            list = new RealmList<>();
            RealmHelper realmHelper = new RealmHelper(this);
            List<? extends RealmObject> modify1001List = realmHelper.queryListEqualToInt(Modify.class, "type", 1001);
            SinceBean sinceBean = new SinceBean();
            if (modify1001List.size() != 0) {
                // Only element 0 is used when several rows share a type, so the timestamp sent
                // depends on the query's result order.
                sinceBean.setType(((Modify) modify1001List.get(0)).getType());
                sinceBean.setTimestamp(((Modify) modify1001List.get(0)).getTimestamp());
                list.add(sinceBean);
            }

            List<? extends RealmObject> modify1002List = realmHelper.queryListEqualToInt(Modify.class, "type", 1002);
            SinceBean sinceBean2 = new SinceBean();
            if (modify1002List.size() != 0) {
                sinceBean2.setType(((Modify) modify1002List.get(0)).getType());
                sinceBean2.setTimestamp(((Modify) modify1002List.get(0)).getTimestamp());
                list.add(sinceBean2);
            }

            List<? extends RealmObject> modify1003List = realmHelper.queryListEqualToInt(Modify.class, "type", 1003);
            SinceBean sinceBean3 = new SinceBean();
            if (modify1003List.size() != 0) {
                sinceBean3.setType(((Modify) modify1003List.get(0)).getType());
                sinceBean3.setTimestamp(((Modify) modify1003List.get(0)).getTimestamp());
                list.add(sinceBean3);
            }

            List<? extends RealmObject> modify1007List = realmHelper.queryListEqualToInt(Modify.class, "type", 1007);
            SinceBean sinceBean4 = new SinceBean();
            if (modify1007List.size() != 0) {
                sinceBean4.setType(((Modify) modify1007List.get(0)).getType());
                sinceBean4.setTimestamp(((Modify) modify1007List.get(0)).getTimestamp());
                list.add(sinceBean4);
            }

            List<? extends RealmObject> modify2001List = realmHelper.queryListEqualToInt(Modify.class, "type", 2001);
            SinceBean sinceBean5 = new SinceBean();
            if (modify2001List.size() != 0) {
                sinceBean5.setType(((Modify) modify2001List.get(0)).getType());
                sinceBean5.setTimestamp(((Modify) modify2001List.get(0)).getTimestamp());
                list.add(sinceBean5);
            }

            List<? extends RealmObject> modify2002List = realmHelper.queryListEqualToInt(Modify.class, "type", 2002);
            SinceBean sinceBean6 = new SinceBean();
            if (modify2002List.size() != 0) {
                sinceBean6.setType(((Modify) modify2002List.get(0)).getType());
                sinceBean6.setTimestamp(((Modify) modify2002List.get(0)).getTimestamp());
                list.add(sinceBean6);
            }

            List<? extends RealmObject> modify2003List = realmHelper.queryListEqualToInt(Modify.class, "type", 2003);
            SinceBean sinceBean7 = new SinceBean();
            if (modify2003List.size() != 0) {
                sinceBean7.setType(((Modify) modify2003List.get(0)).getType());
                sinceBean7.setTimestamp(((Modify) modify2003List.get(0)).getTimestamp());
                list.add(sinceBean7);
            }

            List<? extends RealmObject> modify2004List = realmHelper.queryListEqualToInt(Modify.class, "type", 2004);
            SinceBean sinceBean8 = new SinceBean();
            if (modify2004List.size() != 0) {
                sinceBean8.setType(((Modify) modify2004List.get(0)).getType());
                sinceBean8.setTimestamp(((Modify) modify2004List.get(0)).getTimestamp());
                list.add(sinceBean8);
            }

            Logger.logError("MainActivity", "list:" + list.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
