/*
 * Calls customer service from the helper tab of the main screen after a real login against a fresh
 * backend. The tests check the number the dialog fetched, the fallback when no backend answers,
 * and the order-complaint screen reached from the dialog. CALL_PHONE is granted in setUp so
 * tapping the number can start an ACTION_CALL Intent. serviceDialog keeps the hosting activity in
 * main, because the dialog's Intents are started from it and read from its shadow.
 */
package com.alsanix.skymonkey.doctor.discovery;

import static com.alsanix.skymonkey.doctor.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.ui.JKOrderCenterActivity;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.alsanix.skymonkey.doctor.ui.fragment.MainHelperFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Calling customer service from the helper tab. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceCallTest {
    private MainActivity main;

    @Before
    public void login() throws Exception {
        AppTestSupport.freshBackend();
        AppTestSupport.loginSeedDoctor();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    /** Taps the phone row of the helper tab; answers the dialog that opens. */
    private View serviceDialog() {
        MainHelperFragment tab = AppTestSupport.openHelperTab();
        main = (MainActivity) tab.getActivity();
        // Tapping the phone row opens the dialog, and shownDialog picks it up for the test to
        // answer.
        click(tab.getView(), R.id.phone_relayout);
        Dialog dialog = AppTestSupport.shownDialog();
        return dialog.getWindow().getDecorView();
    }

    @Test
    public void theDialogShowsTheServiceNumberAndTappingItCallsIt() {
        View dialog = serviceDialog();
        assertEquals("400-800-1234", ((TextView) dialog.findViewById(R.id.tv_phone)).getText().toString());
        click(dialog, R.id.tv_phone);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dial Intent carries the number shown in the dialog as a tel: URI.
        assertEquals("tel:400-800-1234", call.getDataString());
    }

    @Test
    public void withoutAnAnswerTheDialogSaysSoAndCallsNobody() throws Exception {
        // A fresh backend is made and stopped at once, so the number request gets no answer. The
        // dialog then shows its fallback text, and tapping it starts nothing.
        AppTestSupport.freshBackend().stop();
        View dialog = serviceDialog();
        assertEquals("获取不到客服电话", ((TextView) dialog.findViewById(R.id.tv_phone)).getText().toString());
        click(dialog, R.id.tv_phone);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anOrderComplaintRaisedFromTheDialogClosesWithoutOpeningAChat() {
        click(serviceDialog(), R.id.tv_order);
        JKOrderCenterActivity complaint = AppTestSupport.launch(JKOrderCenterActivity.class, shadowOf(main).getNextStartedActivity());
        View screen = complaint.findViewById(android.R.id.content);
        click(screen, R.id.iv_more);
        Dialog orders = AppTestSupport.shownDialog();
        RecyclerView list = orders.findViewById(R.id.recycle);
        // Exact 1080x1920 specs and a layout make the dialog's list create its rows, so child 1,
        // the second order, exists to be tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performClick();
        // The order is confirmed with the dialog's finish button before the problem text is filled
        // in and submitted.
        click(orders.getWindow().getDecorView(), R.id.finish);
        ((EditText) complaint.findViewById(R.id.feedback_details_problem)).setText("视频中断后未退款");
        click(screen, R.id.feedback_submit);
        // Submitting finishes the complaint screen and starts no further screen, such as a chat.
        assertTrue(complaint.isFinishing());
        assertNull(shadowOf(complaint).getNextStartedActivity());
    }
}
