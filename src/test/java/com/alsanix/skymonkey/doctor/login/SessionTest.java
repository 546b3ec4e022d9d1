/*
 * Tests how a session ends: logging out, applying to delete the account and cancelling that
 * application, a forced re-login after the same mobile logs in elsewhere, and opening a screen
 * without a token. Setup gives each test a fresh backend and the seed doctor logged in. The tests
 * chain screens the same way as the password tests: next pops the intent a screen started and
 * checks its class, and root and type reach views by id. otherDeviceLogsIn goes straight to the
 * backend over HTTP, outside the app.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.accountmanager.LogOffAccontSubmitInfoActivity;
import com.alsanix.skymonkey.doctor.accountmanager.LogOffAccountStatusActivity;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.ui.SetCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Log out, apply to delete the account, and the forced re-login on errCode 401. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /**
     * Replaced before each test; read for the SMS code of the deletion application.
     */
    private BackendServer backend;

    @Before
    public void loggedIn() throws Exception {
        backend = AppTestSupport.freshBackend();
        JKUser.logout();
        AppTestSupport.loginSeedDoctor();
    }

    @Test
    public void loggingOutClearsTheUserAndOpensTheSmsLogin() {
        SetCenterActivity settings = launch(SetCenterActivity.class, null);
        click(root(settings), R.id.set_center_exit);
        // The confirming button of the exit dialog carries the id choosePhoto.
        click(shownDialog().getWindow().getDecorView(), R.id.choosePhoto);
        assertFalse(JKUser.getInstance().isLoggedIn());
        // The token is cleared to an empty string, not to null.
        assertEquals("", JKUser.getInstance().getToken());
        next(settings, LoginUseSmsCodeActivity.class);
    }

    @Test
    public void anAccountDeletionApplicationIsUnderReviewUntilCancelled() {
        SetCenterActivity settings = launch(SetCenterActivity.class, null);
        click(root(settings), R.id.tv_account_log_off);
        LogOffAccontSubmitInfoActivity apply = launch(LogOffAccontSubmitInfoActivity.class, next(settings, LogOffAccontSubmitInfoActivity.class));
        // The countdown button sends the SMS code that the next line reads back from the backend.
        click(root(apply), R.id.tv_countdown_btn);
        type(apply, R.id.et_input_sms_code, backend.lastSmsCode(SEED_MOBILE));
        type(apply, R.id.et_input_password, "123456");
        type(apply, R.id.et_reason_text, "不再执业");
        click(root(apply), R.id.btn_apply_logoff);
        LogOffAccountStatusActivity status = launch(LogOffAccountStatusActivity.class, next(apply, LogOffAccountStatusActivity.class));
        assertEquals("注销申请审核中", ((TextView) status.findViewById(R.id.tv_status_text)).getText().toString());
        click(root(status), R.id.btn_apply_cancel);
        // The toast is the only confirmation that the cancel was accepted.
        assertEquals("已取消注销账号申请", ShadowToast.getTextOfLatestToast());

        // After cancelling, the log-off entry opens the application form again rather than the
        // status screen.
        SetCenterActivity again = launch(SetCenterActivity.class, null);
        click(root(again), R.id.tv_account_log_off);
        next(again, LogOffAccontSubmitInfoActivity.class);
    }

    /**
     * Native graphics mode gives real layout, so getLocationInWindow and the heights used below
     * are measured values.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLoginOnAnotherDeviceForcesANewLogin() throws Exception {
        // Logging the same mobile in outside the app leaves this client's token stale, so the
        // settings screen's requests meet that stale token and the app prompts.
        otherDeviceLogsIn();
        SetCenterActivity settings = launch(SetCenterActivity.class, null);
        Dialog prompt = shownDialog();
        assertNotNull("logged in elsewhere prompt", prompt);
        View confirm = prompt.findViewById(R.id.tv_positive);
        // at[1] is the top of the button in window coordinates; for example a top of 900 and a
        // height of 120 gives a bottom of 1020, which must not exceed the decor view's height.
        int[] at = new int[2];
        confirm.getLocationInWindow(at);
        assertEquals("确定", ((TextView) confirm).getText().toString());
        assertTrue("确定 lies inside the dialog's window",
                at[1] + confirm.getHeight() <= prompt.getWindow().getDecorView().getHeight());
        click(prompt.getWindow().getDecorView(), R.id.tv_positive);
        // Confirming the prompt clears the user and opens the SMS login.
        assertFalse(JKUser.getInstance().isLoggedIn());
        next(settings, LoginUseSmsCodeActivity.class);
    }

    @Test
    public void withoutATokenAScreenOpensTheLoginAtOnce() {
        JKUser.logout();
        SetCenterActivity settings = launch(SetCenterActivity.class, null);
        next(settings, LoginUseSmsCodeActivity.class);
        // Without a token the login opens directly, and no logged-in-elsewhere prompt is shown.
        assertNull("no prompt while logged out", shownDialog());
    }

    /**
     * Sends no Authorization header; closing the response releases the connection, and the body is
     * not needed.
     */
    private static void otherDeviceLogsIn() throws Exception {
        Request request = new Request.Builder().url("https://api.doctorapp.example/mem/v1/auth/login/password")
                .post(RequestBody.create(MediaType.parse("application/json"),
                        "{\"mobile\":\"" + SEED_MOBILE + "\",\"password\":\"Passw0rd1\"}")).build();
        new OkHttpClient().newCall(request).execute().close();
    }

    /**
     * Pops one recorded intent per call and fails with the screen's name if none was started, or
     * if another class was started.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened after " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
