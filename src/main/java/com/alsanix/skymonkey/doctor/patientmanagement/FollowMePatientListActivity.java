/*
 * Shows the users who follow the doctor as one list fetched in a single request, with a letter
 * index beside it for jumping through the rows. initViews finds the views and gives the
 * RecyclerView a LinearLayoutManager. initData then calls requestPatientList, whose callback
 * stores the parsed reply in listResponse and either shows the empty layout or calls bindAdapter.
 * bindAdapter builds the adapter from listResponse and wires the LetterView so that a tapped
 * letter scrolls the shared layoutManager to that letter's row.
 */
package com.alsanix.skymonkey.doctor.patientmanagement;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.FollowMePatientListAdapter;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
import com.alsanix.skymonkey.doctor.bean.FollowMePatientsListResponseBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.view.LetterView;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 关注我的的列表数据
 */

@Deprecated
public class FollowMePatientListActivity extends BasePubLeftActivity {

    private RecyclerView recyclerView;
    private LetterView letterView;
    private FollowMePatientListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LinearLayout emptyLayout;
    private TextView descView;

    /**
     * Parsed body of the latest successful reply; set in onSuccess and read by bindAdapter, so
     * bindAdapter has to run after it is assigned.
     */
    private FollowMePatientsListResponseBean listResponse;

    @Override
    public void onRightClick() {

    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * Starts the screen with a plain intent and no extras, because all content comes from the
     * server request.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FollowMePatientListActivity.class);
        context.startActivity(intent);

    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public String getBarTitle() {
        return "关注我的";
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_patient_manager_list;
    }

    @Override
    public void initViews() {
        super.initViews();
        recyclerView = findViewById(R.id.recyclerView);
        letterView = findViewById(R.id.letter_view);
        descView = findViewById(R.id.tv_general_desc);
        emptyLayout = findViewById(R.id.layout_empty_page);
        // Starts hidden; each branch of the request callback then decides which of the empty
        // layout, list and letter index is visible.
        emptyLayout.setVisibility(View.GONE);
        // Kept as a field because the letter listener scrolls through it rather than through the
        // RecyclerView.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        // An exception thrown while starting the request is printed and swallowed, leaving the
        // views as initViews set them.
        try {
            requestPatientList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestPatientList() {
        LoadingUtils.showLoading(this, "请稍候...");

        // One request for page 1 with a pageSize of 2000 loads the whole list at once; no further
        // page is ever requested, so rows past the 2000th are not fetched.
        final Map map = new HashMap();
        map.put("page", 1);
        map.put("pageSize", 2000);
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/mem/v1/doctor/contacts", map,new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingUtils.dismissLoading();
                // A null reply or null data goes to the outer else branch and is shown the same
                // way as an empty list.
                listResponse = GsonUtil.fromJson2(result, FollowMePatientsListResponseBean.class);
                if (listResponse != null && listResponse.getData() != null) {
                    if (listResponse.getData().size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        letterView.setVisibility(View.GONE);
                        descView.setText("共0名用户关注了您");
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        letterView.setVisibility(View.VISIBLE);
                        // The count comes from the reply's totalCount, not from the size of the
                        // data list.
                        descView.setText("共" + listResponse.getTotalCount() + "名用户关注了您");
                        bindAdapter();
                    }
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    letterView.setVisibility(View.GONE);
                    descView.setText("共0名用户关注了您");
                }
            }

            @Override
            public void onFailure(Exception ex) {
                // On failure the description text keeps whatever it showed before; only the list
                // and index are hidden.
                LoadingUtils.dismissLoading();
                ToastUtil.showToast("服务异常~" + ex.getMessage());
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                letterView.setVisibility(View.GONE);
            }
        });
    }

    private void bindAdapter() {
        // The listener is set before the adapter is created; both callbacks check adapter for
        // null, so a tap that arrives before it is assigned does nothing.
        letterView.setCharacterListener(new LetterView.CharacterClickListener() {
            @Override
            public void onLetter(String character) {
                //根据character获取RecyclerView要定位的位置
                if (adapter != null) {
                    // findPosition maps the letter to an adapter position, and an offset of 0
                    // aligns that row with the top of the list.
                    int position = adapter.findPosition(character);
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }

            @Override
            public void onDelete() {
                //删除时，回到recyclerview 的position 0
                if (adapter != null) layoutManager.scrollToPositionWithOffset(0, 0);
            }
        });

        // Checked again because bindAdapter reads the field instead of taking the data as a
        // parameter.
        if (listResponse != null) {
            adapter = new FollowMePatientListAdapter(this, listResponse.getData());
            recyclerView.setAdapter(adapter);
            Logger.logError(getClass().getSimpleName(), "创建了Adpter");
            Logger.logError(getClass().getSimpleName(), listResponse.toString());
        } else {
            Logger.logError(getClass().getSimpleName(), "数据解析为null");
        }
    }
}
