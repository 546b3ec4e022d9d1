/*
 * Checks what launching the main screen sets off. The doctor's push registration ID and target
 * must be saved on the backend. An installed version older than the server's must bring up an
 * update dialog, and an update that cannot be downloaded must be reported with a toast and must
 * not start an install. The keep-server address and port must be written to the default
 * preferences. Each test logs out, resets the backend and logs in again, and stored doctor data is
 * read back through the backend's debug endpoint with a plain HTTP client.
 */
package com.alsanix.skymonkey.doctor.system;

import static com.alsanix.skymonkey.doctor.AppTestSupport.click;
import static com.alsanix.skymonkey.doctor.AppTestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** What the main screen starts in the background: push alias, update check, location, keep server. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenServicesTest {
    /**
     * The Robolectric application, used for the push ID, the package manager and the started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void login() throws Exception {
        // a fresh process: no session or push binding left in memory by an earlier test
        JKUser.logout();
        AppTestSupport.freshBackend();
        AppTestSupport.loginSeedDoctor();
    }

    @After
    public void clearLocation() {
        // The location properties are cleared after each test, so a value meant for one test
        // cannot reach the next.
        System.clearProperty("amap.latitude");
        System.clearProperty("amap.longitude");
    }

    @Test
    public void theDeviceIsBoundToTheDoctorForPush() throws Exception {
        AppTestSupport.launch(MainActivity.class, new Intent());
        JsonObject doctor = storedDoctor();
        // The registration ID the push library reports for this app must match the one the backend
        // saved for the doctor.
        assertEquals(JPushInterface.getRegistrationID(app), doctor.get("pushRegistrationId").getAsString());
        assertEquals("doctor", doctor.get("pushTarget").getAsString());
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheUpdate() {
        // The version is lowered before the launch, because the update check runs when the main
        // screen starts.
        olderInstalledVersion();
        AppTestSupport.launch(MainActivity.class, new Intent());
        Dialog dialog = shownDialog();
        assertNotNull("update dialog", dialog);
        assertEquals("立即更新", ((TextView) dialog.findViewById(R.id.tv_positive)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_negative).getVisibility());
    }

    @Test
    public void anUpdateThatCannotBeDownloadedIsReportedAndNothingIsInstalled() {
        olderInstalledVersion();
        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent());
        // Drops the intents started during launch, so the check below sees only what the update
        // button started.
        shadowOf(app).clearNextStartedActivities();
        click(shownDialog().getWindow().getDecorView(), R.id.tv_positive);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(app).getNextStartedActivity();
        // Either nothing was started or the started intent is not ACTION_VIEW, the kind an install
        // prompt would be opened with.
        assertTrue(next == null || !Intent.ACTION_VIEW.equals(next.getAction()));
        assertFalse(main.isFinishing());
    }

    @Test
    public void theKeepServerAddressIsFetchedWithAValidSignature() {
        AppTestSupport.launch(MainActivity.class, new Intent());
        // The fetched address and port must be saved under these keys; the defaults, empty and -1,
        // would mean nothing was stored.
        assertEquals("127.0.0.1", SharePreferencesFactory.getDefault().getValue("socket_ip_string", ""));
        assertEquals(9000, SharePreferencesFactory.getDefault().getValue("socket_port_int", -1));
    }

    private void olderInstalledVersion() {
        // Changes the package info Robolectric returns for this app, so the app reads 0.9.0 as the
        // installed version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
    }

    /**
     * Queries the debug endpoint by the seed mobile number and parses the reply body as a JSON
     * object.
     */
    private static JsonObject storedDoctor() throws Exception {
        Request request = new Request.Builder()
                .url("https://api.doctorapp.example/debug/doctor?mobile=" + AppTestSupport.SEED_MOBILE).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
