/*
 * Checks the privacy consent dialog that the splash screen shows on first launch. Agreeing stores
 * the consent flag, clears the first-install flag and leads to a runtime permission request.
 * Declining finishes the splash, and because nothing is stored the dialog appears again on the
 * next launch. Only the backend is reset, and no one is logged in.
 */
package com.alsanix.skymonkey.doctor.start;

import static com.alsanix.skymonkey.doctor.AppTestSupport.click;
import static com.alsanix.skymonkey.doctor.AppTestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.ui.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The privacy consent on the first launch. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    @Before
    public void backend() throws Exception {
        AppTestSupport.freshBackend();
    }

    @Test
    public void agreeingStoresTheConsentAndAsksForPermissions() {
        // setup runs create, start and resume, so the consent dialog is already showing when it is
        // looked up.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = shownDialog();
        assertNotNull("privacy dialog", dialog);
        click(dialog.getWindow().getDecorView(), R.id.tv_agree);
        assertEquals(true, SharePreferencesFactory.getAppConfig().getValue("IS_ACCEPT_PROTOCOL", false));
        // Agreeing also sets the first-install flag to false; its default here is true, so a
        // missing write would fail.
        assertEquals(false, SharePreferencesFactory.getAppConfig().getValue("isfirst_installl", true));
        assertNotNull("permission prompt", shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void decliningClosesTheAppAndTheDialogReturns() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(shownDialog().getWindow().getDecorView(), R.id.tv_cancel);
        assertTrue(splash.isFinishing());
        // A second splash launch in the same test acts as the next app start; the dialog showing
        // again proves that declining stored no consent.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNotNull("dialog on the next launch", shownDialog());
    }
}
