/*
 * Uploads one chat message, given at construction together with the target url, as a request bean.
 * The bean holds the message id, sender, receiver, send time and the message's ext attributes.
 * submitMessage and submitSuggestionMessage send through HttpUtil.post2, postMessage sends through
 * postSimple, and sendMessageId sends only the id through postForm. The helper passes itself as
 * the AccessTokenInterface for every request. Results reach the caller's OnStringCallBack, going
 * through the retryCount check on failure.
 */
package com.alsanix.skymonkey.doctor.manager;

import com.hyphenate.chat.EMMessage;
import com.alsanix.skymonkey.doctor.bean.EaseMessage;
import com.alsanix.skymonkey.doctor.bean.reqbean.EaseMessageReq;
import com.alsanix.skymonkey.doctor.bean.reqbean.EaseSuggesionMessageReq;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;

import java.util.HashMap;

public class SubmitEaseMessageHelper implements AccessTokenInterface {
    private EMMessage message;
    private String url;

    /**
     * One helper serves one message and one url; every method reads both.
     */
    public SubmitEaseMessageHelper(EMMessage message, String url) {
        this.message = message;
        this.url = url;
    }

    /**
     * 上传带订单号的单聊消息
     */
    public void submitSuggestionMessage(final String orderNo, final OnStringCallBack callback) {
        EaseSuggesionMessageReq easeMessage = new EaseSuggesionMessageReq();
        easeMessage.setOrderNo(orderNo);
        easeMessage.setMsgId(message.getMsgId());
        easeMessage.setFrom(message.getFrom());
        easeMessage.setTo(message.getTo()); //接收消息的EaseIM用户ID
        easeMessage.setTimestamp(message.getMsgTime()); //发送时间戳
        EaseMessage.Ext ext = new EaseMessage.Ext();
        easeMessage.setExt(ext);
        // An exception from any attribute read stops filling ext at that point. Fields set before
        // it stay, and the request is still posted. Missing ints default to 0 and missing content
        // to null.
        try {
            ext.setContent(message.getStringAttribute("content", null));
            ext.setType(EaseLocalMessageCreateHelper.getMessageType(message));
            ext.setDuration(message.getIntAttribute("duration", 0));
            ext.setChatEnv(message.getIntAttribute("chatEnv", 0));
            ext.setW(message.getIntAttribute("w", 0));
            ext.setH(message.getIntAttribute("h", 0));
        } catch (Exception e) {

        }
        HttpUtil.getInstance().post2(this, url, easeMessage, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                // callback is used without a null check here, so this method and submitMessage and
                // postMessage need a non-null callback.
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Exception e) {
                retryCount++;
                if (retryCount < 0) {
                    submitSuggestionMessage(orderNo, callback);
                } else {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * Counts failed posts for this helper instance. It is shared by submitSuggestionMessage,
     * submitMessage and postMessage, and nothing here resets it.
     */
    private int retryCount;

    /**
     * 上传单聊消息
     */
    public void submitMessage(final OnStringCallBack callback) {
        EaseMessageReq easeMessage = new EaseMessageReq();
        easeMessage.setMsgId(message.getMsgId());
        easeMessage.setFrom(message.getFrom());
        easeMessage.setTo(message.getTo()); //接收消息的EaseIM用户ID
        easeMessage.setTimestamp(message.getMsgTime()); //发送时间戳
        EaseMessage.Ext ext = new EaseMessage.Ext();
        easeMessage.setExt(ext);
        try {
            ext.setType(EaseLocalMessageCreateHelper.getMessageType(message));
            ext.setDuration(message.getIntAttribute("duration", 0));
            ext.setContent(message.getStringAttribute("content", null));
            ext.setChatEnv(message.getIntAttribute("chatEnv", 0));
            ext.setW(message.getIntAttribute("w", 0));
            ext.setH(message.getIntAttribute("h", 0));
        } catch (Exception e) {

        }
        HttpUtil.getInstance().post2(this, url, easeMessage, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Exception e) {
                retryCount++;
                if (retryCount < 0) {
                    submitMessage(callback);
                } else {
                    callback.onFailure(e);
                }
            }
        });
    }

	public void sendMessageId(final OnStringCallBack callback){
		HashMap<String, String> map = new HashMap<>();
        map.put("msgId", message.getMsgId());
        // Sends the message id alone as form data; a null callback is allowed, and the result is
        // then dropped.
        HttpUtil.getInstance().postForm(this,url,map, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });

	}
	public void postMessage(final OnStringCallBack callback){
		EaseMessageReq easeMessage = new EaseMessageReq();
		// Sets chatType to null and client to 0 explicitly; submitMessage leaves these fields
		// untouched.
		easeMessage.chatType = null;
		easeMessage.client = 0L;
		easeMessage.setMsgId(message.getMsgId());
		easeMessage.setFrom(message.getFrom());
		easeMessage.setTo(message.getTo()); //接收消息的EaseIM用户ID
		easeMessage.setTimestamp(message.getMsgTime()); //发送时间戳
		EaseMessage.Ext ext = new EaseMessage.Ext();
		easeMessage.setExt(ext);
		try {
			ext.setType(EaseLocalMessageCreateHelper.getMessageType(message));
			ext.setDuration(message.getIntAttribute("duration", 0));
			ext.setContent(message.getStringAttribute("content", null));
			ext.setChatEnv(message.getIntAttribute("chatEnv", 0));
			ext.setW(message.getIntAttribute("w", 0));
			ext.setH(message.getIntAttribute("h", 0));
		} catch (Exception e) {

		}
		// Posted with postSimple, while the submit methods use post2.
		HttpUtil.getInstance().postSimple(this,url , easeMessage, new OnStringCallBack() {
			@Override
			public void onSuccess(String result) {
				callback.onSuccess(result);
			}

			@Override
			public void onFailure(Exception e) {
				retryCount++;
				if (retryCount < 0){
					submitMessage(callback);
				}else {
					callback.onFailure(e);
				}
			}
		});
	}

    /**
     * Every request passes this helper as its AccessTokenInterface, so HttpUtil always gets true
     * from it.
     */
    @Override
    public boolean getBindTokenStatu() {
        return true;
    }
}
