package com.alsanix.skymonkey.doctor.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.lzy.okgo.OkGo;

/**
 * A progress HUD backed by a private dialog. Setters return this for chaining. Dim amount, color,
 * corner radius, animate speed and max progress are read only when the dialog is first created on
 * show(), so set them before the first show().
 */
public class KProgressHUD {
    private Context context;
    private float dimAmount;
    private int color;
    private int animateSpeed;
    private float cornerRadius;
    private boolean autoDismiss;
    private int maxProgress;
    private int graceTime;
    private boolean dismissed;
    private boolean dismissAfterShow;
    private ProgressDialog dialog;
    private boolean cancelOnBack;

    private Handler handler;

    /**
     * Defaults: no dimming, spinner style, and a grace time of 0, so show() displays at once. The
     * key listener is installed once, here.
     */
    public KProgressHUD(Context context) {
        this.context = context;
        dialog = new ProgressDialog(context);
        dimAmount = 0;
        color = context.getResources().getColor(R.color.kprogresshud_default_color);
        animateSpeed = 1;
        cornerRadius = 10;
        autoDismiss = true;
        graceTime = 0;
        dismissed = false;
        dismissAfterShow = false;
        setStyle(Style.SPIN_INDETERMINATE);
        setupKeyListener();
    }


    /**
     * When true, the next back press dismisses the HUD, cancels OkGo requests tagged with the
     * context and finishes the hosting activity unless it is MainActivity. It fires once, then
     * resets.
     */
    public KProgressHUD setCancelOnBack(boolean cancelOnBack) {
        this.cancelOnBack = cancelOnBack;
        return this;
    }

    private void setupKeyListener() {
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && cancelOnBack) {
                    // Clear the flag first: a back press delivers both a down and an up event, and
                    // the cancel path must run only once.
                    cancelOnBack = false;
                    dismiss2();
                    OkGo.getInstance().cancelTag(context);

                    // MainActivity is never finished here, so backing out of a request there
                    // leaves the app open.
                    if (context instanceof Activity && !(context instanceof MainActivity)) {
                        ((Activity) context).finish();
                    }
                }
                // Returning false keeps the dialog's default back handling, so a cancelable HUD
                // also cancels itself.
                return false;
            }
        });
    }

    /**
     * Create a KProgressHUD.
     *
     * @param context  参数
     * @return the KProgressHUD instance
     */
    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * Create a KProgressHUD and setup its style.
     */
    public static KProgressHUD create(Context context, Style hudStyle) {
        return new KProgressHUD(context).setStyle(hudStyle);
    }

    /**
     * Set the style of the HUD. Only SPIN_INDETERMINATE provides a view.
     */
    public KProgressHUD setStyle(Style hudStyle) {
        // Only SPIN_INDETERMINATE builds a view. The other styles pass null, which
        // ProgressDialog.setCustomView ignores, so the previous view stays.
        View view = null;
        switch (hudStyle) {
            case SPIN_INDETERMINATE:
                view = new SpinView(context);
                break;
            case PIE_DETERMINATE:
                break;
            case ANNULAR_DETERMINATE:
                break;
            case BAR_DETERMINATE:
                break;
        }

        dialog.setCustomView(view);

        return this;
    }

    /**
     * Specify the dim area around the hud.
     *
     * @param dimAmount May take value from 0 to 1. 0 means no dimming and 1 means darken everything.
     * @return the KProgressHUD instance
     */
    public KProgressHUD setDimAmount(float dimAmount) {
        // Values outside 0..1 are silently ignored and the previous amount is kept.
        if (dimAmount >= 0 && dimAmount <= 1) {
            this.dimAmount = dimAmount;
        }
        return this;
    }


    /**
     * Specify the size of the KProgressHUD
     */
    public KProgressHUD setSize(int width, int height) {
        dialog.setSize(width, height);
        return this;
    }


    /**
     * Specify the color of the HUD
     *
     * @return the KProgressHUD instance
     */
    public KProgressHUD setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * Specify the corner radius of the HUD
     *
     * @return the KProgressHUD instance
     */
    public KProgressHUD setCornerRadius(float radius) {
        this.cornerRadius = radius;
        return this;
    }

    /**
     * Specify the speed of the hud's animation
     *
     * @return the KProgressHUD instance
     */
    public KProgressHUD setAnimateSpeed(int animateSpeed) {
        this.animateSpeed = animateSpeed;
        return this;
    }

    /**
     * Set if the dialog should dismiss when the max progress is reached.
     *
     * @param isAutoDismiss Set to false if you want to control when to dismiss the progress dialog, otherwise the progress dialog will
     *                      automatically dismiss when the progress is larger or equal to the max progress.
     * @return the KProgressHUD instance
     */
    public KProgressHUD setAutoDismiss(boolean isAutoDismiss) {
        this.autoDismiss = isAutoDismiss;
        return this;
    }

    /**
     * Specify a label for the HUD
     *
     * @param label The label string
     * @return the KProgressHUD instance
     */
    public KProgressHUD setLabel(String label) {
        dialog.setLabel(label);
        return this;
    }

    /**
     * Specify a details label for the HUD
     *
     * @param detailsLabel The details label string
     * @return the KProgressHUD instance
     */
    public KProgressHUD setDetailsLabel(String detailsLabel) {
        dialog.setDetailsLabel(detailsLabel);
        return this;
    }


    /**
     * Passed to a Determinate view only when the dialog is created. It starts at 0, so with auto
     * dismiss on, any progress of 0 or more dismisses until a max is set.
     */
    public KProgressHUD setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        return this;
    }

    /**
     * Has an effect only when the custom view implements Determinate.
     */
    public void setProgress(int data_progress) {
        dialog.setProgress(data_progress);
    }


    /**
     * Provide a custom view to be shown.
     *
     * @param view The view to be shown.
     * @return the KProgressHUD instance
     */
    public KProgressHUD setCustomView(View view) {
        // Unlike the style path, where a null view is skipped, a null view here throws.
        if (view == null) {
            throw new RuntimeException("Custom view must not be null!");
        }
        dialog.setCustomView(view);
        return this;
    }

    /**
     * Specify whether the HUD can be cancelled.
     *
     * @return the KProgressHUD instance
     */
    public KProgressHUD setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        return this;
    }

    /**
     * Set how much time (in milliseconds) to wait before the HUD is shown.
     * The HUD is shown only if the task takes longer than graceTimeMs to complete.
     * Otherwise the HUD won't be shown.
     * This is used to avoid flashing artifacts if your task usually ends very quickly.
     *
     * @param graceTimeMs The time needed for the task to complete before the HUD should be shown.
     * @return the KProgressHUD instance
     */
    public KProgressHUD setGraceTime(int graceTimeMs) {
        this.graceTime = graceTimeMs;
        return this;
    }

    public KProgressHUD show() {
        // A HUD that is already showing is left alone. Reset dismissed so a dismiss2() before the
        // grace time ends can suppress the delayed show.
        if (!isShowing2()) {
            dismissed = false;

            if (graceTime == 0) {
                dialog.show();
                if (dismissAfterShow) {
                    dismissDelayed();
                }
            } else {
                // A no-argument Handler binds to the calling thread's Looper, so show() with a
                // grace time must be called from a Looper thread.
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checks dismissed so a task that finished within the grace time never
                        // shows the HUD.
                        if (dialog != null && !dismissed) dialog.show();
                        if (dismissAfterShow) {
                            if (dismissAfterShow) {
                                dismissDelayed();
                            }
                        }
                    }
                }, graceTime);
            }
        }
        return this;
    }

    /**
     * Check if the progress dialog is currently showing.
     */
    public boolean isShowing2() {
        return dialog != null ? dialog.isShowing() : false;
    }


    /**
     * Dismiss the dialog.
     */
    public void dismiss2() {
        // Set dismissed first so a pending grace-time show is suppressed even if its callback is
        // already running.
        dismissed = true;
        if (dialog != null && dialog.isShowing()) {
            // Errors from dismiss are printed and swallowed, so the handler cleanup below still
            // runs.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (handler != null) {
            // Drops the pending grace-time show. The next show() creates a fresh handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Dismiss the dialog after delay
     */
    public void dismissDelayed() {
        // Lets a touch outside cancel the HUD, then dismisses it 1200 ms later. The background
        // layout is null until the dialog has been shown once, so call this only after show().
        dialog.setCanceledOnTouchOutside(true);
        dialog.getBackgroundLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss2();
            }
        }, 1200);
    }

    /**
     * Set whether to dismiss the progress dialog shortly after it is shown.
     *
     * @param dismissAfterShow True to dialog dismiss after shown, false to leave it showing.
     */
    public KProgressHUD setDismissAfterShow(boolean dismissAfterShow) {
        this.dismissAfterShow = dismissAfterShow;
        return this;
    }

    public enum Style {
        SPIN_INDETERMINATE,
        PIE_DETERMINATE,
        ANNULAR_DETERMINATE,
        BAR_DETERMINATE
    }


    /**
     * Stores the label, details, size and custom view, so setters work both before and after the
     * window exists. initViews applies the stored values on creation.
     */
    private class ProgressDialog extends Dialog {
        private FrameLayout container;
        private BackgroundLayout backgroundLayout;

        private TextView labelView;
        private TextView detailsView;
        private Determinate determinateView;
        private Indeterminate indeterminateView;
        private View customView;

        private String label;
        private String detailsLabel;


        private int height;
        private int width;

        public ProgressDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before setContentView, because Android rejects window feature requests once
            // content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.kprogresshud_hud);
            Window window = getWindow();
            // A transparent window background leaves only BackgroundLayout visible. With the
            // default dimAmount of 0, FLAG_DIM_BEHIND darkens nothing.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = dimAmount;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);

            setCanceledOnTouchOutside(false);

            initViews();
        }


        private void initViews() {
            backgroundLayout = (BackgroundLayout) findViewById(com.alsanix.skymonkey.doctor.R.id.background);
            backgroundLayout.setBaseColor(color);
            backgroundLayout.setCornerRadius(cornerRadius);
            // A width of 0 means setSize was never called, so the layout keeps its XML size.
            if (width != 0) updateBackgroundSize();

            container = (FrameLayout) findViewById(R.id.fl_chat_container);
            addCustomView(customView);

            // Max progress and animate speed are applied only here, once per dialog creation.
            if (determinateView != null) determinateView.setMax(maxProgress);
            if (this.indeterminateView != null) this.indeterminateView.onProgress(animateSpeed);

            labelView = (TextView) findViewById(R.id.progress_loading_label);
            if (label != null) {
                labelView.setText(label);
                labelView.setVisibility(View.VISIBLE);
            } else {
                labelView.setVisibility(View.GONE);
            }

            detailsView = (TextView) findViewById(R.id.progress_loading_details_label);
            if (detailsLabel != null) {
                detailsView.setText(detailsLabel);
                detailsView.setVisibility(View.VISIBLE);
            } else {
                detailsView.setVisibility(View.GONE);
            }

        }

        private void addCustomView(View customView) {
            if (customView == null) return;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(customView, params);
        }

        private void updateBackgroundSize() {
            ViewGroup.LayoutParams params = backgroundLayout.getLayoutParams();
            // Width and height are in dp. For example, 100 dp at a density of 2 becomes 200 px.
            params.width = UiUtils.dpToPxCached(width, getContext());
            params.height = UiUtils.dpToPxCached(height, getContext());
            backgroundLayout.setLayoutParams(params);
        }

        public void setProgress(int progress) {
            if (determinateView != null) {
                determinateView.setProgress(progress);

                // 当进度达到最大值时自动 dismiss progressDialog
                if (autoDismiss) {
                    // Progress equal to the max also dismisses. For example, progress 100 with a
                    // max of 100 closes the HUD.
                    if (progress >= maxProgress) {
                        dismiss();
                    }
                }
            }
        }

        /**
         * A view may be both Determinate and Indeterminate. Before creation it is only stored;
         * while showing, it replaces the container's contents.
         */
        public void setCustomView(View customView) {
            if (customView == null) return;
            if (customView instanceof Determinate) determinateView = (Determinate) customView;
            if (customView instanceof Indeterminate) indeterminateView = (Indeterminate) customView;
            this.customView = customView;
            if (isShowing()) {
                container.removeAllViews();
                addCustomView(customView);
            }
        }

        /**
         * Before onCreate, labelView is null, so the text is only stored and initViews applies it.
         * A null label hides the view.
         */
        public void setLabel(String label) {
            this.label = label;
            if (labelView != null) {
                if (label != null) {
                    labelView.setText(label);
                    labelView.setVisibility(View.VISIBLE);
                } else {
                    labelView.setVisibility(View.GONE);
                }
            }
        }

        public void setDetailsLabel(String detailsLabel) {
            this.detailsLabel = detailsLabel;
            if (detailsView != null) {
                if (detailsLabel != null) {
                    detailsView.setText(detailsLabel);
                    detailsView.setVisibility(View.VISIBLE);
                } else {
                    detailsView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Before creation only the values are stored; initViews applies them once the background
         * exists.
         */
        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
            if (backgroundLayout != null) {
                updateBackgroundSize();
            }
        }

        public BackgroundLayout getBackgroundLayout() {
            return backgroundLayout;
        }

    }
}
