/*
 * Robolectric tests of the help screens: the FAQ tab screen, the helper home screen and the helper
 * tab of the main screen. Before each test the backend is reset and the seed doctor is signed in.
 * titles lays a list out at 1080 by 1920 and joins the text of one TextView per row into a
 * '|'-terminated string, so one assertion checks both the titles and their order. After each tap,
 * the test takes the next started intent from the Robolectric shadow and launches it to reach the
 * following screen.
 */
package com.alsanix.skymonkey.doctor.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.ui.Helper9KActivity;
import com.alsanix.skymonkey.doctor.ui.HelpAndserviceTabActivity;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.alsanix.skymonkey.doctor.ui.MyQuestionsActivity;
import com.alsanix.skymonkey.doctor.ui.WebViewActivity;
import com.alsanix.skymonkey.doctor.ui.fragment.MainHelperFragment;
import com.alsanix.skymonkey.doctor.ui.view.video.HelperVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 9K helper home; the FAQ tabs and their H5 pages. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest {

    /**
     * Resets the backend before logging in, so every test sees the same seed articles and the same
     * signed-in doctor.
     */
    @Before
    public void login() throws Exception {
        AppTestSupport.freshBackend();
        AppTestSupport.loginSeedDoctor();
    }

    @Test
    public void theFaqTabsKeepTheirArticlesWhenTheScreenIsRecreated() {
        // The screen is recreated before reading, so the assertions check the fragments that exist
        // after recreation.
        HelpAndserviceTabActivity faq = AppTestSupport.launchAndRecreate(HelpAndserviceTabActivity.class, new Intent());
        assertEquals("如何完成医师认证？|认证需要多久？|", titles(tab(faq, "医师认证"), R.id.text));
        assertEquals("如何上传病例？|", titles(tab(faq, "患者咨询"), R.id.text));
    }

    /** The list of the FAQ tab with the title. */
    private static RecyclerView tab(HelpAndserviceTabActivity faq, String title) {
        // Every fragment is cast to BasePagerFragment, so any other fragment type in the manager
        // throws ClassCastException. The first fragment whose getTitle equals title is used.
        for (Fragment f : faq.getSupportFragmentManager().getFragments()) {
            if (title.equals(((com.alsanix.skymonkey.doctor.base.BasePagerFragment) f).getTitle())) {
                // The list is looked up inside that fragment's own view, so tabs that share a
                // layout do not return each other's list.
                return f.getView().findViewById(R.id.recycle);
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The titles shown by a laid-out list, each followed by '|'. */
    private static String titles(RecyclerView list, int titleId) {
        // The fixed-size measure and layout create the child rows; before this, getChildCount is 0
        // and the result would be "".
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached children are read, so rows past the 1920-pixel height are left out; a
            // list of two rows gives "A|B|".
            sb.append(((TextView) list.getChildAt(i).findViewById(titleId)).getText()).append('|');
        }
        return sb.toString();
    }

    private static String startedClass(Activity activity) {
        // Each call removes the next intent from the shadow's queue, so a second call returns a
        // later intent or null.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theHelperHomeGreetsTheDoctorFlagsANewReplyAndOpensArticles() {
        Helper9KActivity helper = AppTestSupport.launch(Helper9KActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Helper9KActivity.class));
        assertEquals("Hi， 张医师", ((TextView) helper.findViewById(R.id.tv_name)).getText().toString());
        // img_gone is expected to be visible with the seed data.
        assertEquals(View.VISIBLE, helper.findViewById(R.id.img_gone).getVisibility());
        RecyclerView articles = helper.findViewById(R.id.helper_recy);
        // The six helper articles in display order; the first three are the same articles the two
        // FAQ tabs list.
        assertEquals("如何完成医师认证？|认证需要多久？|如何上传病例？|如何接听视频咨询？|如何提现？|如何修改登录密码？|",
                titles(articles, R.id.tv_info));

        // The row at index 4, the fifth article, opens a page whose address is passed in the
        // PARAM_URL extra.
        articles.getChildAt(4).performClick();
        Intent article = shadowOf(helper).getNextStartedActivity();
        assertEquals("https://mobile.doctorapp.example/help/doctor/wallet/1.html", article.getStringExtra(WebViewActivity.PARAM_URL));
        android.view.ViewGroup questions = helper.findViewById(R.id.framelayout);
        AppTestSupport.assertOnScreen(questions);
        assertEquals("我的问题", ((TextView) questions.getChildAt(0)).getText().toString());
        // The questions entry is clicked by id from the content root, after it has been checked to
        // be on screen.
        AppTestSupport.click(helper.findViewById(android.R.id.content), R.id.framelayout);
        // The article intent was already taken from the queue, so this call reads the intent
        // started by the questions tap.
        assertEquals(MyQuestionsActivity.class.getName(), startedClass(helper));
    }

    @Test
    public void theHelperTabShowsTheHelpVideoAndPlayingItCountsAHit() {
        MainHelperFragment tab = AppTestSupport.openHelperTab();
        HelperVideoPlayer video = tab.getView().findViewById(R.id.video_player);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals("三分钟学会视频问诊", video.titleTextView.getText().toString());
        // The info text ends with the duration and the hit count, separated by two spaces; the
        // count is 0 before any play. The failure message is the text actually shown.
        assertTrue(video.infoTextView.getText().toString(), video.infoTextView.getText().toString().endsWith("03:05  0"));

        video.startButton.performClick();
        AppTestSupport.settle();
        // onResume is called directly so the tab reads the video info again; the count should then
        // have risen from 0 to 1.
        tab.onResume();
        AppTestSupport.settle();
        assertTrue(video.infoTextView.getText().toString().endsWith("03:05  1"));
    }

    @Test
    public void theFaqTabsListTheirArticlesAndAnArticleOpensAsAnH5Page() {
        MainHelperFragment tab = AppTestSupport.openHelperTab();
        MainActivity main = (MainActivity) tab.getActivity();
        View helperTab = tab.getView();
        AppTestSupport.click(helperTab, R.id.common_question_ll);
        // The FAQ screen is launched from the intent the main screen recorded for the tap.
        HelpAndserviceTabActivity faq = AppTestSupport.launch(HelpAndserviceTabActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView certification = tab(faq, "医师认证");
        assertEquals("如何完成医师认证？|认证需要多久？|", titles(certification, R.id.text));

        // The second article of the certification tab opens in WebViewActivity. The page title
        // shows the tab name, and the WebView shadow records the address it loaded.
        certification.getChildAt(1).performClick();
        WebViewActivity page = AppTestSupport.launch(WebViewActivity.class, shadowOf(faq).getNextStartedActivity());
        assertEquals("医师认证", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://mobile.doctorapp.example/help/doctor/doctor/2.html",
                shadowOf((WebView) page.findViewById(R.id.web_base)).getLastLoadedUrl());
    }
}
