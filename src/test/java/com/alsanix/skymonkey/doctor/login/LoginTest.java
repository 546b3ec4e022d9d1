/*
 * Drives the login screens on a simulated device against a freshly reset backend, each test
 * starting logged out. Tests type into fields, click by id in the window's view tree, read the SMS
 * code the backend issued, and check the next started intent. assertMainOpened bundles the checks
 * that a login opened the main screen on a given tab and stored the session. The failure tests
 * check the toast or dialog shown, that no screen is started and that no session is stored.
 */
package com.alsanix.skymonkey.doctor.login;

import static com.alsanix.skymonkey.doctor.AppTestSupport.SEED_MOBILE;
import static com.alsanix.skymonkey.doctor.AppTestSupport.click;
import static com.alsanix.skymonkey.doctor.AppTestSupport.launch;
import static com.alsanix.skymonkey.doctor.AppTestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.ui.ForgetLoginPwdActivity;
import com.alsanix.skymonkey.doctor.ui.LoginActivity;
import com.alsanix.skymonkey.doctor.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Logging in with an SMS code, a password, WeChat and the legacy password screen; wrong codes and passwords. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private BackendServer backend;

    @Before
    public void loggedOut() throws Exception {
        // Resetting the backend and logging out gives every test fresh seed data and a signed-out
        // start.
        backend = AppTestSupport.freshBackend();
        JKUser.logout();
    }

    @Test
    public void smsCodeLoginStoresTheTokenAndOpensTheHomeTab() {
        LoginUseSmsCodeActivity login = launch(LoginUseSmsCodeActivity.class, null);
        type(login, R.id.et_input_phone_number, SEED_MOBILE);
        click(root(login), R.id.tv_send_sms);
        // Sending the code disables the send button while its countdown runs.
        assertFalse("countdown runs", login.findViewById(R.id.tv_send_sms).isEnabled());
        // The code is read back from the backend for the mobile, so the test needs no fixed code.
        type(login, R.id.et_input_sms_code, backend.lastSmsCode(SEED_MOBILE));
        click(root(login), R.id.tv_sms_login);
        assertMainOpened(login, 1);
    }

    @Test
    public void passwordLoginStoresTheUserAndAuthStatuses() {
        LoginUsePasswordActivity login = launch(LoginUsePasswordActivity.class, null);
        type(login, R.id.et_input_phone_number, SEED_MOBILE);
        type(login, R.id.et_input_password, "Passw0rd1");
        click(root(login), R.id.tv_login);
        assertMainOpened(login, 1);
        assertEquals("10001", JKUser.getInstance().getUserId());
        // The physician auth status from the login answer is stored in the default preferences;
        // the seed doctor's is 2.
        assertEquals(2, SharePreferencesFactory.getDefault().getValue("physician_auth_status", 0));
    }

    @Test
    public void weChatLoginOfAnUnboundAccountBindsThePhoneFirst() {
        LoginUseSmsCodeActivity login = launch(LoginUseSmsCodeActivity.class, null);
        click(root(login), R.id.ll_wechat_login);
        // The first WeChat login of this account leads to the bind screen, whose intent is
        // launched so phone and code can be entered.
        Intent bindIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(WeChatLoginBindAccountActivity.class.getName(), bindIntent.getComponent().getClassName());
        WeChatLoginBindAccountActivity bind = launch(WeChatLoginBindAccountActivity.class, bindIntent);
        type(bind, R.id.et_input_phone_number, SEED_MOBILE);
        click(root(bind), R.id.btn_send_sms);
        type(bind, R.id.et_input_sms_code, backend.lastSmsCode(SEED_MOBILE));
        click(root(bind), R.id.tv_bind_login);
        assertMainOpened(bind, 1);

        // After logging out, a second WeChat login goes straight to the main screen, because the
        // account was bound above.
        JKUser.logout();
        LoginUseSmsCodeActivity again = launch(LoginUseSmsCodeActivity.class, null);
        click(root(again), R.id.ll_wechat_login);
        assertMainOpened(again, 1);
    }

    @Test
    public void legacyPasswordLoginOpensTheHomeTab() {
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.et_phone, SEED_MOBILE);
        type(login, R.id.et_psw, "Passw0rd1");
        click(root(login), R.id.tv_go_login);
        assertMainOpened(login, 1);
    }

    @Test
    public void aWrongSmsCodeIsRefused() {
        LoginUseSmsCodeActivity login = launch(LoginUseSmsCodeActivity.class, null);
        type(login, R.id.et_input_phone_number, SEED_MOBILE);
        click(root(login), R.id.tv_send_sms);
        String code = backend.lastSmsCode(SEED_MOBILE);
        // Keeps the first five digits and raises the sixth by one modulo 10, so 123459 becomes
        // 123450; the code stays the same length but is always wrong, and it must have at least
        // six characters.
        type(login, R.id.et_input_sms_code, code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10));
        click(root(login), R.id.tv_sms_login);
        // The refusal shows only as a toast: no screen is started and no session is stored.
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(JKUser.getInstance().isLoggedIn());
    }

    @Test
    public void aWrongPasswordOffersTheForgotPasswordScreen() {
        LoginUsePasswordActivity login = launch(LoginUsePasswordActivity.class, null);
        type(login, R.id.et_input_phone_number, SEED_MOBILE);
        type(login, R.id.et_input_password, "Wrong0pass");
        click(root(login), R.id.tv_login);
        assertFalse(JKUser.getInstance().isLoggedIn());
        assertNotNull("mismatch dialog", shownDialog());
        // The positive button of the mismatch dialog leads to the forgot-password screen.
        click(shownDialog().getWindow().getDecorView(), R.id.tv_positive);
        assertEquals(ForgetLoginPwdActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    private static View root(Activity a) {
        // The decor view is the root of the whole window, so a click by id can reach any view on
        // the screen.
        return a.getWindow().getDecorView();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void assertMainOpened(Activity from, int tab) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("next screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // declared singleTask: the main screen is reused, so the login screens above it close
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, from.getPackageManager().resolveActivity(next, 0).activityInfo.launchMode);
        // The tab travels as an int extra that reads 0 when missing, so the expected tab 1 proves
        // it was set.
        assertEquals(tab, next.getIntExtra("save_current_tab_position", 0));
        assertEquals(true, JKUser.getInstance().isLoggedIn());
        // A non-empty token and the seed mobile show the session was stored, not only that the
        // screen opened.
        assertFalse(JKUser.getInstance().getToken().isEmpty());
        assertEquals(SEED_MOBILE, JKUser.getInstance().getDoctorMobile());
    }
}
