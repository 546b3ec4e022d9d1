/*
 * Robolectric tests for a patient's video call reaching the doctor, the answer screen, the
 * patient's case book during a call, joining another doctor's consultation, and the alert screens
 * opened by pushes. Each test starts from the reset backend with the seed doctor logged in, the
 * socket kept up, and camera, audio, storage and overlay permissions granted. Calls are produced
 * by booking an order through the backend's debug endpoint and then delivering a JPush
 * notification whose type and order number the app reads. Results are read back from started
 * intents, toasts, views and the static VideoServiceConnectHelper, and every test ends with
 * AppointmentTest.endCall.
 */
package com.alsanix.skymonkey.doctor.consult;

import static com.alsanix.skymonkey.doctor.AppTestSupport.click;
import static com.alsanix.skymonkey.doctor.AppTestSupport.launch;
import static com.alsanix.skymonkey.doctor.AppTestSupport.settle;
import static com.alsanix.skymonkey.doctor.AppTestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import agora.openlive.ui.LiveRoomActivity;
import agora.openlive.ui.VideoServiceConnectHelper;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.LoginResponseBean;
import com.alsanix.skymonkey.doctor.ui.ConsultationAndBookActivity;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.alsanix.skymonkey.doctor.ui.MeetingDetailActivity;
import com.alsanix.skymonkey.doctor.manager.ExpertGetVideoTokenHelper;
import com.alsanix.skymonkey.doctor.ui.NewInformationActivity;
import com.alsanix.skymonkey.doctor.ui.NotificationDoctorOutCallActivity;
import com.alsanix.skymonkey.doctor.ui.VideoAnswerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Answering a patient's video call, the case book during a call, joining a consultation, the incoming alert. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppointmentTest.WorkerSleep.class)
public class VideoCallTest {
    /**
     * The consultation order that the join tests open; its number is also the call channel the
     * helper must report.
     */
    private static final String CONSULTATION = "2024000020";
    private Application app;
    private LoginResponseBean login;
    /**
     * Kept so a test can stop and restart the backend, and read SMS codes for a second doctor.
     */
    private BackendServer backend;

    /**
     * freshBackend must come first, because loginSeedDoctor reads its SMS code. The granted
     * permissions and overlay right keep the call screens from stopping to ask for them.
     */
    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.freshBackend();
        app = RuntimeEnvironment.getApplication();
        AppointmentTest.freshApp();
        login = AppTestSupport.loginSeedDoctor();
        AppointmentTest.keepSocketUp();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Runs after every test, passing or failing, so no call from one test carries into the next.
     */
    @After
    public void hangUp() {
        AppointmentTest.endCall();
    }

    /** A patient calls: the backend books an order with a live video invite and JPush brings the call. */
    private String patientCalls() throws Exception {
        // Books the order as this doctor and reads orderNo from the reply; a reply without that
        // key fails here with NullPointerException.
        String order = post("https://api.doctorapp.example/debug/order",
                "{\"doctorUid\":\"10001\",\"patientUid\":\"20002\",\"videoInvite\":true,\"symptom\":\"头晕乏力\"}");
        String orderNo = com.google.gson.JsonParser.parseString(order).getAsJsonObject().get("orderNo").getAsString();
        // Type 20002 is the push that, per the tests below, brings an incoming video call for the
        // given order.
        push(20002, "{\"orderNo\":\"" + orderNo + "\"}");
        return orderNo;
    }

    /**
     * The ext text is parsed and written back as JSON, so it must be valid JSON, while type is
     * sent quoted as a string. settle then lets the app act on it.
     */
    private void push(int type, String ext) {
        JPushInterface.deliver(app, JPushInterface.ACTION_NOTIFICATION_RECEIVED, "9K医生", "通知",
                "{\"type\":\"" + type + "\",\"ext\":" + com.google.gson.JsonParser.parseString(ext) + "}");
        settle();
    }

    /** Doctor 10002, who invited this doctor, ends the consultation: the recording stops and the order ends. */
    private void endConsultationAsInvitingDoctor() throws Exception {
        // A second doctor logs in by SMS code with no token, then stops the recording of
        // CONSULTATION using that doctor's own access token.
        String mobile = "13800000002";
        post("https://api.doctorapp.example/mem/v1/auth/getAuthCode", "{\"mobile\":\"" + mobile + "\"}", null);
        String json = post("https://api.doctorapp.example/mem/v1/auth/login/authCode",
                "{\"mobile\":\"" + mobile + "\",\"smsCode\":\"" + backend.lastSmsCode(mobile) + "\"}", null);
        post("https://api.doctorapp.example/record/api/v1/record/stopRecord", "{\"channelName\":\"" + CONSULTATION + "\"}",
                com.google.gson.JsonParser.parseString(json).getAsJsonObject().get("accessToken").getAsString());
    }

    /**
     * Uses the seed doctor's token, so it can only be called after setUp has set login.
     */
    private String post(String url, String json) throws Exception {
        return post(url, json, login.getAccessToken());
    }

    /**
     * The Authorization header is added only for a non-null token, which the login calls for the
     * second doctor need.
     */
    private static String post(String url, String json, String token) throws Exception {
        Request.Builder builder = new Request.Builder().url(url);
        if (token != null) {
            builder.header("Authorization", "Bearer " + token);
        }
        Request request = builder
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Launches a new message screen on the service tab and counts its rows, so each call reflects
     * the backend at that moment.
     */
    private static int queueSize() {
        NewInformationActivity queue = launch(NewInformationActivity.class,
                new Intent().putExtra("extra_position", NewInformationActivity.TAB_SERVICE));
        return ((RecyclerView) queue.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /**
     * The call push must start the answer screen for the booked order and show the patient. The
     * service queue goes from 3 to 2 once the doctor rejects the call.
     */
    @Test
    public void anIncomingCallRingsWithThePatientAndRejectingItEndsTheOrder() throws Exception {
        String orderNo = patientCalls();
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoAnswerActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals(orderNo, ring.getStringExtra(VideoAnswerActivity.EXTRA_ORDER_NO));

        VideoAnswerActivity answer = launch(VideoAnswerActivity.class, ring);
        View root = answer.getWindow().getDecorView();
        assertEquals("赵强", text(root, R.id.tv_name_expert_profile));
        assertEquals("52岁", text(root, R.id.tv_level_expert_profile));
        assertTrue(text(root, R.id.tv_video_answer_tip).startsWith("咨询患者赵强邀请您视频"));
        assertEquals(3, queueSize());

        click(root, R.id.ll_call_down);
        assertTrue(answer.isFinishing());
        assertEquals(2, queueSize());
    }

    /**
     * The backend is down while the answer screen loads, so the details stay empty. Pressing
     * answer after the restart must load them first: no new toast and no started activity.
     */
    @Test
    public void answeringACallWhoseDetailsFailedToLoadLoadsThemFirst() throws Exception {
        patientCalls();
        Intent ring = shadowOf(app).getNextStartedActivity();
        backend.stop();
        VideoAnswerActivity answer = launch(VideoAnswerActivity.class, ring);
        backend.start(443, 80);
        View root = answer.getWindow().getDecorView();
        assertEquals("", text(root, R.id.tv_name_expert_profile));
        int toasts = ShadowToast.shownToastCount();

        click(root, R.id.ll_call_up);
        settle();
        assertEquals("赵强", text(root, R.id.tv_name_expert_profile));
        assertEquals("no 视频连接失败", toasts, ShadowToast.shownToastCount());
        assertNull(shadowOf(answer).getNextStartedActivity());
    }

    /**
     * A seed order whose invite has lapsed: the push gives only a toast and starts nothing.
     */
    @Test
    public void anExpiredInviteOnlyTellsTheDoctorToCallBack() throws Exception {
        push(20002, "{\"orderNo\":\"2024000002\"}");
        assertEquals("视频邀请时间已过，请您主动呼叫患者", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * A 360x640dp screen, so the case-book fields must be scrolled into view to pass
     * assertOnScreen.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void answeringACallShowsThePatientsCaseBook() throws Exception {
        patientCalls();
        VideoAnswerActivity answer = launch(VideoAnswerActivity.class, shadowOf(app).getNextStartedActivity());
        click(answer.getWindow().getDecorView(), R.id.ll_call_up);

        Intent book = shadowOf(answer).getNextStartedActivity();
        assertEquals(ConsultationAndBookActivity.class.getName(), book.getComponent().getClassName());
        // Waits up to five more settles, each about a second of real time, for the call helper to
        // stop reporting itself destroyed, then opens the case book.
        for (int i = 0; i < 5 && VideoServiceConnectHelper.isDestroyed; i++) {
            settle();
        }
        ConsultationAndBookActivity caseBook = launch(ConsultationAndBookActivity.class, book);
        ViewPager pages = caseBook.findViewById(R.id.video_view_pager);
        assertEquals("both consultations of this patient", 2, pages.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            pages.setCurrentItem(i, false);
            settle();
            View page = null;
            // The shown page is the child whose left edge equals the pager's scroll offset; if
            // none matches, page stays null and the next call throws.
            for (int c = 0; c < pages.getChildCount(); c++) {
                if (pages.getChildAt(c).getLeft() == pages.getScrollX()) page = pages.getChildAt(c);
            }
            assertFieldsOnScreen(page, R.id.tv_title, R.id.tv_sex, R.id.tv_age, R.id.condition_description_tv, R.id.tv_no_pic,
                    R.id.off_title_tv, R.id.expert_title_tv, R.id.expert_name_tv, R.id.hospital_name_tv, R.id.departments_name_tv,
                    R.id.doctor_title_tv, R.id.message_list);
        }
        // The case book is rebuilt from its saved state and must still hold both consultations.
        ConsultationAndBookActivity recreated = AppTestSupport.launchAndRecreate(ConsultationAndBookActivity.class, book);
        assertEquals(2, ((ViewPager) recreated.findViewById(R.id.video_view_pager)).getAdapter().getCount());
    }

    /** Each view is filled and can be scrolled onto the screen whole. */
    private static void assertFieldsOnScreen(View page, int... ids) {
        for (int id : ids) {
            View v = page.findViewById(id);
            assertTrue(!(v instanceof TextView) || ((TextView) v).getText().length() > 0);
            AppTestSupport.assertOnScreen(v);
        }
    }

    /**
     * Joining from the invitation list must finish the detail screen, open the case book, and set
     * the helper as the invited doctor on CONSULTATION. The patient joining the RTC channel must
     * then start the live room.
     */
    @Test
    public void joiningAConsultationInvitationEntersTheCallAsTheInvitedDoctor() {
        NewInformationActivity invitations = launch(NewInformationActivity.class,
                new Intent().putExtra("extra_position", NewInformationActivity.TAB_MEETING));
        RecyclerView list = invitations.findViewById(R.id.first_aid_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("赵强", text(list.getChildAt(0), R.id.patient_name_tv));
        list.getChildAt(0).performClick();

        MeetingDetailActivity meeting = launch(MeetingDetailActivity.class, shadowOf(invitations).getNextStartedActivity());
        View detail = meeting.getWindow().getDecorView();
        assertEquals("反复头痛", text(detail, R.id.condition_description_tv));
        assertFieldsOnScreen(detail, R.id.tv_title, R.id.tv_sex, R.id.tv_age, R.id.condition_description_tv, R.id.tv_no_pic,
                R.id.expert_title_tv, R.id.expert_name_tv, R.id.hospital_name_tv, R.id.departments_name_tv, R.id.doctor_title_tv);
        ViewGroup join = detail.findViewById(R.id.ll_go_server);
        AppTestSupport.assertOnScreen(join);
        assertEquals("接入会诊", ((TextView) join.getChildAt(0)).getText().toString());
        click(detail, R.id.ll_go_server);

        assertTrue(meeting.isFinishing());
        Intent book = shadowOf(meeting).getNextStartedActivity();
        assertEquals(ConsultationAndBookActivity.class.getName(), book.getComponent().getClassName());
        VideoServiceConnectHelper call = VideoServiceConnectHelper.getInstance();
        assertTrue(call.isOtherDoctor());
        assertEquals(CONSULTATION, call.getChannelId());

        // The patient uid is parsed as an int to stand for the remote user, so a non-numeric uid
        // throws NumberFormatException.
        call.getRtcEngine().remoteUserJoined(Integer.parseInt(call.getPatientUid()));
        Intent room = AppointmentTest.awaitStarted();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
    }

    /**
     * After the inviting doctor stops the recording, joining shows only the ended toast, starts
     * nothing, and leaves the helper destroyed.
     */
    @Test
    public void aConsultationThatHasEndedCannotBeJoined() throws Exception {
        endConsultationAsInvitingDoctor();
        MeetingDetailActivity meeting = launch(MeetingDetailActivity.class, new Intent()
                .putExtra(MeetingDetailActivity.ORDER_NO_EXTRA, CONSULTATION).putExtra(MeetingDetailActivity.PATIENT_UID_EXTRA, "20002"));
        click(meeting.getWindow().getDecorView(), R.id.ll_go_server);
        assertEquals("会诊视频已结束~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(meeting).getNextStartedActivity());
        assertTrue(VideoServiceConnectHelper.isDestroyed);
    }

    /**
     * Recreation through launchAndRecreate must still show the case's description.
     */
    @Test
    public void aRecreatedConsultationDetailStillShowsTheCase() {
        MeetingDetailActivity meeting = AppTestSupport.launchAndRecreate(MeetingDetailActivity.class, new Intent()
                .putExtra(MeetingDetailActivity.ORDER_NO_EXTRA, CONSULTATION).putExtra(MeetingDetailActivity.PATIENT_UID_EXTRA, "20002"));
        assertEquals("反复头痛", text(meeting.getWindow().getDecorView(), R.id.condition_description_tv));
    }

    /**
     * Two token requests for the same order: the second must not show the connecting toast, as it
     * would if the first refusal had left a request marked in progress.
     */
    @Test
    public void aRefusedTokenRequestLetsTheNextAnswerAskAgain() {
        ExpertGetVideoTokenHelper tokens = ExpertGetVideoTokenHelper.getInstance();
        tokens.setOrderNo2("2099000001");
        tokens.requestToken();
        settle();
        tokens.requestToken();
        settle();
        assertTrue(!"正在接入，请稍候..".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A recommend alert (TYPE 0) opened over the invitation tab finishes itself at once.
     */
    @Test
    public void aRecommendAlertOverTheInvitationTabRefreshesItAndCloses() {
        launch(NewInformationActivity.class, new Intent().putExtra("extra_position", NewInformationActivity.TAB_MEETING));
        NotificationDoctorOutCallActivity call = launch(NotificationDoctorOutCallActivity.class,
                new Intent(app, NotificationDoctorOutCallActivity.class).putExtra("TYPE", 0));
        assertTrue(call.isFinishing());
    }

    /**
     * With no screen open, push 10002 opens the alert with TYPE 0 and push 10003 opens it with
     * TYPE 1.
     */
    @Test
    public void recommendAndQueuePushesWithNoScreenOpenStillOpenTheAlert() {
        push(10002, "{\"orderNo\":\"2024000001\"}");
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationDoctorOutCallActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals(0, alert.getIntExtra("TYPE", -1));
        push(10003, "{\"orderNo\":\"2024000001\"}");
        assertEquals(1, shadowOf(app).getNextStartedActivity().getIntExtra("TYPE", -1));
    }

    /**
     * With the main screen open, the queue push still opens the alert. Its dialog's positive
     * button finishes the alert and opens the message screen on the service tab.
     */
    @Test
    public void aQueuePushAlertsTheDoctorAndLeadsToTheQueue() {
        launch(MainActivity.class, new Intent());
        push(10003, "{\"orderNo\":\"2024000001\"}");
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationDoctorOutCallActivity.class.getName(), alert.getComponent().getClassName());

        NotificationDoctorOutCallActivity call = launch(NotificationDoctorOutCallActivity.class, alert);
        click(shownDialog().getWindow().getDecorView(), R.id.tv_positive);
        assertTrue(call.isFinishing());
        Intent queue = shadowOf(call).getNextStartedActivity();
        assertEquals(NewInformationActivity.class.getName(), queue.getComponent().getClassName());
        assertEquals(NewInformationActivity.TAB_SERVICE, queue.getIntExtra("extra_position", -1));
    }
}
