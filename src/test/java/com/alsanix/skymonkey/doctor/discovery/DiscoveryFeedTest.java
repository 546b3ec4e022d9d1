/*
 * Robolectric tests of the discovery tab in the main screen and of the screen listing comments
 * addressed to the doctor. Before each test the backend is reset and the seed doctor is signed in.
 * openFeed opens the main screen on tab 2 and lays out its list so the rows exist as children. row
 * then finds a child by its exact tv_title text, and badge reads the unread count from the
 * TextView stored as that row's tag. The reply test writes a reply, then launches the screen again
 * to check the reply is still shown on a new instance.
 */
package com.alsanix.skymonkey.doctor.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.ui.DiscoveryOfCommentToMeActivity;
import com.alsanix.skymonkey.doctor.ui.DiscoverySystemServiceInfoList;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.alsanix.skymonkey.doctor.ui.fragment.MainDiscoveryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The discovery feed. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryFeedTest {

    /**
     * Runs before every test and resets the backend before logging in, so each test starts from
     * the same seed data with a signed-in doctor.
     */
    @Before
    public void login() throws Exception {
        AppTestSupport.freshBackend();
        AppTestSupport.loginSeedDoctor();
    }

    /** The discovery tab of a main screen opened on it, laid out. */
    private static RecyclerView openFeed() {
        // The saveTabPositionKey extra set to 2 makes the main screen open on the discovery tab.
        MainActivity main = AppTestSupport.launch(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.saveTabPositionKey, 2));
        // The tab is found by fragment type, not by tag or position, so the order of fragments in
        // the manager does not matter.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainDiscoveryFragment) {
                RecyclerView list = f.getView().findViewById(R.id.recycler_view);
                // Without a measure and layout pass the RecyclerView has no child views, and row()
                // would search an empty list.
                layout(list);
                return list;
            }
        }
        // Reached only when no MainDiscoveryFragment is attached; the test then fails with this
        // message instead of a NullPointerException.
        throw new AssertionError("no discovery tab");
    }

    @Test
    public void aReplyWrittenToACommentStaysOnItsRow() {
        DiscoveryOfCommentToMeActivity screen = AppTestSupport.launch(DiscoveryOfCommentToMeActivity.class, new Intent());
        screen.sendButton.performClick();
        layout(screen.recyclerView);
        // findViewById returns the first matching view in the list, so the reply goes to the first
        // comment row.
        screen.recyclerView.findViewById(R.id.rl_response_icon).performClick();
        screen.commentBox.setText("谢谢您的信任");
        screen.sendButton.performClick();
        // Lets the work queued by the send finish before the list is read.
        AppTestSupport.settle();
        // Only a layout pass is run here; the list keeps the 1080 by 1920 measure it was given
        // earlier.
        screen.recyclerView.layout(0, 0, 1080, 1920);
        assertEquals("谢谢您的信任", ((TextView) screen.recyclerView.findViewById(R.id.tv_my_response_content)).getText().toString());
        // Once a row holds a reply, its reply icon is hidden.
        assertEquals(View.GONE, screen.recyclerView.findViewById(R.id.rl_response_icon).getVisibility());

        // A new instance loads the comments again, so the reply has to come from stored data, not
        // from the old screen's views.
        DiscoveryOfCommentToMeActivity reopened = AppTestSupport.launch(DiscoveryOfCommentToMeActivity.class, new Intent());
        layout(reopened.recyclerView);
        assertEquals("谢谢您的信任", ((TextView) reopened.recyclerView.findViewById(R.id.tv_my_response_content)).getText().toString());
    }

    /**
     * Measures at exactly 1080 by 1920 and lays out at the same size, which creates child views
     * for the rows that fit in that height.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Returns the first attached child whose tv_title equals title exactly, so a row below the
     * 1920-pixel height is not found. On failure, the message lists each title seen, each followed
     * by '|'; for example, two rows give "A|B|".
     */
    private static View row(RecyclerView list, String title) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child is assumed to have a tv_title TextView; a child without one throws a
            // NullPointerException.
            String t = ((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString();
            if (t.equals(title)) {
                return list.getChildAt(i);
            }
            titles.append(t).append('|');
        }
        throw new AssertionError("no row " + title + " in " + titles);
    }

    /**
     * The row's tag holds its badge TextView. A badge that is not VISIBLE reads as "", so a read
     * entry gives "" rather than its last count.
     */
    private static String badge(View row) {
        TextView badge = (TextView) row.getTag();
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void showsTheEntriesWithUnreadCountsAndATappedEntryOpensItsScreenAndIsRead() {
        RecyclerView list = openFeed();
        assertEquals("1", badge(row(list, "Acme助手")));
        assertEquals("1", badge(row(list, "王芳")));
        assertEquals("2", badge(row(list, "余额变动")));
        assertEquals("1", badge(row(list, "诊断建议")));
        // The row is kept so the same view can be clicked after its badge is checked.
        View notices = row(list, "服务通知");
        assertEquals("2", badge(notices));

        notices.performClick();
        AppTestSupport.settle();
        // The started activity is read from the application shadow because the start comes from
        // the main screen's list row.
        assertEquals(DiscoverySystemServiceInfoList.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // openFeed launches a new main screen, so the cleared badge shows that the read state
        // outlives the screen that was clicked.
        assertEquals("", badge(row(openFeed(), "服务通知")));
    }
}
