/*
 * Lists the users who follow the doctor, in a pager tab with a letter index; loading starts when
 * the base class calls lazyLoad. initView finds the views and starts with the empty layout hidden.
 * The request callback parses the response into responseBean and shows either the list with a
 * follower total or the empty state with a count of 0. For a non-empty list, setupAdapter builds a
 * new adapter and makes the letter index scroll it. A failed request shows the empty state and
 * leaves the count text as it was.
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
import com.alsanix.skymonkey.doctor.adapter.FollowMePatientListAdapter;
import com.alsanix.skymonkey.doctor.base.BasePagerFragment;
import com.alsanix.skymonkey.doctor.bean.FollowMePatientsListResponseBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.view.LetterView;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 放在ViewPager中的患者管理的,患者列表:源自某一个人关注了我们医生的
 */
public class FollowMePatientInfoListFragment extends BasePagerFragment {
    /**
     * Null until the first non-empty response, so letter taps before then are ignored; replaced on
     * each load.
     */
    private FollowMePatientListAdapter adapter;
    /**
     * The last parsed response, overwritten on every success and read by setupAdapter.
     */
    private FollowMePatientsListResponseBean responseBean;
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
        // Hidden at first; the request callbacks decide between this and the list.
        emptyLayout.setVisibility(View.GONE);
        TextView emptyText = (TextView) rootView.findViewById(R.id.tv_empty_text);
        // Shown only in the empty state.
        emptyText.setText("分享自己的主页，可以让更多人关注你哦~");
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void lazyLoad() {
        // Unlike the served-patients tab, loading happens here rather than in onResume. Exceptions
        // thrown while starting the request are printed and the view is left unchanged.
        try {
            initFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initFragment() {
        LoadingUtils.showLoading(getActivity(), "请稍候...");
        Map<String, Object> htmlparam = new HashMap<>();
        htmlparam.put("page", 1);
        // Only page 1, with a page size of 2000, is requested; later pages are never fetched.
        htmlparam.put("pageSize", 2000);
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/mem/v1/doctor/contacts", htmlparam,
                new OnStringCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LoadingUtils.dismissLoading();
                        // A null result or null data goes to the same empty state as an empty
                        // list.
                        responseBean = GsonUtil.fromJson2(response, FollowMePatientsListResponseBean.class);
                        if (responseBean != null && responseBean.getData() != null) {
                            if (responseBean.getData().size() == 0) {//列表为空时，就显示界面空白文案，并显示失败
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                letterView.setVisibility(View.GONE);
                                generalDesc.setText("共" + "0" + "名用户关注了您");
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                letterView.setVisibility(View.VISIBLE);
                                // The total comes from totalCount, not the list size: totalCount
                                // 12 gives 共12名用户关注了您.
                                generalDesc.setText("共" + String.valueOf(responseBean.getTotalCount()).concat("名用户关注了您"));
                                // Called only after the list and letter index are visible, for
                                // non-empty data.
                                setupAdapter();
                            }
                        } else {//列表为null时显示界面空白文案并显示失败
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            letterView.setVisibility(View.GONE);
                            generalDesc.setText("共" + "0" + "名用户关注了您");
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // The count text is not reset on failure.
                        LoadingUtils.dismissLoading();
                        //请求失败时，就显示界面空白文案，并显示失败
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        letterView.setVisibility(View.GONE);
                    }
                });

    }

    private void setupAdapter() {
        // Set again on every load; the callbacks read the adapter field at tap time.
        letterView.setCharacterListener(new LetterView.CharacterClickListener() {
            @Override
            public void onLetter(String letter) {
                if (adapter != null) {
                    // Scrolls so the first follower under the tapped letter is at the top.
                    int position = adapter.findPosition(letter);
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }

            @Override
            public void onDelete() {
                if (adapter != null) {
                    // onDelete scrolls back to the first row.
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        });

        if (responseBean != null) {
            // A fresh adapter is built from each response's data.
            adapter = new FollowMePatientListAdapter(getActivity(),
                    responseBean.getData());
            recyclerView.setAdapter(adapter);
            Logger.logError(this.getClass().getSimpleName(), "创建了Adpter");
            Logger.logError(this.getClass().getSimpleName(), responseBean.toString());
        } else {
            Logger.logError(this.getClass().getSimpleName(), "数据解析为null");
        }
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public String getTitle() {
        // Tab title for this page.
        return "关注我的";
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
