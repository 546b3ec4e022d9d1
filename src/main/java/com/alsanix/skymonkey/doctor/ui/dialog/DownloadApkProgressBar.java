/*
 * Shows a non-cancelable, centered dialog holding a progress bar for a download. The dialog is
 * created lazily on the first updateProgress call and reused afterwards, with the builder field
 * acting as the already-created flag. The window, layout and bar maximum are therefore set up only
 * once; later calls only move the bar. The dialog is dismissed once progress reaches a nonzero
 * maximum.
 */
package com.alsanix.skymonkey.doctor.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

public class DownloadApkProgressBar {
    private ProgressBar progressBar;
    private TextView progressText;
    private View contentView;
    AlertDialog.Builder builder = null;
    AlertDialog dialog = null;

    /**
     * @param context   上下文
     * @param max       文件总长项
     * @param progress  当前文件已下载长度
     * @param fileSize  未使用
     */
    public void updateProgress(Context context, long max, long progress, float fileSize) {
        try {
            // builder is null only before the first call, so max is read only then. A later call
            // with a different max does not change the bar's range, and a dismissed dialog is not
            // shown again.
            if (null == builder) {
                builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                dialog = builder.create();
                dialog.show();
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                contentView = View.inflate(context, R.layout.item_download_apk_notification, null);
                window.setContentView(contentView);
                progressBar = contentView.findViewById(R.id.progress);
                progressBar.setIndeterminate(false);
                progressBar.setMax(Integer.parseInt(String.valueOf(max)));  //最大值
                progressText = contentView.findViewById(R.id.tv_show_progress);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setWindowAnimations(R.style.CustomDialogAnim);
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = UiUtils.getDimenPixelSize(R.dimen.dp_260);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setAttributes(params);
            }
                //当前值
                progressBar.setProgress(Integer.parseInt(String.valueOf(progress)));
                // Example: max 1000 with progress 1000 dismisses the dialog; max 0 never dismisses
                // it, however large progress grows.
                if(max<=progress&&max!=0){
                    dialog.dismiss();
                }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
