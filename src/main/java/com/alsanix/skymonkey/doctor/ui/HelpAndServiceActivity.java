/*
 * Help and customer-service screen built on a shared list activity. Building the layout also
 * starts a request for help documents. The parsed categories then fill the list, and taps inside a
 * row open a category or one of its first four documents. The contact row asks for the call
 * permission, then fetches a service number with the doctor's mobile. It shows a dialog offering
 * the order center, feedback, or the dialer.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.HelpServiceAdapter;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.HelpServiceData;
import com.alsanix.skymonkey.doctor.bean.PhoneBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.PhoneRequestBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.RequsetHelpDoc;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;

import java.util.List;

/**
 * 帮助与客服界面
 */
public class HelpAndServiceActivity extends BaseRecycleViewActivity {

    /**
     * Assigned, along with its click listener, by the binding created in ButterKnife.bind.
     */
    @BindView(R.id.ask_rl)
    RelativeLayout mAskRl;
    /**
     * Stays null until the help request succeeds; initAdapter returns early while it is null.
     */
    HelpServiceData helpData;
    HelpServiceAdapter adapter2;
    private Dialog dialog;


    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        // Starting the load here means each call to getLayoutId sends a new request. The two ids
        // set next are the layouts the base list activity uses for the screen and for each row.
        loadHelpDoc();
        layoutId = R.layout.activity_help_service;
        itemLayoutId = R.layout.item_help_service_view;
        return layoutId;
    }

    private void loadHelpDoc() {
        RequsetHelpDoc requsetHelpDoc = new RequsetHelpDoc();
        requsetHelpDoc.setApp(1);
        LoadingUtils.showLoading(this,true);
        HttpUtil.getInstance().post2(this, "https://api.doctor-app.example/help/v1/help-doc/index", requsetHelpDoc, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
                // The adapter is built before the loading indicator is closed, so the list is
                // attached by the time it disappears.
                helpData = GsonUtil.fromJson2(response, HelpServiceData.class);
                Logger.logDebug("HelpAndServiceActivity", "mData:" + helpData);
                initAdapter();
                LoadingUtils.dismissLoading();
            }

            @Override
            public void onFailure(Exception exception) {
                // On failure no adapter is set and the list stays empty.
                LoadingUtils.dismissLoading();
            }
        });
    }

    private void initAdapter() {
        if (helpData==null){
            return;
        }
        // Rows are the categories in helpData. The click handler looks them up again by position,
        // so it uses whatever helpData holds at the time of the tap.
        adapter2 = new HelpServiceAdapter(helpData.getData());
        //条目中的子控件被点击
        adapter2.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.logDebug("HelpAndServiceActivity","onItemChildClick"+view.getId());
                // The tapped category's document list is fetched before the switch, so every
                // branch below reads the same list.
                List<HelpServiceData.DataBean.DocListBean> docListBeanList = helpData.getData().get(position).getDocList();
                Logger.logDebug("HelpAndServiceActivity","docListBeanList:"+docListBeanList);
                switch (view.getId()) {
                    case R.id.left_rl:
                        // Passes the category title and code to the three-argument start; any
                        // exception is printed and the tap does nothing.
                        try {
                            Logger.logDebug("HelpAndServiceActivity", helpData.getData().get(position).getCateTitle());
                            Logger.logDebug("HelpAndServiceActivity", helpData.getData().get(position).getCateCode());
                            start(HelpAndServiceActivity.this,helpData.getData().get(position).getCateTitle(),helpData.getData().get(position).getCateCode());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case R.id.text1_rl:
                        //帮助列表第一条
                        try {
                            // Each text row opens the document at its own index. For a category
                            // with only two documents, tapping the third row makes get(2) throw;
                            // the catch prints it and nothing opens.
                            WebViewActivity.start(HelpAndServiceActivity.this, docListBeanList.get(0).getTitle(), docListBeanList.get(0).getUrl());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case R.id.text2_rl:
                        //帮助列表第二条
                        try {
                            WebViewActivity.start(HelpAndServiceActivity.this, docListBeanList.get(1).getTitle(), docListBeanList.get(1).getUrl());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case R.id.text3_rl:
                        //帮助列表第三条
                        try {
                            WebViewActivity.start(HelpAndServiceActivity.this, docListBeanList.get(2).getTitle(), docListBeanList.get(2).getUrl());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case R.id.text4_rl:
                        //帮助列表第四条
                        try {
                            WebViewActivity.start(HelpAndServiceActivity.this, docListBeanList.get(3).getTitle(), docListBeanList.get(3).getUrl());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        // Attaching the adapter is what makes the loaded categories visible.
        mRecycle.setAdapter(adapter2);
    }

    @Override
    public void initViews() {
        // Must run first, because it binds mAskRl and its click handler before the list and
        // headers are set up.
        ButterKnife.bind(this);
        mRecycle.setLayoutManager(new LinearLayoutManager(this));
        mTvTitle.setText("帮助与客服");
        mHeadTv.setText("常见问题");
    }


    public static void start(Context context) {
        Intent starter = new Intent(context, HelpAndServiceActivity.class);
        context.startActivity(starter);
    }


    @OnClick({R.id.ask_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The service number is requested only after CALL_PHONE is granted; if it is denied,
            // nothing happens.
            case R.id.ask_rl:
                //联系客服
                PermissionUtil.getItem(HelpAndServiceActivity.this)
                        .addPermission(Manifest.permission.CALL_PHONE)
                        .setCallback(new PermissionUtil.Callback() {
                            @Override
                            public void onGranted(String[] permissions) {
                                requestServicePhone();
                            }

                            @Override
                            public void onDenied(String[] permissions) {

                            }
                        })
                        .request();
                break;

        }
    }
    public void requestServicePhone() {
        // The doctor's mobile from the user singleton is sent as the lookup key for the service
        // number.
        String mobile = JKUser.getInstance().getDoctorMobile();
        PhoneRequestBean phoneRequestBean = new PhoneRequestBean();
        phoneRequestBean.setPhone(mobile);
        HttpUtil.getInstance().post2(HelpAndServiceActivity.this, "https://api.doctor-app.example/bdt/v1/customer-service/info", phoneRequestBean, new OnStringCallBack() {
            private String phone;

            @Override
            public void onSuccess(String response) {
                try {
                    PhoneBean phoneBean = GsonUtil.fromJson2(response, PhoneBean.class);
                    // Uses the first entry's phone. A null bean or null phone is replaced by a
                    // fallback message. Any exception during parsing or lookup is printed, and no
                    // dialog appears.
                    if (phoneBean != null && phoneBean.getData().get(0).getPhone() != null) {
                        phone = phoneBean.getData().get(0).getPhone();
                    } else {
                        phone = "获取不到客服电话";
                    }
                    // The dialog text is a fixed prefix followed by the number; onPhoneClick
                    // strips the prefix again before dialing.
                    showCallDialog(HelpAndServiceActivity.this,"拨打客服电话"+phone);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception exception) {
                // A failed request still shows the dialog, with the fallback message in place of a
                // number.
                showCallDialog(HelpAndServiceActivity.this,"获取不到客服电话");
            }
        });

    }

    public void showCallDialog(Context context,final String phoneNumber){
        DialogHelp.showServicePhoneDialog(context, phoneNumber, new DialogHelp.DialogHelprListener() {
            @Override
            public void onOrderClick() {
                JKOrderCenterActivity.start(HelpAndServiceActivity.this, 0);
            }

            @Override
            public void onFeedbackClick() {
                FeedBackOrderActivity.start(HelpAndServiceActivity.this, 0);
            }

            @Override
            public void onPhoneClick() {
               Logger.logDebug("phone===",phoneNumber);
                Intent intentPhone = new Intent(Intent.ACTION_DIAL);
                // Removes the prefix from the dialog text. For example, "拨打客服电话12345" becomes
                // "tel:12345". ACTION_DIAL opens the dialer with that number but does not place
                // the call.
                intentPhone.setData(Uri.parse("tel:" + phoneNumber.replace("拨打客服电话", "")));
                startActivity(intentPhone);

            }
        });

    }
}
