/*
 * Tests the doctor's appointment work end to end against the test backend: the waiting queue,
 * declining an order with a reason, and accepting an order through to the video call and its
 * summary. setUp resets the backend, clears the app's static stack and stored data, logs in the
 * seeded doctor and connects the keep-socket, in that order. Every test then drives real
 * activities and inspects each screen they start. acceptAndJoin is the shared route into a live
 * call. hangUp tears down whatever call state a test left behind, because those objects are
 * statics that outlive a single test.
 */
package com.alsanix.skymonkey.doctor.consult;

import static com.alsanix.skymonkey.doctor.AppTestSupport.assertOnScreen;
import static com.alsanix.skymonkey.doctor.AppTestSupport.click;
import static com.alsanix.skymonkey.doctor.AppTestSupport.launch;
import static com.alsanix.skymonkey.doctor.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import agora.openlive.ui.LiveRoomActivity;
import agora.openlive.ui.VideoServiceConnectHelper;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import com.alsanix.easeui.widget.EaseChatInputMenu;
import com.alsanix.easeui.widget.EaseChatMessageList;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.eventbusbean.NetworkQualityChangeBean;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.ease.ui.ChatFragment;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.db.RealmHelper;
import com.alsanix.skymonkey.doctor.manager.ActivityStackManager;
import com.alsanix.skymonkey.doctor.manager.CallWaitCountDownTimer;
import com.alsanix.skymonkey.doctor.manager.ExpertGetVideoTokenHelper;
import com.alsanix.skymonkey.doctor.socket.SocketHelper;
import com.alsanix.skymonkey.doctor.ui.CancelReasonImActivity;
import com.alsanix.skymonkey.doctor.ui.ConsultationAndBookActivity;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.alsanix.skymonkey.doctor.ui.NewInformationActivity;
import com.alsanix.skymonkey.doctor.ui.ServiceDetailsPageActivity;
import com.alsanix.skymonkey.doctor.ui.SuggestionImActivity;
import com.alsanix.skymonkey.doctor.ui.VideoCancelDetailActivity;
import com.alsanix.skymonkey.doctor.ui.VideoServiceEndDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/** Appointment queue, handling an appointment, the video call that follows an accept. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppointmentTest.WorkerSleep.class)
public class AppointmentTest {
    /**
     * On a device SystemClock.sleep on a worker thread (the keep-socket's check and send loops) takes real time;
     * Robolectric's paused clock would instead move the main looper's time ahead by the slept time at once.
     */
    @Implements(SystemClock.class)
    public static class WorkerSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            // On the main thread a real sleep would block the looper, so only the clock is moved
            // forward.
            if (Looper.getMainLooper().isCurrentThread()) {
                // Moving the paused clock makes delayed main-looper messages due at once.
                ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
                return;
            }
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller's loop can still see the interruption.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * The order the seeded backend lists as waiting; after an accept it also becomes the call's
     * channel id, as acceptAndJoin asserts.
     */
    private static final String WAITING = "2024000001";

    /**
     * The app as a returning user starts it: privacy accepted, so the SDKs start; none of an earlier test's screens
     * on the app's activity stack and nothing in its Realm (both are kept in statics across Robolectric tests).
     */
    static void freshApp() {
        // The flag is stored before initSdk runs, so the SDK start-up sees the accepted state.
        SharePreferencesFactory.getAppConfig().putValue("IS_ACCEPT_PROTOCOL", true);
        ((MyApp) RuntimeEnvironment.getApplication()).initSdk();
        ActivityStackManager stack = MyApp.stackInstance();
        // Pops the top activity until the stack is empty, so no screen from an earlier test
        // survives.
        while (!stack.isStackEmpty()) {
            stack.removeActivity2(stack.getCurrentActivity());
        }
        new RealmHelper(RuntimeEnvironment.getApplication()).clearAll();
    }

    /** Ends a call a test left open, with its token request and answer countdown (statics of the app). */
    static void endCall() {
        // The destroy and its settle run only when a call is still live.
        if (!VideoServiceConnectHelper.isDestroyed) {
            VideoServiceConnectHelper.getInstance().destroy();
            settle();
        }
        // These resets run even when no call was open, since a token request or check thread can
        // outlive a call that has already ended.
        ExpertGetVideoTokenHelper.getInstance().reset();
        SocketHelper.getInstance().stopCheckThread();
        // canCreate being false means a countdown exists, so peekInstance has one to reset.
        if (!CallWaitCountDownTimer.canCreate) {
            CallWaitCountDownTimer.peekInstance().reset();
        }
    }

    /**
     * Connects the app's keep-socket (kept in a static across tests) to this test's backend; freshBackend has
     * already dropped an earlier test's connection.
     */
    static void keepSocketUp() {
        SocketHelper socket = SocketHelper.getInstance();
        settle();
        // Tries at most five connects and stops as soon as the socket is open; if it never opens,
        // the loop ends without failing and later steps show the problem.
        for (int i = 0; i < 5 && !socket.isSocketOpen(); i++) {
            socket.connect();
            settle();
        }
    }

    /**
     * Lets the app run until it starts a screen: steps of a call wait for the keep-socket's receipts, which arrive
     * on its own threads in real time.
     */
    static Intent awaitStarted() {
        Intent next = null;
        // Polls the application, not a single activity, so a start from any screen counts; it
        // gives up after five settles and returns null, which callers assert against.
        for (int i = 0; i < 5 && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null; i++) {
            settle();
        }
        return next;
    }

    @Before
    public void setUp() throws Exception {
        // The backend is reset first so that the login and the socket connect reach this test's
        // data.
        AppTestSupport.freshBackend();
        freshApp();
        AppTestSupport.loginSeedDoctor();
        keepSocketUp();
    }

    @After
    public void hangUp() {
        // Runs after every test, including failed ones, so the next test starts with no call.
        endCall();
    }

    private static ServiceDetailsPageActivity openOrder(String orderNo) {
        return launch(ServiceDetailsPageActivity.class, new Intent().putExtra("orderNo", orderNo));
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void queueListsWaitingPatientsAndATapOpensTheOrder() {
        NewInformationActivity queue = launch(NewInformationActivity.class,
                new Intent().putExtra("extra_position", NewInformationActivity.TAB_SERVICE));
        RecyclerView list = queue.findViewById(R.id.recyclerView);
        // The seeded backend holds two waiting patients.
        assertEquals(2, list.getAdapter().getItemCount());
        // A RecyclerView creates its rows only during layout; without measure and layout
        // getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View first = list.getChildAt(0);
        assertEquals("王芳", text(first, R.id.tv_name));
        assertEquals("病症描述：胸闷气短两周", text(first, R.id.tv_symptom_desc));
        first.performClick();
        // Reading the started intent consumes it, so each screen change can be checked only once.
        Intent next = shadowOf(queue).getNextStartedActivity();
        assertEquals(ServiceDetailsPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(WAITING, next.getStringExtra("orderNo"));
    }

    @Test
    public void skippingAnOrderSendsTheReasonAndRejectsIt() {
        ServiceDetailsPageActivity detail = openOrder(WAITING);
        assertEquals("王芳", text(detail.getWindow().getDecorView(), R.id.tv_patient_name));
        assertEquals("胸闷气短两周", text(detail.getWindow().getDecorView(), R.id.tv_symptom));
        click(detail.getWindow().getDecorView(), R.id.ll_next_patient);
        // Skipping an order finishes the detail screen and opens the reason screen in its place.
        assertTrue(detail.isFinishing());

        // Launching with the exact intent the detail screen started keeps its extras.
        CancelReasonImActivity reason = launch(CancelReasonImActivity.class, shadowOf(detail).getNextStartedActivity());
        EaseChatInputMenu input = reason.findViewById(R.id.input_menu);
        input.getPrimaryMenu().getEditText().setText("今日门诊已满");
        button(input, "发送").performClick();
        // Lets the send finish before completing, so the reason reaches the backend.
        settle();
        click(reason.getWindow().getDecorView(), R.id.tv_complete);

        Intent cancelled = shadowOf(reason).getNextStartedActivity();
        assertEquals(VideoCancelDetailActivity.class.getName(), cancelled.getComponent().getClassName());
        VideoCancelDetailActivity shown = launch(VideoCancelDetailActivity.class, cancelled);
        // The cancel detail lists the system's rejection line first and then the doctor's typed
        // reason; non-text messages are left out by texts.
        assertEquals(java.util.Arrays.asList("取消原因：您已拒接该患者", "今日门诊已满"), texts(shown.findViewById(R.id.message_list)));
    }

    /** Accepts the waiting order; the patient joins on the RTC stand-in, which opens the call screen. */
    private static LiveRoomActivity acceptAndJoin() {
        // Permissions and the overlay right are granted up front, so accepting the order opens no
        // system prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        launch(MainActivity.class, new Intent());
        ServiceDetailsPageActivity detail = openOrder(WAITING);
        click(detail.getWindow().getDecorView(), R.id.ll_go_server);

        // Accepting waits on the keep-socket's receipts, so the next screen appears only after
        // awaitStarted's polling.
        Intent book = awaitStarted();
        assertNotNull("case book opened", book);
        assertEquals(ConsultationAndBookActivity.class.getName(), book.getComponent().getClassName());
        VideoServiceConnectHelper call = VideoServiceConnectHelper.getInstance();
        assertTrue(call.isChannelJoined());
        assertEquals(WAITING, call.getChannelId());

        // Raises the remote-user-joined event on the call's engine with the patient's uid, which
        // must be numeric or parseInt throws.
        call.getRtcEngine().remoteUserJoined(Integer.parseInt(call.getPatientUid()));
        Intent room = awaitStarted();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        return launch(LiveRoomActivity.class, room);
    }

    @Test
    public void acceptingStartsTheVideoCallWhichEndsWithTheSummary() {
        LiveRoomActivity live = acceptAndJoin();
        ViewGroup down = live.findViewById(R.id.menu_down);
        // The first entry of the bottom menu ends the call, which destroys the call helper and
        // opens the summary.
        down.getChildAt(0).performClick();
        settle();

        assertTrue(VideoServiceConnectHelper.isDestroyed);
        Intent summary = shadowOf(live).getNextStartedActivity();
        assertEquals(VideoServiceEndDetailActivity.class.getName(), summary.getComponent().getClassName());
        VideoServiceEndDetailActivity end = launch(VideoServiceEndDetailActivity.class, summary);
        assertEquals("咨询已结束", ((TextView) end.findViewById(R.id.tv_title)).getText().toString());
        // The summary shows the order's income from the backend, formatted with two decimals.
        assertEquals("60.00", ((TextView) end.findViewById(R.id.tv_total_money)).getText().toString());
        ViewGroup suggest = end.findViewById(R.id.rl_open_suggest);
        assertOnScreen(suggest);
        assertEquals("填写诊断建议", ((TextView) suggest.getChildAt(0)).getText().toString());
        suggest.performClick();
        // Tapping the suggestion row opens the suggestion writer.
        assertEquals(SuggestionImActivity.class.getName(), shadowOf(end).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closingTheCameraFromTheWeakNetworkDialogKeepsAClosedCameraClosed() {
        LiveRoomActivity live = acceptAndJoin();
        // With a null view, onOpenCameraClick changes the camera state; the test records the
        // resulting me-model value of 1 and expects it to stay the same.
        live.onOpenCameraClick(null);
        assertEquals(1, live.getMenuRoot().getMeModel());
        // A network-quality event through EventBus makes the call screen show its weak-network
        // dialog.
        EventBus.getDefault().post(new NetworkQualityChangeBean(2));
        settle();
        click(AppTestSupport.shownDialog().getWindow().getDecorView(), R.id.button_2_rl);
        // The dialog's button must leave the camera closed, not toggle it back on.
        assertEquals(1, live.getMenuRoot().getMeModel());
    }

    @Test
    public void aRejoinAfterANetworkBlipKeepsTheCallGoing() throws Exception {
        acceptAndJoin();
        RtcEngine engine = VideoServiceConnectHelper.getInstance().getRtcEngine();
        // The private handler is read by reflection so the rejoin callback reaches the app exactly
        // as the engine would deliver it.
        java.lang.reflect.Field handler = RtcEngine.class.getDeclaredField("handler");
        handler.setAccessible(true);
        ((IRtcEngineEventHandler) handler.get(engine)).onRejoinChannelSuccess(WAITING, 0, 0);
        // Moves the main looper 31 seconds ahead, so delayed work scheduled around the rejoin runs
        // before the helper's state is checked.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertFalse(VideoServiceConnectHelper.isDestroyed);
    }

    /** On the launcher's screen: the menu over the video, the preview inside; the chat opens under it and closes. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theCallScreenShowsItsMenuAndPreviewAndTheChatOpensWithRoomAndCloses() {
        LiveRoomActivity live = acceptAndJoin();
        View root = live.getWindow().getDecorView();
        ViewGroup message = live.findViewById(R.id.menu_message);
        assertOnScreen(live.findViewById(R.id.menu_down));
        assertOnScreen(message);
        View preview = live.findViewById(R.id.small_top_root);
        assertOnScreen(preview);
        // The preview must be square and narrower than half the screen.
        assertTrue("a small square", preview.getWidth() == preview.getHeight() && preview.getWidth() < root.getWidth() / 2);

        // The first entry of the message menu opens the chat over the call.
        message.getChildAt(0).performClick();
        settle();
        ChatFragment chat = VideoServiceConnectHelper.getInstance().getChatFragment();
        chat.inputMenu.getPrimaryMenu().getEditText().setText("请按时服药");
        assertOnScreen(chat.inputMenu.getPrimaryMenu().getEditText());
        Button send = button(chat.inputMenu, "发送");
        assertOnScreen(send);
        send.performClick();
        settle();
        ListView list = chat.getMessageList().getListView();
        // The last visible row is the last item, so the list scrolled to the newest message.
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        assertEquals("请按时服药", ((EMTextMessageBody) ((EMMessage) list.getItemAtPosition(list.getCount() - 1)).getBody()).getMessage());
        View sent = list.getChildAt(list.getChildCount() - 1);
        assertOnScreen(sent);
        View time = live.findViewById(R.id.tv_time);
        assertOnScreen(time);
        int[] sentAt = new int[2];
        int[] timeAt = new int[2];
        sent.getLocationOnScreen(sentAt);
        time.getLocationOnScreen(timeAt);
        // Screen y coordinates grow downward, so the time line's top must be at or below the sent
        // row's bottom.
        assertTrue("the time line is under the list", timeAt[1] >= sentAt[1] + sent.getHeight());

        // Tapping the chat title closes the chat; the bottom menu then shows again and the full
        // video fills the screen's width.
        click(root, R.id.chat_title);
        assertOnScreen(live.findViewById(R.id.menu_down));
        assertEquals(root.getWidth(), live.findViewById(R.id.full_video_root).getWidth());
    }

    @Test
    public void acceptingAnOrderThePatientCancelledIsRefused() {
        // The backend reports this order as cancelled by the patient.
        ServiceDetailsPageActivity detail = openOrder("2024000011");
        click(detail.getWindow().getDecorView(), R.id.ll_go_server);
        assertEquals("患者已取消预约，请您切换下一位", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // A refused accept shows a toast and finishes the screen without opening any other.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    private static java.util.List<String> texts(EaseChatMessageList list) {
        java.util.List<String> r = new java.util.ArrayList<>();
        for (EMMessage m : list.getMessages()) {
            // Only text bodies are collected, in the list's order, so image or system messages do
            // not shift the expected list.
            if (m.getBody() instanceof EMTextMessageBody) {
                r.add(((EMTextMessageBody) m.getBody()).getMessage());
            }
        }
        return r;
    }

    private static Button button(View root, String label) {
        // contentEquals compares the characters, so a label held in a Spannable still matches the
        // plain string.
        if (root instanceof Button && label.contentEquals(((Button) root).getText())) {
            return (Button) root;
        }
        // Depth-first in child order, so the first matching button wins; returns null when none
        // matches, and callers then fail on performClick.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), label);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
