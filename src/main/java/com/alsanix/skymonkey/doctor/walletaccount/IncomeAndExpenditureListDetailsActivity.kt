/*
 * Shows the details of one wallet income or expenditure record. start() packs the record into the
 * intent under DATA_INFO_KEY and launches this screen. initData() reads the record back and fills
 * the amount, description, time, serial number and type labels. The only interaction is the back
 * button, which closes the screen.
 */
package com.alsanix.skymonkey.doctor.walletaccount

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alsanix.skymonkey.doctor.R
import com.alsanix.skymonkey.doctor.base.BaseActivity
import com.alsanix.skymonkey.doctor.bean.IncomeAndExpanditureListDataBean
import com.alsanix.skymonkey.doctor.utils.DateUtil

class IncomeAndExpenditureListDetailsActivity : BaseActivity() {
    /**
     * Assigned in initData() from the intent extra; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataBean: IncomeAndExpanditureListDataBean

    override fun getLayoutId(): Int {
        return R.layout.activity_income_and_expanditure_list_details
    }


    override fun getBindTokenStatu(): Boolean {
        return true
    }


    override fun initViews() {

    }

    override fun initListeners() {
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener { finish() }
    }

    override fun initData() {
        // Relies on the extra having been put by start(), because the non-null lateinit field
        // cannot hold a missing value.
        dataBean = intent.getParcelableExtra(DATA_INFO_KEY)
        // The sign comes from direction, and a null direction counts as "". For example, "C" with
        // txAmt "12.50" shows "-12.50". Any direction other than "D" or "C" gets a leading space,
        // and a missing amount shows as "0.00".
        when (dataBean.direction ?: "") {
            "D" ->
                findViewById<TextView>(R.id.tv_title_number)?.text = "+" + (dataBean.txAmt ?: "0.00")
            "C" ->
                findViewById<TextView>(R.id.tv_title_number)?.text = "-" + (dataBean.txAmt ?: "0.00")
            else -> findViewById<TextView>(R.id.tv_title_number)?.text = " " + (dataBean.txAmt ?: "0.00")
        }
        findViewById<TextView>(R.id.tv_title_desc)?.text = dataBean.txDesc ?: ""
        findViewById<TextView>(R.id.tv_create_time)?.text = DateUtil.parseGmtDateTime(dataBean.txTime)
        findViewById<TextView>(R.id.tv_trans_code)?.text = dataBean.serialNo ?: ""
        // Shows the same txDesc text that the title description uses.
        findViewById<TextView>(R.id.tv_trans_desc)?.text = dataBean.txDesc ?: ""
        // Maps the transaction type code to a display label, and a null or unrecognised code shows
        // "无". Matching is exact and case-sensitive.
        when (dataBean.txType ?: "") {
            "withdraw" -> findViewById<TextView>(R.id.tv_trans_type)?.text = "提现"
            "recharge" -> findViewById<TextView>(R.id.tv_trans_type)?.text = "充值"
            "refund" -> findViewById<TextView>(R.id.tv_trans_type)?.text = "退款"
            "transfer" -> findViewById<TextView>(R.id.tv_trans_type)?.text = "转账"
            "revenue" -> findViewById<TextView>(R.id.tv_trans_type)?.text = "收入"
            "expense" -> findViewById<TextView>(R.id.tv_trans_type)?.text = "支出"
            else -> findViewById<TextView>(R.id.tv_trans_type)?.text = "无"
        }
    }


    override fun onClick(view: View?) {

    }

    companion object {
        /**
         * Written by start() and read by initData(), so both must use this same key.
         */
        const val DATA_INFO_KEY = "datainfo"
        fun start(
                context: Context,
                dataBean: IncomeAndExpanditureListDataBean
        ) {
            val intent = Intent(context, IncomeAndExpenditureListDetailsActivity::class.java)
            intent.putExtra(DATA_INFO_KEY, dataBean)
            context.startActivity(intent)
        }
    }

}
