/*
 * Shows a fixed bank card explanation page in a WebView under the bar title, with no right icon
 * and a back action that closes the screen.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;

/**
 * 描述：银行卡说明页
 */
public class BankCardDescriptionActivity extends BasePubLeftActivity {
    /**
     * Remote page loaded into the WebView on every resume.
     */
    private String url = "https://mobile.healthapp.example/protocol/bankcard.html";
    private WebView webView;


    @Override
    public String getBarTitle() {
        return "银行卡说明";
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bankcard_descrip;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public int getRightIconRes() {
        return 0;
    }

    public static void start(Context context){
        Intent intent = new Intent(context,BankCardDescriptionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Called after super.initViews, which sets up the inherited bar, before onResume uses the
        // view.
        webView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings are applied and the page reloaded on each onResume, so returning to the screen
        // reloads it. Wide viewport with overview mode fits the page to the screen width, and zoom
        // is allowed.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // Both overloads return false, so tapped links load inside this WebView rather than in
        // another app; the request overload serves newer API levels and the string one older ones.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
        webView.loadUrl(url);

    }
}
