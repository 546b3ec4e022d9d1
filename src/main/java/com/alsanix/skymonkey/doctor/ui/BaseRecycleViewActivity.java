/*
 * Shows a list of help documents for one category and opens a tapped entry in WebViewActivity.
 * start puts a title and a category code into the Intent. getLayoutId reads them back and at once
 * calls onTokenFailed, which shows a blocking loader and posts the request for page 1. On a parsed
 * response with data, the list goes into the adapter built in initViews, and initListeners
 * attaches the click handler, which reads from the same stored response.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.BaseRecycleViewAdapter;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.bean.HelpServiceDetailData;
import com.alsanix.skymonkey.doctor.bean.HelpServiceDetailRequest;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;

import java.util.List;

public class BaseRecycleViewActivity  extends BaseActivity {

    /**
     * Intent extra keys shared by start, which writes them, and getLayoutId, which reads them
     * back.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CASE_CODE = "casecode";
    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recycle)
    RecyclerView mRecycle;
    @BindView(R.id.head_tv)
    TextView mHeadTv;
    public BaseRecycleViewAdapter adapter;

    public List<String> items;
    public int layoutId = R.layout.activity_recycle;
    public int itemLayoutId = R.layout.item_base_recycle_view;
    /**
     * The last parsed response. The click handler reads titles and URLs from its data list by
     * adapter position, so it must stay the list the adapter was given.
     */
    HelpServiceDetailData detailData;
    private String title;
    private String caseCode;
    private int page = 1;

    @Override
    public int getLayoutId() {
        // title and caseCode are read, and the request is started, before the layout id is
        // returned. initViews later puts title into the title bar, and onTokenFailed sends
        // caseCode as the category code.
        title = getIntent().getStringExtra(EXTRA_TITLE);
        caseCode = getIntent().getStringExtra(EXTRA_CASE_CODE);
        Logger.logError("BaseRecycleViewActivity", caseCode);
        Logger.logError("BaseRecycleViewActivity", title);
        onTokenFailed();
        return layoutId;
    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }

    @Override
    public void initViews() {

        ButterKnife.bind(this);
        mRecycle.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseRecycleViewAdapter(itemLayoutId);
        mRecycle.setAdapter(adapter);
        mTvTitle.setText(title);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        // Returns without attaching when the adapter has not been built yet. onTokenFailed calls
        // this method again after data arrives, so the handler is in place once the list is
        // filled.
        if (adapter == null) return;
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position maps straight onto detailData's list because that list is what
                // setNewData received; tapping the third row opens entry 2's title and URL.
                Logger.logError("BaseRecycleViewActivity", "onItemClick"+detailData.getData().toString());
                WebViewActivity.start(BaseRecycleViewActivity.this,detailData.getData().get(position).getTitle(),detailData.getData().get(position).getUrl());
            }
        });
    }

    private void onTokenFailed() {
        // The loader cannot be cancelled by the user. Every path of the callback (no data, data,
        // failure) dismisses it.
        LoadingUtils.showNonCancelableLoading(this, true);
        HelpServiceDetailRequest helpServiceDetailRequest = new HelpServiceDetailRequest();
        helpServiceDetailRequest.setCateCode(caseCode);
        // page starts at 1 and nothing here changes it, so only the first page is requested.
        helpServiceDetailRequest.setPage(page);
        Logger.logError("BaseRecycleViewActivity", "helpServiceDetailRequest:" + helpServiceDetailRequest);
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/help/v1/help-doc/list", helpServiceDetailRequest, new OnStringCallBack() {
            @Override
            public void onSuccess(String s) {
                detailData = GsonUtil.fromJson2(s, HelpServiceDetailData.class);
                // A response that fails to parse or has no data list leaves the adapter untouched
                // and only hides the loader.
                if (detailData == null || detailData.getData() == null) {
                    LoadingUtils.dismissLoading();
                    return;
                }
                adapter.setNewData(detailData.getData());
                // Runs initListeners again so the click handler exists once detailData holds the
                // list it indexes.
                initListeners();
                LoadingUtils.dismissLoading();
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    @OnClick(R.id.rl_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Opens this screen with the title shown in the bar and the category code sent as the
     * request's cateCode.
     */
    public static void start(Context context, String title, String caseCode) {
        Intent intent = new Intent(context, BaseRecycleViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CASE_CODE, caseCode);
        context.startActivity(intent);
    }
}
