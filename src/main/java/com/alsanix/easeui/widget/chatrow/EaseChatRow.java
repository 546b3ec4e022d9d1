/*
 * Builds one chat row in code, without a layout file, and refills it for each message through
 * setUpView. The constructor stacks a time label over a horizontal row whose order is mirrored by
 * isSend: sent rows put status, bubble column, avatar, and received rows put avatar, column,
 * status. setUpView stores the message and then fills, in order, the time, nickname, avatar, the
 * bubble content built by one of the create methods, the status views and the listeners. The
 * content builders and the voice tap handler read the stored message field, and image and voice
 * content both use localFile to find a file on the device.
 */
package com.alsanix.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alsanix.easeui.controller.MessageDownloadManage;
import com.alsanix.easeui.domain.EaseUser;
import com.alsanix.easeui.utils.EaseUserUtils;
import com.alsanix.easeui.widget.EaseChatMessageList;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.ease.main.manager.VoicePlayClickListener;
import com.alsanix.skymonkey.doctor.utils.GlideUtils;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One message of the chat list: time, avatar, nickname and the bubble with the text, image or
 * voice; sent messages show their sending progress or a resend button.
 */
public class EaseChatRow extends LinearLayout {
    /**
     * Five minutes in milliseconds (5 × 60 × 1000 = 300000); a message closer than this to the
     * previous one hides its time label.
     */
    private static final long TIME_GAP = 5 * 60 * 1000;

    /**
     * Fixed at construction; decides which side the avatar and status views sit on, the bubble
     * colour, and whether the status views can ever show.
     */
    protected final boolean isSend;
    protected final TextView timeView;
    protected final ImageView avatarView;
    protected final TextView nickView;
    protected final FrameLayout bubble;
    protected final ProgressBar progressBar;
    protected final TextView percentView;
    protected final TextView resendView;
    /**
     * The message last given to setUpView; it is null until then, so getMessage and the content
     * builders rely on setUpView having run.
     */
    protected EMMessage message;

    public EaseChatRow(Context context, boolean isSend) {
        super(context);
        this.isSend = isSend;
        setOrientation(VERTICAL);
        int pad = UiUtils.dipToPx(context, 8);
        setPadding(pad, pad / 2, pad, pad / 2);
        timeView = new TextView(context);
        timeView.setGravity(Gravity.CENTER);
        timeView.setTextColor(Color.GRAY);
        addView(timeView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setGravity(isSend ? Gravity.END : Gravity.START);
        avatarView = new ImageView(context);
        int avatarSize = UiUtils.dipToPx(context, 40);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setPadding(pad, 0, pad, 0);
        nickView = new TextView(context);
        nickView.setTextColor(Color.GRAY);
        column.addView(nickView);
        bubble = new FrameLayout(context);
        bubble.setPadding(pad, pad, pad, pad);
        bubble.setBackgroundColor(isSend ? Color.parseColor("#A0C8FF") : Color.WHITE);
        column.addView(bubble);
        column.setGravity(isSend ? Gravity.END : Gravity.START);
        LinearLayout status = new LinearLayout(context);
        status.setGravity(Gravity.CENTER_VERTICAL);
        progressBar = new ProgressBar(context);
        percentView = new TextView(context);
        resendView = new TextView(context);
        resendView.setText("!");
        resendView.setTextColor(Color.RED);
        // The progress spinner is half the avatar size, so 20dp square.
        status.addView(progressBar, new LayoutParams(avatarSize / 2, avatarSize / 2));
        status.addView(percentView);
        status.addView(resendView);
        if (isSend) {
            row.addView(status);
            // Width 0 with weight 1 gives the column all the width the avatar and status views
            // leave, and the column's gravity pushes the bubble toward the avatar side.
            row.addView(column, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(avatarView, new LayoutParams(avatarSize, avatarSize));
        } else {
            row.addView(avatarView, new LayoutParams(avatarSize, avatarSize));
            row.addView(column, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(status);
        }
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public EMMessage getMessage() {
        return message;
    }

    /**
     * Shows message; previous (or null) decides whether the time is shown.
     */
    public void setUpView(final EMMessage message, EMMessage previous,
                          final EaseChatMessageList.MessageListItemClickListener listener,
                          boolean showUserNick, boolean showAvatar) {
        this.message = message;
        // Example: previous at 10:00:00 and this one at 10:04:59 differ by 299000 ms, which is not
        // over 300000, so the time is hidden; at 10:05:01 the gap is 301000 and the time shows.
        // The first message (previous null) always shows it, and a gap of exactly five minutes
        // stays hidden.
        boolean showTime = previous == null || message.getMsgTime() - previous.getMsgTime() > TIME_GAP;
        timeView.setVisibility(showTime ? VISIBLE : GONE);
        // The text is set even when the label is hidden, formatted as year-month-day hour:minute
        // from the message's own time.
        timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(message.getMsgTime())));

        EaseUser user = EaseUserUtils.getUserInfo(message.getFrom());
        // The message attribute "nk " wins; without it the name comes from the user lookup, and an
        // unknown sender shows the sender's id.
        String nickname = message.getStringAttribute("nk ", user != null ? user.getNickname() : message.getFrom());
        nickView.setText(nickname);
        // Hidden when the caller turns nicknames off or the resolved name is empty.
        nickView.setVisibility(showUserNick && !TextUtils.isEmpty(nickname) ? VISIBLE : GONE);
        avatarView.setVisibility(showAvatar ? VISIBLE : GONE);
        String avatar = message.getStringAttribute("av ", user != null ? user.getAvatar() : null);
        // A value that UiUtils.isNumeric accepts is taken as a drawable resource id. The
        // ten-character limit keeps Long.parseLong in range, and the MAX_VALUE test lets
        // Integer.parseInt succeed: "12345" becomes a resource, while "9999999999" has ten digits
        // but exceeds 2147483647 and is loaded through GlideUtils.loadAvatar instead.
        if (!TextUtils.isEmpty(avatar) && UiUtils.isNumeric(avatar) && avatar.length() <= 10 && Long.parseLong(avatar) <= Integer.MAX_VALUE) {
            avatarView.setImageResource(Integer.parseInt(avatar));
        } else if (!TextUtils.isEmpty(avatar)) {
            GlideUtils.loadAvatar(avatarView, avatar);
        } else {
            // When neither the attribute nor the user gives an avatar, the built-in default is
            // shown.
            avatarView.setImageResource(R.drawable.icon_def_avatar_doctor);
        }

        // Removes the content of any message shown before, because setUpView can refill the same
        // row.
        bubble.removeAllViews();
        switch (message.getType()) {
            case IMAGE:
                bubble.addView(createImageContent());
                break;
            case VOICE:
                bubble.addView(createVoiceContent());
                break;
            case TXT:
                bubble.addView(createTextContent());
                break;
            // Any type other than image, voice and text gets a fixed placeholder saying the
            // message type is not supported yet.
            default:
                TextView unsupported = new TextView(getContext());
                unsupported.setText("[暂不支持的消息]");
                bubble.addView(unsupported);
                break;
        }
        EMMessage.Status status = message.status();
        // The spinner shows only for sent messages still in progress and the resend mark only for
        // failed sent ones; received rows never show either.
        progressBar.setVisibility(isSend && status == EMMessage.Status.INPROGRESS ? VISIBLE : GONE);
        // The percent label stays hidden until setProgress is called for this message.
        percentView.setVisibility(GONE);
        resendView.setVisibility(isSend && status == EMMessage.Status.FAIL ? VISIBLE : GONE);

        if (listener != null) {
            bubble.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onBubbleLongClick(v, message);
                    return true;
                }
            });
            resendView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onResendClick(message);
                }
            });
            avatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUserAvatarClick(message.getFrom());
                }
            });
            avatarView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onUserAvatarLongClick(message.getFrom());
                    return true;
                }
            });
            // Voice content handles its own taps in createVoiceContent, so only the other types
            // report bubble clicks to the listener.
            if (message.getType() != EMMessage.Type.VOICE) {
                bubble.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onBubbleClick(message);
                    }
                });
            }
        }
    }

    /**
     * The upload progress of a file message, in tenths.
     */
    public void setProgress(int progress) {
        // Example: 7 shows "70%" and 10 shows "100%". The label becomes visible on the first call
        // and stays visible until the next setUpView.
        percentView.setVisibility(VISIBLE);
        percentView.setText(progress * 10 + "%");
    }

    private View createTextContent() {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.BLACK);
        // A text body gives its own text; any other body falls back to the "content" attribute, or
        // to an empty string when that attribute is missing.
        CharSequence text = message.getBody() instanceof EMTextMessageBody
                ? ((EMTextMessageBody) message.getBody()).getMessage() : message.getStringAttribute("content", "");
        String highlight = message.getStringAttribute("content_highlight_text_str", null);
        // Highlighting happens only when the message carries "content_highlight_text_str"; the
        // colour attribute defaults to 0 when absent.
        if (highlight != null) {
            text = UiUtils.highlightMatches(text, highlight, message.getIntAttribute("content_highlight_color_int", 0));
        }
        textView.setText(text);
        return textView;
    }

    private View createImageContent() {
        ImageView imageView = new ImageView(getContext());
        // A fixed 120dp square with centre crop gives every image bubble the same size, whatever
        // the picture's shape.
        int size = UiUtils.dipToPx(getContext(), 120);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A file on the device is loaded directly; otherwise the "content" attribute is handed to
        // GlideUtils.loadImage.
        String local = localFile();
        if (local != null) {
            Glide.with(getContext()).load(new File(local)).into(imageView);
        } else {
            GlideUtils.loadImage(imageView, message.getStringAttribute("content", ""));
        }
        return imageView;
    }

    private View createVoiceContent() {
        LinearLayout voice = new LinearLayout(getContext());
        voice.setGravity(Gravity.CENTER_VERTICAL);
        final ImageView icon = new ImageView(getContext());
        icon.setImageResource(R.drawable.ease_chatfrom_voice_playing);
        voice.addView(icon);
        // The "duration" attribute wins; without it a voice body gives its length and any other
        // body gives 0, so 12 shows as 12".
        int seconds = message.getIntAttribute("duration",
                message.getBody() instanceof EMVoiceMessageBody ? ((EMVoiceMessageBody) message.getBody()).getLength() : 0);
        TextView length = new TextView(getContext());
        length.setText(seconds + "\"");
        voice.addView(length);
        voice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up again on each tap, so a file downloaded after the row was built is
                // found without rebuilding the row.
                String local = localFile();
                if (local == null) {
                    // With no file yet, the tap starts a download and asks the user to try again
                    // later; nothing plays on this tap.
                    MessageDownloadManage.download(message);
                    Toast.makeText(getContext(), "语音下载中，请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A new player listener is built on each tap with the icon and the file path, and
                // its onClick is called directly to start playback; only a failure is reported, by
                // a toast.
                new VoicePlayClickListener(icon, local) {
                    @Override
                    public void onPreparing() {
                    }

                    @Override
                    public void onPrepared2() {
                    }

                    @Override
                    public void onPlayCompleted() {
                    }

                    @Override
                    public void onPlayFailed() {
                        Toast.makeText(getContext(), "语音播放失败", Toast.LENGTH_SHORT).show();
                    }
                }.onClick(v);
            }
        });
        return voice;
    }

    /**
     * The message's file on this device: where it was recorded/picked before upload, or where it
     * was downloaded to.
     */
    private String localFile() {
        // The "LocalFileName" attribute is checked first; the body's local url is used only when
        // that attribute is missing and the body is a file body.
        String path = message.getStringAttribute("LocalFileName", null);
        if (path == null && message.getBody() instanceof EMFileMessageBody) {
            path = ((EMFileMessageBody) message.getBody()).getLocalUrl();
        }
        // A path is returned only when it names an existing regular file, so a deleted or not yet
        // downloaded file gives null, and the callers fall back to the remote image or to a
        // download.
        return path != null && new File(path).isFile() ? path : null;
    }
}
