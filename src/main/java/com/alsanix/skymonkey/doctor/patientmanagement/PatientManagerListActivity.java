/*
 * Shows patients in one scrolling list with a side letter index and a total-count line, loaded by
 * a single HTTP request. initViews sets up the RecyclerView and hides the empty layout, and
 * initData starts requestPatients. The request's callback parses the JSON into responseBean. It
 * then either shows the empty layout, or shows the list and calls showPatients to attach the
 * letter index and the adapter. The loading dialog opened before the request is dismissed on both
 * success and failure.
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
import com.alsanix.skymonkey.doctor.adapter.PatientManagerListAdapter;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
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
 * Description:患者管理
 */
@Deprecated
public class PatientManagerListActivity extends BasePubLeftActivity {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LetterView letterView;
    private PatientManagerListAdapter adapter;
    /**
     * Parsed result of the last request; it is written in onSuccess and read by showPatients.
     */
    private PatientManagerListResponseBean responseBean;
    //无数据时候展示
    private LinearLayout emptyLayout;
    private TextView descText;

    @Override
    public void onBackClick() {
        finish();
    }

    public static void start(Context mContext){
        Intent intent=new Intent(mContext,PatientManagerListActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void initViews() {
        super.initViews();
        recyclerView = (RecyclerView) findViewById(R.id.patient_recycler_view);
        letterView=(LetterView)findViewById(R.id.letter_view);
        descText=(TextView)findViewById(R.id.tv_general_desc);
        emptyLayout=(LinearLayout)findViewById(R.id.empty_layout);
        // The empty state starts hidden and is shown again only after the request answers with no
        // data or fails.
        emptyLayout.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        try {
            // Any exception thrown out of requestPatients is printed and swallowed, which leaves
            // the screen as initViews set it up.
            requestPatients();//请求数据

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 请求patients
     */
    private void requestPatients(){
        LoadingUtils.showLoading(this, "请稍候...");
        Map<String,Object> params=new HashMap<>();
        // Asks for page 1 with a page size of 2000 and never requests another page, so the list
        // holds at most what the server returns for that one page.
        params.put("page",1);
        params.put("pageSize",2000);
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/mem/v1/member/doctor/patients", params, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
                LoadingUtils.dismissLoading();
                responseBean=GsonUtil.fromJson2(response,PatientManagerListResponseBean.class);
                // A null bean, a null data list and an empty list all lead to the same empty
                // state, with the count text set to 0 patients.
                if(responseBean==null||responseBean.getData()==null){
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    letterView.setVisibility(View.GONE);
                    descText.setText("共0名患者");
                }else if(responseBean.getData().size()==0){
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    letterView.setVisibility(View.GONE);
                    descText.setText("共0名患者");
                }else{
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    letterView.setVisibility(View.VISIBLE);
                    // The count comes from getTotalCount, not from the size of the list; for
                    // example, a total of 42 gives 共42名患者.
                    descText.setText("共".concat(responseBean.getTotalCount()+"").concat("名患者"));
                    showPatients();
                }

            }
            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                // On failure the empty state is shown, but descText keeps whatever it held before.
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                letterView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 展示patients
     */
    private void showPatients(){
        // The letter listener is attached before the adapter is created, so both handlers check
        // adapter for null before scrolling.
        letterView.setCharacterListener(new LetterView.CharacterClickListener() {
            @Override
            public void onLetter(String letter) {//点击侧滑
                if(adapter!=null){
                    // getPositionOfName maps the tapped letter to an adapter position, and an
                    // offset of 0 puts that row at the top of the list.
                    layoutManager.scrollToPositionWithOffset(adapter.getPositionOfName(letter), 0);
                }
            }

            @Override
            public void onDelete() {
                if(adapter!=null){
                    // Jumps back to the first row.
                    layoutManager.scrollToPositionWithOffset(0,0);//顶部
                }
            }
        });

        //设置数据适配器
        if(responseBean!=null){
            // Each successful load creates a new adapter over the fresh data list and replaces any
            // earlier adapter.
            adapter=new PatientManagerListAdapter(this,responseBean.getData());
            recyclerView.setAdapter(adapter);
            Logger.logError(getClass().getSimpleName(),"创建了Adpter");
            Logger.logError(getClass().getSimpleName(),responseBean.toString());
        }else {
            Logger.logError(getClass().getSimpleName(),"数据解析为null");
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getRightIconRes() {
        // No right-side icon is shown: hasRightIcon returns false and the resource id here is 0.
        return 0;
    }

    @Override
    public String getBarTitle() {
        return "患者管理";
    }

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
    public int getLayoutId() {
        return R.layout.activity_patient_manager_list;
    }
}
