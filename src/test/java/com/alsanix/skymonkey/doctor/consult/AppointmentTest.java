package com.alsanix.skymonkey.doctor.consult;

import static com.alsanix.skymonkey.doctor.AppTestSupport.click;
import static com.alsanix.skymonkey.doctor.AppTestSupport.launch;
import static com.alsanix.skymonkey.doctor.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import agora.openlive.ui.LiveRoomActivity;
import agora.openlive.ui.VideoServiceConnectHelper;

import com.alsanix.easeui.widget.EaseChatInputMenu;
import com.alsanix.easeui.widget.EaseChatMessageList;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.ui.CancelReasonImActivity;
import com.alsanix.skymonkey.doctor.ui.ConsultationAndBookActivity;
import com.alsanix.skymonkey.doctor.ui.NewInformationActivity;
import com.alsanix.skymonkey.doctor.ui.ServiceDetailsPageActivity;
import com.alsanix.skymonkey.doctor.ui.VideoCancelDetailActivity;
import com.alsanix.skymonkey.doctor.ui.VideoServiceEndDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** J15 appointment queue, J16 handling an appointment, J18 the video call that follows an accept. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {
    private static final String WAITING = "2024000001";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshBackend();
        SharePreferencesFactory.getAppConfig().putValue("IS_ACCEPT_PROTOCOL", true);
        ((MyApp) RuntimeEnvironment.getApplication()).initSdk();
        AppTestSupport.loginSeedDoctor();
    }

    @After
    public void hangUp() {
        if (!VideoServiceConnectHelper.isDestroyed) {
            VideoServiceConnectHelper.getInstance().destroy();
            settle();
        }
    }

    private static ServiceDetailsPageActivity openOrder(String orderNo) {
        return launch(ServiceDetailsPageActivity.class, new Intent().putExtra("orderNo", orderNo));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void queueListsWaitingPatientsAndATapOpensTheOrder() {
        NewInformationActivity queue = launch(NewInformationActivity.class,
                new Intent().putExtra("extra_position", NewInformationActivity.TAB_SERVICE));
        RecyclerView list = queue.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View first = list.getChildAt(0);
        assertEquals("王芳", text(first, R.id.tv_name));
        assertEquals("病症描述：胸闷气短两周", text(first, R.id.tv_symptom_desc));
        first.performClick();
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
        assertTrue(detail.isFinishing());

        CancelReasonImActivity reason = launch(CancelReasonImActivity.class, shadowOf(detail).getNextStartedActivity());
        EaseChatInputMenu input = reason.findViewById(R.id.input_menu);
        input.getPrimaryMenu().getEditText().setText("今日门诊已满");
        button(input, "发送").performClick();
        settle();
        click(reason.getWindow().getDecorView(), R.id.tv_complete);

        Intent cancelled = shadowOf(reason).getNextStartedActivity();
        assertEquals(VideoCancelDetailActivity.class.getName(), cancelled.getComponent().getClassName());
        VideoCancelDetailActivity shown = launch(VideoCancelDetailActivity.class, cancelled);
        assertTrue(texts(shown.findViewById(R.id.message_list)).contains("今日门诊已满"));
    }

    @Test
    public void acceptingStartsTheVideoCallWhichEndsWithTheSummary() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        ServiceDetailsPageActivity detail = openOrder(WAITING);
        click(detail.getWindow().getDecorView(), R.id.ll_go_server);
        settle();

        Intent book = shadowOf(detail).getNextStartedActivity();
        assertNotNull("case book opened", book);
        assertEquals(ConsultationAndBookActivity.class.getName(), book.getComponent().getClassName());
        VideoServiceConnectHelper call = VideoServiceConnectHelper.getInstance();
        assertTrue(call.isChannelJoined());
        assertEquals(WAITING, call.getChannelId());

        call.getRtcEngine().remoteUserJoined(Integer.parseInt(call.getPatientUid()));
        settle();
        Intent room = shadowOf(detail).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        LiveRoomActivity live = launch(LiveRoomActivity.class, room);
        ViewGroup down = live.findViewById(R.id.menu_down);
        down.getChildAt(0).performClick();
        settle();

        assertTrue(VideoServiceConnectHelper.isDestroyed);
        Intent summary = shadowOf(live).getNextStartedActivity();
        assertEquals(VideoServiceEndDetailActivity.class.getName(), summary.getComponent().getClassName());
        VideoServiceEndDetailActivity end = launch(VideoServiceEndDetailActivity.class, summary);
        assertEquals("咨询已结束", ((TextView) end.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("60.00", ((TextView) end.findViewById(R.id.tv_total_money)).getText().toString());
    }

    @Test
    public void acceptingAnOrderThePatientCancelledIsRefused() {
        ServiceDetailsPageActivity detail = openOrder("2024000011");
        click(detail.getWindow().getDecorView(), R.id.ll_go_server);
        assertEquals("患者已取消预约，请您切换下一位", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    private static java.util.List<String> texts(EaseChatMessageList list) {
        java.util.List<String> r = new java.util.ArrayList<>();
        for (EMMessage m : list.getMessages()) {
            if (m.getBody() instanceof EMTextMessageBody) {
                r.add(((EMTextMessageBody) m.getBody()).getMessage());
            }
        }
        return r;
    }

    private static Button button(View root, String label) {
        if (root instanceof Button && label.contentEquals(((Button) root).getText())) {
            return (Button) root;
        }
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
