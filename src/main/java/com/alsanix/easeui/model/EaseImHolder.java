/*
 * Sends the messages of one chat conversation and reports their fate to the list and to a
 * callback. Each send method builds an EMMessage and passes it to sendMessage2, which sets the
 * recipient, chat type and extension attributes; sendMessageInternal then uploads file-backed
 * bodies through uploadPresenter or posts other bodies straight to the backend with dispatchSend.
 * The presenter calls back into this object as its view, and onComplete stores the remote key and
 * media size before calling dispatchSend. A message is marked SUCCESS and handed to the chat SDK
 * only after the backend accepts it; otherwise it is marked FAIL, and messageCallBack hears of
 * both outcomes. Camera, gallery, picker and location results come back through onActivityResult
 * and are turned into sends.
 */
package com.alsanix.easeui.model;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;
import com.alsanix.easeui.adapter.EaseMessageAdapter;
import com.alsanix.easeui.ui.EaseChatFragment;
import com.alsanix.easeui.utils.EaseCommonUtils;
import com.alsanix.easeui.widget.EaseChatMessageList;
import com.alsanix.easeui.widget.chatrow.EaseChatRow;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu.IQiNiuQiUploadImContract;
import com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu.QiNiuUpLoadImPresenter;
import com.alsanix.skymonkey.doctor.instantmessage.BackVisitEaseMessageHelper;
import com.alsanix.skymonkey.doctor.listener.OnMessage2ServerCallBack;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.manager.EaseLocalMessageCreateHelper;
import com.alsanix.skymonkey.doctor.manager.FileManager;
import com.alsanix.skymonkey.doctor.manager.SubmitEaseMessageHelper;
import com.alsanix.skymonkey.doctor.utils.BitmapCompressUtils;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.photopagerlib.utils.PhotoPickerIntent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the upload presenter's view, so the upload callbacks below receive the EMMessage that
 * was passed to uploadPresenter.uploadFile as their tag object.
 */
public class EaseImHolder implements IQiNiuQiUploadImContract.IQiNiuUploadImView {
    public static final String TAG = EaseImHolder.class.getSimpleName();
    /**
     * photopicker request code
     */
    public static final int PHOTO_PICKER_REQUEST_CODE = 99;
    /**
     * Request codes for the camera, the gallery and location are distinct from
     * PHOTO_PICKER_REQUEST_CODE, so onActivityResult can tell every result apart.
     */
    protected static final int CAMERA_REQUEST_CODE = 2;
    protected static final int GALLERY_REQUEST_CODE = 3;
    protected static final int LOCATION_REQUEST_CODE = 1;
    /**
     * dispatchSend handles only SEND_MODE_CHAT_ROOM and SEND_MODE_GROUP; any other value reaches
     * its default branch, which posts nothing.
     */
    protected static final int SEND_MODE_DEFAULT = 0;
    protected static final int SEND_MODE_GROUP = 1;
    protected static final int SEND_MODE_CHAT_ROOM = 2;
    protected static final int SEND_MODE_OTHER = 3;

    private final QiNiuUpLoadImPresenter uploadPresenter;
    /**
     * The constructor always overwrites this initial value with the Builder's value, which is 0
     * unless setChatType is called. sendMessage2 maps 1 to GroupChat and 2 to ChatRoom.
     */
    private int chatType = 2;
    private Activity activity;
    private Fragment fragment;
    private OnMessage2ServerCallBack messageCallBack;
    private EaseChatMessageList chatMessageList;
    /**
     * The constructor overwrites this too, so an unset Builder sendMode gives 0,
     * SEND_MODE_DEFAULT.
     */
    private int sendMode = SEND_MODE_GROUP;
    private boolean enabled;
    private int chatEnv = 0;
    private EaseChatFragment.EaseChatFragmentHelper chatHelper;
    private String conversationId;
    /**
     * Passed to submitSuggestionMessage only for chatEnv 1 and 2.
     */
    private String token;
    private int visitType;
    private String visitId;
    /**
     * Overwritten on every successful return-visit send and compared with zero to decide whether
     * chatHelper is told the limit was reached.
     */
    private int surplusQuantity;

    /**
     * Set by openCamera and read when the camera result arrives, so it always refers to the most
     * recent capture request.
     */
    protected File cameraImageFile;

    /**
     * When null, sendMessageInternal refreshes the whole list after a send; otherwise it appends
     * only the new message.
     */
    public List<EMMessage> messageList = null;


    /**
     * activity, fragment and messageCallBack are not part of the Builder and stay null until their
     * setters are called. chatMessageList must be non-null because initListClickListener uses it
     * at once.
     */
    private EaseImHolder(Builder builder) {
        this.conversationId = builder.conversationId;
        this.chatType = builder.chatType;
        this.enabled = builder.enabled;
        this.chatMessageList = builder.chatMessageList;
        this.sendMode = builder.sendMode;
        this.chatHelper = builder.chatHelper;
        this.chatEnv = builder.chatEnv;
        this.messageList = builder.messageList;
        this.token = builder.token;
        this.visitType = builder.visitType;
        this.visitId = builder.visitId;
        // Each holder creates and attaches its own presenter, so upload callbacks for messages
        // sent here return only to this instance.
        uploadPresenter = new QiNiuUpLoadImPresenter();
        uploadPresenter.attachView(this);
        initListClickListener();
    }

    /**
     * Only the resend button does anything. onBubbleClick returns false, so the list is not told
     * the click was consumed.
     */
    private void initListClickListener() {
        chatMessageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(EMMessage message) {
                return false;
            }

            @Override
            public void onBubbleLongClick(View view, EMMessage message) {
            }

            @Override
            public void onUserAvatarLongClick(String username) {
            }

            @Override
            public void onUserAvatarClick(String s) {
            }

            @Override
            public void onResendClick(final EMMessage message) {
                // Confirming runs resendMessage on the same EMMessage object; cancelling leaves
                // the failed message untouched.
                DialogHelp.showMessageDialog(R.string.resend, "取消", "重发", new DialogHelp.DialogHelpListener() {
                    @Override
                    public void onConfirm() {
                        resendMessage(message);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void sendText(String content) {
        if (EaseAtMessageHelper.get().containsAtUsername(content)) {
            sendGroupText(content);
        } else {
            EMMessage message = EMMessage.createTxtSendMessage(content, conversationId);
            message.setAttribute("content", content);
            sendMessage2(message);
        }
    }

    public void sendGroupText(String content) {
        // Outside group chat the message is logged and dropped, and nothing is added to the list.
        if (chatType != 1) {
            EMLog.e(TAG, "only support group chat message");
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, conversationId);
        EMGroup group = EMClient.getInstance().groupManager().getGroup(conversationId);
        // Only the group owner may mark a message as @all with "ALL". Any other sender gets a JSON
        // array of the parsed usernames, even if the text contains an @all.
        if (EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
            if (EaseAtMessageHelper.get().containsAtAll(content)) {
                message.setAttribute("em_at_list", "ALL");
            } else {
                message.setAttribute("em_at_list", EaseAtMessageHelper.get().atListToJsonArray(EaseAtMessageHelper.get().getAtMessageUsernames(content)));
            }
        } else {
            message.setAttribute("em_at_list", EaseAtMessageHelper.get().atListToJsonArray(EaseAtMessageHelper.get().getAtMessageUsernames(content)));
        }
        sendMessage2(message);
    }

    /**
     * The custom message from EaseCommonUtils follows the same sendMessage2 path as the built-in
     * types.
     */
    public void sendCustomMessage(String event, String customAction) {
        EMMessage message = EaseCommonUtils.createCustomMessage(conversationId,
                event, customAction);
        sendMessage2(message);
    }

    public void sendVoice(String filePath, int length) {
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, conversationId);
        sendMessage2(message);
    }

    public void sendImage(String imagePath) {
        sendMessage2(EMMessage.createImageSendMessage(imagePath, false, conversationId));
    }

    public void sendLocation(double latitude, double longitude, String locationAddress) {
        EMMessage message = EMMessage.createLocationSendMessage(latitude, longitude, locationAddress, conversationId);
        sendMessage2(message);
    }

    public void sendVideo(String videoPath, String thumbPath, int videoLength) {
        EMMessage message = EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, conversationId);
        sendMessage2(message);
    }

    public void sendFile(String filePath) {
        EMMessage message = EMMessage.createFileSendMessage(filePath, conversationId);
        sendMessage2(message);
    }

    /**
     * A null message is ignored. Every other message gets its recipient reset to conversationId,
     * so a message built for another id is redirected here.
     */
    public void sendMessage2(EMMessage message) {
        if (message == null) {
            return;
        }
        message.setTo(conversationId);
        // chatType 1 gives GroupChat and 2 gives ChatRoom; any other value leaves the chat type
        // the SDK gave the message.
        if (chatType == 1)
            message.setChatType(EMMessage.ChatType.GroupChat);
        else if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        // chatHelper writes its attributes first, so the "chatEnv" attribute set next replaces any
        // value it wrote under that key.
        if (chatHelper != null) {
            //设置扩展属性
            chatHelper.onSetMessageAttributes(message);
        }

        //设置消息体展示环境
        message.setAttribute("chatEnv", chatEnv);

        // 根据消息类型，添加type参数
        EaseLocalMessageCreateHelper.setMessageType(message);

        sendMessageInternal(message);
    }

    /**
     * The status is set to INPROGRESS before anything starts so the row draws as sending. Image,
     * voice, video and file bodies are file-backed and must be uploaded before the backend post.
     */
    private void sendMessageInternal(EMMessage message) {
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (message.getBody() instanceof EMFileMessageBody) {
            uploadFile(message);
        } else {
            dispatchSend(message);
        }
        // 刷新ui
        if (messageList == null) {
            chatMessageList.refresh();
        } else {
            chatMessageList.addMessage(message);
        }
    }

    /**
     * Called only after the backend has accepted the message. The "to_server_success" flag is set
     * after the SDK call returns.
     */
    public void sendToServer(EMMessage message) {
        EMClient.getInstance().chatManager().sendMessage(message);
        message.setAttribute("to_server_success", true);
    }

    /**
     * true gives SUCCESS and false gives FAIL. updateMessage then redraws that message's row in
     * the list.
     */
    private void setMessageStatus(EMMessage message, boolean status) {
        // 修改本地im消息状态
        message.setStatus(status ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
        chatMessageList.updateMessage(message);
    }

    /**
     * Progress reaches the screen only when the adapter exists and its view for the message is an
     * EaseChatRow. Otherwise the value is dropped, though the status is still reset to INPROGRESS.
     */
    private void updateProgress(EMMessage message, int progress) {
        message.setStatus(EMMessage.Status.INPROGRESS);
        EaseMessageAdapter messageAdapter = chatMessageList.getMessageAdapter();
        if (messageAdapter != null) {
            View view = messageAdapter.getMessageView(message);
            if (view instanceof EaseChatRow) {
                EaseChatRow chatRow = (EaseChatRow) view;
                chatRow.setProgress(progress);
            }
        }
    }

    /**
     * Picks a backend endpoint from sendMode, then visitType, then chatEnv. On success each branch
     * sets SUCCESS, hands the message to the SDK with sendToServer, reads msgId from the response
     * and calls onSendSuccess. On failure each sets FAIL and calls onSendFailed.
     */
    public void dispatchSend(EMMessage message) {
        // 发送到医后台
        switch (sendMode) {
            case SEND_MODE_CHAT_ROOM:
                SubmitEaseMessageHelper helpSubmitHelper = new SubmitEaseMessageHelper(message, "https://api.healthcare.example/help/v1/im/send-msg");
                helpSubmitHelper.postMessage(new OnStringCallBack() {
                    @Override
                    public void onSuccess(String success) {
                        setMessageStatus(message, true);
                        sendToServer(message);
                        Logger.logError(TAG, "toService -> 发送成功");
                        String msgId = null;
                        try {
                            // getString throws when the response has no msgId or is not JSON. The
                            // exception is caught, so onSendSuccess still runs, with msgId null.
                            msgId = new JSONObject(success).getString("msgId");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (messageCallBack != null) {
                            messageCallBack.onSendSuccess(chatMessageList, message, msgId);
                        }
                    }

                    @Override
                    public void onFailure(Exception error) {
                        setMessageStatus(message, false);
                        if (messageCallBack != null) {
                            messageCallBack.onSendFailed(chatMessageList, message);
                        }
                    }
                });
                break;
            case SEND_MODE_GROUP:
                // visitType 2 selects the return-visit helper, which also sends visitId. All other
                // visit types go through the chatEnv switch.
                if (visitType == 2) {
                    BackVisitEaseMessageHelper messageHelper = new BackVisitEaseMessageHelper(message, "https://api.healthcare.example/mem/v1/return-visit/send-msg", visitId);
                    messageHelper.uploadMessage(new OnStringCallBack() {
                        @Override
                        public void onSuccess(String success) {
                            setMessageStatus(message, true);
                            sendToServer(message);
                            Logger.logError(TAG, "toService -> 发送成功");
                            try {
                                // If the response is not valid JSON, the catch skips both the
                                // limit check and onSendSuccess, although the status is already
                                // SUCCESS and sendToServer has already run.
                                JSONObject jsonObject = new JSONObject(success);
                                // optString and optInt do not throw. A missing msgId gives an
                                // empty string and a missing surplusQuantity gives 0.
                                String msgId = jsonObject.optString("msgId");
                                surplusQuantity = jsonObject.optInt("surplusQuantity");
                                // The limit hook fires only when restrict is true and the quota is
                                // used up. For example, restrict true with surplusQuantity 0 calls
                                // onSendLimitReached, while restrict false with 0 does not.
                                if (jsonObject.optBoolean("restrict")) {
                                    if (surplusQuantity <= 0) {
                                        if (chatHelper != null) {
                                            chatHelper.onSendLimitReached();
                                        }
                                    }
                                }
                                if (messageCallBack != null) {
                                    messageCallBack.onSendSuccess(chatMessageList, message, msgId);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Exception error) {
                            setMessageStatus(message, false);
                            if (messageCallBack != null) {
                                messageCallBack.onSendFailed(chatMessageList, message);
                            }
                        }
                    });
                } else {
                    // chatEnv 0 uses submitMessage. chatEnv 1 and 2 use submitSuggestionMessage
                    // with token, each on its own endpoint. Any other chatEnv posts nothing.
                    switch (chatEnv) {
                        case 0:
                            SubmitEaseMessageHelper submitHelper = new SubmitEaseMessageHelper(message, "https://api.healthcare.example/mem/v1/im-msg/send");
                            submitHelper.submitMessage(new OnStringCallBack() {
                                @Override
                                public void onSuccess(String success) {
                                    setMessageStatus(message, true);
                                    sendToServer(message);
                                    Logger.logError(TAG, "toService -> 发送成功");
                                    String msgId = null;
                                    try {
                                        msgId = new JSONObject(success).getString("msgId");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (messageCallBack != null) {
                                        messageCallBack.onSendSuccess(chatMessageList, message, msgId);
                                    }
                                }

                                @Override
                                public void onFailure(Exception error) {
                                    setMessageStatus(message, false);
                                    if (messageCallBack != null) {
                                        messageCallBack.onSendFailed(chatMessageList, message);
                                    }
                                }
                            });
                            break;
                        case 1:
                            SubmitEaseMessageHelper rejectHelper = new SubmitEaseMessageHelper(message, "https://api.healthcare.example/order/v1/doctor/appointed-patient/reject-send");
                            rejectHelper.submitSuggestionMessage(token, new OnStringCallBack() {
                                @Override
                                public void onSuccess(String success) {
                                    setMessageStatus(message, true);
                                    sendToServer(message);
                                    Logger.logError(TAG, "toService -> 发送成功");
                                    String msgId = null;
                                    try {
                                        msgId = new JSONObject(success).getString("msgId");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (messageCallBack != null) {
                                        messageCallBack.onSendSuccess(chatMessageList, message, msgId);
                                    }
                                }

                                @Override
                                public void onFailure(Exception error) {
                                    setMessageStatus(message, false);
                                    if (messageCallBack != null) {
                                        messageCallBack.onSendFailed(chatMessageList, message);
                                    }
                                }
                            });
                            break;
                        case 2:
                            SubmitEaseMessageHelper suggestionHelper = new SubmitEaseMessageHelper(message, "https://api.healthcare.example/mem/v1/doctor/suggestion/send");
                            suggestionHelper.submitSuggestionMessage(token, new OnStringCallBack() {
                                @Override
                                public void onSuccess(String success) {
                                    setMessageStatus(message, true);
                                    sendToServer(message);
                                    Logger.logError(TAG, "toService -> 发送成功");
                                    String msgId = null;
                                    try {
                                        msgId = new JSONObject(success).getString("msgId");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (messageCallBack != null) {
                                        messageCallBack.onSendSuccess(chatMessageList, message, msgId);
                                    }
                                }

                                @Override
                                public void onFailure(Exception error) {
                                    setMessageStatus(message, false);
                                    if (messageCallBack != null) {
                                        messageCallBack.onSendFailed(chatMessageList, message);
                                    }
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Only file-backed bodies are uploaded, from their current local path. The message is passed
     * as the tag object so the presenter callbacks can recover it with toEMMessage.
     */
    public void uploadFile(EMMessage message) {
        EMMessageBody messageBody = message.getBody();
        if (messageBody instanceof EMFileMessageBody) {
            String filePath = ((EMFileMessageBody) messageBody).getLocalUrl();
            uploadPresenter.uploadFile(filePath, message);
        }
    }

    /**
     * Reuses the message as it stands, with all its existing attributes. A file message is
     * uploaded again and any other message is posted straight to the backend.
     */
    public void resendMessage(EMMessage message) {
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (message.getBody() instanceof EMFileMessageBody) {
            // onComplete saves the original path here before pointing the body at the temp file,
            // so a resend uploads the real file again. If no upload ever completed, the attribute
            // is absent and the body's current path is used.
            String localFileName = message.getStringAttribute("LocalFileName", null);
            if (localFileName != null) {
                ((EMFileMessageBody) message.getBody()).setLocalUrl(localFileName);
            }
            uploadFile(message);
        } else {
            dispatchSend(message);
        }
    }


    /**
     * The presenter callbacks hand back an untyped tag. A null or non-EMMessage tag throws
     * NullPointerException, so a callback for an unknown object fails at once instead of silently.
     */
    private EMMessage toEMMessage(Object object) {
        EMMessage message = null;
        if (object != null && (object instanceof EMMessage)) {
            message = (EMMessage) object;
        }
        if (message == null) {
            throw new NullPointerException("send upload ease message is null");
        }
        return message;
    }

    @Override
    public void onSuccess(List<String> downloadUrl, Object object) {
        Logger.logError(this, "downSuccess " + downloadUrl.get(0));
    }

    /**
     * Marks the message FAIL and writes that status into the SDK's stored conversation, creating
     * it if needed, then refreshes the whole list so the failed row shows.
     */
    @Override
    public void onError(String e, Object object) {
        Logger.logError(this, "downError " + e);
        EMMessage message = toEMMessage(object);
        message.setStatus(EMMessage.Status.FAIL);
        EMClient.getInstance().chatManager()
                .getConversation(conversationId, EaseCommonUtils.getConversationType(chatType), true).updateMessage(message);
        chatMessageList.refresh();
    }

    @Override
    public void onComplete(String key, Object object) {
        Logger.logError(this, "uploadSuccess " + key);
        EMMessage message = toEMMessage(object);
        EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        // 本地路径与远程key存入扩展属性
        String localFilePath = body.getLocalUrl();
        message.setAttribute("LocalFileName", localFilePath);
        // For file messages "content" holds the uploaded key instead of any text.
        message.setAttribute("content", key);
        // 图片、语音尺寸
        int messageType = EaseLocalMessageCreateHelper.getMessageType(message);
        // getMessageType returns an int, so it is compared with enum ordinals. A voice message
        // gets "duration" from the body's length; an image gets "w" and "h" read from its local
        // file.
        if (messageType == EMMessage.Type.VOICE.ordinal()) {
            if (body instanceof EMVoiceMessageBody) {
                EMVoiceMessageBody voiceMessageBody = (EMVoiceMessageBody) body;
                message.setAttribute("duration", voiceMessageBody.getLength());
            }
        } else if (messageType == EMMessage.Type.IMAGE.ordinal()) {
            // 1.先获取到本地图片，获取尺寸
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the image header and allocates no bitmap. If decoding
            // fails, outWidth and outHeight are -1 and those values are stored.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(localFilePath, options);
            // 2.存入message扩展属性

            if (body instanceof EMImageMessageBody) {
                message.setAttribute("w", options.outWidth);
                message.setAttribute("h", options.outHeight);
            }

        }
        // 本地路径改为临时amr文件
        body.setLocalUrl(FileManager.getTempAmrPath());
        body.setFileName("temp.amr");

        // The backend post starts only after the upload succeeded, so a failed upload never
        // reaches dispatchSend.
        dispatchSend(message);

    }

    @Override
    public void onFailure(String msg, String token, Object object) {
        Logger.logError(this, "uploadFaild \ntoken = " + msg + " \nfilePath = " + token);
        EMMessage message = toEMMessage(object);
        message.setStatus(EMMessage.Status.FAIL);
        EMClient.getInstance().chatManager()
                .getConversation(conversationId, EaseCommonUtils.getConversationType(chatType), true).updateMessage(message);
        chatMessageList.refresh();
    }

    @Override
    public void onProgress(int percent, Object object) {
        Logger.logError(this, "uploadProgress = " + percent);
        // Integer division scales the percent down before it reaches the row; for example, 55
        // becomes 5 and 100 becomes 10.
        updateProgress(toEMMessage(object), percent / 10);
    }


    /**
     * Needs external storage; without it a toast is shown and no file is created. The file name
     * joins the current user id, the current millis and ".jpg", so each capture gets a new name.
     */
    protected void openCamera() {
        if (!EaseCommonUtils.isSdcardExist()) {
            Toast.makeText(MyApp.mContext, R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        cameraImageFile = new File(PathUtil.getInstance().getImagePath(),
                EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".jpg");
        //noinspection ResultOfMethodCallIgnored
        cameraImageFile.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
        // activity wins when both are set. If neither is set, nothing is launched and no result
        // will ever arrive.
        if (activity != null) {
            activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
        } else if (fragment != null) {
            fragment.startActivityForResult(intent, CAMERA_REQUEST_CODE);
        }
    }

    protected void openGallery() {
        Intent pickIntent;
        if (Build.VERSION.SDK_INT < 19) {
            pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickIntent.setType("image/*");
        } else {
            pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        if (activity != null) {
            activity.startActivityForResult(pickIntent, GALLERY_REQUEST_CODE);
        } else if (fragment != null) {
            fragment.startActivityForResult(pickIntent, GALLERY_REQUEST_CODE);
        }
    }

    /**
     * Anything but RESULT_OK is ignored, including cancelled captures. The host activity or
     * fragment must forward its results here, since this class receives none on its own.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logError(TAG, "requestCode = " + requestCode);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == CAMERA_REQUEST_CODE) { // capture new image
            // Sends only when the capture file actually exists on disk.
            if (cameraImageFile != null && cameraImageFile.exists()) {
                sendImage(cameraImageFile.getAbsolutePath());
            }
        } else if (requestCode == GALLERY_REQUEST_CODE) { // send local image
            if (data != null) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    handleSelectedImage(selectedImage);
                }
            }
        } else if (requestCode == PHOTO_PICKER_REQUEST_CODE) { // send photopicker image
            Logger.logError(TAG, "REQUEST_CODE_UPLOAD_IMAGE");
            ArrayList<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // Each selected path is compressed and sent as its own image message, so picking 3
            // photos produces 3 messages.
            for (String path : paths) {

                String compressImgPath = BitmapCompressUtils.compressFile(path, null, 0L, 10);

                sendImage(compressImgPath);

            }
        } else if (requestCode == LOCATION_REQUEST_CODE) { // location
            // Missing coordinates default to 0.
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);
            String locationAddress = data.getStringExtra("address");
            // A null or empty address shows a toast and sends nothing, even when coordinates were
            // returned.
            if (locationAddress != null && !locationAddress.equals("")) {
                sendLocation(latitude, longitude, locationAddress);
            } else {
                Toast.makeText(MyApp.mContext, R.string.unable_to_get_loaction, Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * handle the selected image
     */
    protected void handleSelectedImage(Uri selectedImage) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = MyApp.mContext.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            // Besides null, the literal text "null" in the column is treated as not found.
            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(MyApp.mContext, R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImage(picturePath);
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(MyApp.mContext, R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;

            }
            sendImage(file.getAbsolutePath());
        }

    }

    /**
     * resolve a content or file uri to a local path and send it as a file message (max 10 MB)
     */
    protected void handleFileUri(Uri uri) {
        String fileSourcePath = null;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = { "_data" };
            Cursor cursor = null;

            try {
                cursor = MyApp.mContext.getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    fileSourcePath = cursor.getString(column_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            fileSourcePath = uri.getPath();
        }
        if (fileSourcePath == null) {
            return;
        }
        File file = new File(fileSourcePath);
        if (!file.exists()) {
            Toast.makeText(MyApp.mContext, R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();

            return;
        }
        // The limit is 10 × 1024 × 1024 = 10,485,760 bytes. A file of exactly that size is sent;
        // one byte more gives a toast instead.
        if (file.length() > 10 * 1024 * 1024) {
            Toast.makeText(MyApp.mContext, R.string.The_file_is_not_greater_than_10_m, Toast.LENGTH_SHORT).show();
            return;
        }
        sendFile(fileSourcePath);
    }

    /**
     * photopicker
     */
    public void openPhotoPicker() {
        PhotoPickerIntent intent = new PhotoPickerIntent(MyApp.mContext);
        intent.setPhotoCount(5);
        intent.setShowCamera(false);
        if (activity != null) {
            activity.startActivityForResult(intent, PHOTO_PICKER_REQUEST_CODE);
        } else if (fragment != null) {
            fragment.startActivityForResult(intent, PHOTO_PICKER_REQUEST_CODE);
        }
    }

    /**
     * May be null; every use in dispatchSend checks for null before calling it.
     */
    public OnMessage2ServerCallBack getCallBack() {
        return messageCallBack;
    }

    public void setCallBack(OnMessage2ServerCallBack callBack) {
        this.messageCallBack = callBack;
    }

    /**
     * Nothing to release when the presenter detaches.
     */
    @Override
    public void onDetach() {

    }


    /**
     * Unset fields keep Java defaults: 0 for ints, false and null. So an unset chatType stops
     * sendMessage2 from setting any chat type, and sendGroupText rejects every message.
     */
    public static final class Builder {
        private String conversationId;
        private String token;
        private int chatType;
        private List<EMMessage> messageList;
        private boolean enabled;
        private EaseChatMessageList chatMessageList;
        private int sendMode;
        private EaseChatFragment.EaseChatFragmentHelper chatHelper;
        private int chatEnv;
        private int visitType;
        private String visitId;

        public Builder() {
        }

        public Builder setConversationId(String conversationId) {
            this.conversationId = conversationId;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setChatType(int chatType) {
            this.chatType = chatType;
            return this;
        }

        public Builder setMessageList(List<EMMessage> messageList) {
            this.messageList = messageList;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setChatMessageList(EaseChatMessageList chatMessageList) {
            this.chatMessageList = chatMessageList;
            return this;
        }

        public Builder setSendMode(int sendMode) {
            this.sendMode = sendMode;
            return this;
        }

        public Builder setChatHelper(EaseChatFragment.EaseChatFragmentHelper chatHelper) {
            this.chatHelper = chatHelper;
            return this;
        }

        public Builder setChatEnv(int chatEnv) {
            this.chatEnv = chatEnv;
            return this;
        }

        public Builder setVisitType(int visitType) {
            this.visitType = visitType;
            return this;
        }

        public Builder setVisitId(String visitId) {
            this.visitId = visitId;
            return this;
        }

        /**
         * Each build makes a new holder with its own presenter and immediately registers a click
         * listener on the chat message list, replacing any earlier holder's listener there.
         */
        public EaseImHolder build() {
            return new EaseImHolder(this);
        }
    }
}
