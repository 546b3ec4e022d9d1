/*
 * Robolectric tests that drive the settings centre, the new-message alert toggles, the about page
 * and the feedback form as the seed doctor, against a backend that is reset before each test. Each
 * test launches a screen through AppTestSupport and clicks views by id inside the content root. It
 * then checks the visible text, the next intent the activity recorded, the latest toast, or the
 * doctor record read back over HTTP. Started activities are only recorded and never run, so when a
 * test goes on to the next screen it launches that screen itself from the recorded intent.
 */
package com.alsanix.skymonkey.doctor.system;

import static com.alsanix.skymonkey.doctor.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.ui.AboutUsActivity;
import com.alsanix.skymonkey.doctor.ui.ApproveSuccessActivity;
import com.alsanix.skymonkey.doctor.ui.FeedbackActivity;
import com.alsanix.skymonkey.doctor.ui.NewAlertsActivity;
import com.alsanix.skymonkey.doctor.ui.PublicH5Activity;
import com.alsanix.skymonkey.doctor.ui.SetCenterActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Settings centre, new-message alerts, about us and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void login() throws Exception {
        // The backend is reset before the login, so every test sees the same seed doctor and
        // nothing left over from an earlier test.
        AppTestSupport.freshBackend();
        AppTestSupport.loginSeedDoctor();
    }

    @Test
    public void settingsShowTheDoctorsStatusAndOpenTheVerifiedPage() {
        SetCenterActivity settings = AppTestSupport.launch(SetCenterActivity.class, new Intent());
        // The seed doctor has a login password and is verified, so the verified row is visible and
        // the line_approve_info_up row stays gone.
        assertEquals("已设置", text(settings, R.id.tv_login_pwd_status));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.line_approve_success).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.line_approve_info_up).getVisibility());
        click(root(settings), R.id.line_approve);
        // The click only records the intent, so the test checks its target class rather than a
        // running screen.
        assertEquals(ApproveSuccessActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void turningNotificationsOffStopsPushAndTellsTheServer() throws Exception {
        NewAlertsActivity alerts = AppTestSupport.launch(NewAlertsActivity.class, new Intent());
        assertTrue(alerts.findViewById(R.id.tb_msg_voice).isEnabled());
        // Turning notifications off must also leave the voice toggle disabled.
        click(root(alerts), R.id.tb_msg_notification);
        assertFalse(alerts.findViewById(R.id.tb_msg_voice).isEnabled());
        // Once pushes are off, a received-notification broadcast delivered through JPushInterface
        // must be refused.
        assertFalse(JPushInterface.deliver(alerts, JPushInterface.ACTION_NOTIFICATION_RECEIVED, "t", "c", "{}"));
        // The switch must reach the server as well, so the stored doctor record is read back and
        // its pushReceive flag must be false.
        assertFalse(storedDoctor().get("pushReceive").getAsBoolean());
    }

    @Test
    public void aboutUsShowsTheVersionAndSendsFeedback() {
        AboutUsActivity about = AppTestSupport.launch(AboutUsActivity.class, new Intent());
        assertEquals("v1.0.0_1", text(about, R.id.tv_version));
        click(root(about), R.id.rl_privacy);
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(PublicH5Activity.class.getName(), privacy.getComponent().getClassName());
        // The privacy page opens in the web-page screen, and its address is passed in the
        // extra_type_url extra.
        assertEquals("https://mobile.doctor-app.example/protocol/privacy.html", privacy.getStringExtra("extra_type_url"));

        click(root(about), R.id.feedback_rtl);
        // The feedback screen is launched with the very intent the about page started, so it
        // receives whatever extras the about page put there.
        FeedbackActivity feedback = AppTestSupport.launch(FeedbackActivity.class, shadowOf(about).getNextStartedActivity());
        // Picks the feedback_kartun category tile before the description is typed.
        click(root(feedback), R.id.feedback_kartun);
        ((EditText) feedback.findViewById(R.id.feedback_details_problem)).setText("视频接通后画面卡顿");
        click(root(feedback), R.id.feedback_submit);
        assertEquals("您的意见我们已经收到", ShadowToast.getTextOfLatestToast());
        // After a successful submit the form starts the about page again and finishes itself.
        assertEquals(AboutUsActivity.class.getName(),
                shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackWithAnEmojiIsRefusedAndNothingIsSent() {
        FeedbackActivity feedback = AppTestSupport.launch(FeedbackActivity.class, new Intent());
        ((EditText) feedback.findViewById(R.id.feedback_details_problem)).setText("很好用\uD83D\uDE00");
        click(root(feedback), R.id.feedback_submit);
        assertEquals("不支持非法字符", ShadowToast.getTextOfLatestToast());
        // Nothing was started and the screen is still open, which shows the form stopped at the
        // character check.
        assertNull(shadowOf(feedback).getNextStartedActivity());
        assertFalse(feedback.isFinishing());
    }

    /**
     * Uses the content frame as the root for click lookups, so only views in the activity's own
     * layout are searched.
     */
    private static View root(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the seed doctor's record straight from the backend's debug endpoint instead of through
     * the app, so the test sees what the server stored. Try-with-resources closes the response
     * once the body has been read.
     */
    private static JsonObject storedDoctor() throws Exception {
        Request request = new Request.Builder()
                .url("https://api.doctorapp.example/debug/doctor?mobile=" + AppTestSupport.SEED_MOBILE).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
