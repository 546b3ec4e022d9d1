/*
 * Covers the doctor's support questions: the question list, the customer-service chat for each
 * question, and raising an order complaint or a feedback question, all against a freshly reset
 * backend with the seed doctor logged in. Screens are reached by tapping a row of the main
 * screen's helper tab or by starting them from a bare host activity; either way the started intent
 * is captured and then launched. Helpers lay lists out at a fixed size so their rows exist, read
 * the text bodies of the chat's message list, find views by their shown text, and read the message
 * of the dialog on screen.
 */
package com.alsanix.skymonkey.doctor.discovery;

import static com.alsanix.skymonkey.doctor.AppTestSupport.click;
import static com.alsanix.skymonkey.doctor.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.easeui.widget.EaseChatInputMenu;
import com.alsanix.easeui.widget.EaseChatMessageList;
import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.ui.FeedBackOrderActivity;
import com.alsanix.skymonkey.doctor.ui.JKOrderCenterActivity;
import com.alsanix.skymonkey.doctor.ui.MyQuestionsActivity;
import com.alsanix.skymonkey.doctor.ui.ServiceCenterImActivity;
import com.alsanix.skymonkey.doctor.ui.fragment.MainHelperFragment;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My questions; the customer-service chat; raising an order complaint or feedback question. */
@RunWith(RobolectricTestRunner.class)
public class SupportQuestionTest {
    /**
     * Group id of the seeded question; a reply addressed to any other id must not appear in its
     * chat.
     */
    private static final String SEED_QUESTION_GROUP = "helpQ0001";

    @Before
    public void login() throws Exception {
        // The protocol flag is stored before initSdk runs, and only then is the backend reset and
        // the seed doctor logged in; every test repeats this order.
        SharePreferencesFactory.getAppConfig().putValue("IS_ACCEPT_PROTOCOL", true);
        ((MyApp) RuntimeEnvironment.getApplication()).initSdk();
        AppTestSupport.freshBackend();
        AppTestSupport.loginSeedDoctor();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /** Taps a row of the helper tab of the main screen and opens the screen it starts. */
    private static <T extends Activity> T fromHelperTab(int rowId, Class<T> cls) {
        // Opens the helper tab, clicks the row, and asserts the started intent targets the
        // expected class before launching it.
        MainHelperFragment tab = AppTestSupport.openHelperTab();
        click(tab.getView(), rowId);
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return AppTestSupport.launch(cls, next);
    }

    private static ServiceCenterImActivity openSupportChat(Activity from) {
        // Takes the next intent the given activity started; it must target ServiceCenterImActivity
        // and is launched so the chat can be read.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ServiceCenterImActivity.class.getName(), next.getComponent().getClassName());
        return AppTestSupport.launch(ServiceCenterImActivity.class, next);
    }

    /** The seed question's chat, opened as the question list opens it. */
    private static ServiceCenterImActivity openSeedQuestionChat() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the group id and question title are set; the remaining two arguments are null and
        // false.
        ServiceCenterImActivity.startChat(host, SEED_QUESTION_GROUP, "如何更换绑定的手机号？", null, false);
        return openSupportChat(host);
    }

    private static void layout(View v) {
        // Forces a fixed 1080 by 1920 pixel layout so a RecyclerView creates the child rows that
        // the tests read by index.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private static List<String> texts(Activity chat) {
        List<String> r = new ArrayList<>();
        for (EMMessage m : ((EaseChatMessageList) chat.findViewById(R.id.message_list)).getMessages()) {
            // Every body is cast to a text body, so a non-text message in the list would throw
            // ClassCastException here.
            r.add(((EMTextMessageBody) m.getBody()).getMessage());
        }
        return r;
    }

    private static View withText(View root, String text) {
        // Depth-first search for the first TextView whose text equals the argument, which also
        // matches buttons since they are TextViews; null when none does.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static String dialogMessage() {
        Dialog dialog = AppTestSupport.shownDialog();
        ViewGroup container = dialog.findViewById(R.id.fl_dialog_message_container);
        // The message is taken as the first child of the first child of the dialog's message
        // container, so this read depends on that nesting.
        return ((TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void myQuestionsListTheQuestionWithItsStateAndATapOpensItsChat() {
        MyQuestionsActivity questions = fromHelperTab(R.id.my_question_ll, MyQuestionsActivity.class);
        RecyclerView list = questions.findViewById(R.id.question_recy);
        layout(list);
        // Index 0 is the topmost laid-out row, which for the seed data is the one question.
        View row = list.getChildAt(0);
        assertEquals("如何更换绑定的手机号？", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("您好，更换手机号请在设置-账号安全中操作", ((TextView) row.findViewById(R.id.tv_info)).getText().toString());
        assertEquals("已回复", ((TextView) row.findViewById(R.id.tv_ans)).getText().toString());

        row.performClick();
        settle();
        // Opening the question shows the greeting, the question title and the reply, in that
        // order.
        assertEquals(Arrays.asList("您好，有什么可以帮助您的？", "如何更换绑定的手机号？", "您好，更换手机号请在设置-账号安全中操作"),
                texts(openSupportChat(questions)));
    }

    @Test
    public void aMessageSentInTheSupportChatIsKeptByTheBackendAndEndingClosesTheQuestion() {
        ServiceCenterImActivity chat = openSeedQuestionChat();
        EaseChatInputMenu input = chat.findViewById(R.id.input_menu);
        input.getPrimaryMenu().getEditText().setText("好的，谢谢");
        // The send button is found by its label inside the input menu.
        withText(input, "发送").performClick();
        settle();
        EaseChatMessageList messages = chat.findViewById(R.id.message_list);
        // A positive height and at least one child show the list was really laid out and drew rows
        // after the send.
        assertTrue("the messages have room", messages.getHeight() > 0);
        assertTrue("the rows are drawn", messages.getListView().getChildCount() > 0);

        // Tapping the title bar's right subtitle ends the question: the input hides and the prompt
        // to open a new question shows.
        click(chat.findViewById(android.R.id.content), R.id.rl_right_sub_title);
        assertEquals(View.GONE, input.getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_open_new_questoin).getVisibility());

        // The question list is opened afresh, so its first row reflects what the backend now
        // holds: the last sent text and the solved state.
        MyQuestionsActivity questions = AppTestSupport.launch(MyQuestionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyQuestionsActivity.class));
        RecyclerView list = questions.findViewById(R.id.question_recy);
        layout(list);
        assertEquals("好的，谢谢", ((TextView) list.getChildAt(0).findViewById(R.id.tv_info)).getText().toString());
        assertEquals("已解决", ((TextView) list.getChildAt(0).findViewById(R.id.tv_ans)).getText().toString());
    }

    @Test
    public void anAgentReplyToTheOpenQuestionAppearsWithTheServiceAvatarAndOneToAnotherQuestionDoesNot() {
        ServiceCenterImActivity chat = openSeedQuestionChat();
        // Both replies are built as send messages and only their direction is set to received, so
        // their conversation ids are what tells them apart.
        EMMessage reply = EMMessage.createTxtSendMessage("请在设置中查看", SEED_QUESTION_GROUP);
        EMMessage other = EMMessage.createTxtSendMessage("别的问题", "helpQ0002");
        for (EMMessage m : new EMMessage[]{reply, other}) {
            m.setDirection(EMMessage.Direct.RECEIVE);
        }
        EMClient.getInstance().chatManager().onMessageReceived(Arrays.asList(reply, other));
        settle();
        List<String> shown = texts(chat);
        assertEquals("请在设置中查看", shown.get(shown.size() - 1));
        assertFalse(shown.contains("别的问题"));
        // The shown reply gets an avatar attribute holding the service mipmap id as a string; the
        // key is read with its trailing space as it stands.
        assertEquals(R.mipmap.service + "", reply.getStringAttribute("av ", ""));
    }

    @Test
    public void anOrderComplaintWithAPhotoCreatesAQuestionAndOpensItsChat() throws Exception {
        JKOrderCenterActivity complaint = fromHelperTab(R.id.order_complain_ll, JKOrderCenterActivity.class);
        View screen = complaint.findViewById(android.R.id.content);
        // The more icon opens a dialog of orders; the first row is picked and the dialog's finish
        // button confirms it, after which the order label names the chosen order.
        click(screen, R.id.iv_more);
        Dialog orders = AppTestSupport.shownDialog();
        RecyclerView orderList = orders.findViewById(R.id.recycle);
        layout(orderList);
        orderList.getChildAt(0).performClick();
        click(orders.getWindow().getDecorView(), R.id.finish);
        assertEquals("预约-2024000011", ((TextView) complaint.findViewById(R.id.tv_order)).getText().toString());

        // A real 40 by 40 PNG is written to the cache directory so the path handed back from the
        // picker points to an existing image.
        File photo = new File(complaint.getCacheDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RecyclerView photos = complaint.findViewById(R.id.rv_photo);
        layout(photos);
        photos.getChildAt(0).findViewById(R.id.iv_add_pohoto).performClick();
        // Choosing from the album starts an activity for a result; the test answers it with
        // RESULT_OK and the file path under the SELECTED_PHOTOS extra.
        withText(AppTestSupport.shownDialog().getWindow().getDecorView(), "从相册选择").performClick();
        Intent picker = shadowOf(complaint).getNextStartedActivityForResult().intent;
        shadowOf(complaint).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(photo.getPath()))));
        settle();

        ((EditText) complaint.findViewById(R.id.feedback_details_problem)).setText("患者取消后费用未退回");
        click(screen, R.id.feedback_submit);
        ServiceCenterImActivity chat = openSupportChat(complaint);
        // Submitting starts the support chat directly, holding the greeting followed by the
        // complaint text.
        assertEquals(Arrays.asList("您好，有什么可以帮助您的？", "患者取消后费用未退回"), texts(chat));
        EMMessage question = ((EaseChatMessageList) chat.findViewById(R.id.message_list)).getMessages().get(1);
        // The question message's images attribute must contain the text support-pub, showing the
        // photo travelled with the question.
        assertTrue(question.getStringAttribute("images", "").contains("support-pub"));
    }

    @Test
    public void anOrderComplaintNeedsADescriptionAndAnOrder() {
        JKOrderCenterActivity complaint = AppTestSupport.launch(JKOrderCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JKOrderCenterActivity.class));
        View screen = complaint.findViewById(android.R.id.content);
        // Submitting with no description shows the description message; once a description is set,
        // the missing order is reported; neither case starts a screen.
        click(screen, R.id.feedback_submit);
        assertEquals("问题描述不能为空", dialogMessage());
        AppTestSupport.shownDialog().dismiss();
        ((EditText) complaint.findViewById(R.id.feedback_details_problem)).setText("费用问题");
        click(screen, R.id.feedback_submit);
        assertEquals("请选择您要咨询的订单", dialogMessage());
        assertNull(shadowOf(complaint).getNextStartedActivity());
    }

    @Test
    public void feedbackTheBackendRefusesForIllegalCharactersOpensNoChat() {
        FeedBackOrderActivity feedback = fromHelperTab(R.id.feed_back_ll, FeedBackOrderActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback_details_problem)).setText("页面显示<b>错乱</b>");
        click(feedback.findViewById(android.R.id.content), R.id.feedback_submit);
        assertTrue(ShadowToast.showedToast("不支持非法字符"));
        assertNull(shadowOf(feedback).getNextStartedActivity());
    }
}
