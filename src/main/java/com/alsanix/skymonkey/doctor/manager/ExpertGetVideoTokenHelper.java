/*
 * Singleton that fetches a video-channel token for the order set with setOrderNo2, tells the
 * socket server it was obtained, then waits for that socket message to be acknowledged before
 * reporting the room as ready. requestToken posts to a per-order URL. On success it stores
 * tokenBean, builds and sends connectedMsg, and calls onTokenReceived. On failure it sets the
 * public orderInvalid/tokenBlocked/tokenInvalid flags and calls onTokenFailed. start must follow a
 * successful requestToken, since checkAndJoinRoom reads connectedMsg and then polls once a second
 * through the handler for up to 15 s. Outcomes go to the single TokenHelperListener.
 */
package com.alsanix.skymonkey.doctor.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alsanix.skymonkey.doctor.bean.AgoraTokenBean;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.VideoGetToken;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.socket.SocketHelper;
import com.alsanix.skymonkey.doctor.socket.SocketLogger;
import com.alsanix.skymonkey.doctor.socket.msg.VideoConnectedMsg;
import com.alsanix.skymonkey.doctor.socket.msg.base.SocketMsgBase;
import com.alsanix.skymonkey.doctor.socket.msg.base.SocketMsgCallBack;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

public class ExpertGetVideoTokenHelper implements AccessTokenInterface, SocketMsgCallBack {

    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static ExpertGetVideoTokenHelper instance;
    /**
     * The what-code of the delayed message that makes the handler re-run checkAndJoinRoom.
     */
    private static final int RETRY_MSG_WHAT = 2;

    /**
     * Set only by a successful token response; checkAndJoinRoom polls its isReceived flag and
     * nulls it once the room is ready.
     */
    private VideoConnectedMsg connectedMsg;
    private String orderNo;
    private AgoraTokenBean tokenBean;
    /**
     * Failed attempts since the last reset; the token-success path adds to it too when the
     * response is unusable.
     */
    private int failCount;
    /**
     * Blocks overlapping requests; both callbacks and reset clear it.
     */
    private boolean requesting;
    /**
     * Recomputed on every failure before onTokenFailed, so the listener can read these three flags
     * inside that callback.
     */
    public boolean orderInvalid;
    public boolean tokenInvalid;
    public boolean tokenBlocked;
    private boolean joined;
    /**
     * Start of the 15000 ms acknowledgement window used by checkAndJoinRoom.
     */
    private long startTime;
    private TokenHelperListener listener;

    private ExpertGetVideoTokenHelper() {

    }

    public static ExpertGetVideoTokenHelper getInstance() {
        if (instance == null) {
            instance = new ExpertGetVideoTokenHelper();
        }
        return instance;
    }

    /**
     * The POST goes to a URL built from orderNo with a null body. A call made while another is in
     * flight only shows a toast and returns.
     */
    public void requestToken() {
        if (requesting) {
            UiUtils.showToast("正在接入，请稍候..");
            return;
        }
        requesting = true;
        VideoGetToken p = new VideoGetToken();
        p.setOrderNo(orderNo);
        String url = String.format("https://api.service.example/order/v1/consultation/%s/video/token", orderNo);
        HttpUtil.getInstance().post4(this, url,
                null, new OnStringCallBack() {
                    @Override
                    public void onFailure(Exception e) {
                        requesting = false;
                        failCount++;
                        SocketLogger.logVideoInfo(this, "token获取失败 count = " + failCount);

                        if (failCount > 0) {
                            if (listener != null) {
                                // The exception message is parsed as a JSON error body. A null
                                // exception, as passed from onSuccess on bad data, leaves all
                                // three flags false.
                                HttpErrorBean errorBean = e == null ? null : GsonUtil.fromJson2(e.getMessage(), HttpErrorBean.class);
                                // Each flag is overwritten here, so a value left from an earlier
                                // failure never carries over.
                                orderInvalid = errorBean != null && (TextUtils.equals(errorBean.getErrCode(), "220110")
                                        || TextUtils.equals(errorBean.getErrCode(), "220111"));
                                tokenBlocked = errorBean != null && TextUtils.equals(errorBean.getErrCode(), "200123");
                                tokenInvalid = errorBean != null && (TextUtils.equals(errorBean.getErrCode(), "200102")
                                        || TextUtils.equals(errorBean.getErrCode(), "200120"));
                                listener.onTokenFailed();
                            }
                        } else {
                            requesting = false;
                            ExpertGetVideoTokenHelper.this.requestToken();
                        }
                    }

                    @Override
                    public void onSuccess(String resultMsg) {
                        try {
                            // Cleared before parsing so a new request is allowed even if parsing
                            // throws.
                            requesting = false;
                            tokenBean = GsonUtil.fromJson2(resultMsg, AgoraTokenBean.class);
                            // A missing bean or empty channel token is handled like a network
                            // failure: failCount grows and onTokenFailed fires with all flags
                            // false.
                            if (tokenBean == null || TextUtils.isEmpty(tokenBean.getChannelToken())) {
                                onFailure((Exception) null);
                                return;
                            }
                            // The channel id is replaced by the order number.
                            tokenBean.setChannelId(orderNo);
                            // The patient uid must parse as an int and orderNo as a long. A parse
                            // error, or an exception thrown by the listener, reaches the catch and
                            // is reported as a failure.
                            connectedMsg = new VideoConnectedMsg("医生成功获取了视频Token",
                                    Integer.parseInt(tokenBean.getVideoPatientUid()),
                                    Long.parseLong(orderNo));
                            connectedMsg.setCallBack(ExpertGetVideoTokenHelper.this);
                            // Sent with this as callback; the acknowledged state itself is read
                            // later through isReceived.
                            SocketHelper.getInstance().send(connectedMsg);
                            if (listener != null) {
                                listener.onTokenReceived(tokenBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure((Exception) null);
                        }
                    }
                }, null);
    }

    /**
     * Returns true every time, for HttpUtil to read through AccessTokenInterface.
     */
    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    /**
     * Only the first check runs here; later checks come from the handler.
     */
    public void start() {
        startTime = System.currentTimeMillis();
        checkAndJoinRoom();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first creates the singleton.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == RETRY_MSG_WHAT) {
                checkAndJoinRoom();
            }
        }
    };

    private void checkAndJoinRoom() {
        SocketLogger.logVideoInfo(this, "准备打开视频");
        if (!connectedMsg.isReceived()) {
            // Example: start at t=0 with no acknowledgement gives roughly one check per second
            // until more than 15000 ms have passed, then onWaitTimeout fires once and polling
            // stops.
            if (System.currentTimeMillis() - startTime > 15000) {
                SocketLogger.logVideoInfo(this, "15s内未收到服务器返回" + connectedMsg.getMsgKey() + "，不能加入房间");
                if (listener != null) {
                    listener.onWaitTimeout();
                }
            } else {
                SocketLogger.logVideoInfo(this, "未收到服务器返回" + connectedMsg.getMsgKey() + "，等待重新进入");
                handler.sendEmptyMessageDelayed(RETRY_MSG_WHAT, 1000);
            }
        } else {
            // Drops any queued recheck, because connectedMsg is nulled just below and a later
            // check would need a new token first.
            handler.removeMessages(RETRY_MSG_WHAT);
            SocketLogger.logVideoInfo(this, "已经收到服务器返回" + connectedMsg.getMsgKey() + "，正在加入视频房间");
            connectedMsg = null;
            joined = true;
            if (listener != null) {
                listener.onRoomReady(tokenBean);
            }
        }
    }

    /**
     * Clears order, counters, pending checks and the joined state; tokenBean, connectedMsg, the
     * three flags and the listener are kept.
     */
    public void reset() {
        handler.removeMessages(RETRY_MSG_WHAT);
        requesting = false;
        orderNo = null;
        failCount = 0;
        joined = false;
        startTime = 0;

    }

    public void setListener(TokenHelperListener listener) {
        this.listener = listener;
    }

    public interface TokenHelperListener {
        void onTokenReceived(AgoraTokenBean tokenBean);

        void onTokenFailed();

        void onRoomReady(AgoraTokenBean tokenBean);

        void onWaitTimeout();
    }

    /**
     * Only logs; it compares by reference with the message sent for the current token.
     */
    @Override
    public void onReceived(SocketMsgBase msg) {
        if (msg == connectedMsg) {
            SocketLogger.logVideoInfo(this, "videoConnectedMsg 接收成功");
        }
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Supplies the order number used in the token URL, as the channel id and in connectedMsg.
     */
    public void setOrderNo2(String orderNo) {
        this.orderNo = orderNo;
    }
}
