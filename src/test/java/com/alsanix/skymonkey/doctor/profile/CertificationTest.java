/*
 * Robolectric tests of physician certification. They cover the three steps from the info form
 * through qualification photos to the datum screen, the status shown after a rejection, ID number
 * checks, and the photo and crop paths. Before each test the backend is reset, the protocol flag
 * is stored, the SDK is started, the upload helper is reset and camera, storage and location
 * permissions are granted. Screens are chained by follow, which checks the class of the next
 * started intent and launches it. Picker and crop results are handed back by hand through the
 * host's shadow with receiveResult. Accounts come from the seed login or from loginNewDoctor,
 * which calls the backend over OkHttp.
 */
package com.alsanix.skymonkey.doctor.profile;

import static com.alsanix.skymonkey.doctor.AppTestSupport.click;
import static com.alsanix.skymonkey.doctor.AppTestSupport.photo;
import static com.alsanix.skymonkey.doctor.AppTestSupport.settle;
import static com.alsanix.skymonkey.doctor.AppTestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.LoginResponseBean;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.login.LoginSaveBaseInfoPresenter;
import com.alsanix.skymonkey.doctor.manager.UploadFileHelper;
import com.alsanix.skymonkey.doctor.ui.ApproveFailActivity;
import com.alsanix.skymonkey.doctor.ui.BeGoodatActivity;
import com.alsanix.skymonkey.doctor.ui.CenterAuditActivity;
import com.alsanix.skymonkey.doctor.ui.ChooseDeptActivity;
import com.alsanix.skymonkey.doctor.ui.ClipImageActivity;
import com.alsanix.skymonkey.doctor.ui.DoctorDatumActivity;
import com.alsanix.skymonkey.doctor.ui.EligibyAssessActivity;
import com.alsanix.skymonkey.doctor.ui.InfoComplaintActivity;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.alsanix.skymonkey.doctor.ui.MapSearchActivity;
import com.alsanix.skymonkey.doctor.ui.PhysicianInfoActivity;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Physician certification in three steps, certification status, and the ID checks the certification rests on. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
    /**
     * Kept from setUp so loginNewDoctor can read the SMS code the backend issued for a mobile
     * number.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.freshBackend();
        SharePreferencesFactory.getAppConfig().putValue("IS_ACCEPT_PROTOCOL", true);
        ((MyApp) RuntimeEnvironment.getApplication()).initSdk();
        UploadFileHelper.getInstance().resetInstance(); // as the upload screens of an earlier test do when destroyed
        // Granted up front so the camera, photo and map screens find these permissions already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
    }

    @Test
    public void aNewDoctorCertifiesInThreeStepsAndIsUnderReview() throws Exception {
        // Signs in a different account than the seed doctor, so the form starts without that
        // doctor's saved details.
        loginNewDoctor("13800000009");
        // With the "physicain" extra set to 0, the ID field is expected to be editable.
        PhysicianInfoActivity info = AppTestSupport.launch(PhysicianInfoActivity.class, new Intent().putExtra("physicain", 0));
        // The decor view is the root used for the id-based clicks on the form.
        View form = info.getWindow().getDecorView();
        assertTrue(info.findViewById(R.id.physician_info_ed_cardid).isEnabled());
        ((EditText) info.findViewById(R.id.physician_info_ed_name)).setText("王小明");
        ((EditText) info.findViewById(R.id.physician_info_ed_cardid)).setText("440106198506152311");

        click(form, R.id.physician_info_hospitalname);
        MapSearchActivity map = follow(info, MapSearchActivity.class);
        // row lays the search list out before matching, so the result rows exist.
        row(map.findViewById(R.id.rv_search_bottom), "北京协和医院(东单院区)").performClick();
        click(map.getWindow().getDecorView(), R.id.tv_complete_search);
        assertEquals("北京协和医院(东单院区)", text(info, R.id.physician_info_tv_hosp));

        // Only the sub-department row is clicked. The big-department list is only searched, which
        // checks that it shows the department, because row throws when the text is missing.
        click(form, R.id.physician_info_keshi_name);
        ChooseDeptActivity depts = follow(info, ChooseDeptActivity.class);
        row(depts.findViewById(R.id.rv_big_dept), "内科");
        row(depts.findViewById(R.id.rv_sub_dept), "心血管内科").performClick();
        // Lets the chosen department reach the form before its text is read.
        settle();
        assertEquals("心血管内科", text(info, R.id.physician_info_tv_keshi));

        click(form, R.id.rel_good_at);
        BeGoodatActivity goodAt = follow(info, BeGoodatActivity.class);
        ((EditText) goodAt.findViewById(R.id.good_tag)).setText("高血压");
        click(goodAt.getWindow().getDecorView(), R.id.btn_add_tag);
        click(goodAt.getWindow().getDecorView(), R.id.back_next);
        assertEquals("高血压", text(info, R.id.choose_num));

        // The head photo is picked and cropped before the next button is checked, because the next
        // button is enabled only after that step; the cancelled-crop test shows it stays disabled
        // without the photo.
        click(form, R.id.physician_info_header);
        // shownDialog returns the dialog on screen at that moment; its choosePhoto button starts
        // the picker for a result.
        click(shownDialog().getWindow().getDecorView(), R.id.choosePhoto);
        pickPhotos(info, photo("head"));
        clip(info);
        assertTrue(info.findViewById(R.id.physician_info_tv_next).isEnabled());
        click(form, R.id.physician_info_tv_next);

        EligibyAssessActivity assess = follow(info, EligibyAssessActivity.class);
        RecyclerView photos = assess.findViewById(R.id.rv_photo);
        // The photo grid must be laid out before its last child, the add button, can be clicked.
        layout(photos);
        click(photos.getChildAt(photos.getChildCount() - 1), R.id.iv_add_pohoto);
        click(shownDialog().getWindow().getDecorView(), R.id.choosePhoto);
        // Three qualification photos are picked, which matches the 3 items later counted on the
        // audit screen.
        pickPhotos(assess, photo("q1"), photo("q2"), photo("q3"));
        click(assess.getWindow().getDecorView(), R.id.eligiby_assess_audit);

        DoctorDatumActivity datum = follow(assess, DoctorDatumActivity.class);
        click(datum.getWindow().getDecorView(), R.id.uphead_assess_audit);
        // Two confirm dialogs are accepted in turn. Each click reads whichever dialog is showing
        // at that moment, so the second click reaches the dialog opened by the first.
        click(shownDialog().getWindow().getDecorView(), R.id.tv_positive);
        click(shownDialog().getWindow().getDecorView(), R.id.tv_positive);
        // Submitting closes both the datum screen and the info form that started the flow.
        assertTrue(datum.isFinishing() && info.isFinishing());

        // The audit screen is launched directly and shows the submitted name, hospital, department
        // and three qualification images.
        CenterAuditActivity audit = AppTestSupport.launch(CenterAuditActivity.class, new Intent());
        assertEquals("王小明", text(audit, R.id.approve_ing_name));
        assertEquals("北京协和医院(东单院区)", text(audit, R.id.approve_ing_hos));
        assertEquals("心血管内科", text(audit, R.id.approve_ing_dept));
        assertEquals(3, ((RecyclerView) audit.findViewById(R.id.center_audit_xrecy)).getAdapter().getItemCount());
    }

    @Test
    public void aRejectedCertificationShowsTheReasonAndOffersToCertifyAgain() throws Exception {
        LoginResponseBean login = AppTestSupport.loginSeedDoctor();
        // The qualification is submitted straight to the backend and then rejected through its
        // debug endpoint with a reason, so the app only has to display the result.
        post("/mem/v1/doctor/approval/qualifications/submit", "{\"qualificationImages\":[\"cert/q.jpg\"]}", login.getAccessToken());
        post("/debug/approve", "{\"result\":\"reject\",\"reason\":\"执业证书不清晰\"}", login.getAccessToken());

        // Tab position 3 opens the main screen on the tab that shows the certification status.
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.saveTabPositionKey, 3);
        MainActivity main = AppTestSupport.launch(MainActivity.class, tab);
        assertEquals("认证失败", text(main, R.id.tv_phyinfo));
        click(main.findViewById(R.id.phyinfo_rel), R.id.phyinfo_rel);
        ApproveFailActivity failed = follow(main, ApproveFailActivity.class);
        assertEquals("执业证书不清晰", text(failed, R.id.fial_tv));
        assertEquals("张明", text(failed, R.id.approve_name_tv));
        // The ID number is masked: the first 3 and last 4 of its 18 characters stay visible, and
        // the middle 11 become asterisks.
        assertEquals("110***********1232", text(failed, R.id.approve_idcard_tv));
        click(failed.getWindow().getDecorView(), R.id.next_tv);
        // Certifying again leads back to the info form.
        assertEquals(PhysicianInfoActivity.class.getName(), shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anIdNumberWithAWrongCheckDigitIsRefusedBeforeAnythingIsSent() throws Exception {
        // Starts from the seed doctor's form with a new head photo and the ID field unlocked.
        PhysicianInfoActivity info = openFormToChangeIdentity();
        ((EditText) info.findViewById(R.id.physician_info_ed_name)).setText("张明");
        ((EditText) info.findViewById(R.id.physician_info_ed_cardid)).setText("110101198001011234");
        click(info.getWindow().getDecorView(), R.id.physician_info_tv_next);
        // The refusal is a toast, and assertNull then shows that no next screen was started.
        assertEquals("请输入有效的身份证号~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void anIdNumberBoundToAnotherAccountLeadsToTheComplaintScreen() throws Exception {
        PhysicianInfoActivity info = openFormToChangeIdentity();
        ((EditText) info.findViewById(R.id.physician_info_ed_name)).setText("李华");
        ((EditText) info.findViewById(R.id.physician_info_ed_cardid)).setText("110101198502021236");
        // The entered ID is already bound to another account in the seed data, so the next tap
        // opens the complaint screen. That screen shows the other account's phone with 3 leading
        // and 4 trailing digits visible, and the entered name.
        click(info.getWindow().getDecorView(), R.id.physician_info_tv_next);
        InfoComplaintActivity complaint = follow(info, InfoComplaintActivity.class);
        assertEquals("138****0002", text(complaint, R.id.tv_auther_phone));
        assertEquals("李华", text(complaint, R.id.tv_auther_name));
    }

    @Test
    public void aCameraPhotoWhoseCropIsCancelledIsNotUsed() throws Exception {
        loginNewDoctor("13800000009");
        PhysicianInfoActivity info = AppTestSupport.launch(PhysicianInfoActivity.class, new Intent().putExtra("physicain", 0));
        // External storage is reported as mounted before the camera option is chosen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(info.getWindow().getDecorView(), R.id.physician_info_header);
        click(shownDialog().getWindow().getDecorView(), R.id.takePhoto);
        // The camera request carries the target file in camera_path; a photo is copied there
        // before the result is delivered.
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        Files.copy(photo("shot").toPath(), Paths.get(camera.getStringExtra("camera_path")), StandardCopyOption.REPLACE_EXISTING);
        // An OK result with an empty intent is enough, because the photo is already in the file.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent());
        settle();
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // Cancelling the crop with a null result intent must leave the photo hint visible and the
        // next button disabled.
        shadowOf(info).receiveResult(crop, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(View.VISIBLE, info.findViewById(R.id.physician_info_tv_zhi).getVisibility());
        assertFalse(info.findViewById(R.id.physician_info_tv_next).isEnabled());
    }

    @Test
    public void anIdentityVerifiedInThePatientAppIsChangedOnlyThroughCustomerService() throws Exception {
        // For this account, the change button offers contact with customer service; declining
        // leaves the ID field locked.
        loginNewDoctor("13800000002");
        PhysicianInfoActivity info = AppTestSupport.launch(PhysicianInfoActivity.class, new Intent());
        click(info.getWindow().getDecorView(), R.id.tv_change);
        View dialog = shownDialog().getWindow().getDecorView();
        assertEquals("联系客服", ((TextView) dialog.findViewById(R.id.tv_positive)).getText().toString());
        click(dialog, R.id.tv_negative);
        assertFalse(info.findViewById(R.id.physician_info_ed_cardid).isEnabled());
    }

    /** The seed doctor's form with a new photo, after choosing to change the verified identity. */
    private PhysicianInfoActivity openFormToChangeIdentity() throws Exception {
        AppTestSupport.loginSeedDoctor();
        PhysicianInfoActivity info = AppTestSupport.launch(PhysicianInfoActivity.class, new Intent());
        // The seed doctor's form is prefilled with the seed hospital.
        assertEquals("示例第一人民医院", text(info, R.id.physician_info_tv_hosp));
        // A new head photo is set first, so once the identity fields are filled, only the ID check
        // decides the result of the next tap.
        click(info.getWindow().getDecorView(), R.id.physician_info_header);
        click(shownDialog().getWindow().getDecorView(), R.id.choosePhoto);
        pickPhotos(info, photo("head"));
        clip(info);
        // Accepting the change dialog unlocks the ID field, which the callers then fill in.
        click(info.getWindow().getDecorView(), R.id.tv_change);
        click(shownDialog().getWindow().getDecorView(), R.id.tv_positive);
        assertTrue(info.findViewById(R.id.physician_info_ed_cardid).isEnabled());
        return info;
    }

    /** Hands the picked files to the screen that opened the photo picker. */
    private static void pickPhotos(Activity host, File... files) {
        // The picker start is also removed from the plain started-activity queue, so a later
        // follow does not receive the picker intent.
        Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        for (File f : files) {
            paths.add(f.getPath());
        }
        // The file paths are returned under SELECTED_PHOTOS, in the order given.
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
        settle();
    }

    /** Confirms the square crop the host asked for and gives it the result. */
    private static void clip(Activity host) {
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).getNextStartedActivity();
        // The crop request is run in a real ClipImageActivity, and its result code and intent
        // after the OK tap are passed back to the host.
        ClipImageActivity clip = AppTestSupport.launch(ClipImageActivity.class, request);
        click(clip.getWindow().getDecorView(), R.id.tv_clip_ok);
        shadowOf(host).receiveResult(request, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        settle();
    }

    /**
     * Requests an SMS code, reads that code from the backend, logs in with it and stores the
     * response through the login presenter.
     */
    private void loginNewDoctor(String mobile) throws Exception {
        post("/mem/v1/auth/getAuthCode", "{\"mobile\":\"" + mobile + "\"}");
        String json = post("/mem/v1/auth/login/authCode",
                "{\"mobile\":\"" + mobile + "\",\"smsCode\":\"" + backend.lastSmsCode(mobile) + "\"}");
        LoginSaveBaseInfoPresenter.getInstance().saveLoginInfo(GsonUtil.fromJson2(json, LoginResponseBean.class));
    }

    /**
     * Posts with no Authorization header.
     */
    private static String post(String path, String json) throws Exception {
        return post(path, json, null);
    }

    /**
     * Appends path to the backend base address and sends json as the body. A non-null token is
     * sent as a Bearer header. try-with-resources closes the response after its body is read as a
     * string.
     */
    private static String post(String path, String json, String token) throws Exception {
        Request.Builder request = new Request.Builder().url("https://api.doctorapp.example" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    /**
     * If nothing was started, next is null and getComponent throws a NullPointerException before
     * any launch.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return AppTestSupport.launch(cls, next);
    }

    private static void layout(View v) {
        // Measure and layout run twice at the same fixed size; the second pass works on the
        // children created by the first.
        for (int pass = 0; pass < 2; pass++) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 1920);
        }
    }

    /** The laid-out row of a list that shows the text. */
    private static View row(RecyclerView list, String shown) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(shown)) {
                return list.getChildAt(i);
            }
        }
        // The failure message holds every text in the list, one per line.
        throw new AssertionError("no row " + shown + " in " + texts(list));
    }

    /**
     * Collects the text of each TextView under v, depth first, each followed by a newline; for
     * example, a row with TextViews "A" and "B" gives "A\nB\n". Children of a TextView are not
     * visited, and a View with no TextView inside gives "".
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
     * Throws ClassCastException if the view with this id is not a TextView, and
     * NullPointerException if there is no such view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
