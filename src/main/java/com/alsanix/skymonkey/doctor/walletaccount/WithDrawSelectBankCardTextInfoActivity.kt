/*
 * Lets the user pick a bank name for a withdrawal without a bound card and returns the choice to
 * the caller. The bank list is built into the code as JSON, not fetched. The caller passes the
 * current bank code, and the matching entry is marked selected. The screen closes in one of three
 * ways: tapping a row, the toolbar back button, or the system back key. Each path returns
 * "BankCardName" and "BankCardCode" with result code 9553. The back paths return the fields
 * selectedBankCode and selectedBankName, which are left empty when the passed code matched no
 * entry.
 */
package com.alsanix.skymonkey.doctor.walletaccount

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alsanix.skymonkey.doctor.R
import com.alsanix.skymonkey.doctor.adapter.WithDrawSelectBankCardInfoListAdapter
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity
import com.alsanix.skymonkey.doctor.bean.WithDrawNoBindCardInfoBean
import com.alsanix.skymonkey.doctor.utils.GsonUtil

/**
 * des: 无卡提现银行选择列表
 */
class WithDrawSelectBankCardTextInfoActivity : BasePubLeftActivity() {

    /**
     * Holds the parsed entries for the matching loop. These are the same objects the adapter's
     * list holds, because addAll adds references, so isSelected flags set here show in the list.
     */
    var bankCardList:MutableList<WithDrawNoBindCardInfoBean.BankCardListBean> = ArrayList<WithDrawNoBindCardInfoBean.BankCardListBean>()

    /**
     * Seeded from the incoming "BankCardCode" extra and returned unchanged by the back paths, even
     * when it matched nothing.
     */
    var selectedBankCode:String=""
    var selectedBankName:String=""
    /**
     * Returns the selection shown on entry, which may be two empty strings, so the caller still
     * gets result 9553 when the user picks nothing.
     */
    override fun onBackClick() {
        var intent:Intent=Intent()
        intent.putExtra("BankCardName",selectedBankName)
        intent.putExtra("BankCardCode",selectedBankCode)
        // The caller must test for this same result code, which all three exit paths use.
        this.setResult(9553,intent)
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Builds the same extras as onBackClick.
        var intent:Intent=Intent()
        intent.putExtra("BankCardName",selectedBankName)
        intent.putExtra("BankCardCode",selectedBankCode)
        this.setResult(9553,intent)
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw_select_bankcard_text_info
    }

    override fun hasRightIcon(): Boolean {
        return false
    }

    override fun getRightIconRes(): Int {
        return 0
    }

    override fun onRightClick() {
    }

    override fun getBarTitle(): String {
        return "选择银行名称"
    }


    override fun initData() {
        // Clearing first keeps a repeated initData() call from listing every bank twice.
        bankCardList.clear()
        // A missing extra becomes "", which equals no bankCode in the list, so no row is marked.
        selectedBankCode = intent.getStringExtra("BankCardCode") ?: ""
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager = layoutManager
        // built-in list of selectable banks
        val bankCardInfo ="{\"bankCardList\":[{\"bankName\":\"\u4e2d\u56fd\u90ae\u653f\u50a8\u84c4\u94f6\u884c\",\"bankCode\":\"PSBC\",\"selected\":false},{\"bankName\":\"\u4e2d\u56fd\u5de5\u5546\u94f6\u884c\",\"bankCode\":\"ICBC\",\"selected\":false},{\"bankName\":\"\u4e2d\u56fd\u519c\u4e1a\u94f6\u884c\",\"bankCode\":\"ABC\",\"selected\":false},{\"bankName\":\"\u4e2d\u56fd\u94f6\u884c\",\"bankCode\":\"BOC\",\"selected\":false},{\"bankName\":\"\u4e2d\u56fd\u5efa\u8bbe\u94f6\u884c\",\"bankCode\":\"CCB\",\"selected\":false},{\"bankName\":\"\u4ea4\u901a\u94f6\u884c\",\"bankCode\":\"BOCOM\",\"selected\":false},{\"bankName\":\"\u4e2d\u4fe1\u94f6\u884c\",\"bankCode\":\"CITIC\",\"selected\":false},{\"bankName\":\"\u4e2d\u56fd\u5149\u5927\u94f6\u884c\",\"bankCode\":\"CEB\",\"selected\":false},{\"bankName\":\"\u534e\u590f\u94f6\u884c\",\"bankCode\":\"HXB\",\"selected\":false},{\"bankName\":\"\u4e2d\u56fd\u6c11\u751f\u94f6\u884c\",\"bankCode\":\"CMBC\",\"selected\":false},{\"bankName\":\"\u5e7f\u53d1\u94f6\u884c\",\"bankCode\":\"GDB\",\"selected\":false},{\"bankName\":\"\u6df1\u5733\u53d1\u5c55\u94f6\u884c\",\"bankCode\":\"SDB\",\"selected\":false},{\"bankName\":\"\u62db\u5546\u94f6\u884c\",\"bankCode\":\"CMB\",\"selected\":false},{\"bankName\":\"\u5174\u4e1a\u94f6\u884c\",\"bankCode\":\"CIB\",\"selected\":false},{\"bankName\":\"\u4e0a\u6d77\u6d66\u4e1c\u53d1\u5c55\u94f6\u884c\",\"bankCode\":\"SPDB\",\"selected\":false},{\"bankName\":\"\u6052\u4e30\u94f6\u884c\",\"bankCode\":\"EBCL\",\"selected\":false},{\"bankName\":\"\u6d59\u5546\u94f6\u884c\",\"bankCode\":\"CZSB\",\"selected\":false},{\"bankName\":\"\u6e24\u6d77\u94f6\u884c\",\"bankCode\":\"BOHC\",\"selected\":false}]}"
        // Every entry parses with selected false, and the loop below then sets the actual flags.
        val gsonBean = GsonUtil.fromJson2(bankCardInfo, WithDrawNoBindCardInfoBean::class.java)
        gsonBean.bankCardList.let { bankCardList.addAll(it) }
        // Only entries whose code equals the passed-in code are marked. With no match nothing is
        // selected and selectedBankName stays empty.
        for (i in bankCardList.indices){
            // For example, if "CCB" is passed in, that entry becomes selected and its name is
            // stored for the back paths. All other entries are explicitly cleared.
            if(TextUtils.equals(selectedBankCode,bankCardList[i].bankCode)){
                bankCardList[i].isSelected=true
                selectedBankName=bankCardList[i].bankName
                selectedBankCode=bankCardList[i].bankCode
            }else{
                bankCardList[i].isSelected=false
            }
        }
        if (gsonBean != null) {
            // Receives gsonBean.bankCardList, whose entries are the objects already marked in the
            // loop.
            val bankCardAdapter = WithDrawSelectBankCardInfoListAdapter(R.layout.item_withdraw_select_bank_list, gsonBean.bankCardList)
            findViewById<RecyclerView>(R.id.recyclerview)?.adapter = bankCardAdapter
            bankCardAdapter.setOnItemClickListener(object:BaseQuickAdapter.OnItemClickListener {
                // A row tap returns that row's name and code directly rather than
                // selectedBankName/selectedBankCode, with null fields sent as "".
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    val intent = Intent()
                    intent.putExtra("BankCardName", bankCardAdapter.data[position].bankName ?: "")
                    intent.putExtra("BankCardCode", bankCardAdapter.data[position].bankCode?:"")
                    setResult(9553, intent)
                    finish()
                }
            })
        }
    }

    override fun getBindTokenStatu(): Boolean {
        return false
    }

    override fun onClick(view: View?) {
    }

}
