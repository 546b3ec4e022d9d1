/*
 * Vertical stack of the primary input row over an extend panel that starts hidden. The primary
 * menu keeps a back-reference to this view and sends its clicks back through it, either to the
 * shared ChatInputMenuListener or to the panel toggles here. Register extend items before calling
 * init, because init decides from the panel's child count whether the "+" button shows. Back
 * presses close the panel (and, in a video, the keyboard) before letting the chat close.
 */
package com.alsanix.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alsanix.easeui.domain.EaseEmojicon;
import com.alsanix.easeui.ui.EaseChatFragment;

import java.util.List;

/**
 * The chat input: the primary menu (text, voice, photo, send) over the extend menu panel. What is
 * typed and sent, recorded or picked goes to the ChatInputMenuListener.
 */
public class EaseChatInputMenu extends LinearLayout {
    private final EaseChatPrimaryMenu primaryMenu;
    private final EaseChatExtendMenu extendMenu;
    /**
     * This is package-visible so EaseChatPrimaryMenu's handlers can reach it. It is null until
     * set, and every handler checks for null.
     */
    ChatInputMenuListener listener;
    /**
     * Only onBackPressedInVideo reads this, to see and reset the fragment's keyboard flag.
     */
    private EaseChatFragment chatFragment;

    public EaseChatInputMenu(Context context) {
        this(context, null);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        primaryMenu = new EaseChatPrimaryMenu(context);
        // The back-reference is set before any click can happen, because the primary menu's
        // handlers dereference it.
        primaryMenu.inputMenu = this;
        addView(primaryMenu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        extendMenu = new EaseChatExtendMenu(context);
        extendMenu.setVisibility(GONE);
        addView(extendMenu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Finishes the menu once the extend items are registered. The emoji groups are not shown: the
     * app bundles no emoji set.
     */
    public void init(List<?> emojiconGroupList) {
        // With no registered items the "+" button stays GONE; items registered after this call
        // stay hidden.
        primaryMenu.moreButton.setVisibility(extendMenu.getChildCount() > 0 ? VISIBLE : GONE);
    }

    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId,
                                       EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        extendMenu.registerMenuItem(nameRes, drawableRes, itemId, listener);
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public void setEaseChatFragment(EaseChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    public EaseChatPrimaryMenuBase getPrimaryMenu() {
        return primaryMenu;
    }

    public void insertText(String text) {
        EditText editText = primaryMenu.getEditText();
        // getSelectionStart returns -1 when the field has no cursor, so the text then goes at the
        // start.
        editText.getText().insert(Math.max(0, editText.getSelectionStart()), text);
    }

    void toggleExtendMenu() {
        if (extendMenu.getVisibility() == VISIBLE) {
            hideExtendMenuContainer();
        } else {
            // The keyboard is hidden first so the panel does not open under it.
            primaryMenu.hideKeyboard();
            extendMenu.setVisibility(VISIBLE);
        }
    }

    public void hideExtendMenuContainer() {
        extendMenu.setVisibility(GONE);
    }

    /**
     * In a video the fragment moves the input above the keyboard itself; only the panel closes.
     */
    public void hideExtendMenuContainerInVideo() {
        hideExtendMenuContainer();
    }

    /**
     * @return true when the chat may close; false when back only closed the extend panel
     */
    public boolean onBackPressed() {
        if (extendMenu.getVisibility() == VISIBLE) {
            hideExtendMenuContainer();
            // Back is used up here: the caller should keep the chat open.
            return false;
        }
        return true;
    }

    /**
     * In a video back first closes the keyboard the chat shows.
     */
    public boolean onBackPressedInVideo() {
        // The keyboard flag is cleared here by hand, since hideKeyboard does not touch the
        // fragment.
        if (chatFragment != null && chatFragment.isKeyboardVisible) {
            primaryMenu.hideKeyboard();
            chatFragment.isKeyboardVisible = false;
            return false;
        }
        return onBackPressed();
    }

    public void setVoiceProgress(int millis) {
        primaryMenu.setVoiceProgress(millis);
    }

    public void setVoiceNormalState() {
        // Progress 0 also hides the bar (see setVoiceProgress).
        primaryMenu.setVoiceProgress(0);
        primaryMenu.setVoiceColor("#5B98FF");
    }

    public void setVoiceUpToCancelState() {
        // Only the colour is reset; the bar keeps its current progress.
        primaryMenu.setVoiceColor("#5B98FF");
    }

    public void setVoiceReleaseToCancelState() {
        // Only the colour changes; recording progress keeps showing.
        primaryMenu.setVoiceColor("#FE5757");
    }

    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        void onBigExpressionClicked(EaseEmojicon emojicon);

        void onOpenPhotoPicker();

        /**
         * touch on the press-to-speak button
         */
        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
    }
}
