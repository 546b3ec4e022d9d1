/*
 * Checks the main screen's four-page pager and tab bar, and that a logged-out launch starts the
 * SMS login screen over it. setUp resets the backend and logs out, so each test decides for itself
 * whether to log in. PAGES maps pager positions to fragment classes in tab bar order. startedLogin
 * drains the activities the main screen started and looks for the login one.
 */
package com.alsanix.skymonkey.doctor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.login.LoginUseSmsCodeActivity;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.alsanix.skymonkey.doctor.ui.fragment.MainDiscoveryFragment;
import com.alsanix.skymonkey.doctor.ui.fragment.MainHelperFragment;
import com.alsanix.skymonkey.doctor.ui.fragment.MainHomeFragmentNew;
import com.alsanix.skymonkey.doctor.ui.fragment.MainPersonalCenterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen: four tabs in the pager, switched by the tab bar; the SMS login on top when logged out. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Index i is the fragment class expected at pager position i and under tab bar child i.
     */
    private static final Class<?>[] PAGES = {MainHomeFragmentNew.class, MainDiscoveryFragment.class,
            MainHelperFragment.class, MainPersonalCenterFragment.class};

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshBackend();
        JKUser.logout();
    }

    @Test
    public void loggedInTheTabBarSwitchesTheFourPages() throws Exception {
        AppTestSupport.loginSeedDoctor();
        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent(MyApp.mContext, MainActivity.class));
        assertNull("no login on top", startedLogin(main));
        ViewPager pager = main.findViewById(R.id.vp_main);
        ViewGroup tabs = main.findViewById(R.id.tab_main);
        assertEquals(4, pager.getAdapter().getCount());
        // The order 0, 3, 1, 2, 0 jumps between pages that are not neighbours and returns to the
        // first, so a page that is left must lose its visible hint and a page that is revisited
        // must get it back.
        for (int page : new int[]{0, 3, 1, 2, 0}) {
            tabs.getChildAt(page).performClick();
            AppTestSupport.settle();
            assertEquals(page, pager.getCurrentItem());
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Only the fragment of the current page may report a true user-visible hint, and
                // every other fragment must report false; the class name is the failure message.
                assertEquals(f.getClass().getSimpleName(), PAGES[page].isInstance(f), f.getUserVisibleHint());
                // Every fragment the manager holds must stay resumed and keep its view, whether or
                // not it is shown.
                assertTrue(f.isResumed() && f.getView() != null);
            }
            // Child 1 of each tab is the view that carries the selected state, and it must be
            // selected on the clicked tab.
            assertTrue(((ViewGroup) tabs.getChildAt(page)).getChildAt(1).isSelected());
        }
    }

    @Test
    public void loggedInTheLoginCanOpenThePersonalCentreTab() throws Exception {
        AppTestSupport.loginSeedDoctor();
        // Extra value 4 must land on pager item 3, the personal centre page, so the extra is one
        // above the page index.
        Intent intent = new Intent(MyApp.mContext, MainActivity.class).putExtra(MainActivity.saveTabPositionKey, 4);
        MainActivity main = AppTestSupport.launch(MainActivity.class, intent);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
    }

    @Test
    public void loggedOutTheSmsLoginOpensOnTop() {
        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent(MyApp.mContext, MainActivity.class));
        assertNotNull(startedLogin(main));
        // The main screen stays open under the login rather than finishing.
        assertTrue(!main.isFinishing());
    }

    private static Intent startedLogin(MainActivity main) {
        // Consumes started intents until one targets the SMS login and returns it, or returns null
        // when none does; consumed intents are gone for later checks.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && LoginUseSmsCodeActivity.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }
}
