/*
 * Drives the notices list and the balance-change list on a simulated device, each test starting
 * from a freshly reset backend with the seed doctor logged in. The row helper forces a list to lay
 * out so its rows exist, then finds a row by the text in its title view. The tests click those
 * rows and check which screen is started next, or launch that screen and read what it shows.
 */
package com.alsanix.skymonkey.doctor.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.ui.ApproveSuccessActivity;
import com.alsanix.skymonkey.doctor.ui.DiscoveryBalanceChangeListActivity;
import com.alsanix.skymonkey.doctor.ui.DiscoverySystemServiceInfoList;
import com.alsanix.skymonkey.doctor.ui.InComeOrderListDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Service notices; balance changes and their details. */
@RunWith(RobolectricTestRunner.class)
public class NoticesAndBalanceTest {

    /**
     * Runs before each test, so every test sees the same seed data and a signed-in session; the
     * backend is reset first so the login goes against fresh data.
     */
    @Before
    public void login() throws Exception {
        AppTestSupport.freshBackend();
        AppTestSupport.loginSeedDoctor();
    }

    private static <T extends Activity> T open(Class<T> cls) {
        // Builds an explicit intent for the given screen and hands it to AppTestSupport.launch,
        // which returns the running activity.
        return AppTestSupport.launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The row of a laid-out list whose title view shows the text. */
    private static View row(Activity activity, int listId, String title) {
        RecyclerView list = activity.findViewById(listId);
        // A RecyclerView has no children until it is measured and laid out, so it is forced to a
        // fixed 1080 by 1920 pixel size; only rows that fit in that area become children that can
        // be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every child is searched for the notice title id, even in the balance list; a row
            // without that view is recorded as a dash.
            TextView t = list.getChildAt(i).findViewById(R.id.tv_item_discovery_sys_info_title);
            if (t != null && t.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
            titles.append(t == null ? "-" : t.getText()).append('|');
        }
        // The collected titles, separated by bars, show in the failure which rows were present.
        throw new AssertionError("no row " + title + " in " + titles);
    }

    @Test
    public void aPhysicianCertificationNoticeOpensItsPassedStatus() {
        DiscoverySystemServiceInfoList notices = open(DiscoverySystemServiceInfoList.class);
        // The result is ignored: the lookup only asserts that this notice is listed, since row
        // throws when it is missing.
        row(notices, R.id.discovery_systeminfo_list_recycler, "个人资料已通过");
        row(notices, R.id.discovery_systeminfo_list_recycler, "医师认证已通过").performClick();
        AppTestSupport.settle();
        // The click is not followed into the next screen; only the class the started intent
        // targets is checked.
        assertEquals(ApproveSuccessActivity.class.getName(), shadowOf(notices).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anIncomeEntryOpensItsDetailFromTheBackend() {
        DiscoveryBalanceChangeListActivity changes = open(DiscoveryBalanceChangeListActivity.class);
        View income = row(changes, R.id.rv_content, "视频咨询收入");
        assertEquals("王芳", ((TextView) income.findViewById(R.id.tv_patient_info)).getText().toString());
        // Asserts the second entry is also listed before the income row is clicked.
        row(changes, R.id.rv_content, "认证奖励");
        income.performClick();
        // The intent that the click started is used to launch the detail screen, whose fields are
        // then read directly.
        InComeOrderListDetailActivity detail = AppTestSupport.launch(InComeOrderListDetailActivity.class,
                shadowOf(changes).getNextStartedActivity());
        assertEquals("60.00", ((TextView) detail.findViewById(R.id.tv_right_first)).getText().toString());
        assertEquals("IN2024000001", ((TextView) detail.findViewById(R.id.tv_withdraw_num)).getText().toString());
        assertEquals("收入已到账", ((TextView) detail.findViewById(R.id.tv_text)).getText().toString());
    }
}
