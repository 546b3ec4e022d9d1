/*
 * Runs the app's password screens end to end under Robolectric, and proves each flow by logging in
 * with the resulting password afterwards. Each test launches a screen, fills its fields with type,
 * and clicks ids found under the window's decor view. It then uses next to take the intent that
 * screen started and launches the following screen from that intent, so each screen receives
 * exactly what its predecessor sent. SMS codes are read back from the backend for the number just
 * used. Setup replaces the backend and logs out, so the change and refusal tests log in the seed
 * doctor themselves.
 */
package com.alsanix.skymonkey.doctor.login;

import static com.alsanix.skymonkey.doctor.AppTestSupport.SEED_MOBILE;
import static com.alsanix.skymonkey.doctor.AppTestSupport.click;
import static com.alsanix.skymonkey.doctor.AppTestSupport.launch;
import static com.alsanix.skymonkey.doctor.AppTestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.ui.ForgetLoginPwdActivity;
import com.alsanix.skymonkey.doctor.ui.LoginSetPwdActivity;
import com.alsanix.skymonkey.doctor.ui.LoginUserInfoActivity;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.alsanix.skymonkey.doctor.ui.MessageAuthActivity;
import com.alsanix.skymonkey.doctor.ui.NewPasswordActivity;
import com.alsanix.skymonkey.doctor.ui.OldLoginPasswordActivity;
import com.alsanix.skymonkey.doctor.ui.RegisterActivity;
import com.alsanix.skymonkey.doctor.ui.SetCenterActivity;
import com.alsanix.skymonkey.doctor.ui.SetPhoneNumActivity;
import com.alsanix.skymonkey.doctor.ui.SetRegisterPasswordActivity;
import com.alsanix.skymonkey.doctor.ui.view.SmsCodeViewCopy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Register, reset a forgotten login password, change it, set it for the first time. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    /**
     * The number used where no account should exist yet: for registration and for the doctor who
     * signs in by SMS without a password.
     */
    private static final String NEW_MOBILE = "13900000077";
    /**
     * Replaced before every test; used to read back the last SMS code sent to a number.
     */
    private BackendServer backend;

    @Before
    public void loggedOut() throws Exception {
        // The backend is replaced first and the client user is cleared second, so no session from
        // an earlier test reaches this one.
        backend = AppTestSupport.freshBackend();
        JKUser.logout();
    }

    @Test
    public void registeringSetsThePasswordOfTheNewNumber() {
        RegisterActivity register = launch(RegisterActivity.class, null);
        type(register, R.id.et_phone, NEW_MOBILE);
        click(root(register), R.id.tv_go_reg);
        // Launching from the returned intent gives the auth screen whatever extras the register
        // screen put in it.
        MessageAuthActivity auth = launch(MessageAuthActivity.class, next(register, MessageAuthActivity.class));
        ((SmsCodeViewCopy) auth.findViewById(R.id.code)).getEditText().setText(backend.lastSmsCode(NEW_MOBILE));
        // Runs pending work so the auth screen can act on the entered code before next looks for
        // the screen it started.
        AppTestSupport.settle();
        SetRegisterPasswordActivity set = launch(SetRegisterPasswordActivity.class, next(auth, SetRegisterPasswordActivity.class));
        type(set, R.id.new_pwd, "Regist3red");
        type(set, R.id.new_pwd_repeat, "Regist3red");
        click(root(set), R.id.tv_go_reg);
        // Finishing is the only sign of success on this screen, so the stored password is proved
        // separately by logging in with it.
        assertEquals(true, set.isFinishing());

        assertPasswordLogsIn(NEW_MOBILE, "Regist3red");
    }

    @Test
    public void aForgottenPasswordIsResetAfterTheCodeAndIdentityCheck() {
        ForgetLoginPwdActivity forget = launch(ForgetLoginPwdActivity.class, null);
        type(forget, R.id.forget_login_phonenum, SEED_MOBILE);
        click(root(forget), R.id.login_forget_next);
        SetPhoneNumActivity code = launch(SetPhoneNumActivity.class, next(forget, SetPhoneNumActivity.class));
        ((SmsCodeViewCopy) code.findViewById(R.id.phone_forget_auth_code)).getEditText().setText(backend.lastSmsCode(SEED_MOBILE));
        AppTestSupport.settle();
        LoginUserInfoActivity identity = launch(LoginUserInfoActivity.class, next(code, LoginUserInfoActivity.class));
        // The name and ID number must pass the backend's identity check for SEED_MOBILE, otherwise
        // next finds no LoginSetPwdActivity.
        type(identity, R.id.user_authentication_name, "张明");
        type(identity, R.id.user_authentication_idcard, "110101198001011232");
        click(root(identity), R.id.user_authentication_next);
        LoginSetPwdActivity set = launch(LoginSetPwdActivity.class, next(identity, LoginSetPwdActivity.class));
        type(set, R.id.new_pwd_ed, "Found4gain");
        type(set, R.id.new_pwd_repeat, "Found4gain");
        click(root(set), R.id.new_pwd_submit);
        // Only the opened screen is checked here; the login itself is done by assertPasswordLogsIn
        // with a new screen.
        next(set, LoginUsePasswordActivity.class);

        assertPasswordLogsIn(SEED_MOBILE, "Found4gain");
    }

    @Test
    public void changingTheLoginPasswordNeedsTheOldOne() throws Exception {
        // Logs in with the seed password, which the old-password screen checks at the step below.
        AppTestSupport.loginSeedDoctor();
        SetCenterActivity settings = launch(SetCenterActivity.class, null);
        // The seed doctor already has a password, so the settings row shows the set status; the
        // SMS-only doctor below shows the other status.
        assertEquals("已设置", text(settings, R.id.tv_login_pwd_status));
        click(root(settings), R.id.center_account_security_login_pwd_rtl);
        OldLoginPasswordActivity old = launch(OldLoginPasswordActivity.class, next(settings, OldLoginPasswordActivity.class));
        type(old, R.id.old_login_password_pwd, "Passw0rd1");
        click(root(old), R.id.old_login_password_submit);
        NewPasswordActivity fresh = launch(NewPasswordActivity.class, next(old, NewPasswordActivity.class));
        type(fresh, R.id.new_pwd_ed, "Chang3dPwd");
        type(fresh, R.id.new_pwd_repeat, "Chang3dPwd");
        click(root(fresh), R.id.new_pwd_submit);
        // Returning to settings is the success signal of the change.
        next(fresh, SetCenterActivity.class);

        // Logs out so the password login starts without a session, like the other tests that call
        // assertPasswordLogsIn.
        JKUser.logout();
        assertPasswordLogsIn(SEED_MOBILE, "Chang3dPwd");
    }

    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        AppTestSupport.loginSeedDoctor();
        OldLoginPasswordActivity old = launch(OldLoginPasswordActivity.class, null);
        type(old, R.id.old_login_password_pwd, "Wrong0pass");
        click(root(old), R.id.old_login_password_submit);
        // A refused old password shows a dialog and opens no further screen.
        assertNotNull("refusal dialog", shownDialog());
        assertNull(shadowOf(old).getNextStartedActivity());
    }

    @Test
    public void aDoctorWithoutPasswordSetsOneInTheSettings() {
        // Signing in by SMS with an unknown number yields a logged-in doctor who has no password.
        LoginUseSmsCodeActivity login = launch(LoginUseSmsCodeActivity.class, null);
        type(login, R.id.et_input_phone_number, NEW_MOBILE);
        click(root(login), R.id.tv_send_sms);
        type(login, R.id.et_input_sms_code, backend.lastSmsCode(NEW_MOBILE));
        click(root(login), R.id.tv_sms_login);
        // Settings is launched directly, since the SMS login leads elsewhere.
        SetCenterActivity settings = launch(SetCenterActivity.class, null);
        assertEquals("未设置", text(settings, R.id.tv_login_pwd_status));
        click(root(settings), R.id.center_account_security_login_pwd_rtl);
        SetRegisterPasswordActivity set = launch(SetRegisterPasswordActivity.class, next(settings, SetRegisterPasswordActivity.class));
        type(set, R.id.new_pwd, "F1rstPass");
        type(set, R.id.new_pwd_repeat, "F1rstPass");
        click(root(set), R.id.tv_go_reg);

        // A newly launched settings screen reads the status again, so this sees what the backend
        // stored.
        assertEquals("已设置", text(launch(SetCenterActivity.class, null), R.id.tv_login_pwd_status));
    }

    /** Reads the backend's password back through the password login screen. */
    private static void assertPasswordLogsIn(String mobile, String password) {
        // Passes only if the password login screen opens MainActivity; a refused login opens
        // nothing, and next then fails.
        LoginUsePasswordActivity login = launch(LoginUsePasswordActivity.class, null);
        type(login, R.id.et_input_phone_number, mobile);
        type(login, R.id.et_input_password, password);
        click(root(login), R.id.tv_login);
        next(login, MainActivity.class);
    }

    /**
     * Pops the next intent Robolectric recorded for the activity, so each call consumes one
     * intent; it fails with the screen's name if nothing was started, or if a different class was
     * started.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened after " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Clicking through the decor view lets the id be found anywhere in the window.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, so any listener on the field sees one change.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
