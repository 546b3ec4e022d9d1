/*
 * Lists the signed-in doctor's bank cards, reloading on every resume by posting to the bank card
 * list endpoint behind a loading indicator. The activity is its own response callback: onSuccess
 * parses the JSON with GsonUtil into a BankListBean, toggles between the empty-state layout and
 * the list, and installs a fresh adapter. onFailure only hides the indicator, so the previous
 * contents remain.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.BankListAdapter;
import com.alsanix.skymonkey.doctor.base.BasePubBarActivity;
import com.alsanix.skymonkey.doctor.bean.BankListBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;

public class BankListActivity extends BasePubBarActivity implements OnStringCallBack {
    private XRecyclerView recyclerView;
    private BankListAdapter adapter;
    private ImageView addBankButton;
    private LinearLayout emptyLayout;
    private String bankName;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        bankName = getIntent().getStringExtra("name");
        recyclerView = (XRecyclerView) findViewById(R.id.bank_list_rxl);
        addBankButton = (ImageView) findViewById(R.id.iv_add_bank);
        // Pull-to-refresh and load-more are off, so the list changes only through the reload in
        // onResume.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_no_bank_card_layout);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Clicks on the add button are delivered to this activity's onClick.
        addBankButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list whenever the user returns from another screen.
        getData();
    }

    private void getData() {
        LoadingUtils.showLoading(this, "请稍候...");
        // The request has no body and this activity receives the result as its callback.
        HttpUtil.getInstance().post2(this, "https://api.healthapp.example/account/v1/bank-card/list", null, this);
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void onSuccess(String s) {
        try {
            // The indicator is dismissed before parsing so it closes even when parsing fails; a
            // null bean, or any exception caught below, leaves the views unchanged.
            LoadingUtils.dismissLoading();
            BankListBean bankListBean = GsonUtil.fromJson2(s, BankListBean.class);
            if (null == bankListBean) {
                return;
            }
            // For example, 0 cards shows the empty layout and hides the list, while 2 cards shows
            // the list.
            if (bankListBean.getData().size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            // A new adapter is built for each response and replaces the previous one.
            adapter = new BankListAdapter(bankListBean.getData());
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception e) {
        // On failure only the indicator is hidden, and the views keep whatever the last successful
        // load showed.
        LoadingUtils.dismissLoading();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_list;
    }

    @Override
    public String getBarTitle() {
        return "我的银行卡";
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public int getRightIconRes() {
        return R.drawable.add_bank_blue;
    }

    @Override
    public void onRightClick() {

    }
}
