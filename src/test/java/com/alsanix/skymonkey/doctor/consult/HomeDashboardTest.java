/*
 * Tests the home dashboard against the seeded backend: the balance with its hide toggle, the
 * badges, the strategy menu that opens a web page, and the locked tiles an uncertified doctor is
 * sent to certify. setUp resets the backend and the app but logs nobody in, because each test
 * picks its doctor. The seeded doctor comes from AppTestSupport; a new one is created by
 * loginNewDoctor, which walks the SMS login over HTTP and stores the answer as the app does.
 */
package com.alsanix.skymonkey.doctor.consult;

import static com.alsanix.skymonkey.doctor.AppTestSupport.click;
import static com.alsanix.skymonkey.doctor.AppTestSupport.launch;
import static com.alsanix.skymonkey.doctor.AppTestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.LoginResponseBean;
import com.alsanix.skymonkey.doctor.login.LoginSaveBaseInfoPresenter;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.alsanix.skymonkey.doctor.ui.PhysicianInfoActivity;
import com.alsanix.skymonkey.doctor.ui.WebViewActivity;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The home dashboard, its H5 shortcuts, and what an uncertified doctor sees there. */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {
    /**
     * Kept so loginNewDoctor can ask this run's backend for the SMS code it issued.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.freshBackend();
        AppointmentTest.freshApp();
    }

    private static View home() {
        return launch(MainActivity.class, new Intent()).getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardShowsBalanceBadgesAndHidesTheCertifyCard() throws Exception {
        AppTestSupport.loginSeedDoctor();
        View home = home();
        View eye = home.findViewById(R.id.fragment_home_img);
        // The eye toggle starts in an unknown state, so it is first brought to showing the balance
        // before the hide is checked.
        if (!eye.isSelected()) {
            click(home, R.id.fragment_home_img);
        }
        assertEquals("1280.50", text(home, R.id.fragment_home_tv_money));
        click(home, R.id.fragment_home_img);
        assertEquals("****", text(home, R.id.fragment_home_tv_money));
        // Badge counts come from the seeded backend.
        assertEquals("1", text(home, R.id.line_badge_invita));
        assertEquals("2", text(home, R.id.line_badge_order));
        assertEquals(View.GONE, home.findViewById(R.id.doctor_go_name).getVisibility());
        // A certified doctor sees the tile at full opacity; an uncertified one sees it at 0.5.
        assertEquals(1.0f, home.findViewById(R.id.fragment_main_recommend_satisfaction).getAlpha(), 0f);
    }

    @Test
    public void strategyMenuOpensTheChosenMedicalSite() throws Exception {
        AppTestSupport.loginSeedDoctor();
        View home = home();
        click(home, R.id.fragment_main_strategy);
        click(shownDialog().getWindow().getDecorView(), R.id.tv1);
        // The web screen is started through the application, so the intent is read there, not from
        // MainActivity.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());

        WebViewActivity page = launch(WebViewActivity.class, web);
        assertEquals("医学综合", text(page.getWindow().getDecorView(), R.id.tv_title));
        WebView webView = page.findViewById(R.id.web_base);
        // Robolectric's WebView shadow records the requested URL without loading the page.
        assertEquals("http://www.mdmooc.org/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void anUncertifiedDoctorIsAskedToCertifyBeforeUsingLockedTiles() throws Exception {
        loginNewDoctor("13900009999");
        View home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.doctor_go_name).getVisibility());
        assertEquals("去认证", text(home, R.id.bottom_tv));
        assertEquals(0.5f, home.findViewById(R.id.fragment_main_recommend_satisfaction).getAlpha(), 0f);

        click(home, R.id.fragment_main_recommend_satisfaction);
        View dialog = shownDialog().getWindow().getDecorView();
        // The dialog's positive button sends the doctor to fill in their professional details.
        click(dialog, R.id.tv_positive);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PhysicianInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A mobile the backend does not know signs up through the SMS login, as a new, uncertified doctor. */
    private void loginNewDoctor(String mobile) throws Exception {
        // The code request must come first so the backend creates a code that lastSmsCode can
        // return.
        post("https://api.doctorapp.example/mem/v1/auth/getAuthCode", "{\"mobile\":\"" + mobile + "\"}");
        String json = post("https://api.doctorapp.example/mem/v1/auth/login/authCode",
                "{\"mobile\":\"" + mobile + "\",\"smsCode\":\"" + backend.lastSmsCode(mobile) + "\"}");
        // The login answer is parsed and saved through the same presenter the app's login uses, so
        // later screens see this doctor.
        LoginSaveBaseInfoPresenter.getInstance().saveLoginInfo(GsonUtil.fromJson2(json, LoginResponseBean.class));
    }

    private static String post(String url, String json) throws Exception {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // try-with-resources closes the response after its body has been read as a string.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
