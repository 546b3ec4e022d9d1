/*
 * Robolectric tests that drive the physician info form through two pickers and check that the
 * choice is shown back on the form: the hospital picker on the map screen and the department
 * picker with its keyword search. Each test launches the form, taps a field, then uses follow to
 * launch the screen that tap started, using the intent it was started with. The row helper forces
 * a layout so the list creates its row views, then finds the row whose flattened text contains the
 * wanted name.
 */
package com.alsanix.skymonkey.doctor.profile;

import static com.alsanix.skymonkey.doctor.AppTestSupport.click;
import static com.alsanix.skymonkey.doctor.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.ui.ChooseDeptActivity;
import com.alsanix.skymonkey.doctor.ui.MapSearchActivity;
import com.alsanix.skymonkey.doctor.ui.PhysicianInfoActivity;
import com.alsanix.skymonkey.doctor.ui.SearchDeptFromKeyWordsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking the hospital on the map, selecting the department, from the certification form. */
@RunWith(RobolectricTestRunner.class)
public class HospitalAndDepartmentTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshBackend();
        // The protocol flag is stored before initSdk, keeping the order the setup relies on.
        SharePreferencesFactory.getAppConfig().putValue("IS_ACCEPT_PROTOCOL", true);
        ((MyApp) RuntimeEnvironment.getApplication()).initSdk();
        // Both location permissions are granted on the application shadow, so a permission check
        // made by the map screen sees them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        AppTestSupport.loginSeedDoctor();
    }

    @Test
    public void aHospitalFoundByTypingIsReturnedToTheForm() {
        PhysicianInfoActivity info = AppTestSupport.launch(PhysicianInfoActivity.class, new Intent());
        click(info.getWindow().getDecorView(), R.id.physician_info_hospitalname);
        MapSearchActivity map = follow(info, MapSearchActivity.class);
        for (int id : new int[] {R.id.map, R.id.keyWord, R.id.tv_complete_search, R.id.rv_search_bottom}) {
            AppTestSupport.assertOnScreen(map.findViewById(id));
        }
        // row throws if the hospital is missing, so this line asserts it is listed before anything
        // is typed.
        row(map.findViewById(R.id.rv_search_bottom), "北京医院");
        // texts of the whole list joins row texts in child order, so the expected clinic's name
        // followed by a newline must come first.
        assertTrue("nearest first", texts(map.findViewById(R.id.rv_search_bottom)).startsWith("王府井口腔门诊部\n"));
        ((EditText) map.findViewById(R.id.keyWord)).setText("同仁");
        // settle runs after the keyword is typed and before rv_search_top is read for the matching
        // results.
        settle();
        row(map.findViewById(R.id.rv_search_top), "首都医科大学附属北京同仁医院").performClick();
        settle();
        // The hospital picked from the top list must now be in the bottom list, and it is tapped
        // there as well before completing.
        row(map.findViewById(R.id.rv_search_bottom), "首都医科大学附属北京同仁医院").performClick();
        click(map.getWindow().getDecorView(), R.id.tv_complete_search);
        assertTrue(map.isFinishing());
        assertEquals("首都医科大学附属北京同仁医院", text(info, R.id.physician_info_tv_hosp));
    }

    @Test
    public void aDepartmentFoundByKeywordInTheCachedListIsReturnedToTheForm() {
        PhysicianInfoActivity info = AppTestSupport.launch(PhysicianInfoActivity.class, new Intent());
        click(info.getWindow().getDecorView(), R.id.physician_info_keshi_name);
        ChooseDeptActivity depts = follow(info, ChooseDeptActivity.class);
        click(depts.getWindow().getDecorView(), R.id.et_follow_search);
        SearchDeptFromKeyWordsActivity search = follow(depts, SearchDeptFromKeyWordsActivity.class);
        ((EditText) search.findViewById(R.id.et_follow_search)).setText("骨");
        settle();
        RecyclerView found = search.findViewById(R.id.find_xlr);
        row(found, "骨科").performClick();
        settle();
        // Picking a department finishes both the search screen and the department list.
        assertTrue(search.isFinishing() && depts.isFinishing());
        assertEquals("骨科", text(info, R.id.physician_info_tv_keshi));
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so a later call sees only
     * activities started after this one.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return AppTestSupport.launch(cls, next);
    }

    /**
     * A list that is not attached to a window has no child rows until it is measured and laid out;
     * the exact 1080 by 1920 size runs two measure and layout passes.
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
        // Only rows laid out within the 1920 pixel height are children, so a row further down
        // cannot be found.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // A substring match is used and the first matching child wins.
            if (texts(list.getChildAt(i)).contains(shown)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + shown + " in " + texts(list));
    }

    /**
     * Text is collected depth first, with a newline after each TextView; views that are neither
     * give nothing. For example, a row holding TextViews "A" and "B" gives "A\nB\n".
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
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
