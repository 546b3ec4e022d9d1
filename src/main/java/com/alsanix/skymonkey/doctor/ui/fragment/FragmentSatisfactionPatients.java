/*
 * Shows a paged list of patient evaluations, 10 per request, in an XRecyclerView. lazyLoad does
 * the first load, which creates the adapter, onLoadMore requests the next page and onRefresh
 * restarts at page 1. All three share requestEvaluations, and the isInitLoad, isRefreshing and
 * isLoadingMore flags tell its callback which kind of load a response belongs to. onRefresh and
 * onLoadMore decline to start while a conflicting load is running. An empty first response shows
 * the evaluation placeholder layout instead of a list.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.SatisfactionPatientsAdapter;
import com.alsanix.skymonkey.doctor.base.BasePagerFragment;
import com.alsanix.skymonkey.doctor.bean.CaseFromBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import java.util.HashMap;

public class FragmentSatisfactionPatients extends BasePagerFragment implements XRecyclerView.LoadingListener {

    /**
     * Set only by newInstance; it is not stored in the arguments.
     */
    private String title;
    private XRecyclerView recyclerView;
    private SatisfactionPatientsAdapter adapter;
    /**
     * True from lazyLoad until a first response with rows builds the adapter.
     */
    private boolean isInitLoad;
    private LinearLayout evaluateLayout;
    private boolean isLoadingMore;
    private boolean isRefreshing;
    private LinearLayout placeholderLayout;
    /**
     * 1-based page sent with each request; pageSize is the page length, and a reply shorter than
     * it counts as the last page.
     */
    private int currentPage=1;
    private int pageSize=10;

    public static FragmentSatisfactionPatients newInstance(String title) {
        FragmentSatisfactionPatients fragment = new FragmentSatisfactionPatients();
        fragment.title = title;

        return fragment;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public String getTitle() {
        return title;
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_satisfacetion_patients, null);
        return view;
    }

    @Override
    public void initView() {
        evaluateLayout = (LinearLayout) rootView.findViewById(R.id.satis_evaluate);
        evaluateLayout.setVisibility(View.GONE);
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.fragment_satis_patient_xrl);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is turned off, while load-more stays on; onRefresh still keeps its
        // guards.
        recyclerView.setPullRefreshEnabled(false);

    }

    @Override
    public void initData() {
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void lazyLoad() {
         // Marks the coming response as the first load, which builds the adapter instead of adding
         // to one.
         isInitLoad = true;
        requestEvaluations();


    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        //正在初始加载或加载更多时不刷新
        if (isLoadingMore || isInitLoad) {
            recyclerView.refreshComplete();
            return;
        }

        // Setting the flag before the request makes the callback clear the old rows;
        // setNoMore(false) lets load-more run again after a short last page.
        isRefreshing=true;


        currentPage=1;
        recyclerView.setNoMore(false);
         requestEvaluations();


    }

    /**
     * 上拉加载更多
     */

    @Override
    public void onLoadMore() {
        // Load-more declines while a refresh is running and ends the footer so it can fire again
        // later.
        if(isRefreshing){

            recyclerView.loadMoreComplete();
            return;
        }

        // The page is raised before the request; a failure lowers it again, so a failed page 3 is
        // retried as page 3.
        currentPage++;
        isLoadingMore=true;
        requestEvaluations();


    }


    /**
     * 请求数据……
     */
    public void requestEvaluations() {

        HashMap<String, String> params = new HashMap<String, String>();
        // All parameters go as strings in a form post, with scoreType fixed at "0".
        params.put("currentPage", currentPage + "");
        params.put("pageSize", pageSize + "");
        params.put("scoreType", "0");
        HttpUtil.getInstance().postForm(activity, "https://api.doctor-app.example/index.php?r=expert/personal/evaluation-list", params, new OnStringCallBack() {
            @Override
            public void onSuccess(String jsonArrayStr) {

                try {
                    CaseFromBean caseFrom = null;
                    caseFrom = GsonUtil.fromJson2(jsonArrayStr, CaseFromBean.class);
                    // An empty first result shows the placeholder and returns without creating an
                    // adapter, which leaves isInitLoad true.
                    if (isInitLoad && (caseFrom == null || caseFrom.getData() == null || caseFrom.getData().getEvaluates() == null || caseFrom.getData().getEvaluates().size() == 0)) {
                        evaluateLayout.setVisibility(View.VISIBLE);
                        return;
                    }

                    // Fewer rows than pageSize ends paging: 7 rows on page 2 sets no-more, while
                    // exactly 10 allows another load-more.
                    if (caseFrom == null || caseFrom.getData() == null || caseFrom.getData().getEvaluates() == null || caseFrom.getData().getEvaluates().size() < pageSize) {
                        recyclerView.setNoMore(true);
                    }

                    // With no rows, both indicators end and both flags clear; currentPage is not
                    // stepped back here.
                    if (caseFrom == null || caseFrom.getData() == null || caseFrom.getData().getEvaluates() == null || caseFrom.getData().getEvaluates().size()==0) {
                        recyclerView.refreshComplete();

                        recyclerView.loadMoreComplete();
                        isRefreshing = false;
                        isLoadingMore = false;
                        return;
                    }

                    // The first successful load builds the adapter with these rows and clears
                    // isInitLoad, so later responses take the refresh or load-more branches.
                    if (isInitLoad) {
                        // 做初始数据加载
                        Logger.logError(this, "isInitData");
                        adapter = new SatisfactionPatientsAdapter(caseFrom.getData().getEvaluates(), recyclerView);
                        recyclerView.setAdapter(adapter);

                        isInitLoad = false;
                        return;
                    }
                    if (isRefreshing) {
                        // A refresh drops the old rows before adding page 1, so the list is
                        // replaced rather than extended.
                        adapter.clear();
                        recyclerView.refreshComplete();
                        adapter.addEvaluates(caseFrom.getData().getEvaluates());
                        isRefreshing=false;
                        return;
                    }
                    if(isLoadingMore){
                        adapter.addEvaluates(caseFrom.getData().getEvaluates());
                        recyclerView.loadMoreComplete();
                        isLoadingMore = false;
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Exception e) {
                // Failures show a toast and end any refresh or load-more in flight.
                UiUtils.showToast("网络错误，稍后重试");
                // A failed load-more steps the page back: page 3 failing leaves currentPage at 2,
                // so the next attempt asks for 3 again.
                if (isLoadingMore) {
                    currentPage--;
                    isLoadingMore = false;
                    recyclerView.loadMoreComplete();
                }
                if (isRefreshing) {
                    isRefreshing = false;
                    recyclerView.refreshComplete();
                }
            }
        });

    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }


}
