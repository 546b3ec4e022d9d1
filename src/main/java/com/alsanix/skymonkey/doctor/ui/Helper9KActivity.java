/*
 * Shows the helper home screen: it greets the doctor and lists help entries from the server, with
 * links to a help screen, the user's own questions and the web page for each entry. initData
 * starts two independent POST requests through HttpUtil without waiting between them.
 * onTokenFailed loads the home index, and loadAuthInfo loads physician authentication info for the
 * greeting. The index request sends the last saved question-message timestamp and saves the new
 * one for the next load. It also toggles a new-message marker and fills the RecyclerView. If it
 * fails with no data shown, a disconnect view appears whose retry repeats both requests.
 */
package com.alsanix.skymonkey.doctor.ui;

import com.alsanix.skymonkey.doctor.base.user.JKUser;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.Helper9KHomeAdapter;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.bean.PersonalCenterEntity;
import com.alsanix.skymonkey.doctor.bean.Helper9KHomeBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.Helper9KHomeRequest;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.view.status_view.MultiViewHelper;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

public class Helper9KActivity extends BaseActivity {

    private TextView tvPhone;
    private FrameLayout questionsLayout;
    private EditText searchEdit;
    private RecyclerView helperRecycler;
    private TextView nameText;
    private LinearLayout backLine;
    private MultiViewHelper multiViewHelper;
    private LinearLayout contentLayout;
    private LinearLayout goneLayout;
    private ImageView newMsgImage;

    /**
     * The activity reports true here, but the home-index request passes its own token interface
     * that reports false.
     */
    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void initViews() {
        tvPhone = (TextView) findViewById(R.id.tv_helper_phone);
        nameText = (TextView) findViewById(R.id.tv_name);
        questionsLayout = (FrameLayout) findViewById(R.id.framelayout);
        helperRecycler = (RecyclerView) findViewById(R.id.helper_recy);
        searchEdit = (EditText) findViewById(R.id.et_follow_search);
        backLine = (LinearLayout) findViewById(R.id.back_line);
        contentLayout = (LinearLayout) findViewById(R.id.linearlayout);
        goneLayout = (LinearLayout) findViewById(R.id.linearlayout_gone);
        newMsgImage = (ImageView) findViewById(R.id.img_gone);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        helperRecycler.setLayoutManager(manager);

        UiUtils.resizeCompoundDrawables((TextView) searchEdit);

        // Wraps contentLayout so that showContent and showDisconnect can switch its displayed
        // state.
        multiViewHelper = new MultiViewHelper(contentLayout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_helper9_k;
    }

    @Override
    public void initListeners() {
        tvPhone.setOnClickListener(this);
        backLine.setOnClickListener(this);
        questionsLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Both requests start at once, so the greeting and the list may fill in either order.
        onTokenFailed();
        loadAuthInfo();
    }

    /**
     * Only the value 2 leads to the surname greeting; any other status gets the generic greeting.
     */
    private int physicianAuthStatus;

    private void loadAuthInfo() {
        LoadingUtils.showLoading(this, "请稍候...");
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/mem/v1/doctor/approval/physician-auth-info", null, new OnStringCallBack() {
            @Override
            public void onSuccess(String obj) {
                try {
                    LoadingUtils.dismissLoading();
                    // A parse failure or a null bean lands in the catch and leaves nameText
                    // unchanged. The loading dialog is dismissed first, so it still closes.
                    PersonalCenterEntity.PhysicianAuthInfoBean doctorAuthBean = GsonUtil.fromJson2(obj, PersonalCenterEntity.PhysicianAuthInfoBean.class);
                    physicianAuthStatus = doctorAuthBean.getPhysicianAuthStatus();
                    // 认证通过时以姓氏称呼医师
                    if (physicianAuthStatus == 2) {
                        String realName = doctorAuthBean.getName();
                        if (realName != null) {
                            // Keeps just the first character. For example, a name starting with X
                            // gives "Hi， X医师". An empty name throws here, and the catch leaves
                            // nameText unchanged.
                            String substring = realName.substring(0, 1);
                            nameText.setText("Hi， " + substring + "医师");
                        } else {
                            nameText.setText("Hi，尊敬的医生");
                        }
                    } else {
                        nameText.setText("Hi，尊敬的医生");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // On failure the greeting is simply left as it was; no retry is offered for this
                // request.
                LoadingUtils.dismissLoading();
            }
        });
    }

    /**
     * Kept as a field so the item click listener reads the list from the latest successful load.
     */
    private Helper9KHomeBean homeBean;

    public void onTokenFailed() {
        // Returns -1 when nothing has been saved yet.
        Long timeStamp = (Long) SharePreferencesFactory.getDefault().getValue("last_qusetion_msg_time", -1L);
        // Both -1 (never saved) and 0 are treated as no timestamp, so null is sent instead.
        if (timeStamp == -1 || timeStamp == 0) {
            timeStamp = null;
        }
        Long finalTimeStamp = timeStamp;
        LoadingUtils.showLoading(this, "请稍候...");
        Helper9KHomeRequest request = new Helper9KHomeRequest();
        request.setSinceQusestionMsgTimestamp(finalTimeStamp);
        request.setUid(JKUser.getInstance().getUserId());
        request.setApp(1);
        // An anonymous interface whose getBindTokenStatu returns false stands in for the activity
        // as the first argument.
        HttpUtil.getInstance().post2(new AccessTokenInterface() {
            @Override
            public boolean getBindTokenStatu() {
                return false;
            }
        }, "https://api.clinic.example/help/v1/home/index", request, new OnStringCallBack() {

            // Each call creates a new callback, so this adapter belongs to one request only and
            // starts null on a retry.
            private Helper9KHomeAdapter homeAdapter;

            @Override
            public void onSuccess(String obj) {
                try {
                    // The phone entry and the hidden layout become visible only once the index
                    // loads.
                    tvPhone.setVisibility(View.VISIBLE);
                    goneLayout.setVisibility(View.VISIBLE);
                    LoadingUtils.dismissLoading();
                    homeBean = GsonUtil.fromJson2(obj, Helper9KHomeBean.class);
                    // The timestamp is saved only when the server returns one, so the previous
                    // value is otherwise kept for the next request.
                    if (homeBean.getLastQusestionMsgTimestamp() != null) {
                        SharePreferencesFactory.getDefault().putValue("last_qusetion_msg_time", homeBean.getLastQusestionMsgTimestamp());
                    }
                    // The new-message marker shows only when the server flags new question
                    // messages.
                    newMsgImage.setVisibility(homeBean.isHasNewQuestionMsg() ? View.VISIBLE : View.GONE);
                    homeAdapter = new Helper9KHomeAdapter(R.layout.item_index_helper9_k, homeBean.getData());
                    helperRecycler.setAdapter(homeAdapter);
                    homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                            // Opens the entry's URL in a web view titled "问题详情", using the
                            // position in homeBean's list.
                            WebViewActivity.start(Helper9KActivity.this, "问题详情", homeBean.getData().get(position).getUrl());
                        }
                    });
                    // Reached only if every step above succeeded. An exception skips it and leaves
                    // the content state unchanged.
                    multiViewHelper.showContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                // The disconnect view appears only when this callback has no adapter or its
                // adapter holds no items.
                if (homeAdapter == null || homeAdapter.getData().size() == 0) {
                    multiViewHelper.showDisconnect(new MultiViewHelper.OnDisconnectClickListener() {
                        @Override
                        public void onRetry() {
                            // The retry repeats both requests, just as initData does.
                            onTokenFailed();
                            loadAuthInfo();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens HelpAndServiceActivity.
            case R.id.tv_helper_phone:
                startActivity(new Intent(this, HelpAndServiceActivity.class));
                break;
            // Tapping the question frame opens MyQuestionsActivity.
            case R.id.framelayout:
                startActivity(new Intent(this, MyQuestionsActivity.class));
                break;
            case R.id.back_line:
                // The back row simply closes this screen.
                finish();
                break;
            default:
                break;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, Helper9KActivity.class);
        context.startActivity(intent);
    }
}
