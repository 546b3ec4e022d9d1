/*
 * EditText that allows a paste but then empties the clipboard, and swallows copy, cut, select-all
 * and start-selecting menu actions by reporting them as handled without calling the superclass.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PasteNoCopyEditText extends AppCompatEditText {
    private final static int copyMenuId = android.R.id.copy;
    private final static int pasteMenuId = android.R.id.paste;
    private final static int startSelectingMenuId = android.R.id.startSelectingText;
    private final static int cutMenuId = android.R.id.cut;
    private final static int selectAllMenuId = android.R.id.selectAll;


    /**
     * Only the XML-inflation constructor exists, so creating this view needs an AttributeSet.
     */
    public PasteNoCopyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == pasteMenuId) {
            // The paste runs first so the text is inserted before the clipboard is cleared, and
            // the superclass result is returned unchanged.
            boolean handled = super.onTextContextMenuItem(id);
            // 粘贴后清空剪贴板
            ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            manager.setText("");
            return handled;
        } else if (id == copyMenuId || id == cutMenuId || id == selectAllMenuId || id == startSelectingMenuId) {
            return true;

        }

        return super.onTextContextMenuItem(id);
    }
}
