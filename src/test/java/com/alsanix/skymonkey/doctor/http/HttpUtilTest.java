/*
 * Calls HttpUtil directly against a freshly reset backend and checks what reaches the callback:
 * the body on success, the error body as the exception message on failure, the time passed along,
 * and that callbacks run on the main thread. Each test resets the backend and logs out; the
 * logged-in test then logs in itself. Calls are issued first and settle runs the pending work,
 * after which each Answer holds the result of its own call.
 */
package com.alsanix.skymonkey.doctor.http;

import static com.alsanix.skymonkey.doctor.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.DiscoveryServiceInfoListParamBean;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.LoginResponseBean;
import com.alsanix.skymonkey.doctor.bean.PersonalCenterEntity;
import com.alsanix.skymonkey.doctor.bean.PublicParamPageWithTimeBean;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBackSupportTime;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** HttpUtil (through the OkGo stand-in) against the backend stand-in: answers, error bodies, the token rule. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    private static final String HOST = "https://api.doctorapp.example";
    /**
     * Token rules passed with each call; a call made with WITH_TOKEN while logged out fails with
     * HttpUtil.noTokenMessage, as the last test shows.
     */
    private static final AccessTokenInterface OPEN = () -> false;
    private static final AccessTokenInterface WITH_TOKEN = () -> true;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.freshBackend();
        // Logging out leaves no stored token, which the token test relies on.
        JKUser.logout();
    }

    @Test
    public void smsCodeLoginThroughPostForm() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", AppTestSupport.SEED_MOBILE);
        Answer sent = new Answer();
        HttpUtil.getInstance().postForm(OPEN, HOST + "/mem/v1/auth/getAuthCode", params, sent);
        settle();
        // The error is used as the assertion message, so a failed code request shows why.
        assertNotNull(sent.error + "", sent.body);

        // The code the backend last issued for the mobile is added to the same params, so the
        // login call sends both mobile and code.
        params.put("smsCode", backend.lastSmsCode(AppTestSupport.SEED_MOBILE));
        Answer login = new Answer();
        HttpUtil.getInstance().postForm(OPEN, HOST + "/mem/v1/auth/login/authCode", params, login);
        settle();
        LoginResponseBean bean = GsonUtil.fromJson2(login.body, LoginResponseBean.class);
        assertTrue(login.onMainThread);
        assertTrue(bean.getAccessToken().length() > 0);
        assertEquals("10001", bean.getUserInfo().getUid());
        assertEquals(2, bean.getDoctorInfo().getPhysicianAuthStatus());
    }

    @Test
    public void loggedInCallsReadTheProfileAListAndASetting() throws Exception {
        AppTestSupport.loginSeedDoctor();
        Answer profile = new Answer();
        // Three calls are queued before one settle, so they run together and each Answer is read
        // afterwards.
        HttpUtil.getInstance().post2(WITH_TOKEN, HOST + "/mem/v1/doctor/personal", null, profile);
        PublicParamPageWithTimeBean page = new PublicParamPageWithTimeBean();
        page.setPage(1);
        page.setStartTime(0L);
        page.setApp(1);
        Answer list = new Answer();
        HttpUtil.getInstance().post2(WITH_TOKEN, HOST + "/mem/v1/system-msg/list", page, list);
        Answer setting = new Answer();
        // This one is a GET to a full URL on another host with the user id appended; its trailing
        // arguments are null and false.
        HttpUtil.getInstance().get2(WITH_TOKEN, "https://api.clinic.example/mem/v1/return-visit/setting/"
                + JKUser.getInstance().getUserId(), setting, null, false);
        settle();

        PersonalCenterEntity person = GsonUtil.fromJson2(profile.body, PersonalCenterEntity.class);
        assertEquals("张明", person.getName());
        assertEquals(2, person.getTitleAuthStatus());
        DiscoveryServiceInfoListParamBean msgs = GsonUtil.fromJson2(list.body, DiscoveryServiceInfoListParamBean.class);
        assertEquals(2, msgs.getData().size());
        assertEquals("个人资料已通过", msgs.getData().get(0).getTitle());
        JsonObject set = JsonParser.parseString(setting.body).getAsJsonObject();
        assertEquals(10, set.get("quantity").getAsInt());
        // A successful answer must carry a time other than HttpUtil.noTimestamp.
        assertNotEquals("server time", HttpUtil.noTimestamp, setting.time);
        assertTrue(profile.onMainThread && list.onMainThread && setting.onMainThread);
    }

    @Test
    public void anErrorAnswerReachesOnFailureWithItsBody() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", AppTestSupport.SEED_MOBILE);
        // A code the backend refuses; the failure's message holds its JSON error body, which is
        // parsed into code and message below.
        params.put("smsCode", "000000");
        Answer answer = new Answer();
        HttpUtil.getInstance().postForm(OPEN, HOST + "/mem/v1/auth/login/authCode", params, answer);
        settle();
        assertNull(answer.body);
        HttpErrorBean error = GsonUtil.fromJson2(answer.error.getMessage(), HttpErrorBean.class);
        assertEquals("500104", error.getErrCode());
        assertEquals("验证码错误", error.getErrMessage());
        assertTrue(answer.onMainThread);
    }

    @Test
    public void aTokenBoundCallWithoutLoginIsNotSent() {
        Answer answer = new Answer();
        HttpUtil.getInstance().post2(WITH_TOKEN, HOST + "/mem/v1/doctor/personal", null, answer);
        settle();
        assertNull(answer.body);
        // The failure carries HttpUtil.noTokenMessage and no body arrives, as the call is made
        // while logged out.
        assertEquals(HttpUtil.noTokenMessage, answer.error.getMessage());
    }

    /** What HttpUtil handed to the callback, and whether it came on the main thread. */
    private static final class Answer implements OnStringCallBackSupportTime {
        String body;
        Exception error;
        /**
         * Holds the time handed to whichever callback ran last.
         */
        long time;
        boolean onMainThread;

        @Override
        public void onSuccess(String response, long time) {
            body = response;
            this.time = time;
            // True only when the callback ran on the main looper's thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFailure(Exception e, long time) {
            // Each callback overwrites time and onMainThread, but body and error are kept
            // separately, so both could be set if both callbacks ran.
            error = e;
            this.time = time;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }
    }
}
