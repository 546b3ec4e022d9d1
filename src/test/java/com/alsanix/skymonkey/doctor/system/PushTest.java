/*
 * Delivers push messages through the push library's deliver entry point and checks what the app's
 * receiver does. A video-call push of type 20002 opens the answer screen when the backend order
 * has an open video invite, and when it does not, it only shows a toast. Opening a push of an
 * unknown type starts the main screen. bookOrder first creates the order through the backend's
 * debug endpoint, so the receiver has an order to look up.
 */
package com.alsanix.skymonkey.doctor.system;

import static com.alsanix.skymonkey.doctor.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.alsanix.skymonkey.doctor.ui.VideoAnswerActivity;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Pushes the app receives (MyReciver). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void login() throws Exception {
        AppTestSupport.freshBackend();
        AppTestSupport.loginSeedDoctor();
    }

    @Test
    public void aVideoCallPushOpensTheAnswerScreenForAnOpenInvite() throws Exception {
        // An order with an open invite; its number travels in the push extras as ext.orderNo and
        // must reach the answer screen.
        String orderNo = bookOrder(true);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 20002, orderNo);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoAnswerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderNo, next.getStringExtra(VideoAnswerActivity.EXTRA_ORDER_NO));
    }

    @Test
    public void aVideoCallPushForAnExpiredInviteOnlyTellsTheDoctor() throws Exception {
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 20002, bookOrder(false));
        // An expired invite starts no activity; the doctor sees a toast instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("视频邀请时间已过，请您主动呼叫患者", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingAPushOfAnUnknownTypeShowsTheMainScreen() {
        // An empty order number is enough here, because the type alone leads to the main screen.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, 99999, "");
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private void push(String action, int type, String orderNo) {
        // The extras JSON carries the type as a string, for example
        // {"type":"20002","ext":{"orderNo":"..."}}; settle then runs the work the receiver posted.
        JPushInterface.deliver(app, action, "视频问诊", "患者发起了视频呼叫",
                "{\"type\":\"" + type + "\",\"ext\":{\"orderNo\":\"" + orderNo + "\"}}");
        settle();
    }

    private static String bookOrder(boolean videoInvite) throws Exception {
        // Posts doctorUid 10001, patientUid 20001 and the invite flag to the debug order endpoint,
        // then returns orderNo from the JSON reply.
        Request request = new Request.Builder().url("https://api.doctorapp.example/debug/order")
                .post(RequestBody.create(MediaType.parse("application/json"),
                        "{\"doctorUid\":\"10001\",\"patientUid\":\"20001\",\"videoInvite\":" + videoInvite + "}")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().get("orderNo").getAsString();
        }
    }
}
