/*
 * Builds Hyphenate chat messages locally without sending anything. Each create method wraps an
 * EMAMessage made by createReceiveMessage, with an empty sender and the current user as receiver,
 * and then sets the direction from isSend. Content, image size, duration, highlight text,
 * nickname, avatar, role and sex are stored as message attributes under fixed keys, and the get
 * methods read the same keys back with defaults. Voice and image messages go to
 * MessageDownloadManage.download once their attributes are set. The other helpers look up, remove
 * or bulk-import messages through the SDK's chat manager.
 */
package com.alsanix.skymonkey.doctor.manager;

import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.adapter.message.EMAImageMessageBody;
import com.hyphenate.chat.adapter.message.EMAMessage;
import com.hyphenate.chat.adapter.message.EMATextMessageBody;
import com.hyphenate.chat.adapter.message.EMAVoiceMessageBody;
import com.alsanix.easeui.controller.MessageDownloadManage;
import com.alsanix.skymonkey.doctor.utils.Logger;

import java.util.List;

/**
 * 构建本地的消息,不用联网
 * 批量导入消息可调用 {@link #importMessages2(List)}方法
 */
public class EaseLocalMessageCreateHelper {
    public static final String TAG = "EaseLocalMessageCreateHelper";
    /**
     * 构建文字类型消息
     *
     * @param content 内容
     * @param isSend  是否以发送方式添加
     */
    public static EMMessage createTextMessage(String content, boolean isSend) {
        EMATextMessageBody messageBody = new EMATextMessageBody(content);
        // Always created as a received message; isSend changes only the direction, not the empty
        // sender or the receiver field.
        EMAMessage fakeRecieveMessage = EMAMessage.createReceiveMessage("", EMClient.getInstance().getCurrentUser(), messageBody, EMMessage.ChatType.Chat.ordinal());

        EMMessage message = new EMMessage(fakeRecieveMessage);
        message.setDirection(isSend ? EMMessage.Direct.SEND : EMMessage.Direct.RECEIVE);
        return message;
    }

    /**
     * 构建语音消息
     *
     * @param content 消息内容
     * @return 语音消息
     */
    public static EMMessage createVoiceMessage(String content, int duration, boolean isSend) {
        // The body gets an empty path, while the content passed in is kept in the content
        // attribute.
        EMAVoiceMessageBody messageBody = new EMAVoiceMessageBody("", duration);
        EMAMessage voiceMessage = EMAMessage.createReceiveMessage("", EMClient.getInstance().getCurrentUser(), messageBody, EMMessage.ChatType.Chat.ordinal());
        EMMessage emMessage = new EMMessage(voiceMessage);

        // Attribute failures are printed and ignored, so the message is still returned without
        // those attributes.
        try {
            EaseLocalMessageCreateHelper.setDuration(emMessage, duration);
            EaseLocalMessageCreateHelper.setContent(emMessage, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // download is called only after duration and content are attached.
        MessageDownloadManage.download(emMessage);

        emMessage.setDirection(isSend ? EMMessage.Direct.SEND : EMMessage.Direct.RECEIVE);
        return emMessage;
    }

    /**
     * 创建高亮文本显示
     *
     * @param content            总内容
     * @param highlightText      内容中的某一部分
     * @param highlightTextColor 高亮的颜色
     * @param isSend             是否是发送的消息
     * @return 消息实体，扩展属性中包括了content_highlight_text_str 和 content_highlight_color_int
     */
    public static EMMessage createHighlightTextMessage(String content, @Nullable String highlightText, @ColorRes int highlightTextColor, boolean isSend) {
        EMMessage msg = createTextMessage(content, isSend);
        if (msg != null) {
            msg.setDirection(isSend ? EMMessage.Direct.SEND : EMMessage.Direct.RECEIVE);
            // The highlight keys are added only when highlightText is non-empty; otherwise the
            // result is a plain text message.
            setHighlightAttribute(msg, highlightText, highlightTextColor);
        }
        return msg;
    }

    /**
     * 设置高亮消息的消息属性
     *
     * @param message  消息本体
     * @param highlightText 高亮的消息字段
     * @param highlightColor   高亮部分颜色
     */
    public static void setHighlightAttribute(EMMessage message, @Nullable String highlightText, @ColorRes int highlightColor) {
        if (message == null) {
            return;
        }

        // The color is stored as the resource id the caller passed, not as a resolved color value,
        // so readers must resolve it again.
        if (!TextUtils.isEmpty(highlightText)) {
            try {
                message.setAttribute("content_highlight_text_str", highlightText);
                message.setAttribute("content_highlight_color_int", highlightColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置本地额外消息内容
     *
     * @param message  消息本体
     * @param extraInfo   消息内容
     * @param extraHighlightText 高亮的消息字段
     * @param highlightColor     高亮部分颜色
     */
    public static void setExtraInfoAttribute(EMMessage message, String extraInfo, @Nullable String extraHighlightText, @ColorRes int highlightColor) {
        if (message == null) {
            return;
        }
        // Each attribute is written only when its text is non-empty; highlightColor is not stored
        // when extraHighlightText is empty.
        if (!TextUtils.isEmpty(extraInfo)) {
            message.setAttribute("extra_info", extraInfo);
        }
        if (!TextUtils.isEmpty(extraHighlightText)) {
            try {
                message.setAttribute("extra_highlight_text_str", extraHighlightText);
                message.setAttribute("extra_highlight_color_int", highlightColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 批量设置消息属性
     */
    public static EMMessage setUserProfile(EMMessage message, String nickName, String avatar) {
        // A null message is returned unchanged; otherwise the nickname is set first, then the
        // avatar.
        if (message == null) {
            return message;
        }
        setNickname(message, nickName);
        setAvatar(message, avatar);
        return message;
    }

    /**
     * 设置消息的头像
     *
     * @param message 消息内容
     * @param avatar  头像地址
     * @return 消息本体
     */
    public static EMMessage setAvatar(EMMessage message, String avatar) {
        try {
            // The key is "av " with a trailing space, and readers have to use exactly that string.
            if (message != null)
                message.setAttribute("av ", avatar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * 设置消息的昵称
     *
     * @param message  消息内容
     * @param nickname 昵称
     * @return 消息本体
     */
    public static EMMessage setNickname(EMMessage message, String nickname) {
        try {
            // The key is "nk " with a trailing space, and readers have to use exactly that string.
            if (message != null)
                message.setAttribute("nk ", nickname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * 设置消息的时长
     *
     * @param message    详情
     * @param eachMillis 时长
     * @return 详情本体
     */
    public static EMMessage setDuration(EMMessage message, int eachMillis) {
        try {
            // Stored under "duration" exactly as given; createVoiceMessage passes the same value
            // it gave the body.
            if (message != null)
                message.setAttribute("duration", eachMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    public static EMMessage createImageMessage(String content, int w, int h, boolean isSend) {
        // The body is created with two empty strings; the image is described only by the content,
        // w and h attributes set below.
        EMAImageMessageBody emaImageMessageBody = new EMAImageMessageBody("", "");
        EMAMessage emaImageMessage = EMAMessage.createReceiveMessage("", EMClient.getInstance().getCurrentUser(), emaImageMessageBody, EMMessage.ChatType.Chat.ordinal());
        EMMessage emImageMessage = new EMMessage(emaImageMessage);
        EaseLocalMessageCreateHelper.setContent(emImageMessage, content);
        EaseLocalMessageCreateHelper.setImageSize(emImageMessage, w, h);
        MessageDownloadManage.download(emImageMessage);
        emImageMessage.setDirection(isSend ? EMMessage.Direct.SEND : EMMessage.Direct.RECEIVE);
        return emImageMessage;
    }

    /**
     * 设置图片宽和高的大小
     *
     * @param message 消息
     * @param w       宽度
     * @param h       高度
     * @return 消息本体
     */
    public static EMMessage setImageSize(EMMessage message, int w, int h) {
        try {
            if (message != null) {
                message.setAttribute("w", w);
                message.setAttribute("h", h);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * 设置某些类型消息的内容,如IM类型的，其body有属性，无内容
     *
     * @param message 消息对象
     * @param content 内容
     * @return 消息本体
     */
    public static EMMessage setContent(EMMessage message, String content) {
        try {
            if (message != null)
                message.setAttribute("content", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    public static String getContent(EMMessage emMessage) {
        if (emMessage != null) {
            // Returns null both when the attribute is absent and when the message is null.
            return emMessage.getStringAttribute("content", null);
        } else {
            return null;
        }
    }

    /**
     * @param conversationId EMConversation.getLatestMessageFromOthers().getFrom();
     * @param id             消息id
     * @return 取不到对象就返回false，否则true
     */
    public static boolean hasMessage(String conversationId, String id) {
        // A null conversation for the id counts as not found. getMessage is called with false, so
        // the lookup does not mark the message as read.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        if (conversation == null) {
            Logger.logInfo(TAG, "conversation为null  不能不存在username : " + conversationId);
            return false;
        } else {
            return conversation.getMessage(id, false) != null;
        }
    }

    public static boolean removeMessage(String conversationId, String id) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        if (conversation == null) {
            Logger.logInfo(TAG, "conversation为null  不能不存在username : " + conversationId);
            return false;
        } else {
            EMMessage message = conversation.getMessage(id, false);
            // Removes only after confirming the message exists, so the return value tells whether
            // anything was deleted.
            if (message != null) {
                conversation.removeMessage(id);
                return true;
            }

            return false;
        }

    }

    public static void importMessages2(List<EMMessage> messages) {
        // Passes the whole list to the SDK in one call; nothing is sent over the network.
        EMClient.getInstance().chatManager().importMessages(messages);
    }

    public static int getMessageType(EMMessage message) {
        if (message != null) {
            // Paired with setMessageType, which stores ordinal + 1: ordinal 2 is stored as 3 and
            // read back as 2. A missing attribute yields -1, and a null message yields 0.
            return message.getIntAttribute("type", 0) - 1;
        } else {
            return 0;
        }
    }

    public static int getBubbleType(EMMessage message) {
        if (message != null) {
            // A missing attribute gives -1, but a null message gives 0.
            return message.getIntAttribute("bubble_type", -1);
        } else {
            return 0;
        }
    }

    /**
     * 设置自己本地消息的气泡
     */
    public static void setBubbleType(EMMessage message) {
        if (message != null) {
            // Stores the body type's ordinal unchanged, unlike setMessageType, which adds one.
            message.setAttribute("bubble_type", message.getType().ordinal());
        }
    }

    /**
     * 设置自己本地消息的类型
     */
    public static void setMessageType(EMMessage message) {
        if (message != null) {
            // Adding one means even ordinal 0 is stored as 1, distinct from the 0 default that
            // getMessageType falls back to.
            message.setAttribute("type", message.getType().ordinal() + 1);
        }
    }

    public static void setUserRoleAndSex(EMMessage message, String role, int sex) {
        if (message != null) {
            message.setAttribute("app_role", role);
            message.setAttribute("user_sex", sex);
        }
    }

    /**
     * Defaults to an empty role, both when the attribute is absent and for a null message.
     */
    public static String getAppRole(EMMessage message) {
        if (message != null) {
            return message.getStringAttribute("app_role", "");
        } else {
            return "";
        }
    }

    /**
     * Defaults to 0, both when the attribute is absent and for a null message.
     */
    public static int getUserSex(EMMessage message) {
        if (message != null) {
            return message.getIntAttribute("user_sex", 0);
        } else {
            return 0;
        }
    }
}
