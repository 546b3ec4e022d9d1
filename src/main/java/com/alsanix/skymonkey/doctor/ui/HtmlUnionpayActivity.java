/*
 * Shows bank-card binding HTML from the "html" extra in a WebView. When the page requests a URL
 * containing "unionpay/front/back", it queries the binding result for the card number taken from
 * the "bank_card_num" extra. The query reports the result in a toast and then closes screens
 * through MyApp's activity stack. initListeners, initData and onClick are empty, so all work
 * starts from the WebView client set up in initViews.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.BankCardNumberParamBean;
import com.alsanix.skymonkey.doctor.bean.BindBankCardResponseBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class HtmlUnionpayActivity extends BaseActivity {
    private String htmlContent;
    private String bankCardNum;
    private WebView webView;
    private Map<String, String> params = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_html_unionpay;
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // A null intent leaves htmlContent and bankCardNum null; neither value is checked again
        // afterwards.
        if (intent != null) {
            htmlContent = intent.getStringExtra("html");
            bankCardNum = intent.getStringExtra("bank_card_num");
        }

        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content is blocked on API 21 and up, the level where setMixedContentMode
            // exists.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The page content comes only from the extra, loaded with a null base URL.
        webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // This hook runs for every resource the page requests, so each matching request
                // starts its own binding query. Returning the super result lets the request itself
                // load as usual.
                if (url.contains("unionpay/front/back")) {
                    // 成功，有回调拦截
                    Logger.logError("HtmlUnionpayActivity", "in");
                    jumpSourceActivity();
                } else {
                    Logger.logError("HtmlUnionpayActivity", "out");
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.logError("HtmlUnionpayActivity", "url" + url);

                // Every navigation loads inside this same WebView, and returning true tells the
                // WebView the app has handled it.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
    }

    @Override
    public void initListeners() {

    }


    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    /**
     * Both outcomes end with MyApp.stackInstance().finishTopActivities(2, true). A null response
     * throws before that call, so the screen stays open on that path.
     */
    private void onTokenFailed() {

        // The query sends the card number taken from the extra.
        BankCardNumberParamBean bankCardNumberParamBean = new BankCardNumberParamBean(bankCardNum);
        HttpUtil.getInstance().post2(HtmlUnionpayActivity.this, "https://api.clinic-service.example/account/v1/bank-card/bind/query", bankCardNumberParamBean,
                new OnStringCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            BindBankCardResponseBean userResponseBean = GsonUtil.fromJson2(json, BindBankCardResponseBean.class);
                            // bindStatus picks the toast. A value outside 0 to 2 shows no toast
                            // but still reaches the close call below.
                            switch (userResponseBean.getBindStatus()) {
                                case 0:
                                    //status	绑定状态 0绑定中 1绑定成功  2绑定失败
                                    UiUtils.showToast("绑定处理中，请稍候刷新");
                                    break;
                                case 1:
                                    UiUtils.showToast("绑定成功");
                                    break;
                                case 2:
                                    UiUtils.showToast("绑定失败");
                                    break;
                            }

                            Logger.logInfo("success", "success");
                            MyApp.stackInstance().finishTopActivities(2, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Logger.logInfo("Error", String.valueOf(e.getMessage()));
                        // The failure path shows a network error toast and closes the same screens
                        // as the success path.
                        UiUtils.showToast("网络错误，请稍候重试");
                        MyApp.stackInstance().finishTopActivities(2, true);
                    }
                });
    }

    @JavascriptInterface
    public void jumpSourceActivity() {
        onTokenFailed();
    }

    @JavascriptInterface
    public void jumpPayPasswordActivity() {
    }
}
