/*
 * Shows a paged chat history with one peer, fetched from a server and turned into local EMMessage
 * objects for an EaseChatMessageList. The static start method stores the peer id and a starting
 * timestamp, then opens the screen. initData requests page one, and each later page is requested
 * when the user scrolls to the top and the list settles. The loading, hasMore and pageNo fields
 * let only one request run at a time and stop paging once the list holds totalCount rows. After
 * each page the view scrolls back to the message that was on top before.
 */
package com.alsanix.skymonkey.doctor.ui;

import com.alsanix.skymonkey.doctor.base.user.JKUser;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.hyphenate.chat.EMMessage;
import com.alsanix.easeui.widget.EaseChatMessageList;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubTextHasBackIconBarActivity;
import com.alsanix.skymonkey.doctor.bean.EaseMessage;
import com.alsanix.skymonkey.doctor.bean.ImHistoryEntity;
import com.alsanix.skymonkey.doctor.bean.SimpleUser;
import com.alsanix.skymonkey.doctor.bean.reqbean.ImHistoryReq;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.manager.EaseLocalMessageCreateHelper;
import com.alsanix.skymonkey.doctor.manager.JkUsersCacheHelper;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史消息
 */

public class ImHistoryAvtivity extends BasePubTextHasBackIconBarActivity {
    /**
     * Read once when the activity is built; at 118 a message counts as sent when its sender string
     * contains this id, so it is a substring test, not an equality test.
     */
    private String currentUserId = JKUser.getInstance().getEasemobName();

    private static String chatUserId;
    private  static List<SimpleUser> chatMembers;
    private EaseChatMessageList messageList;
    private RelativeLayout loadingRoot;
    private ListView listView;
    private ProgressBar progressBar;
    private LinearLayout emptyLayout;
    private EMMessage lastMessage;
    private int position;


    /**
     * The peer id and timestamp go into static fields rather than intent extras, so they must be
     * set before startActivity and are shared by every instance of this screen.
     */
    public static void start(Context context, String chatUserId, Long lastTimestamp) {
        Intent starter = new Intent(context, ImHistoryAvtivity.class);
        ImHistoryAvtivity.chatUserId = chatUserId;
        ImHistoryAvtivity.lastTimestamp = lastTimestamp;
        context.startActivity(starter);
    }
    /**
     * Sent with every page request and replaced at 105 by the timestamp of the first item of each
     * non-empty page, so each request is anchored on the page before it.
     */
    static Long lastTimestamp;

    boolean hasMore = true;
    boolean loading = false;
    int pageNo = 0;
    @Override
    public void initData() {
        loadHistory();
    }


    @Override
    public void initViews() {
        super.initViews();
        findViewById(R.id.rl_right_sub_title).setVisibility(View.INVISIBLE);
        loadingRoot = (RelativeLayout) findViewById(R.id.loading_root);
         emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        messageList = (EaseChatMessageList) findViewById(R.id.message_list);
        loadingRoot.setVisibility(View.GONE);
        listView = (ListView) messageList.getListView();
        messageList.getSwipeRefreshLayout().setEnabled(false);
        messageList.init();
    }

    public void loadHistory(){
        // Drops calls while a request is running or after the server total has been reached; the
        // scroll listener can fire many times at the top.
        if (loading || !hasMore) {
            return;
        }

        // Remembers the message at index 0 before new rows arrive, so its new index can be found
        // afterwards and the view kept in place.
        if(messageList.getMessageAdapter().getData()!=null && messageList.getMessageAdapter().getData().size()>0){
            lastMessage = (EMMessage) messageList.getMessageAdapter().getData().get(0);
        }
        // The page number is raised before the request, and onFailure lowers it again so a failed
        // page is asked for once more on the next scroll.
        pageNo ++;
        loading = true;
        loadingRoot.setVisibility(View.VISIBLE);
        HttpUtil.getInstance().post2(this, "https://api.service.example/mem/v1/im/messages", new ImHistoryReq(pageNo,lastTimestamp,chatUserId), new OnStringCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    loading = false;
                    loadingRoot.setVisibility(View.GONE);
                    ImHistoryEntity response = GsonUtil.fromJson2(s, ImHistoryEntity.class);
                    int totalCount = response.getTotalCount();
                    List<SimpleUser> members = response.getMembers();

                    // Stores the response's member list in the shared user cache before the
                    // messages are built.
                    JkUsersCacheHelper.getInstance().putUserList(members);

                    List<EMMessage> externalMessages = new ArrayList<>();
                    List<EaseMessage> data = response.getData();
                    if(data!=null && !data.isEmpty()){
                        lastTimestamp = data.get(0).getTimestamp();
                        for (int i = 0; i < data.size(); i++) {
                            EaseMessage item = data.get(i);
                            EaseMessage.Ext itemExt = item.getExtFinal();
                            EMMessage emMessage = null;
                            // The ext type is compared with EMMessage.Type ordinals; only text,
                            // voice and image are built, and any other type leaves emMessage null
                            // so the item is dropped.
                            if(itemExt.getType() == EMMessage.Type.TXT.ordinal()){
                                emMessage = EaseLocalMessageCreateHelper.createTextMessage(itemExt.getContent(), false);
                            }else if (itemExt.getType() == EMMessage.Type.VOICE.ordinal()){
                                emMessage = EaseLocalMessageCreateHelper.createVoiceMessage(itemExt.getContent(), itemExt.getDuration(), false);
                            }else if (itemExt.getType() == EMMessage.Type.IMAGE.ordinal()){
                                emMessage = EaseLocalMessageCreateHelper.createImageMessage(itemExt.getContent(), itemExt.getW(), itemExt.getH(), false);
                            }
                            if(emMessage!=null){
                                // For example, a sender string holding the current user's id gives
                                // Direct.SEND; any other sender gives Direct.RECEIVE.
                                emMessage.setDirection(item.getFrom().contains(currentUserId)? EMMessage.Direct.SEND: EMMessage.Direct.RECEIVE);
                                emMessage.setTo(item.getTo());
                                emMessage.setFrom(item.getFrom());
                                emMessage.setMsgId(item.getMsgId());
                                emMessage.setMsgTime(item.getTimestamp());
                                emMessage.setAttribute("chatEnv",itemExt.getChatEnv());
                                externalMessages.add(emMessage);
                            }

                        }
                    }
                    messageList.addMessages(externalMessages);
                    // A null lastMessage means the list was empty before this page, so the first
                    // load jumps to the newest row at the bottom.
                    if(lastMessage==null){
                        messageList.seekTo(externalMessages.size()-1);
                    }else {
                        //保持页面内容位置
                        if(messageList.getMessages()!=null){
                            // Looks up the previous top message by its object in the updated list;
                            // if it is not found (-1), the position is left as it is.
                            int postion = messageList.getMessages().indexOf(lastMessage);
                            if(postion!=-1){
                                messageList.seekTo(postion);
                            }
                        }
                    }

                    // More pages exist while the server total is above the rows shown; for
                    // example, with a total of 45 and 20 rows loaded, hasMore stays true, and with
                    // 45 rows loaded it becomes false.
                    hasMore = totalCount> listView.getAdapter().getCount();
                    emptyLayout.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse or build errors go through the same path as a network failure, so the
                    // page number is rolled back and the overlay is hidden.
                    onFailure(e);
                }

            }

            @Override
            public void onFailure(Exception e) {
                loadingRoot.setVisibility(View.GONE);
                loading = false;
                pageNo--;
                // Back at zero means the first page failed, so the empty view is shown in place of
                // a blank list.
                if(pageNo==0){
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private EMMessage createTextMessage(String content) {
        return EaseLocalMessageCreateHelper.createTextMessage(content, false);
    }

    private EMMessage createVoiceMessage(String voicePath,int voiceTimeLength) {
        return EaseLocalMessageCreateHelper.createVoiceMessage(voicePath, voiceTimeLength, false);
    }

    private EMMessage createSentVoiceMessage(String voicePath,int voiceTimeLength) {
        return EaseLocalMessageCreateHelper.createVoiceMessage(voicePath, voiceTimeLength, true);
    }

    private EMMessage createSentTextMessage(String content ) {
        return EaseLocalMessageCreateHelper.createTextMessage(content, true);
    }


    @Override
    public void initListeners() {
        super.initListeners();
        // Paging is driven here because the swipe-refresh gesture is disabled at 75: onScroll
        // notes whether row 0 is visible, and when scrolling goes idle or flings while at the top,
        // loadHistory is called.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean scrolledToTop;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState ==AbsListView. OnScrollListener.SCROLL_STATE_FLING ){
                    if(scrolledToTop){
                        loadHistory();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                scrolledToTop = firstVisibleItem==0? true: false;
            }
        });
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected boolean isWhiteStyle() {
        return false;
    }

    @Override
    public String getBarRightSubTitle() {
        return null;
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    /*********************************************子类去覆写的方法*Start*********************************************/


    /**
     * 设置布局内容
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_im_history;
    }

    /**
     * 右侧图标的设置 R.drawaable.*
     */
    @Override
    public int getBarRightSubTitleColor() {
        return 0;
    }

    /**
     * 右侧图标是否显示 有需要就覆写就ok
     */
    @Override
    public boolean hasBarRightSubTitle() {
        return false;
    }

    /**
     * 右侧图标的点击
     */
    @Override
    public void onBarRightSubTitleClick() {

    }

    /**
     * 界面点击事件的处理放这里
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public String onTokenFailed() {
        // Returns the fixed text "history records (three months back)".
        return "历史记录（3个月前）";
    }

}
