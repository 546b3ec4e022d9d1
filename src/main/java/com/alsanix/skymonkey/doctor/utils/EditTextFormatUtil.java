/*
 * Formats phone-number input in an EditText into 3-4-4 groups separated by spaces, strips those
 * spaces out again, and validates short all-CJK names. formatWithSpaces takes the arguments of a
 * TextWatcher onTextChanged call. It rewrites the field only when the formatted text differs,
 * which ends the repeat call that setText triggers.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * 输入框文本格式化与校验工具
 */
public class EditTextFormatUtil {
    public static void formatWithSpaces(EditText editText, CharSequence initialText, int start, int count) {
        if (initialText == null || initialText.length() == 0){
            return;
        }
        //格式化为3-4-4空格分隔的手机号
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < initialText.length(); i++) {
            // A space in the input is kept only at index 3 or 8, and other spaces are dropped;
            // when the built text reaches length 4 or 9 without ending in a space, one is inserted
            // before its last character.
            if (i == 3 || i == 8 || (initialText.charAt(i) != ' ')) {
                sb.append(initialText.charAt(i));
                if (sb.length() == 4 || sb.length() == 9) {
                    if (sb.charAt(sb.length() - 1) != ' ') {
                        sb.insert(sb.length() - 1, ' ');
                    }
                }
            }
        }
        if (!sb.toString().equals(initialText.toString())) {
            // Worked example: typing the fourth digit of "1381" (start 3, count 1) builds "138 1".
            // index starts at 4, sb.charAt(3) is a space and count is positive, so the cursor goes
            // to 5, after the new digit.
            int index = start + 1;
            if (sb.charAt(start) == ' ') {
                if (count > 0) {
                    index++;
                } else {
                    index--;
                }
            } else {
                if (count == 0) {
                    index--;
                }
            }
            editText.setText(sb.toString());
            editText.setSelection(index);
        }
    }

    public static String getTrimmedText(EditText editText) {
        // Removes only the space character from inside the text; trim() strips other whitespace at
        // the ends alone.
        return editText.getText().toString().trim().replaceAll(" ", "");
    }

    public static String removeSpaces(String s){
        return s.trim().replaceAll(" ", "");
    }

    public static boolean isValidName(String nameText){
        if (TextUtils.isEmpty(nameText)){
            return false;
        }

        //昵称最少两个字，最长6个字
        if(nameText.length() < 2 || nameText.length() > 6){
            return false;
        }

        // Length is counted in chars, and every char must lie in 0x4E00–0x9FBB, so any letter,
        // digit or punctuation mark fails the check.
        boolean allChinese = true;
        char[] charList = nameText.toCharArray();
        for (int i = 0; i < nameText.length(); i++) {
            boolean isCh = isChineseChar(charList[i]);
            if (!isCh) {
                allChinese = false;
                break;
            }
        }

        if(!allChinese)
            return false;

        return true;
    }

    public static boolean isChineseChar(char c) {
        return c >= 0x4E00 && c <= 0x9FBB;
    }



}
