/* Stand-in for Hyphenate IM 3.x (com.hyphenate.chat.EMMessage): an IM message with its body, addressing,
   status and extension attributes, kept in memory. */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.adapter.message.EMAImageMessageBody;
import com.hyphenate.chat.adapter.message.EMAMessage;
import com.hyphenate.chat.adapter.message.EMAMessageBody;
import com.hyphenate.chat.adapter.message.EMATextMessageBody;
import com.hyphenate.chat.adapter.message.EMAVoiceMessageBody;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
    public enum Type {TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD}

    public enum ChatType {Chat, GroupChat, ChatRoom}

    public enum Direct {SEND, RECEIVE}

    public enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}

    private static final AtomicLong sequence = new AtomicLong();

    private final EMMessageBody body;
    private final Map<String, Object> attributes = new HashMap<>();
    private String msgId = System.currentTimeMillis() + "" + sequence.incrementAndGet();
    private long msgTime = System.currentTimeMillis();
    private String from;
    private String to;
    private ChatType chatType = ChatType.Chat;
    private Direct direct;
    private Status status = Status.CREATE;
    private EMCallBack statusCallback;

    private EMMessage(EMMessageBody body, Direct direct, String from, String to) {
        this.body = body;
        this.direct = direct;
        this.from = from;
        this.to = to;
    }

    /** A message built from the SDK's low-level message (a received message). */
    public EMMessage(EMAMessage message) {
        this(toBody(message.bodies().get(0)), Direct.RECEIVE, message.from(), message.to());
        chatType = ChatType.values()[message.chatType()];
    }

    private static EMMessageBody toBody(EMAMessageBody body) {
        if (body instanceof EMAVoiceMessageBody) {
            EMAVoiceMessageBody voice = (EMAVoiceMessageBody) body;
            return new EMVoiceMessageBody(new File(voice.getLocalUrl()), voice.duration());
        }
        if (body instanceof EMAImageMessageBody) {
            EMAImageMessageBody image = (EMAImageMessageBody) body;
            return new EMImageMessageBody(new File(image.getLocalUrl()), image.thumbnailLocalPath());
        }
        return new EMTextMessageBody(((EMATextMessageBody) body).text());
    }

    private static EMMessage send(EMMessageBody body, String to) {
        return new EMMessage(body, Direct.SEND, EMClient.getInstance().getCurrentUser(), to);
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return send(new EMTextMessageBody(content), username);
    }

    /** As the SDK: null when the file does not exist. */
    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String username) {
        return new File(filePath).exists() ? send(new EMVoiceMessageBody(new File(filePath), timeLength), username) : null;
    }

    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
        // sendOriginalImage is ignored; the SDK compresses the image before upload unless it is
        // true.
        return new File(filePath).exists() ? send(new EMImageMessageBody(new File(filePath), ""), username) : null;
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String locationAddress, String username) {
        return send(new EMLocationMessageBody(locationAddress, latitude, longitude), username);
    }

    public static EMMessage createVideoSendMessage(String videoFilePath, String imageThumbPath, int timeLength, String username) {
        return new File(videoFilePath).exists() ? send(new EMVideoMessageBody(videoFilePath, imageThumbPath, timeLength), username) : null;
    }

    public static EMMessage createFileSendMessage(String filePath, String username) {
        return new File(filePath).exists() ? send(new EMNormalFileMessageBody(new File(filePath)), username) : null;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return body.type;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Direct direct() {
        return direct;
    }

    public void setDirection(Direct direct) {
        this.direct = direct;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return statusCallback;
    }

    public void setAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public void setAttribute(String attribute, int value) {
        attributes.put(attribute, value);
    }

    public void setAttribute(String attribute, long value) {
        attributes.put(attribute, value);
    }

    public void setAttribute(String attribute, boolean value) {
        attributes.put(attribute, value);
    }

    public void setAttribute(String attribute, org.json.JSONArray value) {
        attributes.put(attribute, value);
    }

    public String getStringAttribute(String attribute, String defaultValue) {
        Object value = attributes.get(attribute);
        return value instanceof String ? (String) value : defaultValue;
    }

    public int getIntAttribute(String attribute, int defaultValue) {
        Object value = attributes.get(attribute);
        return value instanceof Integer || value instanceof Long ? ((Number) value).intValue() : defaultValue;
    }

    public boolean getBooleanAttribute(String attribute, boolean defaultValue) {
        Object value = attributes.get(attribute);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    @Override
    public String toString() {
        return "EMMessage{msgId=" + msgId + ", type=" + getType() + ", from=" + from + ", to=" + to
                + ", direct=" + direct + ", status=" + status + ", body=" + body + ", ext=" + attributes + '}';
    }
}
