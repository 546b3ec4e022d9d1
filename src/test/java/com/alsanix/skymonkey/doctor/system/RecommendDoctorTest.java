/*
 * Robolectric tests of the recommended-doctor list and its separate search screen, each run
 * against a fresh backend with the seed doctor logged in. They check that a keyword search shrinks
 * the list, that its header reports the match count and that tapping a row opens that doctor's
 * home page. They also check that a cleared search history stays empty when the search screen
 * opens again, and that a one-character keyword is refused. The seed data is expected to give two
 * recommended doctors, one of whom matches 李华.
 */
package com.alsanix.skymonkey.doctor.system;

import static com.alsanix.skymonkey.doctor.AppTestSupport.click;
import static com.alsanix.skymonkey.doctor.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.SearchResultBean;
import com.alsanix.skymonkey.doctor.ui.FadeHotSearchActivity;
import com.alsanix.skymonkey.doctor.ui.HomePageActivity;
import com.alsanix.skymonkey.doctor.ui.RecommendDoctorListActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Browse and search the recommended doctors. */
@RunWith(RobolectricTestRunner.class)
public class RecommendDoctorTest {

    @Before
    public void login() throws Exception {
        AppTestSupport.freshBackend();
        AppTestSupport.loginSeedDoctor();
    }

    @Test
    public void searchingByKeywordNarrowsTheListAndARowOpensTheDoctor() {
        RecommendDoctorListActivity list = AppTestSupport.launch(RecommendDoctorListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.recycle);
        assertEquals(2, rows.getAdapter().getItemCount());

        // The search field does not filter in place. Tapping it starts FadeHotSearchActivity,
        // which is then launched with the recorded intent.
        click(list.findViewById(android.R.id.content), R.id.et_search);
        Intent toSearch = shadowOf(list).getNextStartedActivity();
        assertEquals(FadeHotSearchActivity.class.getName(), toSearch.getComponent().getClassName());
        FadeHotSearchActivity search = AppTestSupport.launch(FadeHotSearchActivity.class, toSearch);
        ((EditText) search.findViewById(R.id.et_follow_search)).setText("李华");
        // The search runs on the second screen, but the list screen, which is still open, is
        // expected to update. The assertions below read it through the same adapter.
        click(search.findViewById(android.R.id.content), R.id.hot_search);

        // The list goes from 2 rows to 1, and the header text carries the same count.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("根据您的搜索关键字,匹配1位医生",
                ((TextView) list.findViewById(R.id.choosed_book_infor_tv)).getText().toString());
        // measure(0, 0) passes an UNSPECIFIED spec of size 0 for both sides. The layout call then
        // creates the row views, so child 0 exists to be clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).performClick();
        settle();
        // The row tap is expected to start HomePageActivity with the matched doctor's id as the
        // doctorId extra.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10002", next.getStringExtra("doctorId"));
    }

    @Test
    public void clearedSearchHistoryStaysClearedOnTheNextOpening() {
        FadeHotSearchActivity search = AppTestSupport.launch(FadeHotSearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.et_follow_search)).setText("李华");
        // This search is expected to be recorded in the history that the next opening shows.
        click(search.findViewById(android.R.id.content), R.id.hot_search);

        search = AppTestSupport.launch(FadeHotSearchActivity.class, new Intent());
        RecyclerView history = search.findViewById(R.id.history_xrl);
        // empty is the count expected once the one recorded keyword is cleared: one item fewer
        // than now.
        int empty = history.getAdapter().getItemCount() - 1;
        history.measure(0, 0);
        history.layout(0, 0, 1080, 1920);
        // The history list is laid out before the click so its remove icon exists among the
        // children.
        click(history, R.id.search_icon_remove);
        assertEquals(empty, history.getAdapter().getItemCount());

        // A third launch reads the history anew. The same count there shows that the clearing was
        // stored, not only taken out of the adapter.
        search = AppTestSupport.launch(FadeHotSearchActivity.class, new Intent());
        assertEquals(empty, ((RecyclerView) search.findViewById(R.id.history_xrl)).getAdapter().getItemCount());
    }

    @Test
    public void aOneCharacterKeywordIsRefusedAndTheListStays() {
        RecommendDoctorListActivity list = AppTestSupport.launch(RecommendDoctorListActivity.class, new Intent());
        // The keyword event is posted straight to the default EventBus, without the search screen,
        // so only the list screen's handling of it is exercised.
        EventBus.getDefault().post(new SearchResultBean("李"));
        settle();
        // A one-character keyword is refused with a toast, and the list keeps its 2 rows.
        assertEquals("搜索关键字太短，请换一个试试", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.recycle)).getAdapter().getItemCount());
    }
}
