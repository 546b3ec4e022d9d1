/*
 * Wraps OkGo GET and JSON POST requests behind a lazily created singleton. Results go to an
 * OnStringCallBack, and an OnStringCallBackSupportTime also gets the server's Date header as epoch
 * milliseconds, or noTimestamp when none was read. Each request checks connectivity first, tags
 * itself with the caller and, for callers that bind a token, adds a Bearer header from JKUser,
 * then sets the JSON and device-id headers and executes. Failures before sending go through
 * notifyFailure. Failures after sending parse the error body as HttpErrorBean, report it to the
 * callback and may show toasts or start the re-login flow, while isSilent suppresses loading
 * dismissal and most toasts.
 */
package com.alsanix.skymonkey.doctor.http;

import agora.openlive.ui.VideoServiceConnectHelper;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseManagerStackActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBackSupportTime;
import com.alsanix.skymonkey.doctor.login.LoginUseSmsCodeActivity;
import com.alsanix.skymonkey.doctor.socket.SocketHelper;
import com.alsanix.skymonkey.doctor.socket.msg.MainHomeMsg;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.alsanix.skymonkey.doctor.utils.DeviceUtils;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.NetUtils;
import com.alsanix.skymonkey.doctor.utils.ToastUtils;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 基于 OkGo 的 GET/POST 请求封装，结果通过 OnStringCallBack 回调，
 * OnStringCallBackSupportTime 会额外收到服务器返回的时间。
 */
public class HttpUtil {
    /**
     * Message of the Exception handed to onFailure when the connectivity check fails before
     * sending; the user sees a different toast text.
     */
    public static final String networkErrorMessage = "网络不太顺畅哦~";
    /**
     * Used whenever onError can read no body text, whatever the actual cause of the error.
     */
    public static final String timeoutMessage = "网络连接超时~";
    /**
     * Used when the error body cannot be turned into an HttpErrorBean, that is, when
     * GsonUtil.fromJson2 returns null.
     */
    public static final String jsonErrorMessage = "服务器返回json解析错误";
    /**
     * Used when the caller binds a token but JKUser holds none, so the request is never sent.
     */
    public static final String noTokenMessage = "没有token";
    /**
     * Sentinel passed to time-aware callbacks when no Date header was read; notifyFailure uses it
     * on every call because no response exists there.
     */
    public static final long noTimestamp = -1L;
    public static final String dataKey = "data";
    private static final String connectFailMessage = "Failed to connect to";
    /**
     * volatile is required for the double-checked locking in getInstance, so another thread cannot
     * see a reference to a partly constructed object.
     */
    private static volatile HttpUtil instance;
    /**
     * True while the re-login dialog is open, so repeated triggers do not stack dialogs; it is
     * cleared on confirm, on cancel, or when showing the dialog throws.
     */
    private boolean loginDialogShowing = false;

    private HttpUtil() {
    }

    /**
     * 获取对象实例
     */
    public static HttpUtil getInstance() {
        // The first check skips locking once the instance exists; the second check, under the
        // lock, stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (HttpUtil.class) {
                if (instance == null) {
                    instance = new HttpUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 附带上Authorization头
     */
    @SuppressWarnings("rawtypes")
    public BaseRequest attachAuthorization(BaseRequest baseRequest, AccessTokenInterface accessTokenInterface) {
        // Returns null when there is no token, and callers treat that as "abort with
        // noTokenMessage"; for example, token abc yields the header "Authorization: Bearer abc".
        String token = JKUser.getInstance().getToken();
        Logger.logError(this, "token= Bearer" + token);
        if (TextUtils.isEmpty(token)) {
            // The login flow starts only for callers that bind a token; null is returned either
            // way, and post3 and get2 call this only when binding is on.
            if (accessTokenInterface.getBindTokenStatu()) {
                Logger.logError("currentActivityHttp", baseRequest.getUrl());
                Logger.logError("currentActivityHttp", "http--Token为空");
                openLoginScreen();
            }
            return null;
        }

        // headers returns the request for chaining, which callers cast back to PostRequest or
        // GetRequest.
        return baseRequest.headers("Authorization", "Bearer " + token);
    }

    /**
     * post请求，见其他post或get重载方法。
     */
    public void post2(@NonNull final AccessTokenInterface accessTokenInterface, final String url, final Object object, final OnStringCallBack onStringCallBack) {
        // Non-silent POST with no If-Modified-Since value, routed through post4 to post3.
        post4(accessTokenInterface, url, object, onStringCallBack, null);
    }

    /**
     * 遇到重新登录时的操作
     * 处理已登录用户在别的设备登录的情况
     */
    private synchronized void openLoginScreen() {
        // Two paths: with no logged-in user it goes straight to the SMS login screen; with a
        // logged-in user it asks for confirmation in a dialog first.
        boolean login = JKUser.getInstance().isLoggedIn();
        Logger.logError("openLoginUiTwo", "openLoginUiTwo");
        if (!login) {
            // With no current activity on the stack to launch from, exitAll2 runs instead of
            // starting the login screen.
            BaseManagerStackActivity currentActivity = MyApp.stackInstance().getCurrentActivity();
            if (currentActivity != null) {
                currentActivity.startActivity(new Intent(MyApp.mContext, LoginUseSmsCodeActivity.class));
            } else {
                MyApp.stackInstance().exitAll2();
            }
            return;
        }

        // A dialog is already showing, so later triggers are dropped until it is confirmed or
        // cancelled.
        if (loginDialogShowing) {
            return;
        }

        // Set before showing the dialog, so a call that enters after this lock is released sees
        // the flag and returns.
        loginDialogShowing = true;
        try {
            DialogHelp.showStaticTitledDialog("", "确定", "提示", "当前账户已在其它设备上登录，请确认是否本人操作，以确保账户安全", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {
                    loginDialogShowing = false;
                    // The socket message is sent, and the video service destroyed, only while the
                    // service is not yet destroyed; the message goes out before destroy.
                    if (!VideoServiceConnectHelper.isDestroyed) {
                        SocketHelper.getInstance().send(new MainHomeMsg("用户在其他设备登录"));
                        VideoServiceConnectHelper.getInstance().destroy();
                    }
                    // The session is cleared before the other activities are removed and the login
                    // screen is launched.
                    JKUser.logout();
                    // The current activity is kept, because it is the one used just below to start
                    // the login screen.
                    MyApp.stackInstance().removeOtherActivities();
                    BaseManagerStackActivity currentActivity = MyApp.stackInstance().getCurrentActivity();
                    if (currentActivity != null) {
                        currentActivity.startActivity(new Intent(MyApp.mContext, LoginUseSmsCodeActivity.class));
                    }
                }

                @Override
                public void onCancel() {
                    // Cancel only clears the flag: the user stays logged in and no navigation
                    // happens.
                    loginDialogShowing = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            loginDialogShowing = false;
        }
    }

    /**
     * Reports failures that occur before a request is sent (no network, no token). When not
     * silent, it closes the loading dialog of the caller's activity, either the caller itself or a
     * fragment's host, and the global LoadingUtils one.
     */
    private void notifyFailure(@NonNull final AccessTokenInterface accessTokenInterface, final OnStringCallBack onStringCallBack, final boolean isSilent, final String errorMsg) {

        if (!isSilent) {
            if (accessTokenInterface instanceof BaseManagerStackActivity) {
                ((BaseManagerStackActivity) accessTokenInterface).dismissLoadingDialog();
            } else if (accessTokenInterface instanceof Fragment) {
                FragmentActivity fragmentActivity = ((Fragment) accessTokenInterface).getActivity();
                // getActivity can be null for a detached fragment; the instanceof test already
                // excludes null.
                if (fragmentActivity != null && fragmentActivity instanceof BaseManagerStackActivity) {
                    ((BaseManagerStackActivity) fragmentActivity).dismissLoadingDialog();
                }
            }

            LoadingUtils.dismissLoading();
        }

        if (onStringCallBack != null) {
            // One Exception is built up front, so the posted runnable and the fallback path
            // deliver the same object.
            final Exception error = new Exception(errorMsg);
            // 回调切换到主线程执行
            try {
                // Posting to the main looper runs the callback on the UI thread after this method
                // returns, not during it; if creating the Handler or posting throws, the catch
                // calls the callback synchronously on the current thread.
                Handler handler = new Handler(MyApp.mContext.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Time-aware callbacks get noTimestamp here because there is no response
                        // to take a Date from.
                        if (onStringCallBack instanceof OnStringCallBackSupportTime) {
                            ((OnStringCallBackSupportTime) onStringCallBack).onFailure(error, noTimestamp);
                        } else {
                            onStringCallBack.onFailure(error);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                if (onStringCallBack instanceof OnStringCallBackSupportTime) {
                    ((OnStringCallBackSupportTime) onStringCallBack).onFailure(error, noTimestamp);
                } else {
                    onStringCallBack.onFailure(error);
                }
            }
        }
    }

    /**
     * Reads the stream to its end into a byte array and returns null on OutOfMemoryError. The
     * buffer is sized to available() but at least 1024 bytes, so available 300 gives 1024 and
     * available 5000 gives 5000.
     */
    public byte[] readBytes(InputStream inputStream) throws IOException {
        try {
            byte[] buffer = new byte[Math.max(inputStream.available(), 1024)];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            int length;
            // read returns -1 at end of stream, and a read can fill only part of the buffer, so
            // only length bytes are copied each pass.
            while ((length = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, length);
            }

            return byteArrayOutputStream.toByteArray();
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Core POST. The object is serialized with GsonUtil.toJson2 and a null object sends an empty
     * body; a non-empty cache value becomes If-Modified-Since; isSilent is captured by the
     * callbacks below.
     */
    public void post3(@NonNull final AccessTokenInterface accessTokenInterface, @NonNull final String url, final Object object, final OnStringCallBack onStringCallBack, @Nullable String cache, final boolean isSilent) {
        Logger.logError(this, "【Post Start】" + url);
        String jsonParam = null;
        if (object != null) {
            jsonParam = GsonUtil.toJson2(object);
            Logger.logError(this, "jsonParam" + jsonParam);
        }

        // Connectivity is checked before any request is built; failure is reported with
        // networkErrorMessage, and the toast appears only when not silent.
        if (!NetUtils.isNetworkAvailable(MyApp.mContext)) {
            if (!isSilent) {
                UiUtils.showToast("网络不稳定，请您稍后再试");
            }
            notifyFailure(accessTokenInterface, onStringCallBack, isSilent, networkErrorMessage);
            return;
        }
        // Tagging with the caller lets OkGo's tag mechanism group and cancel requests per caller.
        PostRequest postRequest = (PostRequest) OkGo.post(url).tag(accessTokenInterface);
        postRequest = (PostRequest) postRequest.url(url);

        if (!TextUtils.isEmpty(cache)) {
            postRequest = (PostRequest) postRequest.headers("If-Modified-Since", cache);
            Logger.logError(this, "sinceGTM" + cache);
        }

        // Only callers that bind a token get the Authorization header, and a null return aborts
        // before any network call.
        if (accessTokenInterface.getBindTokenStatu()) {
            postRequest = (PostRequest) attachAuthorization(postRequest, accessTokenInterface);
            if (postRequest == null) {
                notifyFailure(accessTokenInterface, onStringCallBack, isSilent, noTokenMessage);
                return;
            }
        }

        // With no parameters an empty string is uploaded as the JSON body.
        if (!TextUtils.isEmpty(jsonParam)) {
            postRequest.upJson(jsonParam);
        } else {
            postRequest.upJson("");
        }

        // X-DEVICE-ID is built by string concatenation, so a null device id is sent as the text
        // "null".
        postRequest.headers("Content-Type", "application/json;charset=utf-8");
        postRequest.headers("X-DEVICE-ID", "" + DeviceUtils.getDeviceId());

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // On success only the LoadingUtils dialog is dismissed, not an activity's own
                // loading dialog as in notifyFailure.
                if (!isSilent) {
                    LoadingUtils.dismissLoading();
                }

                // A missing Date header makes OkHttp's getDate return null, and the resulting
                // exception is swallowed, leaving noTimestamp.
                long timestamp = noTimestamp;
                try {
                    timestamp = response.headers().getDate("Date").getTime();
                } catch (Exception x) {
                }
                // The body string is passed on unparsed, so each caller does its own JSON
                // handling.
                if (onStringCallBack != null) {
                    if (onStringCallBack instanceof OnStringCallBackSupportTime) {
                        ((OnStringCallBackSupportTime) onStringCallBack).onSuccess(s, timestamp);
                    } else {
                        onStringCallBack.onSuccess(s);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (!isSilent) {
                    LoadingUtils.dismissLoading();
                }

                // response can be null here, for example when no connection was made; the
                // exception is caught and timestamp stays noTimestamp.
                long timestamp = noTimestamp;
                try {
                    timestamp = response.headers().getDate("Date").getTime();
                } catch (Exception x) {
                }

                // The body is decoded with the Content-Type charset when one is given, otherwise
                // with the platform default; a read failure, including readBytes returning null,
                // leaves responseString null.
                String responseString = null;
                if (response != null) {
                    Charset charset = null;
                    if (response.body().contentType() != null) {
                        charset = response.body().contentType().charset();
                    }
                    InputStream inp;
                    try {
                        inp = response.body().byteStream();
                        byte[] bytes = readBytes(inp);
                        responseString = charset != null ? new String(bytes, charset) : new String(bytes);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                // A null or empty body is reported as timeoutMessage. Unlike notifyFailure, the
                // callback runs directly on the current thread and may carry a real timestamp.
                if (TextUtils.isEmpty(responseString)) {
                    if (!isSilent) {
                        UiUtils.showToast("网络不稳定，请您稍后再试");
                    }
                    if (onStringCallBack != null) {
                        final Exception error = new Exception(timeoutMessage);
                        if (onStringCallBack instanceof OnStringCallBackSupportTime) {
                            ((OnStringCallBackSupportTime) onStringCallBack).onFailure(error, timestamp);
                        } else {
                            onStringCallBack.onFailure(error);
                        }
                    }
                    return;
                }

                // Any exception thrown while parsing or reporting is caught and dropped, which
                // ends handling at that point.
                try {
                    HttpErrorBean httpErrorBean = GsonUtil.fromJson2(responseString, HttpErrorBean.class);
                    // A null parse result gives jsonErrorMessage, plus a toast only when not
                    // silent.
                    if (httpErrorBean == null) {

                        if (!isSilent) {
                            ToastUtils.showToast(MyApp.mContext, R.drawable.iv_toast_network_exception);
                        }
                        Exception error = new Exception(jsonErrorMessage);

                        if (onStringCallBack != null) {
                            if (onStringCallBack instanceof OnStringCallBackSupportTime) {
                                ((OnStringCallBackSupportTime) onStringCallBack).onFailure(error, timestamp);
                            } else {
                                onStringCallBack.onFailure(error);
                            }
                        }
                    } else {


                        // Callers get the whole raw error body as the exception message, readable
                        // through getMessage().
                        Exception error = new Exception(responseString);
                        if (onStringCallBack != null) {
                            if (onStringCallBack instanceof OnStringCallBackSupportTime) {
                                ((OnStringCallBackSupportTime) onStringCallBack).onFailure(error, timestamp);
                            } else {
                                onStringCallBack.onFailure(error);
                            }
                        }

                        // Only the first entry of the errors list is logged; an empty or missing
                        // list logs nothing.
                        if (httpErrorBean.getErrors() != null && httpErrorBean.getErrors().size() > 0) {
                            HttpErrorBean.ErrorsBean errorItem = httpErrorBean.getErrors().get(0);
                            Logger.logInfo(this, String.format("\nresource:%s\nfield:%s\ncode:%s\nmessage:%s",
                                    errorItem.getResource(),errorItem.getField(),errorItem.getCode(),errorItem.getMessage()));
                        }

                        // An empty errCode shows the toast even when isSilent is set.
                        if (TextUtils.isEmpty(httpErrorBean.getErrCode())) {
                            Logger.logError(this, "ErrCode " + " " + "null");
                            ToastUtils.showToast(MyApp.mContext, R.drawable.iv_toast_network_exception);
                        } else {
                            // errCode "401" starts openLoginScreen whatever isSilent is, after the
                            // callback has already been told of the failure.
                            if (httpErrorBean.getErrCode().equals("401")) {
                                openLoginScreen();
                            }

                            if (!isSilent) {
                                // 410 开头的错误码中，410002 与 410003 不提示
                                if (httpErrorBean.getErrCode().startsWith("410")) {
                                    if (!"410002".equals(httpErrorBean.getErrCode()) && !"410003".equals(httpErrorBean.getErrCode())) {
                                        ToastUtils.showToast(MyApp.mContext, R.drawable.iv_toast_network_exception);
                                    }
                                } else if (httpErrorBean.getErrCode().startsWith("900")) {
                                    ToastUtils.showToast(MyApp.mContext, R.drawable.iv_toast_network_exception);
                                }

                                Logger.logError(this, "errCode :" + httpErrorBean.getErrCode());
                                Logger.logError(this, "errMessage :" + httpErrorBean.getErrMessage());
                            }
                        }
                    }
                } catch (Exception x) {
                }

            }
        });
    }

    /**
     * Non-silent POST that keeps the given If-Modified-Since value.
     */
    public void post4(@NonNull final AccessTokenInterface accessTokenInterface, @NonNull final String url, final Object object, final OnStringCallBack onStringCallBack, @Nullable String cache) {
        post3(accessTokenInterface, url, object, onStringCallBack, cache, false);
    }

    /**
     * Silent POST with no If-Modified-Since value, via postSilent.
     */
    public void postSimple(@NonNull final AccessTokenInterface accessTokenInterface, @NonNull final String url, final Object object, final OnStringCallBack onStringCallBack) {
        postSilent(accessTokenInterface, url, object, onStringCallBack, null);
    }

    /**
     * Silent POST: no loading dismissal and fewer toasts, but the callback is still invoked.
     */
    public void postSilent(@NonNull final AccessTokenInterface accessTokenInterface, @NonNull final String url, final Object object, final OnStringCallBack onStringCallBack, @Nullable String cache) {
        post3(accessTokenInterface, url, object, onStringCallBack, cache, true);
    }

    @Deprecated
    public void postLegacy(@NonNull final AccessTokenInterface accessTokenInterface, String url, Object object, final OnStringCallBack onStringCallBack) {
        post4(accessTokenInterface, url, object, onStringCallBack, null);
    }

    /**
     * The map goes through post4 and post3, so GsonUtil.toJson2 serializes it and it is sent as a
     * JSON body, not as form fields.
     */
    public void postForm(@NonNull final AccessTokenInterface accessTokenInterface, String url, Map<String, String> param, final OnStringCallBack onStringCallBack) {
        post4(accessTokenInterface, url, param, onStringCallBack, null);
    }

    /**
     * GET counterpart of post3 with no body; the connectivity check, token handling, headers and
     * error handling follow the same steps.
     */
    public void get2(@NonNull final AccessTokenInterface accessTokenInterface, @NonNull final String url, final OnStringCallBack onStringCallBack, @Nullable String cache, final boolean isSilent) {
        Logger.logError(this, "【Get Start】" + url);
        if (!NetUtils.isNetworkAvailable(MyApp.mContext)) {
            if (!isSilent) {
                UiUtils.showToast("网络不稳定，请您稍后再试");
            }
            notifyFailure(accessTokenInterface, onStringCallBack, isSilent, networkErrorMessage);
            return;
        }
        // The request is tagged with the caller, as in post3.
        GetRequest getRequest = OkGo.get(url).tag(accessTokenInterface);
        getRequest = (GetRequest) getRequest.url(url);

        // A null from attachAuthorization means no token, and the failure goes out with
        // noTokenMessage before any network call.
        if (accessTokenInterface.getBindTokenStatu()) {
            getRequest = (GetRequest) attachAuthorization(getRequest, accessTokenInterface);
            if (getRequest == null) {
                notifyFailure(accessTokenInterface, onStringCallBack, isSilent, noTokenMessage);
                return;
            }
        }

        getRequest.headers("Content-Type", "application/json;charset=utf-8");
        getRequest.headers("X-DEVICE-ID", "" + DeviceUtils.getDeviceId());
        // Success and error handling match post3: the Date header becomes the timestamp and the
        // error body is parsed as HttpErrorBean.
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String o, Call call, Response response) {
                if (!isSilent) {
                    LoadingUtils.dismissLoading();
                }

                long timestamp = noTimestamp;
                try {
                    // A missing Date header or a null response leaves noTimestamp through the
                    // swallowed exception.
                    timestamp = response.headers().getDate("Date").getTime();
                } catch (Exception x) {
                }
                if (onStringCallBack != null) {
                    if (onStringCallBack instanceof OnStringCallBackSupportTime) {
                        ((OnStringCallBackSupportTime) onStringCallBack).onSuccess(o, timestamp);
                    } else {
                        onStringCallBack.onSuccess(o);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (!isSilent) {
                    LoadingUtils.dismissLoading();
                }

                long timestamp = noTimestamp;
                try {
                    timestamp = response.headers().getDate("Date").getTime();
                } catch (Exception x) {
                }

                // The body is decoded with the response charset, or the platform default when none
                // is given; read failures leave null.
                String responseString = null;
                if (response != null) {
                    Charset charset = null;
                    if (response.body().contentType() != null) {
                        charset = response.body().contentType().charset();
                    }
                    InputStream inp;
                    try {
                        inp = response.body().byteStream();
                        byte[] bytes = readBytes(inp);
                        responseString = charset != null ? new String(bytes, charset) : new String(bytes);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                // An empty or unreadable body is reported as timeoutMessage directly on the
                // current thread.
                if (TextUtils.isEmpty(responseString)) {
                    if (!isSilent) {
                        UiUtils.showToast("网络不稳定，请您稍后再试");
                    }
                    if (onStringCallBack != null) {
                        final Exception error = new Exception(timeoutMessage);
                        if (onStringCallBack instanceof OnStringCallBackSupportTime) {
                            ((OnStringCallBackSupportTime) onStringCallBack).onFailure(error, timestamp);
                        } else {
                            onStringCallBack.onFailure(error);
                        }
                    }
                    return;
                }

                // Exceptions in this block are caught and dropped, as in post3.
                try {
                    HttpErrorBean httpErrorBean = GsonUtil.fromJson2(responseString, HttpErrorBean.class);
                    if (httpErrorBean == null) {

                        if (!isSilent) {
                            ToastUtils.showToast(MyApp.mContext, R.drawable.iv_toast_network_exception);
                        }
                        Exception error = new Exception(jsonErrorMessage);

                        if (onStringCallBack != null) {
                            if (onStringCallBack instanceof OnStringCallBackSupportTime) {
                                ((OnStringCallBackSupportTime) onStringCallBack).onFailure(error, timestamp);
                            } else {
                                onStringCallBack.onFailure(error);
                            }
                        }
                    } else {

                        // The raw error body becomes the exception message, so callers can read
                        // the server's error details.
                        Exception error = new Exception(responseString);
                        if (onStringCallBack != null) {
                            if (onStringCallBack instanceof OnStringCallBackSupportTime) {
                                ((OnStringCallBackSupportTime) onStringCallBack).onFailure(error, timestamp);
                            } else {
                                onStringCallBack.onFailure(error);
                            }
                        }

                        if (httpErrorBean.getErrors() != null && httpErrorBean.getErrors().size() > 0) {
                            HttpErrorBean.ErrorsBean errorItem = httpErrorBean.getErrors().get(0);
                            Logger.logInfo(this, String.format("\nresource:%s\nfield:%s\ncode:%s\nmessage:%s",
                                    errorItem.getResource(),errorItem.getField(),errorItem.getCode(),errorItem.getMessage()));
                        }

                        // An empty errCode toasts even in silent mode.
                        if (TextUtils.isEmpty(httpErrorBean.getErrCode())) {
                            Logger.logError(this, "ErrCode " + " " + "null");
                            ToastUtils.showToast(MyApp.mContext, R.drawable.iv_toast_network_exception);
                        } else {
                            // errCode "401" opens the re-login flow regardless of isSilent.
                            if (httpErrorBean.getErrCode().equals("401")) {
                                openLoginScreen();
                            }

                            if (!isSilent) {
                                // 410 开头的错误码中，410002 与 410003 不提示
                                if (httpErrorBean.getErrCode().startsWith("410")) {
                                    if (!"410002".equals(httpErrorBean.getErrCode()) && !"410003".equals(httpErrorBean.getErrCode())) {
                                        ToastUtils.showToast(MyApp.mContext, R.drawable.iv_toast_network_exception);
                                    }
                                } else if (httpErrorBean.getErrCode().startsWith("900")) {
                                    ToastUtils.showToast(MyApp.mContext, R.drawable.iv_toast_network_exception);
                                }

                                Logger.logError(this, "errCode :" + httpErrorBean.getErrCode());
                                Logger.logError(this, "errMessage :" + httpErrorBean.getErrMessage());
                            }
                        }
                    }
                } catch (Exception x) {
                }

            }
        });

    }


}
