/*
 * Shows the signed-in user's fund records as a paged list with pull-to-refresh and load-more. Each
 * request posts the page number, a page size of 20 and the user's id, then parses the reply into
 * listBean. listBean then serves both as the adapter's row source and as the paging state for the
 * next load-more. The page counter is shared by all paths: refresh resets it to 1, load-more
 * raises it before requesting, and a failed load-more lowers it again. Page 1 replaces the rows,
 * later pages append, and tapping a row opens its details screen.
 */
package com.alsanix.skymonkey.doctor.walletaccount

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsanix.skymonkey.doctor.R
import com.alsanix.skymonkey.doctor.adapter.IncomeAndExpanditureListAdapter
import com.alsanix.skymonkey.doctor.base.BaseActivity
import com.alsanix.skymonkey.doctor.base.user.JKUser
import com.alsanix.skymonkey.doctor.bean.IncomeAndExpenditureListBean
import com.alsanix.skymonkey.doctor.http.HttpUtil
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack
import com.alsanix.skymonkey.doctor.utils.GsonUtil
import com.alsanix.skymonkey.doctor.utils.LoadingUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class IncomeAndExpenditureListActivity : BaseActivity() {

    lateinit var listAdapter: IncomeAndExpanditureListAdapter
    /**
     * Holds the most recent reply only. The load-more handler reads its page, pageSize and
     * totalCount fields.
     */
    lateinit var listBean: IncomeAndExpenditureListBean
    /**
     * Page number sent with the next request, counted from 1.
     */
    var page: Int = 1

    override fun getLayoutId(): Int = R.layout.activity_income_and_expenditure_list

    override fun initViews() {
        val rvLinearLayoutManager = LinearLayoutManager(this)
        rvLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val rvIcons = findViewById<RecyclerView>(R.id.recycleView)
        rvIcons.layoutManager = rvLinearLayoutManager
    }

    override fun initData() {
        // Created with no rows; it is attached to the RecyclerView only once page 1 returns rows.
        listAdapter = IncomeAndExpanditureListAdapter(R.layout.item_income_and_expanditure_list,null)

    }

    override fun initListeners() {
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }

        })
    }

    companion object {

        const val ORDER_NO: String = "orderNo"

        fun start(context: Context) {
            context.startActivity(Intent(context, IncomeAndExpenditureListActivity::class.java))
        }
    }

    /**
     * Each time the activity becomes visible it requests page 1 again and registers the
     * refresh listeners again.
     */
    override fun onStart() {
        super.onStart()
        page = 1
        requestPage()
        // Pull-to-refresh always restarts from the first page, so the page-1 branch in onSuccess
        // replaces rather than appends rows.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            requestPage()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadmoreListener {  //加载更多
            // This is the number of records covered by the pages loaded so far, not a page count.
            // For example, page 2 with pageSize 20 covers 40 records: with a totalCount of 45 it
            // requests page 3, and with a totalCount of 40 it just stops the animation.
            val totalPage = listBean.page * listBean.pageSize
            if (totalPage >= listBean.totalCount) { //最大数量
                finishRefreshAndLoad()
            } else {
                page++
                requestPage()
            }
        }
    }

    private fun requestPage() {
        val jkUser: JKUser = JKUser.getInstance()
        val map: Map<String, Any> = mapOf("page" to page, "pageSize" to 20,"customerId" to jkUser.userId)
        // The loading overlay is dismissed in both onSuccess and onFailure.
        LoadingUtils.showLoading(this, "请稍候...")
        HttpUtil.getInstance().post2(this,
                "https://api.service.example/account/v1/account/fund-detail/paging-query",
                map,
                object : OnStringCallBack {
                    override fun onSuccess(result: String?) {
                        LoadingUtils.dismissLoading()
                        // Spinners are stopped before parsing, so they end even if the reply has
                        // no rows.
                        finishRefreshAndLoad()
                        listBean = GsonUtil.fromJson2(result, IncomeAndExpenditureListBean::class.java)
                        // A null data list counts as zero rows. A reply with zero rows on any page
                        // hides the list and shows the empty view.
                        val size = listBean.data?.size ?: 0
                        if (size > 0) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_empty_view).visibility = View.GONE
                            // Page 1 replaces the adapter's rows and attaches the adapter. Later
                            // pages add rows through addData and then redraw.
                            if (page == 1) {
                                // setNewData drops the rows from any earlier load, so a refresh
                                // does not leave stale entries.
                                listAdapter.setNewData(listBean.data)
                                findViewById<RecyclerView>(R.id.recycleView)?.adapter = listAdapter
                            } else {
                                listAdapter.addData(listBean?.data)
                                listAdapter?.notifyDataSetChanged()
                            }
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_empty_view).visibility = View.VISIBLE
                        }
                        // The listener is set again on every success. It passes the adapter's row
                        // at the tapped position, which includes rows from all pages appended so
                        // far.
                        listAdapter.setOnItemClickListener { adapter, view, position ->
                            IncomeAndExpenditureListDetailsActivity.start(this@IncomeAndExpenditureListActivity,listAdapter.data[position])
                        }

                    }

                    // A failed load-more keeps the list and steps the page back; any other
                    // request error hides the list and shows the empty view.
                    override fun onFailure(exception: Exception?) {
                        LoadingUtils.dismissLoading()
                        if (page > 1) {
                            // This undoes the increment made by the load-more handler, so the next
                            // load-more asks for the same page again.
                            page--
                            finishRefreshAndLoad()
                            return
                        }
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_empty_view).visibility = View.VISIBLE
                        finishRefreshAndLoad()
                    }
                })
    }

    override fun onClick(view: View?) {}

    /**
     * 关闭刷新和加载更多动画
     */
    private fun finishRefreshAndLoad(){
        // Each animation is finished only if it is active. Errors are only printed, so closing the
        // spinners never breaks the callback that calls this.
        try {
            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).isRefreshing) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }
            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).isLoading) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun getBindTokenStatu(): Boolean {
        return true
    }
}
