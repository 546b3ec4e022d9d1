/*
 * Robolectric tests that walk the pay password flows one step at a time, together with the
 * refusals along the way. The flows are: setting a password after an SMS code, changing it after
 * the old one, and resetting it after an SMS code and an identity check. Each step's activity
 * records the intent for the next step, and follow checks that intent's class and launches it, so
 * each flow runs screen by screen. SMS codes are read from the backend object that the reset
 * returns. Results are checked either by launching the wallet again or through assertAccepted,
 * which proves which PIN the server now holds.
 */
package com.alsanix.skymonkey.doctor.wallet;

import static com.alsanix.skymonkey.doctor.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.LoginResponseBean;
import com.alsanix.skymonkey.doctor.login.LoginSaveBaseInfoPresenter;
import com.alsanix.skymonkey.doctor.ui.AddPayPwdInputNewConfirmActivity;
import com.alsanix.skymonkey.doctor.ui.AddPayPwdInputNewPwdActivity;
import com.alsanix.skymonkey.doctor.ui.ForgetPayPasswordSmsCodeActivity;
import com.alsanix.skymonkey.doctor.ui.ForgetUserAuthenticationActivity;
import com.alsanix.skymonkey.doctor.ui.GetBackPayPwdInputNewConfirmActivity;
import com.alsanix.skymonkey.doctor.ui.GetBackPayPwdOfInputNewPwdActivity;
import com.alsanix.skymonkey.doctor.ui.ModifyPayPwdInputNewConfirmActivity;
import com.alsanix.skymonkey.doctor.ui.ModifyPayPwdInputNewPwdActivity;
import com.alsanix.skymonkey.doctor.ui.ModifyPayPwdInputOldPwdActivity;
import com.alsanix.skymonkey.doctor.ui.PayPasswordActivity;
import com.alsanix.skymonkey.doctor.ui.SetAddPayPwdActivity;
import com.alsanix.skymonkey.doctor.ui.view.SBView;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.walletaccount.Wallet9KActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Set, change and reset the pay password, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {
    /**
     * A second account that starts without a pay password, so the set flow and its mismatch case
     * have a password to set. It logs in through login rather than loginSeedDoctor.
     */
    private static final String DOCTOR_WITHOUT_PAY_PASSWORD = "13800000002";
    /**
     * The backend from the latest reset, kept so tests can read the SMS code it last issued for a
     * number.
     */
    private BackendServer backend;

    @Before
    public void backend() throws Exception {
        backend = AppTestSupport.freshBackend();
    }

    @Test
    public void setsAPayPasswordAfterTheSmsCode() throws Exception {
        login(DOCTOR_WITHOUT_PAY_PASSWORD);
        Wallet9KActivity wallet = AppTestSupport.launch(Wallet9KActivity.class, new Intent());
        assertEquals("未设置", text(wallet, R.id.tv_set_pay_pwd_status));
        click(wallet.getWindow().getDecorView(), R.id.ll_pay_pwd);
        SetAddPayPwdActivity sms = follow(wallet, SetAddPayPwdActivity.class);
        // The code the backend just sent to this number is typed into the SMS step, which then
        // records the start of the new-password step.
        enter(sms, R.id.verification_code_view, backend.lastSmsCode(DOCTOR_WITHOUT_PAY_PASSWORD));
        enter(follow(sms, AddPayPwdInputNewPwdActivity.class), R.id.gridpassword, "246810");
        // The confirm step's intent is read through the shadow of sms, and the class check in
        // follow confirms it is the intent the new-password step started.
        AddPayPwdInputNewConfirmActivity confirm = follow(sms, AddPayPwdInputNewConfirmActivity.class);
        enter(confirm, R.id.gridpassword, "246810");
        click(confirm.getWindow().getDecorView(), R.id.tv_set_pay_pwd_submit);
        // A successful submit finishes the confirm screen, and the wallet is then launched again
        // so its status loads afresh from the backend.
        assertTrue(confirm.isFinishing());
        wallet = AppTestSupport.launch(Wallet9KActivity.class, new Intent());
        assertEquals("已设置", text(wallet, R.id.tv_set_pay_pwd_status));
    }

    @Test
    public void changesThePayPasswordAfterCheckingTheOldOne() throws Exception {
        AppTestSupport.loginSeedDoctor();
        PayPasswordActivity menu = AppTestSupport.launch(PayPasswordActivity.class, new Intent());
        click(menu.getWindow().getDecorView(), R.id.amend_pwd_pay);
        ModifyPayPwdInputOldPwdActivity old = follow(menu, ModifyPayPwdInputOldPwdActivity.class);
        // 123456 is the seed doctor's pay password, and the old-password step must accept it
        // before moving on.
        enter(old, R.id.gridpassword, "123456");
        enter(follow(old, ModifyPayPwdInputNewPwdActivity.class), R.id.gridpassword, "654321");
        ModifyPayPwdInputNewConfirmActivity confirm = follow(old, ModifyPayPwdInputNewConfirmActivity.class);
        enter(confirm, R.id.gridpassword, "654321");
        click(confirm.getWindow().getDecorView(), R.id.tv_set_pay_pwd_submit);
        assertAccepted("654321");
    }

    @Test
    public void resetsAForgottenPayPasswordAfterSmsAndIdentity() throws Exception {
        AppTestSupport.loginSeedDoctor();
        ForgetUserAuthenticationActivity identity = openIdentityStepOfTheReset();
        type(identity, R.id.et_input_name, "张明");
        // This name and ID number match the seed doctor's identity, so the step goes on to the
        // new-password screen.
        type(identity, R.id.input_id_number, "110101198001011232");
        click(identity.getWindow().getDecorView(), R.id.tv_get_back_login_pwd_next);
        enter(follow(identity, GetBackPayPwdOfInputNewPwdActivity.class), R.id.gridpassword, "135790");
        GetBackPayPwdInputNewConfirmActivity confirm = follow(identity, GetBackPayPwdInputNewConfirmActivity.class);
        enter(confirm, R.id.gridpassword, "135790");
        click(confirm.getWindow().getDecorView(), R.id.tv_set_pay_pwd_submit);
        assertTrue(confirm.isFinishing());
        assertAccepted("135790");
    }

    @Test
    public void aWrongIdentityStopsTheReset() throws Exception {
        AppTestSupport.loginSeedDoctor();
        ForgetUserAuthenticationActivity identity = openIdentityStepOfTheReset();
        type(identity, R.id.et_input_name, "张明");
        // A well-formed but different ID number must bring up an error dialog and start no screen.
        type(identity, R.id.input_id_number, "110101198502021236");
        click(identity.getWindow().getDecorView(), R.id.tv_get_back_login_pwd_next);
        assertNotNull("identity error dialog", AppTestSupport.shownDialog());
        assertNull(shadowOf(identity).getNextStartedActivity());
    }

    @Test
    public void aNewPasswordEqualToTheOldOneIsRefused() throws Exception {
        AppTestSupport.loginSeedDoctor();
        ModifyPayPwdInputNewPwdActivity step = AppTestSupport.launch(ModifyPayPwdInputNewPwdActivity.class,
                new Intent().putExtra("old_user_pay_pwd", "123456"));
        enter(step, R.id.gridpassword, "123456");
        assertNotNull("same-password dialog", AppTestSupport.shownDialog());
        assertNull(shadowOf(step).getNextStartedActivity());
    }

    @Test
    public void aMistypedConfirmationSetsNothing() throws Exception {
        login(DOCTOR_WITHOUT_PAY_PASSWORD);
        AddPayPwdInputNewConfirmActivity confirm = AppTestSupport.launch(AddPayPwdInputNewConfirmActivity.class,
                new Intent().putExtra("user_pay_pwd", "246810"));
        enter(confirm, R.id.gridpassword, "246811");
        click(confirm.getWindow().getDecorView(), R.id.tv_set_pay_pwd_submit);
        assertNotNull("mismatch dialog", AppTestSupport.shownDialog());
        // The wallet, loaded afresh, must still show the password as not set, so the mismatch
        // changed nothing on the server.
        Wallet9KActivity wallet = AppTestSupport.launch(Wallet9KActivity.class, new Intent());
        assertEquals("未设置", text(wallet, R.id.tv_set_pay_pwd_status));
    }

    /**
     * Drives the reset from the pay password menu through the SMS code step, then returns the
     * identity screen launched from the intent that step recorded.
     */
    private ForgetUserAuthenticationActivity openIdentityStepOfTheReset() {
        PayPasswordActivity menu = AppTestSupport.launch(PayPasswordActivity.class, new Intent());
        click(menu.getWindow().getDecorView(), R.id.forget_pwd_pay);
        ForgetPayPasswordSmsCodeActivity sms = follow(menu, ForgetPayPasswordSmsCodeActivity.class);
        // The reset's SMS step uses the code view id coverification_code_viewde, unlike the set
        // flow's verification_code_view.
        enter(sms, R.id.coverification_code_viewde, backend.lastSmsCode(AppTestSupport.SEED_MOBILE));
        return follow(sms, ForgetUserAuthenticationActivity.class);
    }

    /** The old-password step of a change takes pin: the backend holds it as the pay password. */
    private static void assertAccepted(String pin) {
        ModifyPayPwdInputOldPwdActivity check = AppTestSupport.launch(ModifyPayPwdInputOldPwdActivity.class, new Intent());
        enter(check, R.id.gridpassword, pin);
        // A wrong PIN records no next screen and leaves next null, and the assertion message then
        // names the PIN.
        Intent next = shadowOf(check).getNextStartedActivity();
        assertNotNull("pay password " + pin + " accepted", next);
        assertEquals(ModifyPayPwdInputNewPwdActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Logs a doctor in with an SMS code and stores the answer as the app's login screen does. */
    private void login(String mobile) throws Exception {
        // Asking for a code first makes the backend issue one, which lastSmsCode then returns for
        // the login call.
        post("https://api.doctorapp.example/mem/v1/auth/getAuthCode", "{\"mobile\":\"" + mobile + "\"}");
        String json = post("https://api.doctorapp.example/mem/v1/auth/login/authCode",
                "{\"mobile\":\"" + mobile + "\",\"smsCode\":\"" + backend.lastSmsCode(mobile) + "\"}");
        // Saving the parsed login answer gives screens launched later the same logged-in state the
        // login screen would leave.
        LoginSaveBaseInfoPresenter.getInstance().saveLoginInfo(GsonUtil.fromJson2(json, LoginResponseBean.class));
    }

    private static String post(String url, String json) throws Exception {
        // Sends the body typed as application/json and returns the body text whatever the status
        // code is. Try-with-resources closes the response after the read.
        Request request = new Request.Builder().url(url).post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Types the digits one by one into the code boxes. */
    private static void enter(Activity a, int sbViewId, String digits) {
        EditText field = ((SBView) a.findViewById(sbViewId)).getEditText();
        for (char c : digits.toCharArray()) {
            // Appending one digit at a time lets the code boxes react to each keystroke, as they
            // would to typing, instead of receiving the whole string at once.
            field.append(String.valueOf(c));
        }
        // Settling after the last digit runs the work the complete entry starts, such as a server
        // check or the next screen's start, before the test looks for it.
        AppTestSupport.settle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        // Settling lets text watchers and any request the new text starts finish before the next
        // click.
        AppTestSupport.settle();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Takes the next recorded intent, fails unless it targets cls, and launches that screen
        // with the intent so its extras carry over.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return AppTestSupport.launch(cls, next);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
