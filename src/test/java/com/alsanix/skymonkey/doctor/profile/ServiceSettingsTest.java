/*
 * Checks through the service settings screen that the video consultation price and the daily free
 * message count are saved, and that a price outside the allowed range is refused. Each test starts
 * from a fresh backend with the seed doctor logged in. The test taps a row to open an input
 * dialog, and enterAndSave fills that dialog and presses save. A second launch of the screen then
 * shows what was stored. The price row is on the first tab and the message-count row on the
 * second, so that tab must be selected and settled before its views are read.
 */
package com.alsanix.skymonkey.doctor.profile;

import static com.alsanix.skymonkey.doctor.AppTestSupport.click;
import static com.alsanix.skymonkey.doctor.AppTestSupport.settle;
import static com.alsanix.skymonkey.doctor.AppTestSupport.shownDialog;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.ui.ServiceSettingsActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The video and message (return-visit) service settings. */
@RunWith(RobolectricTestRunner.class)
public class ServiceSettingsTest {

    /**
     * Runs before every test, so no price or count saved by an earlier test carries over; the
     * backend is reset before the seed doctor logs in.
     */
    @Before
    public void login() throws Exception {
        AppTestSupport.freshBackend();
        AppTestSupport.loginSeedDoctor();
    }

    @Test
    public void theVideoPriceAndTheDailyFreeMessagesAreSaved() {
        ServiceSettingsActivity settings = AppTestSupport.launch(ServiceSettingsActivity.class, new Intent());
        // The seed price is 60, and the relaunch below must show 80, so the test can tell a stored
        // value from the starting one.
        assertEquals("￥60元/15分钟", text(settings.getWindow().getDecorView(), R.id.tv_service_price_show));
        click(settings.getWindow().getDecorView(), R.id.rl_video_service_price);
        enterAndSave(R.id.et_video_service_price, "80");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        ((TabLayout) settings.findViewById(R.id.tab_setting_center)).getTabAt(1).select();
        // Lets the work posted by the tab switch run, so the message-count label shows its loaded
        // value before it is read.
        settle();
        assertEquals("10条", text(settings.getWindow().getDecorView(), R.id.tv_return_visit_time));
        click(settings.getWindow().getDecorView(), R.id.rl_return_visit_time);
        enterAndSave(R.id.et_input_message_number, "20");

        // A new activity instance, so the labels it shows must come from what was saved and not
        // from the first screen's state.
        ServiceSettingsActivity again = AppTestSupport.launch(ServiceSettingsActivity.class, new Intent());
        assertEquals("￥80元/15分钟", text(again.getWindow().getDecorView(), R.id.tv_service_price_show));
        ((TabLayout) again.findViewById(R.id.tab_setting_center)).getTabAt(1).select();
        settle();
        assertEquals("20条", text(again.getWindow().getDecorView(), R.id.tv_return_visit_time));
    }

    @Test
    public void aPriceAboveTheAllowedRangeIsRefusedAndNotSaved() {
        ServiceSettingsActivity settings = AppTestSupport.launch(ServiceSettingsActivity.class, new Intent());
        click(settings.getWindow().getDecorView(), R.id.rl_video_service_price);
        // 600 is above the 500 upper bound named in the toast, so the save is refused, and the
        // relaunch below still shows 60.
        enterAndSave(R.id.et_video_service_price, "600");
        assertEquals("服务价格只能设定在 0~500 元之间", ShadowToast.getTextOfLatestToast());

        ServiceSettingsActivity again = AppTestSupport.launch(ServiceSettingsActivity.class, new Intent());
        assertEquals("￥60元/15分钟", text(again.getWindow().getDecorView(), R.id.tv_service_price_show));
    }

    /**
     * Works on whichever dialog is showing, so the caller must first click the row that opens the
     * dialog for this input.
     */
    private static void enterAndSave(int input, String value) {
        View dialog = shownDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(input)).setText(value);
        click(dialog, R.id.btn_save);
    }

    /**
     * Reads the text of a TextView found under root; an id that is absent or not a TextView fails
     * with an exception rather than an assertion message.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
