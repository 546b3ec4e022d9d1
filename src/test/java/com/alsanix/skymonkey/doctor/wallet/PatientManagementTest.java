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

/** J58: the patient management lists (served, followers, invited). */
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
        System.out.println("PROBE " + text(served, R.id.tv_general_desc));
        RecyclerView rows = served.findViewById(R.id.recyclerview);
        System.out.println("PROBE count=" + rows.getAdapter().getItemCount() + " w=" + rows.getWidth() + " h=" + rows.getHeight() + " vis=" + rows.getVisibility() + " root h=" + served.getHeight() + " pager h=" + screen.findViewById(R.id.vp_order_center).getHeight());
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            System.out.println("PROBE row " + i + " " + text(rows.findViewHolderForAdapterPosition(i).itemView, R.id.contact_name));
        }
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent patient = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScanTwoDimenPatientInfoActivity.class.getName(), patient.getComponent().getClassName());
        System.out.println("PROBE extras " + patient.getExtras());

        TabLayout tabs = screen.findViewById(R.id.tl_order_center);
        tabs.getTabAt(1).select();
        AppTestSupport.settle();
        System.out.println("PROBE " + text(page(screen, FollowMePatientInfoListFragment.class), R.id.tv_general_desc));
        tabs.getTabAt(2).select();
        AppTestSupport.settle();
        View invited = page(screen, MyInviteUserRegisterInfoListFragment.class);
        System.out.println("PROBE " + text(invited, R.id.tv_general_desc));
        RecyclerView inv = invited.findViewById(R.id.recyclerView);
        System.out.println("PROBE inv " + inv.getAdapter().getItemCount() + " " + text(inv.findViewHolderForAdapterPosition(0).itemView, R.id.contact_name));
    }

    private static View page(PatientManagementActivity screen, Class<? extends Fragment> cls) {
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
