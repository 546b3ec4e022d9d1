/*
 * Robolectric tests for the patient card screen, opened by patient id, and for what it leads to: a
 * return visit, a case upload and the doctor-led real-name check. Setup keeps the backend so SMS
 * codes can be read back, and keeps the login so direct HTTP calls carry the doctor's token. One
 * test verifies a patient directly against the backend first, through verifyAtTheBank. The others
 * walk the screens from the card: identity details, then the verification centre, the bank card
 * form and the SMS code screen. Each step is followed from the intent the previous screen started.
 */
package com.alsanix.skymonkey.doctor.profile;

import static com.alsanix.skymonkey.doctor.AppTestSupport.click;
import static com.alsanix.skymonkey.doctor.AppTestSupport.settle;
import static com.alsanix.skymonkey.doctor.AppTestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.LoginResponseBean;
import com.alsanix.skymonkey.doctor.instantmessage.JKImActivity;
import com.alsanix.skymonkey.doctor.manager.UploadFileHelper;
import com.alsanix.skymonkey.doctor.ui.IdentityInfoInAuthNameActivity;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.alsanix.skymonkey.doctor.ui.ScanTwoDimenPatientInfoActivity;
import com.alsanix.skymonkey.doctor.ui.UploadCaseMainActivity;
import com.alsanix.skymonkey.doctor.ui.UseBankCardInfoCheckInAuthRealNameActivity;
import com.alsanix.skymonkey.doctor.ui.VerifiedYouNameCenterOrAppealsActivity;
import com.alsanix.skymonkey.doctor.ui.VerifyYourPhoneInAuthNameActivity;
import com.alsanix.skymonkey.doctor.ui.view.SBView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The patient's profile with a return visit and a case upload, verifying the patient's real name. */
@RunWith(RobolectricTestRunner.class)
public class PatientProfileTest {
    /**
     * Read by lastSmsCode to get the code sent to a mobile, in place of receiving the SMS.
     */
    private BackendServer backend;
    /**
     * Supplies the access token that post sends as a bearer header.
     */
    private LoginResponseBean login;

    @Before
    public void login() throws Exception {
        backend = AppTestSupport.freshBackend();
        login = AppTestSupport.loginSeedDoctor();
        UploadFileHelper.getInstance().resetInstance(); // as the upload screens of an earlier test do when destroyed
        // Storage and audio permissions are granted up front for the upload screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
    }

    @Test
    public void aVerifiedPatientCanBeOfferedAReturnVisitAndGetACase() throws Exception {
        // The verification is done before the card is launched, so the card shows the patient as
        // verified from its first load.
        verifyAtTheBank("20001", "13900000001");
        ScanTwoDimenPatientInfoActivity card = openCard("20001");
        assertEquals("已实名", text(card, R.id.tv_patient_name));
        assertEquals("真实姓名:王芳", text(card, R.id.patient_real_name));
        assertEquals("女", text(card, R.id.tv_patient_sex));
        click(card.getWindow().getDecorView(), R.id.tv_return_visit);
        // Only the class of the started IM activity is checked; it is not launched.
        assertEquals(JKImActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());

        click(card.getWindow().getDecorView(), R.id.tv_add_patient_case);
        // Adding a case first shows a notice dialog, and only confirming it starts the upload
        // screen.
        click(shownDialog().getWindow().getDecorView(), R.id.tv_know_confirm);
        UploadCaseMainActivity upload = follow(card, UploadCaseMainActivity.class);
        assertEquals("王芳", text(upload, R.id.tv_name_patient));
        assertEquals("示例第一人民医院", text(upload, R.id.tv_hospital));
        ((EditText) upload.findViewById(R.id.tv_illness_one)).setText("反复胸闷气短两周，活动后加重");
        // back_next submits the case; the upload screen starts MainActivity and finishes itself.
        click(upload.getWindow().getDecorView(), R.id.back_next);
        assertEquals(MainActivity.class.getName(), shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
        assertTrue(upload.isFinishing());
    }

    @Test
    public void theDoctorVerifiesThePatientWithNameIdBankCardAndSmsCode() throws Exception {
        IdentityInfoInAuthNameActivity identity = startRealName("20002");
        ((EditText) identity.findViewById(R.id.et_real_name_auth_name)).setText("赵强");
        ((EditText) identity.findViewById(R.id.et_id_card)).setText("110108197203041237");
        click(identity.getWindow().getDecorView(), R.id.tv_identity_info_next);
        // The negative button is taken on the dialog shown after the identity step, and the
        // identity screen then starts the verification centre that follow expects.
        click(shownDialog().getWindow().getDecorView(), R.id.tv_negative);

        VerifiedYouNameCenterOrAppealsActivity centre = follow(identity, VerifiedYouNameCenterOrAppealsActivity.class);
        click(centre.getWindow().getDecorView(), R.id.rl_bank_card_auth);
        // An ActivityController is used here instead of follow so the bank screen can be paused
        // and resumed around the SMS step; setup takes it through create, start and resume.
        ActivityController<UseBankCardInfoCheckInAuthRealNameActivity> bankScreen = Robolectric.buildActivity(
                UseBankCardInfoCheckInAuthRealNameActivity.class, shadowOf(centre).getNextStartedActivity()).setup();
        UseBankCardInfoCheckInAuthRealNameActivity bank = bankScreen.get();
        ((EditText) bank.findViewById(R.id.tv_real_name_auth_card_id)).setText("6222020200009876543");
        ((EditText) bank.findViewById(R.id.et_real_name_auth_phone)).setText("13900000002");
        click(bank.getWindow().getDecorView(), R.id.tv_bank_info_next);
        // Pausing it matches it going to the background while the SMS screen is on top.
        bankScreen.pause();

        VerifyYourPhoneInAuthNameActivity sms = follow(bank, VerifyYourPhoneInAuthNameActivity.class);
        EditText code = ((SBView) sms.findViewById(R.id.verification_code_view)).getEditText();
        // The code is appended one digit at a time, so the EditText's text watchers fire once per
        // digit, as with typing.
        for (char digit : backend.lastSmsCode("13900000002").toCharArray()) {
            code.append(String.valueOf(digit));
        }
        settle();
        assertTrue(sms.isFinishing());
        // The bank screen is asserted to finish only after it is resumed and settle has run.
        bankScreen.resume();
        settle();
        assertTrue(bank.isFinishing());

        // A fresh card shows the new status, which shows it was stored by the backend and not only
        // in the screens.
        ScanTwoDimenPatientInfoActivity card = openCard("20002");
        assertEquals("已实名", text(card, R.id.tv_patient_name));
    }

    @Test
    public void anIdNumberBoundToAnotherPatientIsRefused() throws Exception {
        IdentityInfoInAuthNameActivity identity = startRealName("20002");
        ((EditText) identity.findViewById(R.id.et_real_name_auth_name)).setText("王芳");
        ((EditText) identity.findViewById(R.id.et_id_card)).setText("11010519900101111X");
        click(identity.getWindow().getDecorView(), R.id.tv_identity_info_next);
        // The ID number is already bound to another patient, and the dialog names that patient's
        // phone number in masked form.
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("已经被手机号(139****0001)绑定"));
        click(shownDialog().getWindow().getDecorView(), R.id.tv_positive);
        assertTrue(identity.isFinishing());
        // Refusal leaves the patient unverified when the card is reopened.
        assertEquals("未实名", text(openCard("20002"), R.id.tv_patient_name));
    }

    private ScanTwoDimenPatientInfoActivity openCard(String patientId) {
        // Every call launches a new card activity with the id as the patientId extra.
        return AppTestSupport.launch(ScanTwoDimenPatientInfoActivity.class, new Intent().putExtra("patientId", patientId));
    }

    private IdentityInfoInAuthNameActivity startRealName(String patientId) {
        ScanTwoDimenPatientInfoActivity card = openCard(patientId);
        // The patient must start out unverified; the assertion fails before the real-name button
        // is tapped.
        assertEquals("未实名", text(card, R.id.tv_patient_name));
        click(card.getWindow().getDecorView(), R.id.doctor_go_name);
        return follow(card, IdentityInfoInAuthNameActivity.class);
    }

    /** The patient's own bank-card verification, done at the backend before the test. */
    private void verifyAtTheBank(String patientUid, String mobile) throws Exception {
        // The code request must come first: lastSmsCode reads the code this call produces, and the
        // check below sends it back with a fixed bank card number.
        post("/account/v1/certification/bank-realname/sms-code", "{\"mobile\":\"" + mobile + "\"}");
        post("/account/v1/certification/bank-realname/check", "{\"patientUid\":\"" + patientUid + "\",\"mobile\":\"" + mobile
                + "\",\"bankCardNo\":\"6222020200001111222\",\"smsCode\":\"" + backend.lastSmsCode(mobile) + "\"}");
    }

    private void post(String path, String json) throws Exception {
        // Calls the backend directly, bypassing the app, with the logged-in doctor's token.
        Request request = new Request.Builder().url("https://api.clinic.example" + path)
                .header("Authorization", "Bearer " + login.getAccessToken())
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The response body is the failure message, so a rejected call shows the server's
            // reply. try-with-resources closes the response.
            assertTrue(response.body().string(), response.isSuccessful());
        }
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return AppTestSupport.launch(cls, next);
    }

    /**
     * Flattens a view tree as in the form tests: each TextView's text plus a newline, taken depth
     * first.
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

    private static String text(Activity a, int id) {
        // Throws if the id is not a TextView on that activity.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
