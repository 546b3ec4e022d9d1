/*
 * Exchanges stored file URLs for download URLs through a backend endpoint. Before sending, any URL
 * that contains the backend host name and carries a token query parameter is cut back to the part
 * before its query string. The reply's downloadUrls JSON array is parsed with Gson, each entry is
 * passed through UriDecodeFix.encode, and the finished list goes to
 * QiNiuDownUrlsCallBack.onSuccess. HTTP failures and reply-parsing failures both reach the
 * callback's onFailure with the exception's message. The class holds no state; its members are
 * static.
 */
package com.alsanix.skymonkey.doctor.ease.main.manager;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alsanix.skymonkey.doctor.bean.reqbean.QNDownRequestDataEntity;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.listener.QiNiuDownUrlsCallBack;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.UriDecodeFix;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QiNiuRequestHelper {
    /**
     * JSONObject key
     */
    public static final String downloadUrlsKey = "downloadUrls";

    /**
     * If urls is null, the for loop throws a NullPointerException, which the catch turns into
     * setUrls(null), so the request is still sent.
     */
    public static void requestDownloadUrls(List<String> urls, final QiNiuDownUrlsCallBack callBack) {
        final QNDownRequestDataEntity downRequestDataEntity = new QNDownRequestDataEntity();
        try {
            List<String> fixedUrls = new ArrayList<>();
            for (String url : urls) {
                String fixedUrl = stripTokenParam(url);
                fixedUrls.add(fixedUrl);
            }
            downRequestDataEntity.setUrls(fixedUrls);
        } catch (Exception e) {
            // Falls back to the caller's list unchanged when any stripping step throws.
            downRequestDataEntity.setUrls(urls);
        }

        // A token interface that always reports true, so this request is sent the same way as the
        // chat helper's requests.
        AccessTokenInterface tiner = new AccessTokenInterface() {
            @Override
            public boolean getBindTokenStatu() {
                return true;
            }
        };
        HttpUtil.getInstance().postSimple(
                tiner,
                "https://api.clinic.example/keygen/jkapi/v1/jkcloud/getDownloadUrl",
                downRequestDataEntity, new OnStringCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing downloadUrls key makes getJSONArray throw a JSONException,
                            // which the catch below routes to onFailure.
                            ArrayList<String> downloadUrls = GsonUtil.fromJsonList(jsonObject.getJSONArray(downloadUrlsKey).toString(),new TypeToken<ArrayList<String>>(){}.getType());
                            // Replaces each entry in place, so the list passed on holds only the
                            // encoded forms.
                            for (int i = 0; i < downloadUrls.size(); i++) {
                                String dUrl = downloadUrls.get(i);
                                dUrl = UriDecodeFix.encode(dUrl);
                                downloadUrls.set(i, dUrl);
                            }
                            if (callBack != null) {
                                callBack.onSuccess(downloadUrls);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Calls this OnStringCallBack's own onFailure, so parse errors take
                            // the same path as HTTP failures.
                            onFailure(e);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A null callback makes failures silent, and the message passed on can be
                        // null if the exception has none.
                        if (callBack != null)
                            callBack.onFailure(e.getMessage());
                    }
                });
    }

    /**
     * Example: a host-matching URL ending in /a.amr?e=1&token=x becomes the same URL ending in
     * /a.amr. URLs on other hosts, or ones without a token parameter, are returned unchanged, and
     * so are null or empty ones.
     */
    private static String stripTokenParam(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("clinic.example") && (url.contains("&token=") || url.contains("?token="))) {
                return stripQuery(url);
            }
        }
        return url;
    }

    /**
     * Cuts at the first '?', dropping every query parameter and not only the token; with no '?'
     * the URL comes back whole.
     */
    private static String stripQuery(String url) {
        int index = url.indexOf("?");
        if (index != -1) {
            return url.substring(0, index);
        }
        return url;
    }
}
