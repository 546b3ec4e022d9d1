/*
 * Switches among five child FrameLayouts declared in XML, in the order content, loading, error,
 * empty and network error, by hiding every child and then showing one. After inflation the
 * children are cached by position and the content layout is shown. The three failure layouts get
 * click handlers that, only when a refresh listener is set, return to the content layout and then
 * call onRefresh. The views inside the content layout can be replaced at runtime with a View or an
 * inflated layout id.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alsanix.skymonkey.doctor.listener.OnRefreshListener;

/**
 * 状态布局控件
 *
 */
public class StateLayout extends FrameLayout {
    //内容布局
    private FrameLayout contentLayout;
    //加载中布局
    private FrameLayout loadingLayout;
    //错误布局
    private FrameLayout errorLayout;
    //空布局
    private FrameLayout emptyLayout;
    //网络错误布局
    private FrameLayout networkErrorLayout;

    //状态点击事件监听器
    private OnRefreshListener refreshListener;


    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Exactly five children are required; a child that is not a FrameLayout makes the casts
        // below throw ClassCastException.
        if (getChildCount() != 5) {
            throw new RuntimeException("must has 5 child");
        }
        contentLayout = (FrameLayout) getChildAt(0);
        loadingLayout = (FrameLayout) getChildAt(1);
        errorLayout = (FrameLayout) getChildAt(2);
        emptyLayout = (FrameLayout) getChildAt(3);
        networkErrorLayout = (FrameLayout) getChildAt(4);

        showDefaultState();

        bindRetryListeners();
    }

    //显示默认的状态
    private void showDefaultState() {
        showContent();
    }

    //给状态布局view设置重试的点击事件监听器
    private void bindRetryListeners() {
        errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    // Content is shown before the callback runs, so any state the listener sets
                    // inside onRefresh, such as showLoading, is the one left visible.
                    showDefaultState();
                    refreshListener.onRefresh();
                }
            }
        });
        emptyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    showDefaultState();
                    refreshListener.onRefresh();
                }

            }
        });
        networkErrorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    showDefaultState();
                    refreshListener.onRefresh();

                }

            }
        });
    }

    //显示内容布局
    public void showContent() {
        hideAllLayouts();
        contentLayout.setVisibility(View.VISIBLE);
    }
    //显示加载中布局
    public void showLoading() {
        hideAllLayouts();
        loadingLayout.setVisibility(View.VISIBLE);
    }
    //显示错误布局
    public void showError() {
        hideAllLayouts();
        errorLayout.setVisibility(View.VISIBLE);
    }
    //显示空布局
    public void showEmpty() {
        hideAllLayouts();
        emptyLayout.setVisibility(View.VISIBLE);
    }
    //显示网络错误
    public void showNetworkError() {
        hideAllLayouts();
        networkErrorLayout.setVisibility(View.VISIBLE);

    }

    //隐藏所有布局
    private void hideAllLayouts() {
        // Hides every child by index, which covers exactly the five layouts checked at inflation.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.GONE);
        }
    }
    //给内容布局设置layout id或者View
    public void setViewOrLayoutIdForContainer(Object layoutIdOrView) {
        // Old content is removed before the argument is checked, so a null or unsupported argument
        // leaves the content layout empty when it throws.
        contentLayout.removeAllViews();
        if (layoutIdOrView == null) {
            throw new IllegalArgumentException("layoutIdOrView参数不能为null，可以是一个布局id，也可以是一个View对象");
        }
        View view;
        if (layoutIdOrView instanceof View) {
            view = (View) layoutIdOrView;
        } else if (layoutIdOrView instanceof Integer) {
            // Inflated with no parent, so the layout's root params are dropped and addView gives
            // the view FrameLayout's default match_parent size.
            view = View.inflate(getContext(), (Integer) layoutIdOrView, null);
        } else {
            throw new RuntimeException("Error parmars cast, must be View or LayoutId!");
        }
        contentLayout.addView(view);
        invalidate();
    }

    //设置重试点击监听器
    public void setOnRefreshListener(OnRefreshListener listener) {
        // While the listener is null, clicks on the error, empty and network error layouts do
        // nothing.
        this.refreshListener = listener;
    }
}
