/*
 * Base for screens with a fixed setup order. onCreate sets the layout from getLayoutId(), records
 * the content root, and starts keyboard-height observation. It then runs initViews, initData and
 * initListeners in that order, so data loading and listeners can rely on views that are already
 * bound.
 */
package com.alsanix.skymonkey.doctor.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alsanix.skymonkey.doctor.manager.KeyboardHeightGetHelper;

public abstract class BaseActivity extends BaseManagerStackActivity implements View.OnClickListener {

    public Activity activity;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(getLayoutId());
        // Must come after setContentView so that the content root has a child to capture.
        initContentView();
        KeyboardHeightGetHelper.observeKeyboardHeight(this);
        onTokenFailed();
    }

    private void onTokenFailed() {
        initViews();
        initData();
        initListeners();

    }

    /**
     * 根据Id初始化控件
     */
    public abstract void initViews();

    /**
     * 初始布局layout Id
     */
    public abstract int getLayoutId();

    /**
     * 设置数据
     */
    public abstract void initData();

    /**
     * 添加事件监听
     */
    public abstract void initListeners();

}
