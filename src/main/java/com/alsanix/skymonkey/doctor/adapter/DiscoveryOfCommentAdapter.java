/*
 * Lists comments written to the doctor and lets the doctor reply to one of them through a comment
 * box that belongs to the host activity, not to each row. Tapping a row's reply icon records that
 * row's holder and bean, shows the box and toggles the soft keyboard. Once the keyboard takes
 * screen space, it scrolls the list so the row's divider lines up with the box. The shared send
 * button is rewired on every bind. It writes the typed text into the recorded row, remembers the
 * text in an identity map, posts a reply request on the default EventBus and calls the activity's
 * refreshAdapter. Binding shows a reply when the bean already has one or when the map holds one
 * for that same bean object.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.DiscoveryOfCommentToMeResponseBean;
import com.alsanix.skymonkey.doctor.bean.ReplyPatientCommentRequestBean;
import com.alsanix.skymonkey.doctor.ui.DiscoveryOfCommentToMeActivity;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.ScreenTranslationHelper;
import com.alsanix.skymonkey.doctor.utils.ShowImageUtils;

import java.text.SimpleDateFormat;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DiscoveryOfCommentAdapter extends RecyclerView.Adapter<DiscoveryOfCommentAdapter.MyViewHolder> {

    private List<DiscoveryOfCommentToMeResponseBean.DataBean> dataList;
    private ItemClickListener itemClickListener;
    /**
     * Host screen. The adapter reads its rootLayout, commentBox, sendButton, recyclerView and
     * screenTranslationHelper fields directly, so it works only with this activity type.
     */
    private DiscoveryOfCommentToMeActivity activity;
    private Handler handler = new Handler();
    private int keyboardHeight;
    private int lastPosition;
    /**
     * The row picked by the last reply-icon tap. The send listener reads both of these fields, and
     * both stay null until the first tap.
     */
    private MyViewHolder replyHolder;
    private DiscoveryOfCommentToMeResponseBean.DataBean replyBean;
    // Replies sent from this screen, shown on rebinds; the beans have no setters.
    private final Map<DiscoveryOfCommentToMeResponseBean.DataBean, String> sentReplies = new IdentityHashMap<>();

    public DiscoveryOfCommentAdapter(List<DiscoveryOfCommentToMeResponseBean.DataBean> dataList, DiscoveryOfCommentToMeActivity activity) {
        this.dataList = dataList;
        this.activity = activity;
    }


    public void clearData(){
        if (dataList != null) {
            dataList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * A null list is ignored. sentReplies matches beans by object identity, so a locally sent
     * reply shows only on the same bean object, never on an equal copy.
     */
    public void addData(List <DiscoveryOfCommentToMeResponseBean.DataBean> list ){
        if (list != null) {
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovery_comment, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final  MyViewHolder holder, final int position) {
        // Returning early leaves the holder with whatever a previous bind set.
        if (dataList == null)
            return;
        final DiscoveryOfCommentToMeResponseBean.DataBean dataBean = dataList.get(position);
        String name = dataBean.getName();
        String avatarUrl = dataBean.getAvatarUrl();
        int score = dataBean.getScore();
        String content = dataBean.getContent();
        long createdTime = dataBean.getCreatedTime();

        boolean isReply = dataBean.isReply() || sentReplies.containsKey(dataBean);   //标记是否已经回复
        if (isReply) {
            // A reply sent from this screen has no stored time, so the date shown is the current
            // day, read anew at each bind.
            String replyContent = dataBean.isReply() ? dataBean.getReplyContent() : sentReplies.get(dataBean);
            long replyTime = dataBean.isReply() ? dataBean.getReplyTime() : System.currentTimeMillis();
            holder.responseIconLayout.setVisibility(View.GONE);
            SimpleDateFormat formatter2 = new SimpleDateFormat ("yyyy-MM-dd");
            String dateString2 = formatter2.format( replyTime ) ;
            holder.responseTimeText.setText(dateString2);
            holder.myResponseContent.setText(replyContent);

        } else {
            // The icon is shown again and both reply fields are blanked, because a recycled holder
            // may still show another row's reply.
            holder.responseIconLayout.setVisibility(View.VISIBLE);
            holder.responseTimeText.setText("");
            holder.myResponseContent.setText("");
        }
        holder.doctorNameText.setText(name);
        holder.starText.setText(score+"");
        holder.contentText.setText(content);
        ShowImageUtils.loadImage(avatarUrl, holder.doctorIcon);

        // Day-only date in the device's default time zone. The long is read as milliseconds since
        // the epoch.
        SimpleDateFormat formatter = new SimpleDateFormat ( "yyyy-MM-dd" ) ;
        String dateString = formatter.format( createdTime ) ;
        holder.timeText.setText(dateString);


        holder.responseIconLayout.setTag(position);
        holder.myResponseContent.setTag(position);


        // The listener captures this bind's holder and bean. It is set again on each bind, so a
        // recycled holder's icon always points at its current row.
        holder.responseIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.logInfo("position",position+"");
                replyHolder = holder;
                replyBean = dataBean;

                activity.rootLayout.setVisibility(View.VISIBLE);

                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput shows the keyboard when it is hidden and hides it when it is
                // shown.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                // Each tap adds a new layout listener. It removes itself only once it sees the
                // keyboard, so layout passes that happen before the keyboard appears are skipped.
                activity.commentBox.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // While the keyboard covers part of the window, the visible
                                // frame's bottom sits above the root view's height, which makes
                                // the difference below positive.
                                Rect r = new Rect();
                                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                                // the soft keyboard is shown: scroll the item's divider up to the comment box
                                if(activity.getWindow().getDecorView().getRootView().getHeight() - r.bottom > 0) {
                                    holder.divider.getLocationOnScreen(rootLocation);
                                    activity.rootLayout.getLocationOnScreen(commentBoxLocation);
                                    Logger.logError("rl_root_comment_boxx","rl_root_comment_box.x = " + commentBoxLocation[0]);
                                    Logger.logError("rl_root_comment_boxy","rl_root_comment_box.y = " + commentBoxLocation[1]);
                                    // Example: with the divider at screen y 1400 and the box at y
                                    // 900, dy is 500. The list content scrolls up 500 pixels,
                                    // leaving the divider at the box's top edge. A negative
                                    // difference scrolls the other way.
                                    activity.recyclerView.smoothScrollBy(0, rootLocation[1] - commentBoxLocation[1]);
                                    activity.commentBox.requestFocus();
                                    // Once removed, the listener does not react to later layout
                                    // changes, such as the keyboard closing, so the list is not
                                    // scrolled again.
                                    activity.commentBox.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        });
            }
        });

        // There is only one send button, so this listener replaces the one set by the previous
        // bind. The reply text goes to the holder whose reply icon was tapped last.
        activity.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A send before any reply icon was tapped does nothing.
                if (replyHolder == null) {
                    return;
                }
                String replyContent = activity.commentBox.getText().toString();//编辑框的内容
                // The reply is stored before refreshAdapter so that any rebind that follows shows
                // it through sentReplies; the bean itself is not changed.
                sentReplies.put(replyBean, replyContent);
                replyHolder.myResponseContent.setText(replyContent); //RESPONSE更新成编辑框上的内容
                replyHolder.responseIconLayout.setVisibility(View.GONE); //回复图片隐藏
                activity.rootLayout.setVisibility(View.GONE);   //关闭回复BOX

                // The request carries the typed text and the tapped comment's code. It is posted
                // on the default EventBus for its subscribers.
                ReplyPatientCommentRequestBean bean = new ReplyPatientCommentRequestBean(replyContent);
                bean.setCommentCode(replyBean.getCommentCode());
                EventBus.getDefault().post(bean);

                //隐藏输入框
                activity.refreshAdapter();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the keyboard again, which closes it if it is open.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });
    }

    /**
     * Registers a keyboard-state listener on the activity's helper. When the keyboard appears, the
     * listener stores the keyboard height and jumps the list, without animation, by location's y
     * minus the comment box's y. location is a screen position the caller captured beforehand.
     */
    private void registerScreenSizeListener(final int position, final int[] location) {
        activity.screenTranslationHelper.addListener(new ScreenTranslationHelper.OnScreenSizeChangedListener() {
            @Override
            public void onKeyboardStateChanged(boolean isKeyboardShown) {
                if (isKeyboardShown) {
                    keyboardHeight = activity.screenTranslationHelper.getKeyboardHeight();
                    int[] rl_root_comment_box = new int[2];
                    activity.rootLayout.getLocationOnScreen(rl_root_comment_box);

                    Logger.logError("rl_root_comment_boxx","rl_root_comment_box.x = " + rl_root_comment_box[0]);
                    Logger.logError("rl_root_comment_boxy","rl_root_comment_box.y = " + rl_root_comment_box[1]);

                    activity.recyclerView.scrollBy(0, location[1] - rl_root_comment_box[1]);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Shared buffers that getLocationOnScreen overwrites, with x at index 0 and y at index 1.
     * Every bind's layout listener reuses them.
     */
    final int[] rootLocation = new int[2];
    final int[] commentBoxLocation = new int[2];

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView doctorNameText;
        private TextView starText;
        private TextView contentText;
        private TextView timeText;
        private ImageView doctorIcon;
        private RelativeLayout responseIconLayout;
        private RelativeLayout myResponseLayout;
        public RelativeLayout commentBoxLayout;
        private EditText commentBox;
        private Button sendButton;
        private TextView myResponseContent;
        private ImageView divider;
        private TextView responseTimeText;

        public MyViewHolder(View itemView) {
            super(itemView);
            findViews();
        }
        /**
         * Runs once per created holder. findViewById returns null for any id that is absent from
         * the row layout.
         */
        private void findViews() {
            responseIconLayout = itemView.findViewById(R.id.rl_response_icon);
            commentBoxLayout = itemView.findViewById(R.id.rl_root_comment_box);
            myResponseLayout = itemView.findViewById(R.id.rl_root_tv_my_response);
            commentBox = itemView.findViewById(R.id.et_comment_box);
            sendButton = itemView.findViewById(R.id.btn_comment_send);
            myResponseContent = itemView.findViewById(R.id.tv_my_response_content);
            divider = itemView.findViewById(R.id.item_discovery_divider);
            doctorNameText = itemView.findViewById(R.id.tv_comment_doctor_name);
            starText = itemView.findViewById(R.id.tv_comment_star);
            contentText = itemView.findViewById(R.id.tv_comment_content);
            doctorIcon = itemView.findViewById(R.id.iv_discovery_doctor_icon);
            timeText = itemView.findViewById(R.id.tv_comment_time);
            responseTimeText = itemView.findViewById(R.id.doctor_response_time);
        }
    }

    /**
     * A single no-argument callback, stored by setItemClickListener.
     */
    public interface ItemClickListener {
        public void onItemClick();
    }
}
