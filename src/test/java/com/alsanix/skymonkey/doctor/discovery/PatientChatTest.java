/*
 * Exercises the patient IM chat against a freshly reset backend, opening it the way the app does,
 * through JKImActivity.start3 from a bare host activity. The texts helper reads the text bodies
 * held by the chat fragment's message list, and button searches a view tree for a button by its
 * label. The tests cover a message sent and then found again when the room is reopened, an ended
 * consultation that shows history but hides the input, and incoming messages filtered by room id.
 */
package com.alsanix.skymonkey.doctor.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.ease.ui.ChatFragment;
import com.alsanix.skymonkey.doctor.instantmessage.JKImActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Chatting with a patient over IM. */
@RunWith(RobolectricTestRunner.class)
public class PatientChatTest {
    /**
     * Room ids of seeded consultations, one still running and one ended; their states come from
     * the backend's seed data.
     */
    private static final String WAITING_ROOM = "92024000001";
    private static final String ENDED_ROOM = "92024000010";

    @Before
    public void login() throws Exception {
        AppTestSupport.freshBackend();
        AppTestSupport.loginSeedDoctor();
        // Granted before any screen opens, so screens that check these permissions find them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** Opens the chat as the app's screens do, through JKImActivity.start3. */
    private static JKImActivity openChat(String roomId) {
        // A plain activity, created and resumed, serves only as the context whose next started
        // intent is captured.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JKImActivity.start3(host, roomId, "王芳");
        // start3 only starts an activity; the captured intent is then launched so the test gets
        // the running JKImActivity.
        return AppTestSupport.launch(JKImActivity.class, shadowOf(host).getNextStartedActivity());
    }

    private static ChatFragment chat(JKImActivity im) {
        // The chat fragment is the one placed in the activity's im_container view.
        return (ChatFragment) im.getSupportFragmentManager().findFragmentById(R.id.im_container);
    }

    private static List<String> texts(ChatFragment chat) {
        List<String> r = new ArrayList<>();
        for (EMMessage m : chat.getMessageList().getMessages()) {
            // Only text bodies are collected and other message kinds are skipped, so the result
            // can be shorter than the message list.
            if (m.getBody() instanceof EMTextMessageBody) {
                r.add(((EMTextMessageBody) m.getBody()).getMessage());
            }
        }
        return r;
    }

    private static Button button(View root, String text) {
        // Depth-first search that returns the first Button whose label equals the text, or null
        // when none matches; the root is checked before its children.
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSentMessageIsAcceptedByTheBackendThenSentOverImAndKeptInTheHistory() {
        JKImActivity im = openChat(WAITING_ROOM);
        ChatFragment chat = chat(im);
        // A running room shows a status text that starts with the remaining-time prefix.
        assertTrue(((TextView) im.findViewById(R.id.tv_room_status)).getText().toString().startsWith("剩余"));
        assertEquals(View.VISIBLE, chat.inputView.getVisibility());
        assertTrue("the messages have room", chat.getMessageList().getHeight() > 0);
        assertTrue("the input has room", chat.inputMenu.getHeight() > 0);
        EditText field = chat.inputMenu.getPrimaryMenu().getEditText();
        field.setText("请按时服药");
        Button send = button(chat.inputView, "发送");
        assertEquals(View.VISIBLE, button(chat.inputView, "+").getVisibility());
        // The typed text's measured width must be less than the field's inner width with padding
        // excluded, so it is not clipped.
        assertTrue("the text field shows what is typed", field.getPaint().measureText("请按时服药")
                < field.getWidth() - field.getTotalPaddingLeft() - field.getTotalPaddingRight());
        assertTrue("the buttons stay on the row", send.getRight() <= ((View) send.getParent()).getWidth());
        send.performClick();
        AppTestSupport.settle();

        // The message is read back from the IM client's conversation for the room; its SUCCESS
        // status shows the send completed by the time settle returned.
        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation(WAITING_ROOM).getAllMessages();
        EMMessage last = sent.get(sent.size() - 1);
        assertEquals("请按时服药", ((EMTextMessageBody) last.getBody()).getMessage());
        assertEquals(EMMessage.Status.SUCCESS, last.status());
        // Finishing and reopening the same room makes a new fragment load the room's history,
        // which must hold exactly the message just sent.
        im.finish();
        assertEquals(Collections.singletonList("请按时服药"), texts(chat(openChat(WAITING_ROOM))));
    }

    @Test
    public void theChatOfAConsultationEndedMoreThan48HoursAgoShowsItsHistoryButTakesNoInput() {
        JKImActivity im = openChat(ENDED_ROOM);
        // The ended room still lists its one seeded message, while its input view is GONE.
        assertEquals(Collections.singletonList("谢谢医生，我会按时复查"), texts(chat(im)));
        assertEquals("问诊已结束", ((TextView) im.findViewById(R.id.tv_room_status)).getText().toString());
        assertEquals(View.GONE, chat(im).inputView.getVisibility());
    }

    @Test
    public void aPatientMessageToThisRoomIsShownAndOneToAnotherRoomIsNot() {
        ChatFragment chat = chat(openChat(WAITING_ROOM));
        // Both messages are built as send messages and then turned into received chat-room
        // messages from the same sender, so only their conversation ids differ.
        EMMessage mine = EMMessage.createTxtSendMessage("医生您好", WAITING_ROOM);
        EMMessage other = EMMessage.createTxtSendMessage("别的会话", "92024000002");
        for (EMMessage m : new EMMessage[]{mine, other}) {
            m.setChatType(EMMessage.ChatType.ChatRoom);
            m.setDirection(EMMessage.Direct.RECEIVE);
            m.setFrom("20001");
        }
        // Delivering both in one batch checks that the chat keeps only its own room's message
        // rather than everything received.
        EMClient.getInstance().chatManager().onMessageReceived(Arrays.asList(mine, other));
        AppTestSupport.settle();
        assertEquals(Collections.singletonList("医生您好"), texts(chat));
    }
}
