/*
 * Keeps one shared loading indicator in a static KProgressHUD field. Every show method first
 * dismisses the HUD it currently holds, then builds, shows and stores a new one, so only the
 * latest HUD is tracked. The variants differ in label text, whether the HUD is cancelable, and
 * whether a custom view replaces the spinner. A separate Dialog-based progress popup lives in the
 * public static dialog field and has its own dismissDialog. showCustomToast shows any view as a
 * centered Toast.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.ui.view.KProgressHUD;

/**
 * 加载dialog
 */
public class LoadingUtils {

    /**
     * Holds the last Dialog created by showProgressDialog; dismissDialog cancels it but leaves the
     * reference in place.
     */
    public static Dialog dialog = null;
    /**
     * The HUD from the most recent show call; dismissLoading does not clear it, so a later
     * dismissLoading calls dismiss2 on the same object again.
     */
    private static KProgressHUD progressHud = null;
    //显示加载框
    public static void showLoading(Context context, String text) {
        // Delegates with cancelOnBack false; the three-argument overload passes
        // setCancelOnBack(false) to the HUD itself.
        showLoading(context, text, false);
    }

    //显示加载框
    public static void showLoading(Context context, String text, boolean cancelOnBack) {
        // The previous HUD is dismissed before the field is overwritten, otherwise it would stay
        // on screen with nothing left to dismiss it through.
        dismissLoading();
        progressHud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(text).setSize(120, 120)//大小
                .setCancelOnBack(false)
                .show();
    }

    //显示加载框（不带弹框消息）
    public static void showLoading(Context context, boolean cancelOnBack) {
        dismissLoading();
        progressHud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍候...").setSize(120, 120)//大小
                .setCancelOnBack(false)
                .show();
    }


    //显示加载框
    public static void showNonCancelableLoading(Context context, String text, final boolean requestIsCancelable) {
        dismissLoading();
        // Adds setCancelable(false) on top of setCancelOnBack(false), unlike showLoading.
        progressHud = KProgressHUD.create(context)
                .setCancelable(false)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(text).setSize(120, 120)//大小
                .setCancelOnBack(false)
                .show();
    }

    //显示加载框（不带弹框消息）
    public static void showNonCancelableLoading(Context context, final boolean requestIsCancelable) {
        dismissLoading();
        progressHud = KProgressHUD.create(context)
                .setCancelable(false)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍候...").setSize(120, 120)//大小
                .setCancelOnBack(false)
                .show();
    }

    //显示可外点击
    public static void showCancelableLoading(Context context, String text) {
        dismissLoading();
        // setCancelable(true) and no setCancelOnBack call, so the HUD's own default for back
        // handling applies.
        progressHud = KProgressHUD.create(context)
                .setCancelable(true)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(text).setSize(120, 120)//大小
                .show();
    }

    //显示加载框(自定义视图 自动消失)
    public static void showViewLoading(Context context, View customView) {
        dismissLoading();
        progressHud = KProgressHUD.create(context)
                .setDismissAfterShow(true)
                .setCustomView(customView)
                .show();
    }

    //显示加载框(自定义视图 手动消失)
    public static void showViewLoading2(Context context, View customView) {
        dismissLoading();
        // Same as showViewLoading but without setDismissAfterShow, so it stays until
        // dismissLoading is called.
        progressHud = KProgressHUD.create(context)
                .setCustomView(customView)
                .show();
    }

    /**
     * 封装的自定义Toast
     *
     * @param context
     * @param customView
     */
    public static void showCustomToast(Context context, View customView) {
        // No duration is set, so the Toast keeps its default duration; gravity CENTER with zero
        // offsets places it in the middle of the screen.
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(customView);
        toast.show();
    }

    //取消加载框
    public static void dismissLoading() {
        if (progressHud != null) {
            progressHud.dismiss2();
        }
    }

    /**
     * 创建dialog
     *
     * @param context :Context 上下文
     * @param text    ：String
     * @return Dialog
     */
    public static Dialog showProgressDialog(Context context, String text) {
        @SuppressLint("InflateParams") View layout = LayoutInflater.from(context).inflate(R.layout.toast_progress_icon, null);
        RelativeLayout view = layout.findViewById(R.id.toast_progress_view);
        TextView kmessage = layout.findViewById(R.id.toast_text);
        kmessage.setText(text);

        // Each call builds a new Dialog and overwrites the static field; a dialog still showing
        // from an earlier call is not dismissed here.
        dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.setCancelable(false);                //false 返回键不消失
        dialog.setCanceledOnTouchOutside(false);    //点击屏幕外不消失
        dialog.setContentView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        dialog.show();

        return dialog;
    }

    public static void dismissDialog() {
        // 关闭之前加载
        if (dialog != null) {
            try {
                // Any exception from cancel is printed and swallowed, so callers never see a
                // failure from this method.
                dialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
