/*
 * Shows a paged list of patient comments about the doctor whose id comes in the fragment
 * arguments. lazyLoad resets to page 1 and calls refreshPatients, which shows a loading indicator,
 * and each load-more swipe increments page and calls initFragment. Both methods post the same
 * request for the current page to the same endpoint. Both replace the adapter data on page 1,
 * append it on later pages, and switch between the empty view and the list. The shared page field
 * is the only paging state, so a failed load-more in initFragment steps it back and the next swipe
 * asks for the same page again.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.PatientsSumAdapter;
import com.alsanix.skymonkey.doctor.base.BaseFragment;
import com.alsanix.skymonkey.doctor.bean.PatientsSumBean;
import com.alsanix.skymonkey.doctor.bean.eventbusbean.NeedToRefreshBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.PatientsSumRequest;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 给我评价的病人
 */
public class PatientsSumlFragment extends BaseFragment {
    private PatientsSumAdapter mAdapter;
    /**
     * Read from the arguments in initView; the fragment must be created with a "doctorId"
     * argument.
     */
    private String doctorId; // 医生id
    private RecyclerView mRvPatientsSum;
    private LinearLayout llEmpty;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * One-based number of the page last requested.
     */
    private int page = 1;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_sum_patient,container,false);
    }

    @Override
    public void initView() {
        llEmpty = rootView.findViewById(R.id.ll_empty);
        mRefreshLayout = rootView.findViewById(R.id.gift_refresh);
        mRvPatientsSum = rootView.findViewById(R.id.rv_patients_sum);
        LinearLayoutManager mManager = new LinearLayoutManager(getActivity());
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvPatientsSum.setLayoutManager(mManager);
        mRvPatientsSum.setNestedScrollingEnabled(false);
        // Pull-to-refresh is turned off; the layout serves only for load-more.
        mRefreshLayout.setEnableRefresh(false);
        doctorId = getArguments().getString("doctorId");

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; initFragment's failure path undoes
                // this.
                page++;
                initFragment();
            }
        });
        // The adapter starts with no data; the first successful page fills it through setNewData.
        mAdapter = new PatientsSumAdapter(R.layout.item_eval_of_patients,null);
        mRvPatientsSum.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
    }

    @Override
    public void lazyLoad() {
        page = 1;
        refreshPatients();
    }

    /**
     * 获取患者评价列表接口
     */
    public void initFragment() {
        PatientsSumRequest request = new PatientsSumRequest();
        request.setPage(page);
        request.setDoctorUid(doctorId);

        HttpUtil.getInstance().post2(this, "https://api.clinic.example/order/v1/comment/from-patients", request, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Stop whichever spinner is running so the layout leaves its loading state.
                    if (mRefreshLayout.isRefreshing()){
                        mRefreshLayout.finishRefresh();
                    }
                    if (mRefreshLayout.isLoading()){
                        mRefreshLayout.finishLoadmore();
                    }
                    PatientsSumBean  mBean = GsonUtil.fromJson2(result,PatientsSumBean.class);
                    List<PatientsSumBean.DataBean> mList = mBean == null ? null : mBean.getData();
                    // An empty or missing list means there are no comments at all on page 1, or
                    // the end of the list on later pages, which turns off further load-more.
                    if (mList == null || mList.size() == 0){
                        if (page == 1){
                            llEmpty.setVisibility(View.VISIBLE);
                            mRefreshLayout.setVisibility(View.GONE);
                        } else {
                            mRefreshLayout.setLoadmoreFinished(true);
                        }
                        return;
                    }
                    // Example: page 1 replaces the list with its items, and page 2 appends its
                    // items after them.
                    if (page == 1){
                        mAdapter.setNewData(mBean.getData());
                    } else {
                        mAdapter.addData(mBean.getData());
                    }
                    llEmpty.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    llEmpty.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (mRefreshLayout.isRefreshing()){
                    mRefreshLayout.finishRefresh();
                }
                if (mRefreshLayout.isLoading()){
                    mRefreshLayout.finishLoadmore();
                }
                // If page 3 fails, page goes back to 2 and the list stays visible, so the next
                // load-more requests page 3 again.
                if (page > 1){
                    page--;
                    return;
                }
                llEmpty.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 刷新获取患者评价列表
     */
    public void refreshPatients() {
        // Sends the same request as initFragment but shows a loading indicator, and is used for
        // the first page.
        PatientsSumRequest request = new PatientsSumRequest();
        request.setPage(page);
        request.setDoctorUid(doctorId);
        LoadingUtils.showLoading(getActivity(), "请稍候...");
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/order/v1/comment/from-patients", request, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    LoadingUtils.dismissLoading();
                    if (mRefreshLayout.isRefreshing()){
                        mRefreshLayout.finishRefresh();
                    }
                    if (mRefreshLayout.isLoading()){
                        mRefreshLayout.finishLoadmore();
                    }
                    PatientsSumBean mBean = GsonUtil.fromJson2(result,PatientsSumBean.class);
                    List<PatientsSumBean.DataBean> mList = mBean.getData();
                    // A null bean or null data list throws before this test completes and lands in
                    // the catch below, which shows the empty view.
                    if (mBean == null || mList.size() == 0) {
                        if (page == 1) {
                            llEmpty.setVisibility(View.VISIBLE);
                            mRefreshLayout.setVisibility(View.GONE);
                        }else {
                            mRefreshLayout.setLoadmoreFinished(true);
                        }
                        return;
                    }
                    if (page == 1){
                        mAdapter.setNewData(mBean.getData());
                    } else {
                        mAdapter.addData(mBean.getData());
                    }
                    llEmpty.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    llEmpty.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                if (mRefreshLayout.isRefreshing()){
                    mRefreshLayout.finishRefresh();
                }
                if (mRefreshLayout.isLoading()){
                    mRefreshLayout.finishLoadmore();
                }
                // Unlike initFragment, a failure here always shows the empty view and leaves page
                // unchanged.
                llEmpty.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            }
        });
    }

    // 收到刷新事件后刷新列表
    @Subscribe
    public void eventRefreshTheHeader(NeedToRefreshBean bean){
        // Runs when a NeedToRefreshBean event is delivered, and only asks the refresh layout to
        // auto-refresh.
        Logger.logError("PatientsSumlFragment","eventbus -- getEvent[NeedToRefreshBean]"+bean);
        mRefreshLayout.autoRefresh();
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

}
