/*
 * Lists the patients the doctor has served, in a pager tab with a letter index, reloading each
 * time the fragment resumes. initView finds the views and starts with the empty layout hidden.
 * onResume posts a single page request; the success callback parses the response into responseBean
 * and shows either the list with its total or the empty state with a count of 0. setupAdapter then
 * wires the letter index to scroll through a new adapter built from the same data. A failed
 * request shows the empty state.
 */
package com.alsanix.skymonkey.doctor.patientmanagement;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.PatientManagerListAdapter;
import com.alsanix.skymonkey.doctor.base.BasePagerFragment;
import com.alsanix.skymonkey.doctor.bean.PatientManagerListResponseBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.view.LetterView;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 放在ViewPager中的患者管理的,患者列表:源自医生服务的-服务过的患者
 */
public class DoctorServicePatientInfoListFragment extends BasePagerFragment {
    /**
     * Null until the first non-empty response, so letter taps before then do nothing; replaced on
     * each later load.
     */
    private PatientManagerListAdapter adapter;
    /**
     * The last parsed response, overwritten on every success and read by setupAdapter.
     */
    private PatientManagerListResponseBean responseBean;
    private RecyclerView recyclerView;
    private LetterView letterView;
    private LinearLayoutManager layoutManager;
    private LinearLayout emptyLayout;
    private TextView generalDesc;

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.fragment_patient_manager_list, null);
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        letterView = ((LetterView) rootView.findViewById(R.id.letter_view));
        generalDesc = (TextView) rootView.findViewById(R.id.tv_general_desc);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty_layout);
        // Hidden at first; each response then decides whether this or the list is shown.
        emptyLayout.setVisibility(View.GONE);
        TextView emptyText = (TextView) rootView.findViewById(R.id.tv_empty_text);
        emptyText.setText("您还没有为患者提供过服务");
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onResume() {
        // Reloading on every resume refreshes the list when the user returns. An exception thrown
        // while starting the request is printed, and the screen keeps its previous state.
        super.onResume();
        try {
            initFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initFragment() {
        LoadingUtils.showLoading(getActivity(), "请稍候...");
        Map<String, Object> htmlparam = new HashMap<>();
        // Only page 1, with a page size of 2000, is requested; no further pages are fetched.
        htmlparam.put("page", 1);
        htmlparam.put("pageSize", 2000);
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/mem/v1/member/doctor/patients", htmlparam,
                new OnStringCallBack() {

                    @Override
                    public void onSuccess(String response) {
                        LoadingUtils.dismissLoading();
                        // A null parse result and null data take the same path as an empty list:
                        // the empty state with a count of 0.
                        responseBean = GsonUtil.fromJson2(response, PatientManagerListResponseBean.class);
                        if (responseBean != null && responseBean.getData() != null) {
                            if (responseBean.getData().size() == 0) {//列表为空时，就显示界面空白文案，并显示失败
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                letterView.setVisibility(View.GONE);
                                generalDesc.setText("共" + "0" + "名患者");
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                letterView.setVisibility(View.VISIBLE);
                                // The count comes from totalCount, not from the list size;
                                // totalCount 37 shows 共37名患者.
                                generalDesc.setText("共"
                                        + String.valueOf(responseBean.getTotalCount())
                                        .concat("名患者"));
                                // Runs only for a non-empty list, after the list and letter index
                                // are made visible.
                                setupAdapter();
                            }
                        } else {//列表为null时显示界面空白文案并显示失败
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            letterView.setVisibility(View.GONE);
                            generalDesc.setText("共" + "0" + "名患者");
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Unlike the empty-data branches, failure leaves the count text as it was.
                        LoadingUtils.dismissLoading();
                        //请求失败时，就显示界面空白文案，并显示失败
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        letterView.setVisibility(View.GONE);
                    }
                });

    }

    private void setupAdapter() {
        // The listener is set again on every load, so it always refers to the current adapter
        // field.
        letterView.setCharacterListener(new LetterView.CharacterClickListener() {
            @Override
            public void onLetter(String s) {
                if (adapter != null) {
                    // Brings the first patient under the tapped letter to the top, using the
                    // position the adapter finds in its data.
                    int position = adapter.getPositionOfName(s);
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }

            @Override
            public void onDelete() {
                if (adapter != null) {
                    // onDelete jumps back to the first row.
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        });

        if (responseBean != null) {
            // A new adapter is built for each response instead of updating the old one.
            adapter = new PatientManagerListAdapter(getActivity(),
                    responseBean.getData());
            recyclerView.setAdapter(adapter);
            Logger.logError(this.getClass().getSimpleName(), "创建了Adpter");
            Logger.logError(this.getClass().getSimpleName(), responseBean.toString());
        } else {
            Logger.logError(this.getClass().getSimpleName(), "数据解析为null");
        }
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public String getTitle() {
        // Tab title shown for this page.
        return "服务过的";
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
