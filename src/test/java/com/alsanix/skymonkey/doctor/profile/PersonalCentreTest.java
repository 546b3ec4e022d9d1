/*
 * Robolectric tests for the personal centre tab of MainActivity. openCentre launches MainActivity
 * on tab 3 and returns the view of the personal centre fragment. Each test logs in its own doctor,
 * because one needs a newly registered, uncertified doctor. loginNewDoctor gets one by requesting
 * and submitting an SMS code over HTTP, then saves the response as the app's login.
 */
package com.alsanix.skymonkey.doctor.profile;

import static com.alsanix.skymonkey.doctor.AppTestSupport.click;
import static com.alsanix.skymonkey.doctor.AppTestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.LoginResponseBean;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.login.LoginSaveBaseInfoPresenter;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.alsanix.skymonkey.doctor.ui.fragment.MainPersonalCenterFragment;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The personal centre, sharing the doctor card. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    private BackendServer backend;

    @Before
    public void backend() throws Exception {
        // The backend is kept so one test can stop it and another can read SMS codes.
        backend = AppTestSupport.freshBackend();
        SharePreferencesFactory.getAppConfig().putValue("IS_ACCEPT_PROTOCOL", true);
        ((MyApp) RuntimeEnvironment.getApplication()).initSdk();
    }

    @Test
    public void showsTheDoctorFromTheServer() throws Exception {
        AppTestSupport.loginSeedDoctor();
        View centre = openCentre();
        assertEquals("张明", text(centre, R.id.fragment_center_name_tv));
        assertEquals("主治医师", text(centre, R.id.level_tv));
        assertEquals("示例第一人民医院", text(centre, R.id.name_hos_tv_center));
        assertEquals("心血管内科", text(centre, R.id.fragment_center_name_dept));
        // These labels are expected as the server returns them for the seed doctor, score
        // formatted to one decimal.
        assertEquals("4.9", text(centre, R.id.score_tv));
        assertEquals("已完成", text(centre, R.id.tv_phyinfo));
        assertEquals("3/3", text(centre, R.id.tv_success_sum));
    }

    @Test
    public void shareOpensTheBoardAndReportsTheShare() throws Exception {
        AppTestSupport.loginSeedDoctor();
        View centre = openCentre();
        click(centre, R.id.center_evaluate);
        AlertDialog board = (AlertDialog) shownDialog();
        assertNotNull("share board", board);
        // The share board is an AlertDialog list with four targets.
        assertEquals(4, board.getListView().getAdapter().getCount());
        // Position 0 is clicked with a null view and id 0. After settle, the latest toast must
        // report the share as successful.
        board.getListView().performItemClick(null, 0, 0);
        AppTestSupport.settle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheServiceNumberTheDialerOpensWithNoNumber() throws Exception {
        AppTestSupport.loginSeedDoctor();
        View centre = openCentre();
        // CALL_PHONE is granted only after the centre is open, just before the phone tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        // Stopping the backend after the centre has loaded makes any server call from the phone
        // tap fail. The dialer then opens with a bare tel: scheme and no number.
        backend.stop();
        click(centre, R.id.phone_center);
        click(shownDialog().getWindow().getDecorView(), R.id.tv_phone);
        // The dial intent is read from the application's shadow, not from an activity.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:", dial.getDataString());
    }

    @Test
    public void anUncertifiedDoctorIsSentToCertifyFirst() throws Exception {
        loginNewDoctor("13800000009");
        View centre = openCentre();
        // An uncertified doctor sees a prompt in tv_no_info instead of the certified details.
        assertEquals("您还没有完成医师认证哦~", text(centre, R.id.tv_no_info));
        click(centre, R.id.lien_visic);
        assertNotNull(shownDialog());
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("请先完成医师认证"));
    }

    private static View openCentre() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Tab position 3 is passed through saveTabPositionKey so MainActivity opens on the
        // personal centre.
        intent.putExtra(MainActivity.saveTabPositionKey, 3);
        MainActivity main = AppTestSupport.launch(MainActivity.class, intent);
        // The view of the first MainPersonalCenterFragment found is returned; the test fails if
        // the fragment manager holds none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainPersonalCenterFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("personal centre not shown");
    }

    /** Logs in a doctor who has just registered with an SMS code, as the login screen stores it. */
    private void loginNewDoctor(String mobile) throws Exception {
        // The code request must come before the login: lastSmsCode returns the code this request
        // produced.
        post("/mem/v1/auth/getAuthCode", "{\"mobile\":\"" + mobile + "\"}");
        String json = post("/mem/v1/auth/login/authCode",
                "{\"mobile\":\"" + mobile + "\",\"smsCode\":\"" + backend.lastSmsCode(mobile) + "\"}");
        // The login JSON is parsed into LoginResponseBean and saved through the same presenter the
        // login screen uses.
        LoginSaveBaseInfoPresenter.getInstance().saveLoginInfo(GsonUtil.fromJson2(json, LoginResponseBean.class));
    }

    private static String post(String path, String json) throws Exception {
        // No token is sent and the status is not checked; the body is returned as is, whatever the
        // outcome.
        Request request = new Request.Builder().url("https://api.doctorapp.example" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * Takes a root view, because the centre is a fragment view and not an activity.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
