package com.alsanix.skymonkey.doctor.system;

import android.content.Intent;
import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.ui.FadeHotSearchActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTsystemTest {
    @Test
    public void t() throws Exception {
        AppTestSupport.freshBackend();
        AppTestSupport.loginSeedDoctor();
        Robolectric.buildActivity(FadeHotSearchActivity.class, new Intent()).setup();
    }
}
