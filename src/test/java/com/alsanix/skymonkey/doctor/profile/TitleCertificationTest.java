/*
 * Robolectric tests walk a logged-in seed doctor through applying for a higher professional title:
 * picking the new title from the title list, attaching certificate photos through the photo
 * picker, confirming the submission and reading the under-review screen. A second test checks that
 * each pick adds only its own photo. Every test starts from a fresh backend set up in setUp.
 * Helpers hand the picked files back as the picker's result through the activity shadow, lay out
 * RecyclerViews so their rows exist as child views, and find rows by the text they show.
 */
package com.alsanix.skymonkey.doctor.profile;

import static com.alsanix.skymonkey.doctor.AppTestSupport.click;
import static com.alsanix.skymonkey.doctor.AppTestSupport.photo;
import static com.alsanix.skymonkey.doctor.AppTestSupport.settle;
import static com.alsanix.skymonkey.doctor.AppTestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.manager.UploadFileHelper;
import com.alsanix.skymonkey.doctor.ui.LevelApproveActivity;
import com.alsanix.skymonkey.doctor.ui.LevelApproveIngActivity;
import com.alsanix.skymonkey.doctor.ui.PhysicanQualificatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/** Professional title certification. */
@RunWith(RobolectricTestRunner.class)
public class TitleCertificationTest {

    /**
     * Runs before each test, so every test starts from a fresh backend with the seed doctor logged
     * in.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshBackend();
        // The protocol flag is stored as accepted in the app config before initSdk runs on the
        // application.
        SharePreferencesFactory.getAppConfig().putValue("IS_ACCEPT_PROTOCOL", true);
        ((MyApp) RuntimeEnvironment.getApplication()).initSdk();
        UploadFileHelper.getInstance().resetInstance(); // as the upload screens of an earlier test do when destroyed
        // Camera and storage permissions are granted to the application up front, before any
        // screen asks for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        AppTestSupport.loginSeedDoctor();
    }

    @Test
    public void aNewTitleWithItsCertificateIsSubmittedAndShownUnderReview() throws Exception {
        // The extras give the screen the doctor's current title code and name. The test then
        // expects a different title, 副主任医师, to replace the shown name.
        Intent start = new Intent().putExtra("code", "T02").putExtra("title", "主治医师");
        LevelApproveActivity approve = AppTestSupport.launch(LevelApproveActivity.class, start);
        // Tapping the title row starts the title list. follow checks the started class and
        // launches that screen with the same intent.
        click(approve.getWindow().getDecorView(), R.id.approve_rel);
        PhysicanQualificatActivity titles = follow(approve, PhysicanQualificatActivity.class);
        // The row is clicked on the list screen, but the assertion reads the approve screen. The
        // test hands no result back, so the chosen title is expected to reach the approve screen
        // while both screens stay open.
        row(titles.findViewById(R.id.physican_qualificat_xrl), "副主任医师").performClick();
        settle();
        assertEquals("副主任医师", text(approve, R.id.titlt_name_tv));

        // The list is laid out first so it has child views. The add-photo button is then looked up
        // in the last child.
        RecyclerView photos = approve.findViewById(R.id.rv_photo);
        layout(photos);
        click(photos.getChildAt(photos.getChildCount() - 1), R.id.iv_add_pohoto);
        // The add button opens a dialog. Its choosePhoto entry starts the photo picker for a
        // result, which pickPhotos answers.
        click(shownDialog().getWindow().getDecorView(), R.id.choosePhoto);
        pickPhotos(approve, photo("title"));
        // The submit button is expected to be enabled once a certificate photo is attached.
        assertTrue(approve.findViewById(R.id.back_next).isEnabled());
        click(approve.getWindow().getDecorView(), R.id.back_next);
        // Submitting asks for confirmation. The positive button is expected to send the
        // application and close the screen.
        click(shownDialog().getWindow().getDecorView(), R.id.tv_positive);
        assertTrue(approve.isFinishing());

        // The review screen gets no extras, so the new title and the single photo entry it shows
        // come from what the submission stored.
        LevelApproveIngActivity reviewing = AppTestSupport.launch(LevelApproveIngActivity.class, new Intent());
        assertEquals("副主任医师", text(reviewing, R.id.level_name_text));
        assertEquals(1, ((RecyclerView) reviewing.findViewById(R.id.level_ing_xrecy)).getAdapter().getItemCount());
    }

    @Test
    public void aSecondPickAddsOnlyItsOwnPhoto() throws Exception {
        LevelApproveActivity approve = AppTestSupport.launch(LevelApproveActivity.class,
                new Intent().putExtra("code", "T02").putExtra("title", "主治医师"));
        RecyclerView photos = approve.findViewById(R.id.rv_photo);
        // Each round lays the list out again, because the previous pick changed it, and taps the
        // add button in the last child.
        for (String name : new String[] {"first", "second"}) {
            layout(photos);
            click(photos.getChildAt(photos.getChildCount() - 1), R.id.iv_add_pohoto);
            click(shownDialog().getWindow().getDecorView(), R.id.choosePhoto);
            pickPhotos(approve, photo(name));
        }
        // After two single-photo picks the adapter holds 2 photos plus the add tile, 3 items. If
        // the second pick had re-added the first photo as well, the count would be 4.
        assertEquals("two photos and the add tile", 3, photos.getAdapter().getItemCount());
    }

    /** Hands the picked files to the screen that opened the photo picker. */
    private static void pickPhotos(Activity host, File... files) {
        // The picker was started for a result. Its recorded intent is kept so the reply below is
        // matched to that request.
        Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
        // Also takes the next entry off the plain started-activity queue, so it is not left behind
        // for later checks.
        shadowOf(host).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        for (File f : files) {
            paths.add(f.getPath());
        }
        // The reply is RESULT_OK with the file paths in the SELECTED_PHOTOS string list. settle is
        // called before the caller's checks.
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
        settle();
    }

    /**
     * Takes the next activity start recorded on from and asserts that it targets cls. It then
     * launches cls with that same intent, so the extras reach the new screen.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return AppTestSupport.launch(cls, next);
    }

    /**
     * A RecyclerView attaches child views only when it is laid out, so callers run this before
     * using getChildAt. It measures and lays out at an exact 1080 by 1920, twice in a row.
     */
    private static void layout(View v) {
        for (int pass = 0; pass < 2; pass++) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 1920);
        }
    }

    /** The laid-out row of a list that shows the text. */
    private static View row(RecyclerView list, String shown) {
        // Matching uses contains, so a shown text of 主任医师 would also match a row reading 副主任医师.
        // The first match in child order is returned.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(shown)) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists every text found in the list, to show which rows were there.
        throw new AssertionError("no row " + shown + " in " + texts(list));
    }

    /**
     * Collects text depth-first. A TextView gives its text plus a newline, a ViewGroup gives the
     * texts of its children in order, and any other view gives an empty string.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * The view must be a TextView. Any other view type fails with a ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
