/*
 * Shows a single web page in a WebView under a title bar; the URL and title constants here name
 * the protocol and guide pages. start puts the title and URL into the intent, and initViews
 * configures the WebView. initData reads both extras, exposes a JsCallAndroid object to page
 * script and loads the URL. It also installs clients that keep navigation in this view and log
 * console output and alerts. The bar's back button and the hardware back key both step back
 * through web history first, and finish the activity only when there is none; onDestroy tears the
 * WebView down.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.ui.utils.JsCallAndroid;
import com.alsanix.skymonkey.doctor.utils.Logger;

/**
 * 用于展示一个H5网页
 */
public class PublicH5Activity extends BaseActivity
{
    /**
     * Extra keys written by start and read by initData.
     */
    public static final String EXTRA_TYPE_URL = "extra_type_url";
    public static final String EXTRA_TYPE_TITLE = "extra_type_title";
    public static final String GUIDES_URL = "https://mobile.medapp.example/guides/index.html";
    public static final String GUIDES_TITLE = "MedApp攻略";
    public static final String SIGNED_PROTOCOL_URL = "https://mobile.medapp.example/protocol/signed.html";
    public static final String SIGNED_PROTOCOL_TITLE = "MedApp医生协议";
    public static final String PAYMENT_PROTOCOL_URL = "https://mobile.medapp.example/protocol/payment.html";
    public static final String SERVICE_PROTOCOL_TITLE = "服务协议";
    public static final String CERTIFICATION_URL = "https://mobile.medapp.example/protocol/certification.html";
    public static final String CERTIFICATION_TITLE = "实名认证说明";
    public static final String DOCTOR_PROTOCOL_URL = "https://mobile.medapp.example/protocol/doctor.html";
    public static final String VERSION_NOTE_TITLE = "版本说明";
    private WebView webView;

    private RelativeLayout backLayout;
    private TextView titleText;

    public static void start(Context context , String title , String url)
    {
        Intent intent  = new Intent(context , PublicH5Activity.class);
        intent.putExtra(EXTRA_TYPE_TITLE,title);
        intent.putExtra(EXTRA_TYPE_URL,url);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_public_h5;
    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }

    @Override
    public void initViews() {
        backLayout = (RelativeLayout)findViewById(R.id.back_line);
        titleText = (TextView)findViewById(R.id.tv_title);
        webView = (WebView)findViewById(R.id.service_agreement_web);
        WebSettings webSettings = webView.getSettings();
        if(   Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            //4.4以上
            webSettings.setLoadsImagesAutomatically(true);
        }else{
            webSettings.setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Applied after the version-gated software layer, so this hardware layer is the one that
        // stays in effect.
        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Needed both for page script and for the JsCallAndroid bridge added in initData.
        webSettings.setJavaScriptEnabled(true);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        //设置为使用webview推荐的窗口
        webSettings.setUseWideViewPort(true);
        //开启h5(APPCache)缓存功能
        webSettings.setAppCacheEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        //在安卓系统中自动管理webview的用户名密码,即能够接受保存表单中的密码
        webSettings.setSavePassword(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webView.setSaveEnabled(true);
        webView.setKeepScreenOn(true);
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra(EXTRA_TYPE_URL);
        String title = getIntent().getStringExtra(EXTRA_TYPE_TITLE);
        titleText.setText(title);

        // Page script reaches the JsCallAndroid object under the name jsCallApp; it is added
        // before loadUrl, so it is present for the first page.
        webView.addJavascriptInterface(new JsCallAndroid(), "jsCallApp");
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                webView.loadUrl(url);//强制在当前WebView中加载url
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Console lines and alert texts go to the error log. The super calls keep default
                // handling, so the alert is still shown.
                Logger.logError("JsCallAndroid-WebConsoleMessage : ", consoleMessage.message().toString());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Logger.logError("JsCallAndroid-WebConsoleMessage : ", message);
                return super.onJsAlert(view, url, message, result);
            }
        });

    }

    @Override
    public void initListeners() {
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        switch (id)
        {
            case R.id.back_line:
                onTokenFailed();
                break;
        }

    }

    /**
     * Back step for the bar button: moves back one page in web history when possible, otherwise
     * closes the activity.
     */
    private void onTokenFailed()
    {
        if (webView.canGoBack())
            webView.goBack();//返回上一页面
        else
            finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only when there is web history; otherwise default handling runs
        // and the activity closes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();//返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy()
    {
        // The WebView is removed from its parent before it is destroyed, and the field is cleared
        // afterwards. Any exception is printed so that super.onDestroy still runs.
        if(webView !=null){
            try {
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.clearHistory();
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }
        super.onDestroy();
    }
}
