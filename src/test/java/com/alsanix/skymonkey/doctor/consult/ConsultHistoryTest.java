/*
 * Robolectric tests that drive the consultation history list, the after-call summary with its
 * rating form, the cancel detail, and the pending-suggestion screens. Each test runs against a
 * backend that has just been reset to its seed data, with the seed doctor logged in. Screens are
 * opened through AppTestSupport.launch, which returns only after the main looper has run while the
 * backend's replies arrive. Results are then read back through view ids, the activity's own
 * started intents, a private field, and the chat list's messages. The two order numbers pick seed
 * orders that the assertions expect to be ended and cancelled.
 */
package com.alsanix.skymonkey.doctor.consult;

import static com.alsanix.skymonkey.doctor.AppTestSupport.click;
import static com.alsanix.skymonkey.doctor.AppTestSupport.launch;
import static com.alsanix.skymonkey.doctor.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.easeui.widget.EaseChatInputMenu;
import com.alsanix.easeui.widget.EaseChatMessageList;
import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.ui.ConsultedListActivity;
import com.alsanix.skymonkey.doctor.ui.SuggestionImActivity;
import com.alsanix.skymonkey.doctor.ui.UnsuggestListActivity;
import com.alsanix.skymonkey.doctor.ui.VideoCancelDetailActivity;
import com.alsanix.skymonkey.doctor.ui.VideoServiceEndDetailActivity;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** After-call summary and rating, a cancelled consultation, diagnosis suggestions, the history list. */
@RunWith(RobolectricTestRunner.class)
public class ConsultHistoryTest {
    /**
     * The seed order expected to be finished; it is the first history row, and its summary can
     * still be rated.
     */
    private static final String ENDED = "2024000010";
    /**
     * The seed order expected to be cancelled with a reason.
     */
    private static final String CANCELLED = "2024000011";

    /**
     * The order matters: freshBackend clears the static user and stores, and it sets the backend
     * that loginSeedDoctor asks for the SMS code. Logging in first would lose the login or read a
     * stale backend.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshBackend();
        AppointmentTest.freshApp();
        AppTestSupport.loginSeedDoctor();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the id is
     * absent under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The order number goes in as a string extra; launch settles, so the detail request has been
     * answered before the views are read.
     */
    private static VideoServiceEndDetailActivity summary(String orderNo) {
        return launch(VideoServiceEndDetailActivity.class,
                new Intent().putExtra(VideoServiceEndDetailActivity.EXTRA_ORDER_NO, orderNo));
    }

    private static VideoCancelDetailActivity cancelled(String orderNo) {
        return launch(VideoCancelDetailActivity.class, new Intent().putExtra(VideoCancelDetailActivity.EXTRA_ORDER_NO, orderNo));
    }

    /**
     * A RecyclerView that has not been laid out has no children, so it is measured with spec 0
     * (UNSPECIFIED, size 0) and laid out at 1080x1920 to bind at least the first row.
     */
    private static View firstRow(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    /**
     * Clicking the finished row must start the summary screen for ENDED, carried in the same extra
     * key that summary() uses.
     */
    @Test
    public void historyListsFinishedOrdersAndOpensTheirSummary() {
        ConsultedListActivity history = launch(ConsultedListActivity.class, new Intent());
        View row = firstRow(history.findViewById(R.id.recycler_view));
        assertEquals("王芳", text(row, R.id.consult_person_name));
        assertEquals("已完成", text(row, R.id.consult_status));
        row.performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(VideoServiceEndDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ENDED, next.getStringExtra(VideoServiceEndDetailActivity.EXTRA_ORDER_NO));
    }

    /**
     * The rating flow: tapping the fourth rating child shows its label and the tag row, one tag is
     * picked, and submit changes the button text. The comment held by the screen must equal that
     * tag's text. Opening the summary again must hide the comment area, because the backend now
     * keeps the rating.
     */
    @Test
    public void summaryShowsTheIncomeAndTheDoctorRatesThePatient() throws Exception {
        VideoServiceEndDetailActivity end = summary(ENDED);
        View root = end.getWindow().getDecorView();
        assertEquals("王芳", text(root, R.id.tv_patient_name));
        assertEquals("60.00", text(root, R.id.tv_total_money));
        assertEquals("15分钟00秒", text(root, R.id.tv_total_time));
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_comment_root).getVisibility());

        // A touch down and up are dispatched to the fourth child through tap() rather than
        // performClick.
        tap(((ViewGroup) root.findViewById(R.id.rating_evaluation)).getChildAt(3));
        assertEquals("比较满意", text(root, R.id.tv_other));
        ViewGroup tags = root.findViewById(R.id.bad_tags);
        assertEquals(View.VISIBLE, tags.getVisibility());
        tags.getChildAt(1).performClick();
        click(root, R.id.tv_submit);
        assertEquals("评价成功", text(root, R.id.tv_submit));
        // Reads the private commentContent after submit, so the check holds only if the submitted
        // text is still kept in that field.
        assertEquals(((TextView) tags.getChildAt(1)).getText().toString(), sentComment(end));

        // A second, separate summary screen for the same order reloads from the backend, which
        // keeps state within the test.
        View again = summary(ENDED).getWindow().getDecorView();
        assertEquals(View.GONE, again.findViewById(R.id.rl_comment_root).getVisibility());
    }

    /**
     * The cancel reason must arrive as exactly one text message, and the message list must get a
     * non-zero height, not just hold the data.
     */
    @Test
    public void aCancelledConsultationShowsTheCancelReasonAsAChat() {
        VideoCancelDetailActivity detail = cancelled(CANCELLED);
        assertEquals("陈静", text(detail.getWindow().getDecorView(), R.id.tv_patient_name));
        assertEquals(java.util.Collections.singletonList("取消原因：患者取消"), texts(detail.findViewById(R.id.message_list)));
        assertTrue("the reason list has room", detail.findViewById(R.id.message_list).getHeight() > 0);
    }

    /**
     * Opening the cancel detail for an order that ended instead starts its summary, and it puts no
     * message in the list.
     */
    @Test
    public void theCancelDetailOfAnEndedConsultationGoesToItsSummary() {
        VideoCancelDetailActivity detail = cancelled(ENDED);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoServiceEndDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(texts(detail.findViewById(R.id.message_list)).isEmpty());
    }

    /**
     * One pending order is opened, a suggestion is typed and sent through the chat input, and
     * completing the screen finishes it. A fresh pending list must then be empty.
     */
    @Test
    public void aWrittenSuggestionIsSentAndTheOrderLeavesThePendingList() {
        UnsuggestListActivity pending = launch(UnsuggestListActivity.class, new Intent());
        RecyclerView list = pending.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        firstRow(list).performClick();

        SuggestionImActivity write = launch(SuggestionImActivity.class, shadowOf(pending).getNextStartedActivity());
        assertEquals("诊断建议", text(write.getWindow().getDecorView(), R.id.tv_title));
        View back = write.findViewById(R.id.tv_back);
        View title = write.findViewById(R.id.tv_title);
        AppTestSupport.assertOnScreen(back);
        AppTestSupport.assertOnScreen(title);
        // getTotalPaddingLeft includes the title's padding and any left drawable, so back may
        // overlap that padding but must end at or before where the title's text begins.
        assertTrue("返回 left of the title", back.getRight() <= title.getLeft() + ((TextView) title).getTotalPaddingLeft());
        EaseChatInputMenu input = write.findViewById(R.id.input_menu);
        input.getPrimaryMenu().getEditText().setText("注意休息，低盐饮食");
        // The send button has no id to use here, so it is found by its label; a null result would
        // throw NullPointerException.
        button(input, "发送").performClick();
        settle();
        assertTrue("the sent suggestion has room", write.findViewById(R.id.message_list).getHeight() > 0);
        click(write.getWindow().getDecorView(), R.id.tv_complete);
        assertTrue(write.isFinishing());

        UnsuggestListActivity after = launch(UnsuggestListActivity.class, new Intent());
        assertEquals(0, ((RecyclerView) after.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /**
     * Simulates pulling the list up for the next page, then checks that the one pending order
     * still gives one row.
     */
    @Test
    public void pullingUpForMorePendingSuggestionsAddsNoDuplicates() {
        UnsuggestListActivity pending = launch(UnsuggestListActivity.class, new Intent());
        RecyclerView list = pending.findViewById(R.id.recycler_view);
        View refresh = pending.findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        // One pixel above the bottom edge keeps the down event inside the refresh layout's bounds.
        int bottom = refresh.getHeight() - 1;
        // Down at the bottom, a first 20-pixel move, then a move to the top and up: the drag spans
        // almost the whole height upward, all at x 10 and with one timestamp.
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, bottom}, {MotionEvent.ACTION_MOVE, bottom - 20}, {MotionEvent.ACTION_MOVE, 0},
                {MotionEvent.ACTION_UP, 0}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 10, step[1], 0));
        }
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * Reflection on the private commentContent field: renaming it makes this throw
     * NoSuchFieldException.
     */
    private static String sentComment(VideoServiceEndDetailActivity end) throws Exception {
        java.lang.reflect.Field f = VideoServiceEndDetailActivity.class.getDeclaredField("commentContent");
        f.setAccessible(true);
        return (String) f.get(end);
    }

    /**
     * Both events use the same down and event time and land at (1,1) in the view's own
     * coordinates.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Collects the text of text-bodied messages in list order; any other body type is skipped, so
     * an empty result can still mean non-text messages.
     */
    private static List<String> texts(EaseChatMessageList list) {
        List<String> r = new ArrayList<>();
        for (EMMessage m : list.getMessages()) {
            if (m.getBody() instanceof EMTextMessageBody) {
                r.add(((EMTextMessageBody) m.getBody()).getMessage());
            }
        }
        return r;
    }

    /**
     * A depth-first, pre-order search that returns the first Button whose text equals label, or
     * null. contentEquals compares the CharSequence itself, so styled text still matches.
     */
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
