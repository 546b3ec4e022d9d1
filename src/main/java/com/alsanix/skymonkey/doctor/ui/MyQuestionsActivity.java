/*
 * Builds a list of the user's help-desk questions, with unread counts merged into a local Realm
 * store. loadQuestions sends the server a "since" marker (timestamp and type) saved in shared
 * preferences after the previous load, stores the new marker, and turns each returned question
 * into a NewMsgBean. When a stored record already exists for the same IM group, the server's
 * new-message count is added to the stored one. The merged records are saved, then every stored
 * record is read back sorted by last message time and shown. Tapping an item saves a copy with the
 * unread count reset to zero before opening the chat.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.MyQuestionsAdapter;
import com.alsanix.skymonkey.doctor.base.BasePubBarActivity;
import com.alsanix.skymonkey.doctor.bean.MyQuestionsBean;
import com.alsanix.skymonkey.doctor.bean.NewMsgBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.MyQuestionsRequest;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.db.RealmHelper;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.view.status_view.MultiViewHelper;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的提问的页面
 */
public class MyQuestionsActivity extends BasePubBarActivity {

    private RecyclerView recyclerView;
    /**
     * Starts at 1 and is sent as the page number; nothing in this class changes it.
     */
    private int page = 1;
    private MyQuestionsAdapter questionsAdapter;
    private LinearLayout emptyLayout;
    /**
     * Together with lastType, holds the since-marker for the current request, read from the
     * "last_msg_time" preference.
     */
    private long lastTimestamp;
    private int lastType;
    /**
     * Local store of one NewMsgBean per question conversation, used both for merging unread counts
     * and as the data source for the list.
     */
    private RealmHelper realmHelper;
    /**
     * Records waiting to be written to Realm; it is never cleared, so each save also writes
     * records added by earlier loads and clicks.
     */
    private List<NewMsgBean> msgList;
    private LinearLayout contentLayout;
    private MultiViewHelper statusViewHelper;

    /**
     * Convenience launcher so callers need no Intent setup.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyQuestionsActivity.class));
    }

    @Override
    public void initViews() {
        super.initViews();
        // Must exist before loadQuestions runs, because the success callback queries and saves
        // through it.
        realmHelper = new RealmHelper(this);
        msgList = new ArrayList<>();
        recyclerView = findViewById(R.id.question_recy);
        emptyLayout = findViewById(R.id.ll_layout_null);
        contentLayout = findViewById(R.id.linearlayout);
        statusViewHelper = new MultiViewHelper(contentLayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no data; each successful load replaces it with a new adapter bound to the
        // stored records.
        questionsAdapter = new MyQuestionsAdapter(R.layout.item_index_my_questions, null);
        recyclerView.setAdapter(questionsAdapter);
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void initData() {
        loadQuestions();
    }

    /**
     * Called from initData and again from the disconnect view's retry, each time with a freshly
     * read since-marker.
     */
    public void loadQuestions() {
        LoadingUtils.showLoading(this, "请稍候...");

        // Kept final so the callback can tell whether a marker existed before this request, which
        // decides between plain copying and merging with stored counts.
        final MyQuestionsBean.ModifyBean ModifyBean = (MyQuestionsBean.ModifyBean) SharePreferencesFactory.getDefault().getObject("last_msg_time");
        if (ModifyBean != null) {
            lastTimestamp = ModifyBean.getTimestamp();
            lastType = ModifyBean.getType();
        } else {
            // Fallback marker used when no earlier response has been stored: timestamp 0 and type
            // 5.
            lastTimestamp = 0;
            lastType = 5;
        }
        MyQuestionsRequest myQuestionsRequest = new MyQuestionsRequest();
        MyQuestionsRequest.Since since = new MyQuestionsRequest.Since();
        since.setTimestamp(lastTimestamp);
        since.setType(lastType);
        myQuestionsRequest.setSince(since);
        myQuestionsRequest.setPage(page);

        HttpUtil.getInstance().post2(this, "https://api.clinic-app.example/help/v1/question/list", myQuestionsRequest, new OnStringCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    LoadingUtils.dismissLoading();
                    MyQuestionsBean myQuestionsBean = GsonUtil.fromJson2(s, MyQuestionsBean.class);
                    // The new marker is stored before the items are processed, so even if
                    // processing later throws, the next request starts from this response.
                    SharePreferencesFactory.getDefault().putObject("last_msg_time", myQuestionsBean.getModify());
                    // With no earlier marker, server items are copied as they are, with no lookup
                    // of stored records.
                    if (ModifyBean == null) {
                        for (int i = 0; i < myQuestionsBean.getData().size(); i++) {
                            NewMsgBean newMsgBean = new NewMsgBean();
                            newMsgBean.setImGroupId(myQuestionsBean.getData().get(i).getImGroupId());
                            newMsgBean.setLastMsgContent(myQuestionsBean.getData().get(i).getLastMsgContent());
                            newMsgBean.setLastMsgTimestamp(myQuestionsBean.getData().get(i).getLastMsgTimestamp());
                            newMsgBean.setNewMsgCount(myQuestionsBean.getData().get(i).getNewMsgCount());
                            newMsgBean.setStatus(myQuestionsBean.getData().get(i).getStatus());
                            newMsgBean.setTitle(myQuestionsBean.getData().get(i).getTitle());
                            msgList.add(newMsgBean);
                        }
                    } else {
                        // An empty response adds nothing, but the save and the read-back below
                        // still run, so previously stored conversations are still listed.
                        if (myQuestionsBean.getData().size() == 0) {

                        } else {
                            // 当数据库存在这一条会话的信息，且接口返回不为空时，将数据加上进行存储
                            for (int i = 0; i < myQuestionsBean.getData().size(); i++) {
                                // Looks up stored records with the same imGroupId to find an
                                // unread count from earlier loads.
                                List<NewMsgBean> newMsgList = realmHelper.queryListEqualToSorted
                                        (NewMsgBean.class, "imGroupId", myQuestionsBean.getData()
                                                .get(i).getImGroupId(), false);
                                // With no stored record for this group, the server's count is used
                                // unchanged.
                                if (newMsgList == null || newMsgList.size() == 0) {
                                    // 当接口返回的im群id在数据库中不存在
                                    NewMsgBean newMsgBean = new NewMsgBean();
                                    newMsgBean.setImGroupId(myQuestionsBean.getData().get(i).getImGroupId());
                                    newMsgBean.setLastMsgContent(myQuestionsBean.getData().get(i).getLastMsgContent());
                                    newMsgBean.setLastMsgTimestamp(myQuestionsBean.getData().get(i).getLastMsgTimestamp());
                                    newMsgBean.setNewMsgCount(myQuestionsBean.getData().get(i).getNewMsgCount());
                                    newMsgBean.setStatus(myQuestionsBean.getData().get(i).getStatus());
                                    newMsgBean.setTitle(myQuestionsBean.getData().get(i).getTitle());
                                    msgList.add(newMsgBean);
                                } else {
                                    //当接口返回的im群id在数据库中存在
                                    if (TextUtils.equals(newMsgList.get(0).getImGroupId(), myQuestionsBean.getData().get(i).getImGroupId())) {
                                        // 上一次请求和这一次请求的im群id相同，累加新消息数
                                        int msgNumber = newMsgList.get(0).getNewMsgCount() + myQuestionsBean.getData().get(i).getNewMsgCount();
                                        // The server's count is added to the stored one: stored 3
                                        // plus reported 2 gives a saved count of 5.
                                        NewMsgBean newMsgBean = new NewMsgBean();
                                        newMsgBean.setImGroupId(myQuestionsBean.getData().get(i).getImGroupId());
                                        newMsgBean.setLastMsgContent(myQuestionsBean.getData().get(i).getLastMsgContent());
                                        newMsgBean.setLastMsgTimestamp(myQuestionsBean.getData().get(i).getLastMsgTimestamp());
                                        newMsgBean.setNewMsgCount(msgNumber);
                                        newMsgBean.setStatus(myQuestionsBean.getData().get(i).getStatus());
                                        newMsgBean.setTitle(myQuestionsBean.getData().get(i).getTitle());
                                        msgList.add(newMsgBean);
                                    } else {
                                        // 上一次请求和这一次请求的im群id不相同
                                        NewMsgBean newMsgBean = new NewMsgBean();
                                        // Handles a stored first match whose imGroupId differs;
                                        // the server's count is used unchanged, just as for a new
                                        // group.
                                        newMsgBean.setImGroupId(myQuestionsBean.getData().get(i).getImGroupId());
                                        newMsgBean.setLastMsgContent(myQuestionsBean.getData().get(i).getLastMsgContent());
                                        newMsgBean.setLastMsgTimestamp(myQuestionsBean.getData().get(i).getLastMsgTimestamp());
                                        newMsgBean.setNewMsgCount(myQuestionsBean.getData().get(i).getNewMsgCount());
                                        newMsgBean.setStatus(myQuestionsBean.getData().get(i).getStatus());
                                        newMsgBean.setTitle(myQuestionsBean.getData().get(i).getTitle());
                                        msgList.add(newMsgBean);
                                    }
                                }
                            }
                        }
                    }

                    // After saving, the whole NewMsgBean table is read back with the newest
                    // lastMsgTimestamp first, so the list shows every stored conversation and not
                    // only this response.
                    realmHelper.saveObjectsNow(msgList);
                    final List<NewMsgBean> list = realmHelper.queryAllDescending(NewMsgBean.class, "lastMsgTimestamp");
                    // Shows the empty-state layout in place of the list when no records are
                    // stored.
                    if (list == null || list.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                    // A new adapter is built on each successful load instead of updating the old
                    // one, and the click listener is attached to that new adapter.
                    questionsAdapter = new MyQuestionsAdapter(R.layout.item_index_my_questions, list);
                    recyclerView.setAdapter(questionsAdapter);

                    // The listener captures the list from this load, and positions refer to that
                    // list.
                    questionsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // 将消息清除
                            if (list.get(position).getNewMsgCount() == 0) {

                            } else {
                                // A copy of the tapped record with its unread count set to 0 is
                                // appended and saved, clearing the badge; the stored records are
                                // then read back and the adapter refreshed.
                                NewMsgBean newMsgBean = new NewMsgBean();
                                newMsgBean.setImGroupId(list.get(position).getImGroupId());
                                newMsgBean.setLastMsgContent(list.get(position).getLastMsgContent());
                                newMsgBean.setLastMsgTimestamp(list.get(position).getLastMsgTimestamp());
                                newMsgBean.setNewMsgCount(0);
                                newMsgBean.setStatus(list.get(position).getStatus());
                                newMsgBean.setTitle(list.get(position).getTitle());
                                msgList.add(newMsgBean);
                                realmHelper.saveObjectsNow(msgList);
                                // This list hides the captured one only inside this block; the
                                // chat launch below still reads the list captured when the
                                // listener was set.
                                List<NewMsgBean> list = realmHelper.queryAllDescending(NewMsgBean.class, "lastMsgTimestamp");
                                questionsAdapter.setNewData(list);
                                recyclerView.setAdapter(questionsAdapter);
                                questionsAdapter.notifyDataSetChanged();
                            }
                            // Status 2 is the only case that passes true as the last startChat
                            // argument.
                            if (list.get(position).getStatus() == 2) {
                                ServiceCenterImActivity.startChat(MyQuestionsActivity.this, list.get(position).getImGroupId(), list.get(position).getTitle(), null, true);
                            } else {
                                ServiceCenterImActivity.startChat(MyQuestionsActivity.this, list.get(position).getImGroupId(), list.get(position).getTitle(), null, false);
                            }
                        }
                    });

                    // Switches the multi-view helper back to content, undoing a disconnect view
                    // left by an earlier failed attempt.
                    statusViewHelper.showContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // The disconnect view with retry appears only when nothing is listed yet; if items
                // are already shown, a failed refresh leaves them in place.
                LoadingUtils.dismissLoading();
                if (questionsAdapter == null || questionsAdapter.getData().size() == 0) {
                    statusViewHelper.showDisconnect(new MultiViewHelper.OnDisconnectClickListener() {
                        @Override
                        public void onRetry() {
                            loadQuestions();
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_question;
    }

    @Override
    public String getBarTitle() {
        // Title shown in the shared top bar.
        return "我的提问";
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public boolean hasRightIcon() {
        // No right icon is shown, so the resource id of 0 and the empty onRightClick are never
        // used.
        return false;
    }

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onClick(View v) {

    }
}
