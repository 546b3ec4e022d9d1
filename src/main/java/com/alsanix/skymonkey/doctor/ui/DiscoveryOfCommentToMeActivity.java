/*
 * Lists comments addressed to the doctor with pull-to-refresh and load-more paging, and posts
 * replies delivered as EventBus events. onResume resets to page 1 and loads; the XRecyclerView
 * listener sets isRefreshing or isLoadingMore before calling loadComments, and the success
 * callback uses those flags to replace or append adapter data, with a finally block clearing both.
 * isFirstLoad gates adapter creation and blocks refresh until a first response has parsed. A
 * soft-keyboard helper hides the reply box when the keyboard closes.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.DiscoveryOfCommentAdapter;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
import com.alsanix.skymonkey.doctor.bean.DiscoveryOfCommentToMeRequestInterfaceBean;
import com.alsanix.skymonkey.doctor.bean.DiscoveryOfCommentToMeResponseBean;
import com.alsanix.skymonkey.doctor.bean.ReplyPatientCommentRequestBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.InputSoftStatuHelper;
import com.alsanix.skymonkey.doctor.utils.ScreenTranslationHelper;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the keyboard listener so onStateChanged is told when the soft keyboard opens or
 * closes.
 */
public class DiscoveryOfCommentToMeActivity extends BasePubLeftActivity implements InputSoftStatuHelper.OnSoftKeyboardStateChangedListener {


    public LinearLayoutManager layoutManager;
    public RelativeLayout rootLayout;
    public EditText commentBox;
    public Button sendButton;
    public XRecyclerView recyclerView;
    public ScreenTranslationHelper screenTranslationHelper;
    private DiscoveryOfCommentAdapter adapter;
    private boolean isRefreshing;
    private boolean isLoadingMore;
    private int page;
    /**
     * Stays true until a response parses successfully; a failed first load leaves it true, which
     * keeps pull-to-refresh disabled.
     */
    private boolean isFirstLoad;
    /**
     * Only set to false when a response parses to null, so that is the only way the end of the
     * list is reached.
     */
    private boolean hasMore;
    private InputSoftStatuHelper softKeyboardHelper;
    private NestedScrollView scrollView;
    private int pendingPage;

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public void onBackClick() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_discovery_comment_me;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTranslucentStatus();
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root_comment_box);
        commentBox = (EditText) findViewById(R.id.et_comment_box);
        sendButton = (Button) findViewById(R.id.btn_comment_send);
        recyclerView = (XRecyclerView) findViewById(R.id.rxv_comment_list);
        layoutManager = new LinearLayoutManager(DiscoveryOfCommentToMeActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        screenTranslationHelper = new ScreenTranslationHelper(DiscoveryOfCommentToMeActivity.this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume so the next successful response builds a new adapter from page 1.
        isFirstLoad = true;
        page = 1;
        hasMore = true;
        loadComments();
    }

    private void loadComments() {
        // The current page becomes the request's page string; after two load-mores page is 3 and
        // "3" is sent.
        DiscoveryOfCommentToMeRequestInterfaceBean bean = new DiscoveryOfCommentToMeRequestInterfaceBean(String.valueOf(page));
        HttpUtil.getInstance().post2(DiscoveryOfCommentToMeActivity.this, "https://api.doctor-service.example/order/v1/doctor/comment/tome", bean, new OnStringCallBack() {

            @Override
            public void onFailure(Exception e) {
                // Clears both flags so the next gesture is accepted; page is not rolled back, so
                // after a failed page-2 load the next load-more asks for page 3.
                UiUtils.showToast(e.toString());
                isRefreshing = false;
                isLoadingMore = false;
            }

            @Override
            public void onSuccess(String result) {
                try {
                    DiscoveryOfCommentToMeResponseBean discoveryOfCommentToMeResponseBean = GsonUtil.fromJson2(result, DiscoveryOfCommentToMeResponseBean.class);

                    // The return still passes through the finally block, so both flags are cleared
                    // even here.
                    if (discoveryOfCommentToMeResponseBean == null) {
                        hasMore = false;
                        return;
                    }
                    // The first response builds the adapter; since neither flag is set on a first
                    // load, the branches below skip it and rows are not added twice.
                    if (isFirstLoad) {
                        adapter = new DiscoveryOfCommentAdapter(discoveryOfCommentToMeResponseBean.getData(),DiscoveryOfCommentToMeActivity.this);
                        recyclerView.setAdapter(adapter);
                        isFirstLoad = false;
                    }

                    // Refresh empties the adapter and refills it with page 1; load-more appends
                    // the new page after the existing rows.
                    if (isRefreshing) {
                        if (adapter != null) {
                            adapter.clearData();
                            adapter.addData(discoveryOfCommentToMeResponseBean.getData());
                        }
                        recyclerView.refreshComplete();
                    } else if (isLoadingMore) {
                        if (adapter != null) {
                            adapter.addData(discoveryOfCommentToMeResponseBean.getData());

                        }
                        recyclerView.loadMoreComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Clearing in finally means a parse exception cannot leave a flag stuck and
                    // block later refresh or load-more.
                    isRefreshing = false;
                    isLoadingMore = false;
                }

            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Listener added here is removed in onDestroy, so initListeners must have run before the
        // activity is destroyed.
        softKeyboardHelper = new InputSoftStatuHelper(this);
        softKeyboardHelper.addStateListener(this);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh starts only when no load-more is pending and a first load has finished;
                // otherwise the header spinner is stopped at once.
                if (!isLoadingMore && !isFirstLoad) {
                    hasMore = true;
                    isRefreshing = true;
                    page = 1;
                    loadComments();
                    // The header is closed right after the request starts instead of waiting;
                    // onSuccess calls refreshComplete again when data arrives.
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                // A load-more during a refresh is dropped so the two requests cannot interleave
                // their results.
                if (isRefreshing) {
                    recyclerView.loadMoreComplete();
                } else {
                    if (!hasMore) {
                        recyclerView.setNoMore(true);
                        // Toast text telling the user the bottom has been reached.
                        UiUtils.showToast("已经到最底层啦..");
                    } else {
                        isLoadingMore = true;
                        // Page is advanced before the request so loadComments sends the next page
                        // number.
                        page++;
                        loadComments();
                        recyclerView.loadMoreComplete();
                    }
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        softKeyboardHelper.removeStateListener(this);
    }

    /**
     * Called by EventBus for each posted ReplyPatientCommentRequestBean; both callbacks are empty,
     * so the list is not reloaded after a reply.
     */
    @Subscribe
    public void sendReplyContentInterface(ReplyPatientCommentRequestBean requestDataBean) {
        HttpUtil.getInstance().post2(DiscoveryOfCommentToMeActivity.this, "https://api.doctor-service.example/order/v1/doctor/comment/reply", requestDataBean, new OnStringCallBack() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(String result) {

            }
        });
    }

    /**
     * Redraws every row of the current adapter; it is null until a first load has succeeded.
     */
    public void refreshAdapter() {

        adapter.notifyDataSetChanged();
    }

    public void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= 19) {//Build.VERSION_CODES.KITKAT
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public String getBarTitle() {
        // Title text shown in the base activity's bar.
        return "评论我的";
    }


    @Override
    public void onStateChanged(boolean isKeyboardShowing, int softKeyboardHeight) {
        // Only the closing of the keyboard is handled: the reply box is hidden then, and opening
        // it changes nothing here.
        if (!isKeyboardShowing) {
            rootLayout.setVisibility(View.GONE);
        }

    }
}
