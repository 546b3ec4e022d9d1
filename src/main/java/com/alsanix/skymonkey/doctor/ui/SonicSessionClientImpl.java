/*
 * Adapts a Sonic session to one WebView: every load call from the session goes straight to the
 * WebView given by setWebView. setWebView must be called first, since the load methods do not
 * check for null. loadDataWithBaseUrlAndHeader drops the headers, and destroyWebView destroys the
 * view once and clears the reference, so repeat calls do nothing.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.tencent.sonic.sdk.SonicSessionClient;

import java.util.HashMap;

public class SonicSessionClientImpl extends SonicSessionClient {

    private WebView webView;

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void loadUrl(String url, Bundle extraData) {
        webView.loadUrl(url);
    }

    @Override
    public void loadDataWithBaseUrl(
            String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding, String historyUrl, HashMap<String, String> headers) {
        loadDataWithBaseUrl(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void destroyWebView(){
        if (webView != null){
            webView.destroy();
            webView = null;
        }
    }

}
