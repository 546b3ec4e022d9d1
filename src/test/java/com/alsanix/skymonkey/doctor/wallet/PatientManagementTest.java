/*
 * Robolectric test of the three pages of the patient management screen, run against the seed
 * doctor's data on a freshly reset backend. The screen hosts one fragment per tab, and page finds
 * a fragment's view by the fragment's class. Each tab after the first is selected and then
 * settled, so its fragment exists and has loaded before it is read. Rows are read through the
 * RecyclerView view holders, which exist only for rows that have been laid out.
 */
package com.alsanix.skymonkey.doctor.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.patientmanagement.DoctorServicePatientInfoListFragment;
import com.alsanix.skymonkey.doctor.patientmanagement.FollowMePatientInfoListFragment;
import com.alsanix.skymonkey.doctor.patientmanagement.MyInviteUserRegisterInfoListFragment;
import com.alsanix.skymonkey.doctor.patientmanagement.PatientManagementActivity;
import com.alsanix.skymonkey.doctor.ui.ScanTwoDimenPatientInfoActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The patient management lists (served, followers, invited). */
@RunWith(RobolectricTestRunner.class)
public class PatientManagementTest {

    @Before
    public void login() throws Exception {
        AppTestSupport.freshBackend();
        AppTestSupport.loginSeedDoctor();
    }

    @Test
    public void listsServedFollowingAndInvitedPatientsAndATapOpensThePatient() {
        PatientManagementActivity screen = AppTestSupport.launch(PatientManagementActivity.class, new Intent());
        View served = page(screen, DoctorServicePatientInfoListFragment.class);
        // The served page counts one patient.
        assertEquals("共1名患者", text(served, R.id.tv_general_desc));
        RecyclerView rows = served.findViewById(R.id.recyclerview);
        // Row 0 of the served list is the letter header W, and the patient itself is row 1.
        assertEquals("W", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.character));
        View patient = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("王芳", text(patient, R.id.contact_name));
        // Tapping the patient records an intent for the patient card, which carries the patient id
        // as a string extra.
        patient.performClick();
        Intent card = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScanTwoDimenPatientInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("20001", card.getStringExtra("patientId"));

        TabLayout tabs = screen.findViewById(R.id.tl_order_center);
        tabs.getTabAt(1).select();
        // Settling after the tab switch lets that page's fragment attach and its data arrive
        // before page looks for it.
        AppTestSupport.settle();
        assertEquals("共2名用户关注了您", text(page(screen, FollowMePatientInfoListFragment.class), R.id.tv_general_desc));
        tabs.getTabAt(2).select();
        AppTestSupport.settle();
        View invited = page(screen, MyInviteUserRegisterInfoListFragment.class);
        assertEquals("已邀请1名用户", text(invited, R.id.tv_general_desc));
        // This page's list has the id recyclerView, spelled differently from the served page's
        // recyclerview.
        RecyclerView invitedRows = invited.findViewById(R.id.recyclerView);
        assertEquals("陈静", text(invitedRows.findViewHolderForAdapterPosition(0).itemView, R.id.contact_name));
    }

    private static View page(PatientManagementActivity screen, Class<? extends Fragment> cls) {
        // Returns the view of the first attached fragment of the given class; getView returns null
        // for a fragment that has no view yet.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
