/*
 * Robolectric tests of the doctor profile: editing the biography, the homepage with its reviews
 * and share board, the homepage after recreation, and taking a new head photo. Before each test
 * the backend is reset, the protocol flag is stored, the SDK is started and the seed doctor is
 * signed in. Screens are chained by follow, which checks the class of the next started intent and
 * launches it. Dialogs and lists are checked by their text, which texts gathers from every
 * TextView under a view.
 */
package com.alsanix.skymonkey.doctor.profile;

import static com.alsanix.skymonkey.doctor.AppTestSupport.click;
import static com.alsanix.skymonkey.doctor.AppTestSupport.settle;
import static com.alsanix.skymonkey.doctor.AppTestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.ui.BackgroudInfoActivity;
import com.alsanix.skymonkey.doctor.ui.ClipImageActivity;
import com.alsanix.skymonkey.doctor.ui.CropDoctorHeadPhotoActivity;
import com.alsanix.skymonkey.doctor.ui.DoctorInfoActivity;
import com.alsanix.skymonkey.doctor.ui.HomePageActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Editing the profile, the doctor's homepage. */
@RunWith(RobolectricTestRunner.class)
public class DoctorProfileTest {
    /**
     * Twenty characters, well above the ten-character minimum that the refusal test's
     * four-character text fails.
     */
    private static final String BIOGRAPHY = "心血管内科主治医师，从事介入治疗十五年。";

    @Before
    public void login() throws Exception {
        AppTestSupport.freshBackend();
        SharePreferencesFactory.getAppConfig().putValue("IS_ACCEPT_PROTOCOL", true);
        ((MyApp) RuntimeEnvironment.getApplication()).initSdk();
        AppTestSupport.loginSeedDoctor();
    }

    @Test
    public void aNewBiographyIsSavedForReview() {
        // openBiographyEditor first checks that the seed biography is shown, so the later
        // assertions compare against a known starting text.
        BackgroudInfoActivity editor = openBiographyEditor();
        ((EditText) editor.findViewById(R.id.tv_background)).setText(BIOGRAPHY);
        click(editor.getWindow().getDecorView(), R.id.tv_submit);
        // A valid biography closes the editor.
        assertTrue(editor.isFinishing());

        DoctorInfoActivity info = AppTestSupport.launch(DoctorInfoActivity.class, new Intent());
        assertEquals(BIOGRAPHY, ((TextView) info.findViewById(R.id.tv_background)).getText().toString());
        ImageView status = info.findViewById(R.id.img_hint_background);
        // The review-status image is checked by the resource id the drawable was created from,
        // read through its shadow.
        assertEquals(R.drawable.trial_doctor_info, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aBiographyUnderTenCharactersIsRefused() {
        BackgroudInfoActivity editor = openBiographyEditor();
        ((EditText) editor.findViewById(R.id.tv_background)).setText("十年经验");
        click(editor.getWindow().getDecorView(), R.id.tv_submit);
        // The editor stays open, and the shown dialog names the minimum length.
        assertFalse(editor.isFinishing());
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("不能少于10个字"));

        // The stored biography is still the seed text.
        DoctorInfoActivity info = AppTestSupport.launch(DoctorInfoActivity.class, new Intent());
        assertEquals("从事心血管内科临床工作十余年。", ((TextView) info.findViewById(R.id.tv_background)).getText().toString());
    }

    @Test
    public void theHomepageShowsTheProfileReviewsAndShares() {
        // The info screen is opened with phystatus 2 before its homepage entry is tapped.
        DoctorInfoActivity info = AppTestSupport.launch(DoctorInfoActivity.class, new Intent().putExtra("phystatus", 2));
        click(info.getWindow().getDecorView(), R.id.tv_home_pager);
        HomePageActivity home = follow(info, HomePageActivity.class);
        assertEquals("张明", ((TextView) home.findViewById(R.id.home_pager_name)).getText().toString());
        assertEquals("示例第一人民医院", ((TextView) home.findViewById(R.id.home_pager_hospital)).getText().toString());
        assertEquals("评分4.9", ((TextView) home.findViewById(R.id.home_pager_score)).getText().toString());
        assertTrue(texts(home.findViewById(R.id.auto_flow)).contains("高血压"));
        TabLayout tabs = home.findViewById(R.id.id_tablayout);
        // The second tab's label carries the review count in brackets, 1 with the seed data.
        assertEquals("患者评价(1)", tabs.getTabAt(1).getText().toString());

        tabs.getTabAt(1).select();
        // Lets the review list load after the tab is selected, before its adapter is read.
        settle();
        RecyclerView reviews = home.findViewById(R.id.rv_patients_sum);
        assertEquals(1, reviews.getAdapter().getItemCount());
        assertTrue(texts(reviews).contains("医生很耐心"));

        click(home.getWindow().getDecorView(), R.id.iv_share);
        // The cast throws ClassCastException if the shown dialog is not an AlertDialog; its list
        // is expected to hold four share targets.
        AlertDialog board = (AlertDialog) shownDialog();
        assertNotNull("share board", board);
        assertEquals(4, board.getListView().getAdapter().getCount());
    }

    @Test
    public void aRecreatedHomepageStillShowsTheBiography() {
        DoctorInfoActivity info = AppTestSupport.launch(DoctorInfoActivity.class, new Intent().putExtra("phystatus", 2));
        click(info.getWindow().getDecorView(), R.id.tv_home_pager);
        // The homepage is recreated before the biography is read, so the text must survive
        // recreation.
        HomePageActivity home = AppTestSupport.launchAndRecreate(HomePageActivity.class, shadowOf(info).getNextStartedActivity());
        assertEquals("从事心血管内科临床工作十余年。", ((TextView) home.findViewById(R.id.introduce_tv)).getText().toString());
    }

    @Test
    public void aCameraPhotoIsCroppedBeforeItBecomesTheHeadPhoto() throws Exception {
        CropDoctorHeadPhotoActivity head = AppTestSupport.launch(CropDoctorHeadPhotoActivity.class, new Intent());
        // The capture is driven by hand: cameraPath points at an existing photo, and
        // REQUEST_CAMERA is used so the result is handled as a camera capture.
        head.cameraPath = AppTestSupport.photo("shot").getPath();
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        head.startActivityForResult(camera, CropDoctorHeadPhotoActivity.REQUEST_CAMERA);
        // Removes the recorded camera start, so the next read of the queue returns the crop
        // request.
        shadowOf(head).getNextStartedActivityForResult();
        shadowOf(head).receiveResult(camera, Activity.RESULT_OK, new Intent());
        settle();
        // After the capture, the screen stays open and waits for the crop.
        assertFalse(head.isFinishing());

        Intent request = shadowOf(head).getNextStartedActivityForResult().intent;
        ClipImageActivity clip = AppTestSupport.launch(ClipImageActivity.class, request);
        click(clip.getWindow().getDecorView(), R.id.tv_clip_ok);
        // The crop screen's result code and intent after the OK tap are passed back, which should
        // confirm the new head photo and close the screen.
        shadowOf(head).receiveResult(request, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        settle();
        assertEquals("更新头像成功", ShadowToast.getTextOfLatestToast());
        assertTrue(head.isFinishing());
    }

    private BackgroudInfoActivity openBiographyEditor() {
        DoctorInfoActivity info = AppTestSupport.launch(DoctorInfoActivity.class, new Intent());
        assertEquals("从事心血管内科临床工作十余年。", ((TextView) info.findViewById(R.id.tv_background)).getText().toString());
        click(info.getWindow().getDecorView(), R.id.rel_background);
        return follow(info, BackgroudInfoActivity.class);
    }

    /**
     * If nothing was started, next is null and getComponent throws a NullPointerException.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return AppTestSupport.launch(cls, next);
    }

    /**
     * Gathers each TextView text under v, depth first, each followed by a newline; a View with no
     * TextView inside gives "".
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
}
