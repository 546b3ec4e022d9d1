/*
 * Shows one help-and-service category as a list of entries fetched from the server and opens a
 * tapped entry's URL in a web page. The int type set at construction picks the tab title, the
 * category code sent in the request, and the title given to the web page. initView derives the
 * category code, builds the list and its adapter, then starts the load. On success, loadData keeps
 * the parsed response in detailData, gives its list to the adapter and calls initData to attach
 * the click listener, which reads entries back from detailData by position.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.BaseRecycleViewAdapter;
import com.alsanix.skymonkey.doctor.base.BasePagerFragment;
import com.alsanix.skymonkey.doctor.bean.HelpServiceDetailData;
import com.alsanix.skymonkey.doctor.bean.HelpServiceDetailRequest;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.WebViewActivity;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;

/**
 * Description:   帮助与客服 - 详细列表
 */
public class HelpAndServiceH5Fragment extends BasePagerFragment {
    /**
     * Stays null until initCateCode runs, and stays null for a type outside 0 to 4, so the request
     * is then built without a category code.
     */
    private String cateCode;
    /**
     * Last parsed response. The click handler indexes into its list, so it must be the same list
     * the adapter shows.
     */
    private HelpServiceDetailData detailData;
    public BaseRecycleViewAdapter adapter;
    private int type;//0 医师认证; 1 患者咨询; 2 视频操作; 3 9K钱包; 4 账号安全
    /**
     * Nothing in this class changes it, so only the first page is ever requested.
     */
    private int page = 1;

    public static final String doctorCertTitle = "医师认证";
    public static final String patientConsultTitle = "患者咨询";
    public static final String videoOperationTitle = "视频操作";
    public static final String walletTitle = "9K钱包";
    public static final String accountSecurityTitle = "账号安全";

    /**
     * Needed when the system recreates the fragment; type is then restored through setArguments
     * from the saved bundle.
     */
    public HelpAndServiceH5Fragment() {
    }

    /**
     * The type picks both the tab title and the category code sent to the server; values outside 0
     * to 4 leave the title null and the category code unset. It is kept in the arguments, so a
     * fragment the system recreates gets it back.
     */
    public HelpAndServiceH5Fragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void setArguments(Bundle args) {
        // Reading type here covers both the int constructor and a restored bundle. Passing the
        // current type as the default keeps it when the key is absent.
        super.setArguments(args);
        if (args != null) {
            type = args.getInt("type", type);
        }
    }

    @Override
    public String getTitle() {
        // Same type-to-text mapping the click handler uses for web page titles; any other type
        // returns null.
        switch (type) {
            case 0:
                return doctorCertTitle;
            case 1:
                return patientConsultTitle;
            case 2:
                return videoOperationTitle;
            case 3:
                return walletTitle;
            case 4:
                return accountSecurityTitle;
            default:
                break;
        }
        return null;
    }

    public void initCateCode(){
        // Must run before loadData, since the request copies cateCode when it is built; for
        // example type 2 gives "9".
        switch (type) {
            case 0:
                cateCode = "6";
                break;
            case 1:
                cateCode = "7";
                break;
            case 2:
                cateCode = "9";
                break;
            case 3:
                cateCode = "0";
                break;
            case 4:
                cateCode = "8";
                break;
            default:
                break;
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_help_and_service, container, false);
    }

    @Override
    public void initView() {
        // Comes before loadData below, so the request carries the derived category code.
        initCateCode();
        RecyclerView recycleView = rootView.findViewById(R.id.recycle);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(llm);

        adapter = new BaseRecycleViewAdapter(R.layout.item_base_recycle_view);
        recycleView.setAdapter(adapter);
        loadData();
    }

    @Override
    public void initData() {
        // Returns early while the adapter is null, since the listener has nowhere to attach before
        // initView runs.
        if (adapter == null) {
            return;
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter only gets items in onSuccess, right after detailData is set from the
                // same response, so a tapped position is valid in detailData's list.
                Logger.logError("BaseRecycleViewActivity", "onItemClick" + detailData.getData().toString());
                switch (type) {
                    case 0:
                        WebViewActivity.start(getActivity(), doctorCertTitle, detailData.getData().get(position).getUrl());
                        break;
                    case 1:
                        WebViewActivity.start(getActivity(), patientConsultTitle, detailData.getData().get(position).getUrl());
                        break;
                    case 2:
                        WebViewActivity.start(getActivity(), videoOperationTitle, detailData.getData().get(position).getUrl());
                        break;
                    case 3:
                        WebViewActivity.start(getActivity(), walletTitle, detailData.getData().get(position).getUrl());
                        break;
                    case 4:
                        WebViewActivity.start(getActivity(), accountSecurityTitle, detailData.getData().get(position).getUrl());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void loadData() {
        // Every path of the callback below dismisses this dialog, whether the load succeeds,
        // returns nothing usable, or fails.
        LoadingUtils.showLoading(getActivity(), "请稍候...");
        HelpServiceDetailRequest helpServiceDetailRequest = new HelpServiceDetailRequest();
        helpServiceDetailRequest.setCateCode(cateCode);
        helpServiceDetailRequest.setPage(page);
        Logger.logError("BaseRecycleViewActivity", "helpServiceDetailRequest:" + helpServiceDetailRequest);
        String url = "https://api.doctorapp.example/help/v1/help-doc/list";
        HttpUtil.getInstance().post2(this, url, helpServiceDetailRequest, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                detailData = GsonUtil.fromJson2(result, HelpServiceDetailData.class);
                // An unparsable body or a response without a list leaves the adapter empty and
                // attaches no click listener.
                if (detailData == null || detailData.getData() == null) {
                    LoadingUtils.dismissLoading();
                    return;
                }
                adapter.setNewData(detailData.getData());
                // Attaches the click listener only once there is data for it to index into.
                initData();
                LoadingUtils.dismissLoading();
            }

            @Override
            public void onFailure(Exception e) {
                // On failure the list stays as it was and nothing is shown to the user.
                LoadingUtils.dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }
}
