/*
 * Loads the wallet's payment methods from the server on every resume and shows them in a vertical
 * list. The entry whose code matches the "payCode" intent extra is shown as selected. Each load
 * clears and rebuilds bankList from walletBean's payment list in the same order and installs a new
 * adapter. A tap selects just that row, and if its type is not "00" it posts the matching raw
 * payment item on the default EventBus and closes the screen. The callback uses bankList and
 * walletBean, so initData must have created them before the first response arrives.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.SelectPayWayItemAdapter;
import com.alsanix.skymonkey.doctor.base.BasePubBarActivity;
import com.alsanix.skymonkey.doctor.bean.DefaultCostBankListResponseBean;
import com.alsanix.skymonkey.doctor.bean.DefaultCostWayWalletResponseBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择支付方式
 */
public class SelectRechargeWayActivity extends BasePubBarActivity {
    private RelativeLayout rootLayout;
    private RecyclerView bankCardList;
    private SelectPayWayItemAdapter adapter;//选择支付方式的适配器
    /**
     * Holds the last parsed server response; the click handler reads its payment list by position.
     */
    private DefaultCostWayWalletResponseBean walletBean;
    /**
     * Parallel to walletBean's payment list: index i here is built from index i there, which the
     * click handler relies on.
     */
    private List<DefaultCostBankListResponseBean> bankList;
    private DefaultCostBankListResponseBean currentBank;
    /**
     * Code of the payment method the caller already chose. It is read once in initViews and
     * compared with each entry's code on every load.
     */
    private String payCode;

    @Override
    public void initViews() {
        super.initViews();
        payCode = getIntent().getStringExtra("payCode");
        bankCardList = (RecyclerView) findViewById(R.id.bank_card_list_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        bankCardList.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        walletBean = new DefaultCostWayWalletResponseBean();
        bankList = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取支付方式列表
        loadPaymentList();
    }

    //获取支付方式列表
    private void loadPaymentList() {
        // Posts with no body. Both callbacks dismiss the loading indicator, so it never stays up
        // after the request ends.
        HttpUtil.getInstance().post2(this, "https://api.service.example/account/v1/wallet/payment/list", null, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Dismissed before parsing so that a parse failure, caught below, still hides
                    // the indicator.
                    LoadingUtils.dismissLoading();
                    walletBean = GsonUtil.fromJson2(response, DefaultCostWayWalletResponseBean.class);
                    if (bankList != null)
                        bankList.clear();
                    // When the list is empty, no adapter is built. A null list throws here and is
                    // swallowed by the catch block.
                    if (walletBean.getPaymentList().size() != 0) {
                        for (int i = 0; i < walletBean.getPaymentList().size(); i++) {
                            DefaultCostWayWalletResponseBean.PaymentListBean bankBean = walletBean.getPaymentList().get(i);
                            String code = bankBean.getCode();
                            String type = bankBean.getType();
                            String logo = bankBean.getLogo();
                            String name = bankBean.getName();
                            double balance = bankBean.getBalance();
                            String bankCode = bankBean.getBankCode();
                            String bankCardTailNo = bankBean.getBankCardTailNo();
                            String disabledLogo = bankBean.getDisabledLogo();
                            if (i == 0) {
                                // The flag passed here is only provisional, because the payCode
                                // check below always overwrites it. For codes [A, B] and payCode
                                // "B", A ends up unselected and B selected.
                                currentBank = new DefaultCostBankListResponseBean(code, type, logo, name, balance, bankCode, bankCardTailNo, disabledLogo, true);
                            } else {
                                currentBank = new DefaultCostBankListResponseBean(code, type, logo, name, balance, bankCode, bankCardTailNo, disabledLogo, false);
                            }
                            bankList.add(currentBank);
                            //设置选择是哪个银行卡,只能选择一个
                            if (TextUtils.equals(payCode, code)) {
                                // TextUtils.equals also returns true when both values are null. An
                                // unmatched payCode leaves every row unselected.
                                bankList.get(i).setSelected(true);
                            } else {
                                bankList.get(i).setSelected(false);
                            }
                        }
                        // A fresh adapter is created on each resume, so the click listener below
                        // is re-attached every time.
                        adapter = new SelectPayWayItemAdapter(R.layout.item_select_cost_bankcard, bankList);
                        bankCardList.setAdapter(adapter);
                        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                String bankCode = bankList.get(position).getBankCode();
                                // Both branches clear every flag and then set the tapped row, so
                                // exactly one row is selected after any tap.
                                if (bankList.get(position).isSelected()) {
                                    for (DefaultCostBankListResponseBean bean : bankList) {
                                        bean.setSelected(false);
                                    }
                                    bankList.get(position).setSelected(true);
                                } else {
                                    //选择
                                    for (DefaultCostBankListResponseBean bean : bankList) {
                                        bean.setSelected(false);
                                    }
                                    bankList.get(position).setSelected(true);
                                }

                                // The same position indexes the server list, so the posted object
                                // is the original payment item, not the list-row bean. Subscribers
                                // must listen for PaymentListBean.
                                DefaultCostWayWalletResponseBean.PaymentListBean paymentList = walletBean.getPaymentList().get(position);
                                // type 不为00时发送所选支付方式并关闭页面
                                String type = paymentList.getType();
                                if (!TextUtils.equals("00", type)) {
                                    // For type "00" nothing is posted and the screen stays open,
                                    // with only the selection changed.
                                    EventBus.getDefault().post(paymentList);
                                    finish();
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public int getRightIconRes() {
        return R.drawable.add_bank_blue;
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_recharge_way;
    }

    @Override
    public String getBarTitle() {
        return "选择支付方式";
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }
}
