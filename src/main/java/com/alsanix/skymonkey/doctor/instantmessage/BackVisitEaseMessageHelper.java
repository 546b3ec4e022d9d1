/*
 * Builds an upload request from one chat message plus a stored address and service number, posts
 * it, and passes the server's string reply to the caller's callback. uploadMessage copies the id,
 * sender, receiver and time into the request and reads extension attributes into an Ext object
 * before posting. The instance hands itself to the HTTP layer as its AccessTokenInterface.
 */
package com.alsanix.skymonkey.doctor.instantmessage;

import com.hyphenate.chat.EMMessage;
import com.alsanix.skymonkey.doctor.bean.EaseMessage;
import com.alsanix.skymonkey.doctor.bean.reqbean.EaseMessageReq;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.manager.EaseLocalMessageCreateHelper;

/*回调数据类型为string*/
public class BackVisitEaseMessageHelper implements AccessTokenInterface {
    private EMMessage message;
    private String url;
    private String serviceNo;

    public BackVisitEaseMessageHelper(EMMessage message, String url, String serviceNo) {
        this.message = message;
        this.url = url;
        this.serviceNo = serviceNo;
    }

    public void uploadMessage(final OnStringCallBack callback) {
        EaseMessageReq msgReq = new EaseMessageReq();
        msgReq.setMsgId(message.getMsgId());
        msgReq.setFrom(message.getFrom());
        msgReq.setTo(message.getTo());
        msgReq.setTimestamp(message.getMsgTime());
        msgReq.setServiceType(2);
        msgReq.setServiceNo(serviceNo);
        EaseMessage.Ext ext = new EaseMessage.Ext();
        // Ext is attached before it is filled, so the request carries whatever fields were set
        // even if a read below throws.
        msgReq.setExt(ext);

        // Each read falls back to its default (0 or null) when the attribute is absent. If a read
        // throws, the fields after it keep their unset values and the upload still goes ahead.
        try {
            ext.setType(EaseLocalMessageCreateHelper.getMessageType(message));
            ext.setDuration(message.getIntAttribute("duration", 0));
            ext.setContent(message.getStringAttribute("content", null));
            ext.setChatEnv(message.getIntAttribute("chatEnv", 0));
            ext.setW(message.getIntAttribute("w", 0));
            ext.setH(message.getIntAttribute("h", 0));
        } catch (Exception ignored) {
        }

        HttpUtil.getInstance().post2(this, url, msgReq, new OnStringCallBack() {
            @Override
            public void onSuccess(String msg) {
                callback.onSuccess(msg);
            }

            @Override
            public void onFailure(Exception e) {
                retryCount++;
                if (retryCount < 0) {
                    uploadMessage(callback);//retry-通知后台
                } else {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * This is an instance field, so failures from every uploadMessage call on the same object add
     * to one count.
     */
    private int retryCount;


    @Override
    public boolean getBindTokenStatu() {
        return true;
    }
}
