/*
 * Shows common AlertDialog and ProgressDialog variants and keeps each one in a static map under a
 * key chosen by the caller, so a later call can dismiss it by that key. Each show method first
 * dismisses and unregisters any dialog already stored under the same key, then creates, shows and
 * stores the new one, so a key maps to at most one dialog. An entry leaves the map only through
 * dismissDialog or removeDialog. A dialog closed by the user or by a button stays registered until
 * its key is reused or dismissed.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;

public class DialogUtil {
    /**
     * Shared by all callers across activities, so a key used on two screens refers to whichever
     * dialog was shown last.
     */
    private static HashMap<String, Dialog> dialogs;

    static {
        dialogs = new HashMap<String, Dialog>();
    }

    public static void showProgressDialog(Activity activity, String key, String text) {
        dismissIfShowing(key);
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(text);
        // Touches outside do not close the spinner, but the back key still can, because cancelable
        // keeps its default.
        progressDialog.setCanceledOnTouchOutside(false);
        dialogs.put(key, progressDialog);
        progressDialog.show();
    }

    /**
     * Despite its name, this checks only that the key is registered, not Dialog.isShowing(); a
     * registered dialog that was already closed is dismissed again and unregistered.
     */
    private static void dismissIfShowing(String key) {
        Dialog dialog = dialogs.get(key);
        if (dialog != null) {
            dismissDialog(key);
        }
    }

    public static void dismissDialog(String key) {
        Dialog dialog = dialogs.get(key);
        if (dialog != null) {
            dialog.dismiss();
            removeDialog(key);
        }
    }

    /**
     * Forgets the key without dismissing, so a dialog that is still showing stays on screen.
     */
    public static void removeDialog(String key) {
        dialogs.remove(key);
    }

    public static void showConfirmDialog(Activity activity, String key, String title,
                                         String content, DialogInterface.OnClickListener listener) {
        dismissIfShowing(key);
        // Both buttons close the dialog by AlertDialog's default behaviour; the cancel button has
        // no listener and only closes it.
        Dialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        dialogs.put(key, dialog);
    }

    public static void showItemsDialog(Activity activity, String key, String[] items,
                                       DialogInterface.OnClickListener listener) {
        dismissIfShowing(key);
        // The title is fixed rather than taken from a parameter; tapping an item passes its index
        // to listener and closes the dialog.
        Dialog dialog = new AlertDialog.Builder(activity).setTitle("选取头像")
                .setItems(items, listener)
                .create();
        dialog.show();
        dialogs.put(key, dialog);
    }

    public static void showEditDialog(Activity activity, String key, String title,
                                      final OnEditDialogConfirmListener listener) {
        dismissIfShowing(key);
        final EditText editText = new EditText(activity);
        Dialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty input is ignored, though the dialog still closes; the text is not
                        // trimmed, so whitespace-only input reaches the listener.
                        if (listener != null && !TextUtils.isEmpty(editText.getText().toString())) {
                            listener.onConfirm(editText.getText().toString());
                        }
                    }
                })
                .create();
        dialog.show();
        dialogs.put(key, dialog);
    }

    public static void showSingleChoiceDialog(Activity activity, String key, String title,
                                              String[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        dismissIfShowing(key);
        // Picking a choice passes its index to listener but does not close the dialog, since there
        // are no buttons and single-choice items do not dismiss on their own.
        Dialog dialog = new AlertDialog.Builder(activity).setTitle(title)
                .setSingleChoiceItems(items, checkedItem, listener)
                .create();
        dialog.show();
        dialogs.put(key, dialog);
    }

    public static void showDatePickerDialog(Activity activity, String key, String title, final OnDatePickerDialogConfirmListener confirmListener) {
        dismissIfShowing(key);
        final DatePicker datePicker = new DatePicker(activity);
        datePicker.setCalendarViewShown(false);
        Dialog dialog = new AlertDialog.Builder(activity).setTitle(title)
                .setView(datePicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (confirmListener != null) {
                            // DatePicker.getMonth() is zero-based, so January arrives as 0 and
                            // December as 11.
                            confirmListener.onConfirm(datePicker.getYear(), datePicker.getMonth(),
                                    datePicker.getDayOfMonth());
                        }
                    }
                })
                .create();
        dialog.show();
        dialogs.put(key, dialog);
    }

    public interface OnEditDialogConfirmListener {
        void onConfirm(String input);
    }

    public interface OnDatePickerDialogConfirmListener {
        void onConfirm(int year, int month, int day);
    }
}
