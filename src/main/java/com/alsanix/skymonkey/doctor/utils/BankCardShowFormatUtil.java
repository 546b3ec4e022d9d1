/*
 * Formats bank card numbers typed into an EditText as groups of four digits separated by spaces,
 * and reads them back with the spaces removed. Both formatting methods rewrite the field's text
 * from inside its own text-change handling. formatCardNumber therefore guards re-entry with a
 * static flag, while formatOnTextChanged detaches the given TextWatcher around its setText and
 * re-attaches it afterwards.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 银行卡格式化显示
 */
public class BankCardShowFormatUtil {
    private static final String SPACE = " ";
    /**
     * Static, so one flag serves every field that uses formatCardNumber.
     */
    private static boolean isFormatting;
    /**
     * 输入框的字符串格式化显示
     */
    public static String formatCardNumber(Editable s, EditText et) {
        // The call made by setText's own change event finds the flag set, clears it and returns
        // "", so only the outer call returns the card number.
        if (isFormatting) {
            isFormatting = false;
            return "";
        }
        isFormatting = true;
        // 这里主要通过一个标志变量避免重复的文字改变事件
        String str = s.toString().trim();
        str = str.replaceAll(SPACE, "");
        int length = str.length();
        int selEndIndex = et.getSelectionStart();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(str.charAt(i));
            // A space follows indices 3, 7, 11 and 15 unless that digit is last, e.g. 19 digits
            // "6222021234567890123" become "6222 0212 3456 7890 123".
            if ((i == 3 || i == 7 || i == 11 || i == 15) && i != length - 1) {
                sb.append(SPACE);
            }
        }
        int maxLen = sb.length();
        et.setText(sb.toString());
        et.setSelection(maxLen);
        return getCardNumber(et);
    }

    /**
     * 获取不带空格的银行卡号字符串
     */
    public static String getCardNumber(EditText et) {
        return et.getText().toString().trim().replaceAll(SPACE, "");
    }


    /**
     * 对银行卡号进行格式化显示
     */
    public static void formatOnTextChanged(TextWatcher afterTextChanged, EditText etCardNo,
                                           CharSequence s, int start, int before, int count) {
        if (s == null)// 不做处理
        {
            return;
        }
        //是否有字符改变(增加)
        boolean hasAdded;
        //是否有字符改变(删除)
        boolean hasDeleted;
        // hasAdded is true when the edited range ends before the end of the text, i.e. an edit in
        // the middle; hasDeleted covers end edits when the length is a positive multiple of 5 or
        // there are at least 5 digits.
        hasAdded = start + count < s.length();
        hasDeleted = !hasAdded &&
                (((s.length() > 0 && s.length() % 5 == 0) || s.toString().replace(" ", "").toString().length() >= 5));
        if (hasAdded || hasDeleted) {
            String cardNum = s.toString().replace(" ", "");
            StringBuilder stringBuilder = new StringBuilder();
            for (int index = 0; index < cardNum.length(); index += 4) {
                if (index > 0) {
                    stringBuilder.append(" ");
                }
                if (index + 4 <= cardNum.length()) {
                    stringBuilder.append(cardNum.substring(index, index + 4));
                } else {
                    stringBuilder.append(cardNum.substring(index, cardNum.length()));
                }
            }
            // The watcher is removed so that setText does not trigger this reformatting again.
            etCardNo.removeTextChangedListener(afterTextChanged);
            etCardNo.setText(stringBuilder);
            if (hasAdded && count <= 1) {
                if (hasAdded) {
                    if (count == 0) {
                        // For a pure deletion, e.g. start 5 and before 1, (5 − 1 + 1) % 5 == 0
                        // moves the cursor to 4, before the space; otherwise it goes one past
                        // start − before, capped at the text length.
                        if ((start - before + 1) % 5 == 0)//+1 中途代码占位,删除特殊处理位置
                        {
                            int position = 0;
                            if ((start - before) > 0) { //判断输入的是否是首个字符
                                position = start - before;
                            }
                            etCardNo.setSelection(position);
                        } else {
                            int position = (start - before + 1) > stringBuilder.length() ?
                                    stringBuilder.length() : start - before + 1;
                            etCardNo.setSelection(position);
                        }
                    } else {
                        // When one character is inserted, e.g. at start 4 with before 0, (4 + 1) %
                        // 5 == 0 puts the cursor at 6, past the space that now follows the group,
                        // capped at the text length.
                        if (((start - before + count) % 5 == 0)) {
                            int position = (start + count + 1) - before;
                            etCardNo.setSelection(position >= stringBuilder.length() ? stringBuilder.length() : position);
                        } else {
                            etCardNo.setSelection((start + count) - before);
                        }
                    }
                }
            } else {
                // Any other change puts the cursor at the end, but never beyond position 24.
                if (stringBuilder.length() > 24) {
                    etCardNo.setSelection(24);
                } else {
                    etCardNo.setSelection(stringBuilder.length());
                }
            }
            etCardNo.addTextChangedListener(afterTextChanged);
        }
    }
}
