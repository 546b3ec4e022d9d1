/*
 * Root activity base. It checks app initialisation, registers each instance with MyApp's activity
 * stack and with EventBus, and caches the current user's fields from JKUser. It also owns the
 * loading dialogs, a handler and Umeng page tracking. Teardown runs in both finish() and
 * onDestroy(): both remove the activity from the stack, cancel its OkGo requests and unregister
 * it. onDestroy can also reopen the main screen when the stack empties. The class further exposes
 * the app's RTC worker thread and helpers for flow-layout tags, the soft keyboard and permission
 * results.
 */
package com.alsanix.skymonkey.doctor.base;

import agora.openlive.model.EngineConfig;
import agora.openlive.model.MyEngineEventHandler;
import agora.openlive.model.WorkerThread;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.LoginInfoEntity;
import com.alsanix.skymonkey.doctor.bean.PersonalCenterEntity;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.login.LoginUsePasswordActivity;
import com.alsanix.skymonkey.doctor.login.LoginUseSmsCodeActivity;
import com.alsanix.skymonkey.doctor.manager.JpushManager;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.alsanix.skymonkey.doctor.ui.SplashActivity;
import com.alsanix.skymonkey.doctor.ui.view.RotateLoadingDialog;
import com.alsanix.skymonkey.doctor.ui.view.XCFlowLayout;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import io.agora.rtc.RtcEngine;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseManagerStackActivity extends AppCompatActivity implements AccessTokenInterface {
    public String defaultName = "医生";

    public int pageType;

    public boolean isShowingLoading;

    /**
     * Static handler that keeps only a weak reference, so queued messages do not keep the activity
     * alive. All of its callbacks and messages are dropped in finish() and onDestroy().
     */
    public Handler handler = new BaseHandler(this);

    /**
     * Created in onCreate. Cancelling it cancels every OkGo request tagged with this activity.
     */
    public RotateLoadingDialog loadingDialog;

    /**
     * Filled from JKUser by updateUserInfo at creation and again on each user-info event.
     */
    public String userId = "";
    public String userPhone = "";
    public String userName = "";
    public String userAvatar = "";
    public String userSign;

    /**
     * Root view of the inflated layout, set by initContentView. It is null until a layout has been
     * set.
     */
    public View contentView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // When MyApp.initValue is not 1, the stack's restartApp() is called and the rest of setup
        // is skipped. onStart repeats the same check.
        if (MyApp.initValue != 1) {
            MyApp.stackInstance().restartApp();
            return;
        }
        super.onCreate(savedInstanceState);
        // Paired with removeActivity2 in finish() and onDestroy(). The empty-stack check in
        // onDestroy depends on this bookkeeping.
        MyApp.stackInstance().addActivity2(this);
        getIntent().getIntExtra("extra_background", -1);
        loadingDialog = new RotateLoadingDialog( this );
        loadingDialog.setOnCancelListener( new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel( DialogInterface dialog )
            {
                OkGo.getInstance().cancelTag( BaseManagerStackActivity.this );
            }
        } );
        // Registered before the first updateUserInfo, so later events refresh the fields too. The
        // argument is ignored, so an empty entity works as a plain call.
        EventBus.getDefault().register( this );
        updateUserInfo( new LoginInfoEntity() );
        JpushManager.refreshPushRegistration();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause for Umeng page-session tracking.
        MobclickAgent.onResume(this);
    }

    /**
     * Copies the current values from the JKUser singleton into the public fields, so subclasses
     * can read them without asking JKUser. The event argument is not used.
     */
    @Subscribe
    public void updateUserInfo(LoginInfoEntity mUserInfoModel) {
        userId = JKUser.getInstance().getUserId();
        userName = JKUser.getInstance().getToken();
        userPhone = JKUser.getInstance().getNickName();
        isShowingLoading = JKUser.getInstance().isLoggedIn();
        userAvatar = JKUser.getInstance().getDoctorMobile();
        userSign = JKUser.getInstance().getImage();
    }

    /**
     * A personal-center update refreshes the same fields through the login-info overload.
     */
    @Subscribe
    public void updateUserInfo(PersonalCenterEntity mUserInfoModel) {
        updateUserInfo(new LoginInfoEntity());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The same teardown is repeated in onDestroy, so each step here must tolerate running twice.
     * Exceptions from PermissionUtil.release are swallowed so that finishing still goes through.
     */
    @Override
    public void finish() {
        handler.removeCallbacksAndMessages(null);
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        dismissLoading();
        MyApp.stackInstance().removeActivity2( this );
        try {
            PermissionUtil.release( (Object) this );
        }catch (Exception e){
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        Logger.logDebug(this, "onDestroy()");
        handler.removeCallbacksAndMessages(null);
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        MyApp.stackInstance().removeActivity2(this);

        // When the last activity on the stack closes, the stack's openMainActivity() is called
        // unless the app is exiting. This is skipped for the main, splash and both login screens.
        if (!(this instanceof MainActivity) && !(this instanceof SplashActivity) &&
                !(this instanceof LoginUseSmsCodeActivity)
                && !(this instanceof LoginUsePasswordActivity) && MyApp.stackInstance().isStackEmpty()) {
            if (!MyApp.stackInstance().allExited ) {
                MyApp.stackInstance().openMainActivity();
            }
        }
        try {
            PermissionUtil.release( (Object) this );
        }catch (Exception e){
        }
        super.onDestroy();
    }

    /**
     * 填充FlowLayout
     */
    public void fillFlowLayout(XCFlowLayout flowLayout, int lineNum, @Nullable String[]
            dataArray, float textSize,
                                  @ColorRes int textColor, @DrawableRes int itemSelector,
                                  @DimenRes int horizontalPadding, @DimenRes int verticalPadding,
                                  int rightMarginRes, int bottomMarginRes) {
        // Null or empty input shows a single "暂无" entry instead of leaving the layout empty.
        if (dataArray == null || dataArray.length == 0) {
            dataArray = new String[1];
            dataArray[0] = "暂无";
        }
        flowLayout.removeAllViews();
        flowLayout.setShowLineNum(lineNum);
        // One margin-params object, sized to wrap content both ways, is built once and passed for
        // every child. The margin and padding arguments are dimension resource ids, resolved to
        // pixels through UiUtils.
        ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
        layoutParams.height = ViewPager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewPager.LayoutParams.WRAP_CONTENT;
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        marginLayoutParams.rightMargin = UiUtils.getDimenPixelSize(rightMarginRes);
        marginLayoutParams.bottomMargin = UiUtils.getDimenPixelSize(bottomMarginRes);
        // Example: {"A","B"} adds two centred TextViews in array order, each with the given
        // padding, text size, colour and background selector.
        for (int i = 0; i < dataArray.length; i++) {
            TextView textView = new TextView(this);
            textView.setPadding(UiUtils.getDimenPixelSize(horizontalPadding),
                    UiUtils.getDimenPixelSize(verticalPadding),
                    UiUtils.getDimenPixelSize(horizontalPadding),
                    UiUtils.getDimenPixelSize(verticalPadding));
            textView.setText(dataArray[i]);
            textView.setTextSize(textSize);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(this.getResources().getColor(textColor));
            textView.setBackgroundResource(itemSelector);
            flowLayout.addView(textView, marginLayoutParams);
        }
    }

    public void hideSoftInput() {
        // Runs 20 ms later on the activity handler; if nothing has focus by then, nothing is
        // hidden. A pending run is dropped when the activity finishes or is destroyed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View focus = BaseManagerStackActivity.this.getCurrentFocus();
                if (focus == null) {
                    return;
                }
                ( (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE ) ).hideSoftInputFromWindow(
                        focus.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS );
            }
        }, 20 );
    }


    /**
     * The key listener stays set on this one dialog. After this method has run once,
     * showLoadingDialog also lets Back dismiss the dialog.
     */
    public void showLoadingWithBack() {
        loadingDialog.show();
        loadingDialog.setOnKeyListener( dialogKeyListener );
    }


    public void showLoadingDialog() {
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        RotateLoadingDialog.dismissSafely( loadingDialog );
    }

    private static class BaseHandler extends Handler {

        private WeakReference<BaseManagerStackActivity> activityRef;

        private BaseHandler(BaseManagerStackActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }


    /**
     * On Back key-down it dismisses the loading dialog. Returning false leaves the event
     * unconsumed, so the dialog's default key handling still runs.
     */
    public DialogInterface.OnKeyListener dialogKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event )
        {
            if ( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN )
            {
                BaseManagerStackActivity.this.dismissLoadingDialog();
            }
            return false;
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // -1 marks a missing extra. Only the value 99 sends the whole task to the background, not
        // just this activity.
        int backFlag = intent.getIntExtra("extra_background", -1);
        if (backFlag == 99) {
            moveTaskToBack(true);
        }
    }


    /**
     * This method and the two after it go through LoadingUtils rather than loadingDialog.
     */
    public void showLoading() {
        LoadingUtils.showNonCancelableLoading(this, "请稍候...", false);
    }

    public void showLoadingWithText() {
        LoadingUtils.showCancelableLoading(this, "请稍后...");
    }

    public void dismissLoading() {
        LoadingUtils.dismissLoading();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
    }

    /**
     * These engine accessors cast the Application to MyApp and read through its worker thread on
     * each call. They fail with ClassCastException if the Application is another class.
     */
    public RtcEngine getRtcEngine() {
        return ((MyApp) getApplication()).getWorkerThread().getRtcEngine();
    }

    public final WorkerThread getWorkerThread4() {
        return ((MyApp) getApplication()).getWorkerThread();
    }

    public final EngineConfig getEngineConfig() {
        return ((MyApp) getApplication()).getWorkerThread().getEngineConfig();
    }

    public final MyEngineEventHandler getEventHandler() {
        return ((MyApp) getApplication()).getWorkerThread().getEventHandler();
    }

    /**
     * Takes the first child of android.R.id.content, which is the root of the layout given to
     * setContentView. BaseActivity calls this after setContentView, and onStart calls it again.
     */
    public View initContentView() {
        contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        return contentView;
    }

    @Override
    protected void onStart() {
        // Same init guard as in onCreate, checked before the content root is refreshed.
        if (MyApp.initValue != 1) {
            MyApp.stackInstance().restartApp();
            return;
        }
        initContentView();
        super. onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super. onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger. logError(this, "permissions" + permissionsToString(permissions));
        PermissionUtil. onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }

    /**
     * Example: {"a","b"} becomes "a\nb" once the trailing newline is deleted; an empty array gives
     * "".
     */
    private String permissionsToString( String[] permissions)
    {
        StringBuffer buffer = new StringBuffer();
        for (String permission : permissions) {
            buffer.append(permission);
            buffer.append("\n" );
        }
        if (buffer.length() != 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }
}
