/*
 * Shows a fixed protocol web page in a WebView under the title bar. initViews must run before
 * initData, because initData loads the URL into the view found in initViews.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.view.View;
import android.webkit.WebView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubBarActivity;

public class ImprintHtmlActivity extends BasePubBarActivity {

    private WebView webView;
    /**
     * A fixed address loaded once in initData; nothing from the intent changes which page is
     * shown.
     */
    private String protocolUrl = "http://mobile.service.example/protocol/doctor.html";

    @Override
    public void initViews() {
        super.initViews();
        webView = (WebView) findViewById(R.id.service_agreement_web);
    }

    /**
     * 获取数据
     */
    @Override
    public void initData() {
        // Loading starts as soon as data init runs; the WebView is not given any further setup
        // here.
        webView.loadUrl(protocolUrl);
    }

    /**
     * 界面点击事件的处理放这里
     */
    @Override
    public void onClick(View v) {
    }

    /*********************************************子类去覆写的方法*Start*********************************************/


    /**
     * 设置布局内容
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_imprint_html;
    }

    /**
     * 右侧图标的设置 R.drawaable.*
     */
    @Override
    public int getRightIconRes() {
        return 0;
    }

    /**
     * 右侧图标是否显示 有需要就覆写就ok
     */
    @Override
    public boolean hasRightIcon() {
        return false;
    }

    /**
     * 右侧图标的点击
     */
    @Override
    public void onRightClick() {

    }

    @Override
    public String getBarTitle() {
        return "版本说明";
    }


    @Override
    public boolean getBindTokenStatu() {
        return false;
    }
}
