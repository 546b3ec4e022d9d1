/*
 * A RecyclerView adapter that shows a fixed set of ten comment rows. Each row is labelled with its
 * own position number and filled with the text of whichever TestDiscoveryOfCommentBean claims that
 * position. Row clicks go to the listener set through setOnItemClickListener, along with the
 * click-time layout position and the holder. The keyboard callback in scrollToCommentBox reads the
 * activity's screenHelper, rootCommentBox and recyclerView, so those activity fields must be set
 * before it fires.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.TestDiscoveryOfCommentBean;
import com.alsanix.skymonkey.doctor.ui.TestDiscoveryOfCommentToMeActivity;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.ScreenTranslationHelper;

import java.util.List;

/**
 * 动态评论 adapter
 */
public class TestDiscoveryOfCommentAdapter extends RecyclerView.Adapter {
    private TestDiscoveryOfCommentToMeActivity activity;
    /**
     * Beans are matched to rows by their getPosition() value, not by their index in this list.
     */
    private List<TestDiscoveryOfCommentBean> commentList;
    public TestDiscoveryOfCommentAdapter(TestDiscoveryOfCommentToMeActivity activity,List<TestDiscoveryOfCommentBean> commentsList ) {
        this.activity=activity;
        this.commentList=commentsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder and layout; viewType is passed along but never used
        // to choose between them.
        return createMyViewHolder(parent,viewType);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout responseIcon;
        private EditText commentBox;
        public RelativeLayout rootCommentBox;
        private Button sendButton;
        private TextView myResponseContent;
        private ImageView divider;
        private RelativeLayout myResponseLayout;
        private TextView doctorName;

        public MyViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        /**
         * Each child view is looked up once per holder, so binding only sets values and never
         * searches the view tree again.
         */
        private void initViews() {
        responseIcon= itemView.findViewById(R.id.rl_response_icon);
        rootCommentBox= itemView.findViewById(R.id.rl_root_comment_box);
        myResponseLayout = itemView.findViewById(R.id.rl_root_tv_my_response) ;
        commentBox = itemView.findViewById(R.id.et_comment_box) ;
        sendButton= itemView.findViewById(R.id.btn_comment_send);
        myResponseContent= itemView.findViewById(R.id.tv_my_response_content);
        divider = itemView.findViewById(R.id.item_discovery_divider);
        doctorName = itemView.findViewById(R.id.tv_comment_doctor_name);
        }
    }

    public TestDiscoveryOfCommentAdapter.MyViewHolder createMyViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; parent is given
        // only so the layout params of item_discovery_comment resolve against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovery_comment,parent,false);
        MyViewHolder holder = new MyViewHolder(itemView);
        return holder;
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at ten, whatever the size of commentList, so rows 0 to 9 show
        // even when the list is empty.
        return 10;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, MyViewHolder holder);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private Handler handler=new Handler();
    final int [] itemLocation=new int[2];


    /**
     * Keyboard height, saved by the scrollToCommentBox callback each time the keyboard opens.
     */
    private int softKeyboardHeight;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder((MyViewHolder) holder,position);
    }

    public void bindViewHolder(final MyViewHolder holder, final int position) {

        holder.responseIcon.setTag(position);
        holder.myResponseContent.setTag(position);
        holder.doctorName.setTag(position);

        // The name field shows the row number as text, e.g. row 3 shows "3".
        holder.doctorName.setText(position+"");
        // Every path writes myResponseContent, so a recycled holder never keeps the previous row's
        // reply. Example: with beans for positions 5 and 3, binding row 3 works like this: the
        // first bean misses and clears the text, then the second matches, sets its text and ends
        // the loop.
        if(commentList.size()!=0) {
            for (int index =0;index<commentList.size();index++) {
                if(commentList.get(index).getPosition()==position) {
                    holder.myResponseContent.setText(commentList.get(index).getCommentText().toString());
                    break;
                }else {
                    holder.myResponseContent.setText("");
                }
            }
        }else {
            holder.myResponseContent.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position is read at click time rather than taken from the bound
                // position, which can be out of date once rows move.
                int pos = holder.getLayoutPosition();
                onItemClickListener.onItemClick(v, pos, holder);
            }
        });
    }

    /**
     * 点击评论按钮后回调
     * @param position           数据 position
     * @param location 评论框在屏幕的坐标
     */
    private void scrollToCommentBox(final int position, final int[] location) {
        //键盘弹出后的回调
        activity.screenHelper.addListener(new ScreenTranslationHelper.OnScreenSizeChangedListener() {
            @Override
            public void onKeyboardStateChanged(boolean isShow) {
                if(isShow) {
                    softKeyboardHeight=activity.screenHelper.getKeyboardHeight();

                    final int[] rlBox = new int[2];
                    activity.rootCommentBox.getLocationOnScreen(rlBox);

                    Logger.logError("rl_root_comment_boxx","rl_root_comment_box.x = "+rlBox[0]);
                    Logger.logError("rl_root_comment_boxy","rl_root_comment_box.y = "+rlBox[1]);
                    // Scrolls by the gap between the y in location and the comment box's screen y.
                    // For example, y 900 against a box at y 600 gives scrollBy(0, 300), which
                    // moves the list content up 300 pixels.
                    activity.recyclerView.scrollBy(0,location[1]-rlBox[1]);
                }
            }
        });
    }

    /**
     * Logs the keyboard height, the comment box height, and their sum with the item height; it
     * also stores the box height in boxHeight.
     */
    private void logHeights(int boardHeight, int height, int itemHeight, int[] contentLocation) {
        Logger.logInfo("boardHeight", "" + boardHeight);
        boxHeight = activity.rootCommentBox.getHeight();
        Logger.logInfo("boxHeight", "" + boxHeight);
        int v = boardHeight +boxHeight+ itemHeight;
        Logger.logInfo("itemHeight", "" + itemHeight);
        Logger.logInfo("height", "" + v);
    }
    private int boxHeight ;
}
