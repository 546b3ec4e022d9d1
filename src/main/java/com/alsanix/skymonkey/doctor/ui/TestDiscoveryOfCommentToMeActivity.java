/*
 * Shows a comment list in a RecyclerView anchored at its end and lets the user reply to a tapped
 * item through a comment box at the bottom. Tapping an item toggles the soft keyboard, shows the
 * box, scrolls the item toward the top and binds the send button to that item's position and view
 * holder. Sending appends a new bean to the comments list that the adapter was built on, hides the
 * box and refreshes the list. Scrolling is range-checked in moveToPosition and done in one or two
 * steps by smoothScrollToItem; RecyclerViewListener finishes the second step.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.TestDiscoveryOfCommentAdapter;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
import com.alsanix.skymonkey.doctor.bean.TestDiscoveryOfCommentBean;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.ScreenTranslationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现模块 评论我的
 */
public class TestDiscoveryOfCommentToMeActivity extends BasePubLeftActivity implements TestDiscoveryOfCommentAdapter.OnItemClickListener {
    public RelativeLayout rootCommentBox; //根评论框布局
    public EditText commentBox; //评论框
    public Button sendButton; //发送
    public RecyclerView recyclerView; //列表
    public ScreenTranslationHelper screenHelper;
    public LinearLayoutManager layoutManager;
    /**
     * The same list instance is handed to the adapter in initData, so additions here appear after
     * notifyDataSetChanged without passing the list again.
     */
    public List<TestDiscoveryOfCommentBean> comments = new ArrayList<>();

    private InputMethodManager inputMethodManager; //输入法管理器
    private TestDiscoveryOfCommentAdapter adapter; //适配器
    private TestDiscoveryOfCommentBean commentBean; //评论内容类
    private NestedScrollView scrollView;
    private int screenHeight;

    private int[] rootLocation;
    private int pendingIndex;
    /**
     * Set when smoothScrollToItem had to scroll to a target below the visible range; the scroll
     * listener clears it at the next idle state and does the second alignment step.
     */
    private boolean scrollPending = false;
    /**
     * Adapter position of the item last passed to moveToPosition, which the scroll listener uses
     * to find its child view.
     */
    private int targetPosition = 0;
    final int[] location = new int[2];

    //RecyclerView依据指定的item定位时，先将item的view尽可能移到最上面，此时沿y轴滚动到指定位置
    class RecyclerViewListener extends RecyclerView.OnScrollListener {
        /**
         * The second step waits until the first smooth scroll has settled, because child positions
         * are only final when the list is idle.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (scrollPending && newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrollPending = false;
                // Turns the adapter position into a child index: with target 10 and first visible
                // item 6 the child is at index 4, and scrolling by its top offset puts the item at
                // the top; if the target is not among the children nothing happens.
                int index = targetPosition - layoutManager.findFirstVisibleItemPosition();
                if (index >= 0 && index < recyclerView.getChildCount()) {
                    int otop = recyclerView.getChildAt(index).getTop();
                    recyclerView.smoothScrollBy(0, otop);
                }
            }
        }
    }


    @Override
    public void initViews() {
        super.initViews();
        setTranslucentStatus(); //透明状态栏
        recyclerView = (RecyclerView) findViewById(R.id.rxv_comment_list);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL); //竖直方向
        // Items are laid out from the bottom, so a short list sits against the lower edge and the
        // last item is shown first.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

        rootCommentBox = (RelativeLayout) findViewById(R.id.rl_root_comment_box);
        commentBox = (EditText) findViewById(R.id.et_comment_box);
        sendButton = (Button) findViewById(R.id.btn_comment_send);
    }


    @Override
    public void initData() {
        screenHelper = new ScreenTranslationHelper(this);
        adapter = new TestDiscoveryOfCommentAdapter(this, comments);
        commentBean = new TestDiscoveryOfCommentBean();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter comes from initData; it is bound and the listeners are registered here,
        // after it exists.
        recyclerView.setAdapter(adapter); //绑定适配器
        adapter.setOnItemClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerViewListener());
    }


    @Override
    public void initListeners() {
        super.initListeners();

    }

    //RecyclerView的item点击事件
    @Override
    public void onItemClick(View view, final int position, final TestDiscoveryOfCommentAdapter.MyViewHolder holder) {
        showCommentBox(position, holder);
    }

    private void showCommentBox(final int position, final TestDiscoveryOfCommentAdapter.MyViewHolder holder) {
        // The toggle shows the keyboard if it is hidden and hides it if it is shown, so a tap
        // opens it and the send handler's toggle closes it again.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); //切换软键盘
        rootCommentBox.setVisibility(View.VISIBLE); //显示根宿主评论框布局
        moveToPosition(position);
        // The listener is replaced on every tap, so the send button always posts for the last
        // tapped position and holder.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = commentBox.getText().toString();
                // A fresh bean per send keeps earlier list entries unchanged; reusing one object
                // would make every entry show the latest text.
                commentBean = new TestDiscoveryOfCommentBean(); //每条评论使用新的对象
                commentBean.setPosition(position);
                commentBean.setCommentText(content);
                comments.add(commentBean); //添加内容到列表
                // The holder was captured at tap time, so this hides the reply icon on the view
                // that was bound when the item was tapped.
                holder.itemView.findViewById(R.id.rl_response_icon).setVisibility(View.GONE); //隐藏回复
                rootCommentBox.setVisibility(View.GONE);
                adapter.notifyDataSetChanged(); //刷新适配器
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); //切换软键盘

                for (int i = 0; comments.size() > i; i++) {
                    Logger.logInfo("getPosition", comments.get(i).getPosition() + "");
                    Logger.logInfo("getCommentText", comments.get(i).getCommentText().toString());
                }

            }
        });
    }

    //监听输入键盘界面变化
    private void listenScreenSize(final int position) {
        // When the keyboard appears, records its height and the comment box's screen coordinates,
        // then scrolls to the given position again.
        screenHelper.addListener(new ScreenTranslationHelper.OnScreenSizeChangedListener() {
            @Override
            public void onKeyboardStateChanged(boolean isShowed) {
                if (isShowed) {
                    /**
                     * 获取键盘显示的高度 以及 view对象的坐标位置
                     */
                    screenHeight = screenHelper.getKeyboardHeight();
                    rootLocation = new int[2];
                    rootCommentBox.getLocationOnScreen(rootLocation);
                    Logger.logError("rl_root_comment_boxx", "rl_root_comment_box.x = " + rootLocation[0]);
                    Logger.logError("rl_root_comment_boxy", "rl_root_comment_box.y = " + rootLocation[1]);

                    moveToPosition(position);
                }
            }
        });
    }

    private void moveToPosition(int n) {
        // Positions outside the adapter, for example any position while the list is empty, get a
        // toast and no scrolling.
        if (n < 0 || n >= adapter.getItemCount()) {
            Toast.makeText(this, "超出范围了", Toast.LENGTH_SHORT).show();
            return;
        }
        targetPosition = n;
        // Stopping a running fling first keeps it from carrying the list past the new target.
        recyclerView.stopScroll(); //手动停止scroll
        smoothScrollToItem(n);
    }

    private void smoothScrollToItem(int n) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        // With first visible 3 and last visible 7: n of 2 scrolls up and ends aligned at the top;
        // n of 5 is on screen, so its child at index 2 is scrolled up by its top offset; n of 10
        // is scrolled into view at the bottom and a second step is left pending.
        if (n <= firstItem) {
            recyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            //指定item已可见，直接将其顶端滚动到recyclerview顶部
            int otop = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.smoothScrollBy(0, otop);
        } else {
            //先滚动到指定item到recyclerview第一个可见item
            recyclerView.smoothScrollToPosition(n);
            // Flagged after the scroll starts, so the listener acts on the idle state that ends
            // this scroll.
            scrollPending = true;
        }
    }

    /**
     * Public hook that rebinds every row from the shared comments list after the list changes.
     */
    public void refreshComments() {
        adapter.notifyDataSetChanged();
    }

    /**
     * On API 19 and above the status bar is made translucent; older versions keep the default bar.
     */
    public void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_discovery_comment_me;
    }

    @Override
    public String getBarTitle() {
        return "评论我的";
    }

    @Override
    public void onBackClick() {

    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }
}
