/*
 * Shows a web page in a WebView whose url and title come from the launching intent built by
 * start(). initViews binds the views and then runs onTokenFailed, which reads the extras and sets
 * up a Sonic session for the url. It also installs a WebViewClient that routes resource requests
 * through that session, and then either hands the WebView to the session client or loads the url
 * directly. When a page finishes, its document title decides whether the page or a network-error
 * panel is shown. The refresh button, the refresh callback and back handling reuse the stored url
 * and the WebView history, and onDestroy tears down the WebView before the session.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.NetworkUtils;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.interfaces.SonicJavaScriptInterface;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.NetUtils;
import com.alsanix.skymonkey.doctor.utils.ToastUtils;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.sonic.sdk.SonicCacheInterceptor;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;
import com.tencent.sonic.sdk.SonicSessionConnection;
import com.tencent.sonic.sdk.SonicSessionConnectionInterceptor;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewActivity extends BaseActivity implements OnRefreshListener {

    /**
     * Intent extra keys written by start() and read back in onTokenFailed.
     */
    public static final String PARAM_URL = "param_url";
    /**
     * Public page addresses and title-bar texts that callers can pass to start(); a title is shown
     * as given in mTvTitle.
     */
    public static final String HELP_DISEASE_URL = "https://mobile.clinic.example/help/doctor/disease/8.html";
    public static final String HELP_DISEASE_TITLE = "问题详情";
    public static final String MDMOOC_URL = "http://www.mdmooc.org/";
    public static final String NEUROSURGERY_TITLE = "神经外科";
    public static final String MEDTION_URL = "https://www.medtion.com/";
    public static final String MEDICAL_GENERAL_TITLE = "医学综合";
    public static final String MVYXWS_URL = "https://www.mvyxws.com/";
    public static final String MEDICAL_KNOWLEDGE_TITLE = "医学常识";
    public static final String PARAM_TITLE = "param_title";
    public static final String PROTOCOL_DOCTOR_URL = "https://mobile.clinic.example/protocol/doctor.html";
    public static final String VERSION_NOTES_TITLE = "版本说明";
    public static final String GUIDES_INDEX_URL = "https://mobile.clinic.example/guides/index.html";
    public static final String GUIDES_TITLE = "9K攻略";
    public static final String HELP_WALLET_URL = "https://mobile.clinic.example/help/doctor/wallet/8.html";
    public static final String HELP_WALLET_TITLE = "问题详情";
    public static final String PROTOCOL_CERTIFICATION_URL = "https://mobile.clinic.example/protocol/certification.html";
    public static final String CERTIFICATION_TITLE = "实名认证说明";
    public static final String HELP_DISEASE_1_URL = "https://mobile.clinic.example/help/doctor/disease/1.html";
    public static final String HELP_DISEASE_1_TITLE = "问题详情";
    public static final String PROTOCOL_SIGNED_URL = "https://mobile.clinic.example/protocol/signed.html";
    public static final String SERVICE_AGREEMENT_TITLE = "9K医生服务协议";
    public static final String PROTOCOL_PRIVACY_URL = "https://mobile.clinic.example/protocol/privacy.html";
    public static final String PRIVACY_TITLE = "隐私政策";
    public static final String GUIDES_TAKE_PHOTOS_URL = "https://mobile.clinic.example/guides/takePhotoes.html";
    public static final String TAKE_PHOTOS_TITLE = "照片资料拍照指南";
    public static final String HELP_DOCTOR_URL = "https://mobile.clinic.example/help/doctor/doctor/1.html";
    public static final String HELP_DOCTOR_TITLE = "问题详情";
    /**
     * Assigned by WebViewActivity_ViewBinding when ButterKnife.bind runs in initViews, and nulled
     * again by its unbind.
     */
    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right_icon)
    ImageView mIvRightIcon;
    @BindView(R.id.rl_right_icon)
    RelativeLayout mRlRightIcon;
    @BindView(R.id.ll_title_bar)
    LinearLayout mLlTitleBar;
    @BindView(R.id.web_base)
    WebView mWebBase;
    @BindView(R.id.webview_ll)
    LinearLayout mWebviewLl;
    @BindView(R.id.tv_refresh)
    TextView mTvGetNewData;
    @BindView(R.id.rl_net_bad_root)
    RelativeLayout mRlNetBadRoot;
    /**
     * Null when no session was created; every use below checks for null, and onDestroy destroys
     * the session and clears the field.
     */
    private SonicSession sonicSession;
    /**
     * Set once from the intent, so the refresh button and onRefresh always reload this first url,
     * not the page currently shown after in-page navigation.
     */
    private String url;
    private String title;

    /**
     * A null or empty url makes the activity finish right after its views are bound, before any
     * web setup.
     */
    public static void start(Context context, String title, String url) {
        Intent starter = new Intent(context, WebViewActivity.class);
        starter.putExtra(PARAM_TITLE, title);
        starter.putExtra(PARAM_URL, url);
        context.startActivity(starter);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initViews() {
        // Binding has to come first because onTokenFailed writes mTvTitle and configures mWebBase.
        ButterKnife.bind(this);
        onTokenFailed();
    }

    private void onTokenFailed() {
        Intent intent = getIntent();
        url = intent.getStringExtra(PARAM_URL);
        title = intent.getStringExtra(PARAM_TITLE);
        Logger.logError("NormalWebViewActivity", "url=" + url + " title" + title);
        mTvTitle.setText(title);

        // Without a url there is nothing to load, so the activity closes before touching the Sonic
        // engine or the WebView.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);// 拓展硬件加速的使用面
        SonicSessionClientImpl sonicSessionClient = null;
        // create the Sonic engine if it does not exist yet
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new SonicRuntimeImpl(getApplication()), new SonicConfig.Builder().build());
        }
        SonicSessionConfig.Builder param = new SonicSessionConfig.Builder();
        param.setSupportLocalServer(true);
        // This interceptor returns null for every session, so no cached document is supplied to
        // it.
        param.setCacheInterceptor(new SonicCacheInterceptor(null) {
            @Override
            public String getCacheData(SonicSession session) {
                return null;
            }
        });

        // Every session connection is Sonic's default connection, so the session's document
        // comes from the requested url over the network.
        param.setConnectionInterceptor(new SonicSessionConnectionInterceptor() {
            @Override
            public SonicSessionConnection getConnection(SonicSession session, Intent intent) {
                return new SonicSessionConnection.SessionConnectionDefaultImpl(session, intent);
            }
        });

        // createSession can return null; sonicSessionClient then stays null, and the page is
        // loaded with loadUrl at the end instead.
        sonicSession = SonicEngine.getInstance().createSession(url, param.build());
        if (null != sonicSession) {
            sonicSessionClient = new SonicSessionClientImpl();
            sonicSession.bindClient(sonicSessionClient);
        }
        mWebBase.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (sonicSession != null) {
                    sonicSession.getSessionClient().pageFinish(url);
                }
                Logger.logError("NormalWebViewActivity", "finish");
                Logger.logError("NormalWebViewActivity", "title = " + view.getTitle());
                // A page whose title is empty or matches one of three fixed error-page titles
                // counts as failed, and any other title shows the page. A real page without a
                // title element therefore also shows the error panel.
                if (TextUtils.isEmpty(view.getTitle()) || view.getTitle().equals("找不到网页") ||
                        view.getTitle().equals("网页无法打开") || view.getTitle().equals("404 Not Found")) {
                    showErrorView();
                } else {
                    showWebView();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts any load whose certificate check fails, without asking the
                // user.
                handler.cancel();
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Requests on newer API levels are forwarded to the string overload below, so both
                // paths go through the session.
                return shouldInterceptRequest(view, request.getUrl()
                        .toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links are sent to the system as an ACTION_VIEW intent instead of being
                // loaded in the page; returning false lets the WebView load every other url
                // itself.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // A null response, or a missing session, makes the WebView fetch the resource over
                // the network as usual.
                if (sonicSession != null) {
                    return (WebResourceResponse) sonicSession.getSessionClient()
                            .requestResource(url);
                }
                return null;
            }
        });

        WebSettings webSettings = mWebBase.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Drops any object registered under this bridge name so page scripts cannot call it.
        mWebBase.removeJavascriptInterface("searchBoxJavaBridge_");
        // The load start time goes into the launch intent that the interface named "sonic"
        // receives; sonicSessionClient passed alongside may still be null at this point.
        intent.putExtra("loadUrlTime", System.currentTimeMillis());
        mWebBase.addJavascriptInterface(new SonicJavaScriptInterface(sonicSessionClient, intent), "sonic");

        // init webview settings
        webSettings.setAllowContentAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);

        // In session mode the client receives the WebView and clientReady lets the session start
        // delivering the page; loadUrl runs only when no session exists.
        if (null != sonicSessionClient) {
            sonicSessionClient.setWebView(mWebBase);
            sonicSessionClient.clientReady();
        } else { // default mode
            mWebBase.loadUrl(url);
        }
    }

    /**
     * Called from onPageFinished for a page judged loaded, hiding the error panel left over from
     * an earlier failed load.
     */
    private void showWebView() {
        mRlNetBadRoot.setVisibility(View.GONE);
        mWebBase.setVisibility(View.VISIBLE);
    }

    private void showErrorView() {
        // The message depends on connectivity: a text toast when no network is connected, an image
        // toast otherwise. The error panel then replaces the WebView until a reload succeeds.
        if (!NetUtils.isNetworkConnected(MyApp.mContext)) {
            UiUtils.showToast("网络不稳定，请您稍后再试");
        } else {
            ToastUtils.showImageToast(MyApp.mContext, R.drawable.iv_toast_network_exception);

        }
        mRlNetBadRoot.setVisibility(View.VISIBLE);
        mWebBase.setVisibility(View.GONE);
    }

    @Override
    public void initData() {

    }


    @Override
    public void initListeners() {

    }


    @Override
    public void onClick(View view) {
    }

    @OnClick({R.id.rl_back, R.id.tv_refresh, R.id.tv_search})
    public void onViewClicked(View view) {
        // rl_back steps back through WebView history, tv_refresh reloads the original url, and
        // tv_search opens the system wireless settings.
        switch (view.getId()) {
            case R.id.rl_back:
                goBack();
                break;
            case R.id.tv_refresh:
                Logger.logError("NormalWebViewActivity", "url" + url);
                mWebBase.loadUrl(url);
                break;
            case R.id.tv_search:
                NetworkUtils.openWirelessSettings();
                break;
        }
    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }

    /**
     * Same reload of the original url as the refresh button.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        Logger.logError("NormalWebViewActivity", "onRefresh  url" + url);
        mWebBase.loadUrl(url);
    }

    /**
     * Steps back one history entry while one exists; on the first page it closes the activity.
     */
    private void goBack() {
        if (mWebBase.canGoBack()) {
            mWebBase.goBack();
        } else {
            finish();
        }
    }

    // 点击硬件返回按钮事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while history exists; otherwise the base activity handles
        // it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebBase.canGoBack()) {
            mWebBase.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy() and the field is nulled.
        // Exceptions here are only printed, so the session cleanup and super.onDestroy still run.
        if (mWebBase != null) {
            try {
                ViewGroup mWebViewParent = (ViewGroup) mWebBase.getParent();
                if (mWebViewParent != null) {
                    mWebViewParent.removeView(mWebBase);
                }
                mWebBase.clearHistory();
                mWebBase.removeAllViews();
                mWebBase.destroy();
                mWebBase = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (sonicSession != null) {
            sonicSession.destroy();
            sonicSession = null;
        }
        super.onDestroy();
    }

    // serves the bundled offline page from the assets instead of the network
    static private class OfflinePkgSessionConnection extends SonicSessionConnection {

        /**
         * Held weakly so a pending connection does not keep the context alive; internalConnect
         * fails with -1 once the context is gone.
         */
        private final WeakReference<Context> contextWeakReference;

        public OfflinePkgSessionConnection(Context context, SonicSession session, Intent intent) {
            super(session, intent);
            contextWeakReference = new WeakReference<>(context);
        }

        @Override
        protected int internalConnect() {
            Context ctx = contextWeakReference.get();
            if (null != ctx) {
                try {
                    InputStream offlineHtmlInputStream = ctx.getAssets().open("sonic-demo-index.html");
                    responseStream = new BufferedInputStream(offlineHtmlInputStream);
                    return 0;
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.logError("OfflinePkgSessionConnec", "e:" + e.getMessage());
                }
            }
            return -1;
        }

        @Override
        protected BufferedInputStream internalGetResponseStream() {
            return responseStream;
        }

        @Override
        public void disconnect() {
            // Closes the stream only when internalConnect managed to open it.
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getResponseCode() {
            // A fixed status of 200, no headers and a constant eTag describe every response,
            // whatever the asset contains.
            return 200;
        }

        @Override
        public Map<String, List<String>> getResponseHeaderFields() {
            return new HashMap<>(0);
        }

        @Override
        public String getResponseHeaderField(String key) {
            return "";
        }

        @Override
        protected String internalGetCustomHeadFieldEtag() {
            return "eTag";
        }
    }
}
