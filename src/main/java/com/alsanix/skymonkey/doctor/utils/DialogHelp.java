/*
 * Builds and shows the app's modal dialogs from static methods, each wiring its buttons to a small
 * listener interface. Most builder-based variants inflate a shared dialog_root frame and drop a
 * message or caller view into its fl_dialog_message_container. They then show or hide the two
 * buttons and their divider from the label texts and hand the dialog to showDialog, which sets the
 * animation, shows it and sizes it to dp_260 on a transparent background. The titled and
 * multi-button variants instead show an empty AlertDialog first and then replace its window
 * content, while the bottom and centered pickers and the service-phone sheet use plain Dialogs
 * with their own styles. Show methods without an Activity or Context parameter find their host
 * through MyApp.stackInstance().getCurrentActivity() and return silently when there is none; the
 * static dialog and contentView fields are touched only by showStaticTitledDialog.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog.Builder;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseManagerStackActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;

/**
 * Every member is static and the class is used without an instance; each show method builds a new
 * dialog on every call, and showStaticTitledDialog additionally records its dialog and content
 * view in the two static fields.
 */
public class DialogHelp {
    /**
     * Two-way callback shared by the message, titled, custom-layout and bottom-photo dialogs;
     * which control maps to onConfirm and which to onCancel is set by each method. Neither is
     * called when a dialog closes by other means, such as the back key or an outside touch.
     */
    public interface DialogHelpListener {
        void onConfirm();

        void onCancel();
    }
    /**
     * Callback used only by showServicePhoneDialog; each method fires after the dialog has been
     * dismissed, and onPhoneClick comes from tapping the phone number text itself.
     */
    public interface DialogHelprListener {
        void onPhoneClick();

        void onOrderClick();

        void onFeedbackClick();
    }
    /**
     * Callback for showMultiButtonDialog: onButtonOne, onButtonTwo and onButtonThree answer the
     * button_1_rl, button_2_rl and button_3_rl containers, which carry the nLeft, nCenter and
     * nRight labels in that order.
     */
    public interface MultiDialogHelpListener {

        void onButtonOne();

        void onButtonTwo();

        void onButtonThree();
    }
    /**
     * Callback for showCenterFourOptionDialog, where the tv1 to tv4 rows map to onOptionOne to
     * onOptionFour; the fixed fifth cancel row calls none of them.
     */
    public interface DialogHelpFourListener {

        void onOptionOne();

        void onOptionTwo();

        void onOptionThree();

        void onOptionFour();
    }

    /**
     * Holds the AlertDialog created by the latest showStaticTitledDialog call; only that method
     * reads or writes it, and each call replaces it with a newly built dialog rather than reusing
     * the old one.
     */
    private static AlertDialog dialog;
    /*--------------------- 快捷方法 默认false 加粗 start---------------------------------------------*/

    public static void showMessageDialog(String message, @Nullable String nLeft, @NonNull String nRight, final DialogHelpListener listener) {
        // The four shortcut overloads pass isBold false, so the message keeps the typeface that
        // dialog_base_message gives it.
        showMessageDialog(message, nLeft, nRight, listener, false);
    }

    public static void showMessageDialog(@StringRes int message, @Nullable String nLeft, @NonNull String nRight, final DialogHelpListener listener) {
        // Resource-id form: the message is resolved later against the current activity's
        // resources, so the caller needs no Context.
        showMessageDialog(message, nLeft, nRight, listener, false);
    }
    public static void showSimpleDialog(String message, @Nullable String nLeft, @NonNull String nRight, final DialogHelpListener listener) {
        // Forwards to the five-argument showSimpleDialog, which differs from
        // showMessageDialog(String, ...) only by padding the message view and clearing cancelable
        // before the button branches.
        showSimpleDialog(message, nLeft, nRight, listener, false);
    }

    public static void showMessageDialog(Context context, String message, @Nullable String nLeft, @NonNull String nRight, final DialogHelpListener listener) {
        // Context form: the caller's context replaces the stack's current activity for inflating
        // the message and building the dialog.
        showMessageDialog(context, message, nLeft, nRight, listener, false);
    }

    /*--------------------- 快捷方法 默认false 加粗 end---------------------------------------------*/

    public static void showMessageDialog(String message, @Nullable String nLeft, @NonNull String nRight, final DialogHelpListener listener, boolean isBold) {
        // With no current activity on the stack nothing is shown and the listener is never called,
        // so callers cannot tell a skipped dialog from one still waiting for a tap.
        BaseManagerStackActivity activity = MyApp.stackInstance().getCurrentActivity();
        if (activity == null) return;
        // dialog_base_message must have a RelativeLayout root whose first child is the message
        // TextView; both casts throw ClassCastException if that layout's structure changes.
        RelativeLayout contentView1 = (RelativeLayout) View.inflate(activity, R.layout.dialog_base_message, null);
        TextView contentTv = (TextView) contentView1.getChildAt(0);
        // Typeface.defaultFromStyle(BOLD) swaps in the platform's default bold typeface, so a
        // custom font set on the TextView in XML is replaced rather than emboldened.
        if (isBold) contentTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        contentTv.setText(message);

        Builder dialogBuilder = new Builder(activity);
        // The frame supplies the container, both buttons and the divider; the message view
        // inflated above is then placed inside fl_dialog_message_container.
        View rootView = createRootView();

        ((RelativeLayout) rootView.findViewById(R.id.fl_dialog_message_container)).addView(contentView1);
        rootView.findViewById(R.id.dialog_line);
        final TextView negative = (TextView) rootView.findViewById(R.id.tv_negative);
        final View dividingLine = rootView.findViewById(R.id.dialog_line_dev);
        TextView positive = (TextView) rootView.findViewById(R.id.tv_positive);
        positive.setText(nRight);
        dialogBuilder.setView(rootView);
        // create() builds the dialog without showing it, so the cancelable flag, button visibility
        // and click handlers below are all in place before showDialog displays it.
        final AlertDialog dialog = dialogBuilder.create();

        // Both visibility blocks keep one rule for the divider: it shows only when both labels are
        // non-empty. Example: nLeft "Cancel" and nRight "OK" keep both buttons and the divider;
        // nLeft null and nRight "OK" hide the negative button and the divider.
        if (TextUtils.isEmpty(nLeft)) {// 左边按钮文案为空，（使用布局中的顺序）不显示该view
            // setCancelable(false) runs on every branch, so the back key never closes this dialog
            // and the buttons are the only way out; when both labels are empty both buttons are
            // hidden and no control closes it.
            dialog.setCancelable(false);
            negative.setVisibility(View.GONE);
            dividingLine.setVisibility(View.GONE);
        } else {
            dialog.setCancelable(false);
            negative.setText(nLeft);
            negative.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(nRight)) {
                dividingLine.setVisibility(View.GONE);
            } else {
                dividingLine.setVisibility(View.VISIBLE);
            }
        }
        // Negative tap dismisses first and then calls onCancel; dismiss is wrapped so a failure
        // there, for example when the window is no longer attached, is printed and the listener is
        // still told.
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // This block repeats the divider test from the right-hand side, so the result does not
        // depend on which block runs last. Example: nLeft "Cancel" and nRight "" hide the positive
        // button and the divider, leaving only the negative button.
        if (TextUtils.isEmpty(nRight)) {
            dialog.setCancelable(false);
            positive.setVisibility(View.GONE);
            dividingLine.setVisibility(View.GONE);
        } else {
            dialog.setCancelable(false);
            positive.setText(nRight);
            positive.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(nLeft)) {
                dividingLine.setVisibility(View.GONE);
            } else {
                dividingLine.setVisibility(View.VISIBLE);
            }
        }
        // Positive tap mirrors the negative one: dismiss, then onConfirm when a listener was
        // given.
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // showDialog sets the animation, shows the dialog, then sizes its window; this overload
        // does not run applyChildPadding, so the message keeps the padding its own layout
        // declares.
        showDialog(dialog);
    }
    /**
     * Same flow as the String overload, except that the message comes from a string resource and
     * the content receives 14dp of vertical padding before showing.
     */
    public static void showMessageDialog(@StringRes int message, @Nullable String nLeft, @NonNull String nRight, final DialogHelpListener listener, boolean isBold) {
        BaseManagerStackActivity activity = MyApp.stackInstance().getCurrentActivity();
        if (activity == null) return;
        RelativeLayout contentView1 = (RelativeLayout) View.inflate(activity, R.layout.dialog_base_message, null);
        TextView contentTv = (TextView) contentView1.getChildAt(0);
        if (isBold) contentTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Resources.getText keeps any styling markup in the string resource, where getString would
        // return plain text; an id that does not exist throws Resources.NotFoundException.
        contentTv.setText(activity.getResources().getText(message));

        Builder dialogBuilder = new Builder(activity);
        View rootView = createRootView();

        // The container is kept in a local variable because applyChildPadding needs it again after
        // the buttons are wired.
        RelativeLayout contentContainer = (RelativeLayout) rootView.findViewById(R.id.fl_dialog_message_container);
        contentContainer.addView(contentView1);
        rootView.findViewById(R.id.dialog_line);
        final TextView negative = (TextView) rootView.findViewById(R.id.tv_negative);
        final View dividingLine = rootView.findViewById(R.id.dialog_line_dev);
        TextView positive = (TextView) rootView.findViewById(R.id.tv_positive);
        positive.setText(nRight);
        dialogBuilder.setView(rootView);
        final AlertDialog dialog = dialogBuilder.create();

        if (TextUtils.isEmpty(nLeft)) {// 左边按钮文案为空，（使用布局中的顺序）不显示该view
            dialog.setCancelable(false);
            negative.setVisibility(View.GONE);
            dividingLine.setVisibility(View.GONE);
        } else {
            dialog.setCancelable(false);
            negative.setText(nLeft);
            negative.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(nRight)) {
                dividingLine.setVisibility(View.GONE);
            } else {
                dividingLine.setVisibility(View.VISIBLE);
            }
        }
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        if (TextUtils.isEmpty(nRight)) {
            dialog.setCancelable(false);
            positive.setVisibility(View.GONE);
            dividingLine.setVisibility(View.GONE);
        } else {
            dialog.setCancelable(false);
            positive.setText(nRight);
            positive.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(nLeft)) {
                dividingLine.setVisibility(View.GONE);
            } else {
                dividingLine.setVisibility(View.VISIBLE);
            }
        }
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // The only child of the container is contentView1, so that view is the one padded; this
        // step must follow addView, since with no child there is nothing to pad.
        applyChildPadding(contentContainer);
        showDialog(dialog);
    }
    /**
     * Matches showMessageDialog(String, ..., isBold) step for step, except that the message view
     * is padded by applyChildPadding before the dialog is shown.
     */
    public static void showSimpleDialog(String message, @Nullable String nLeft, @NonNull String nRight, final DialogHelpListener listener, boolean isBold) {
        BaseManagerStackActivity activity = MyApp.stackInstance().getCurrentActivity();
        if (activity == null) return;
        RelativeLayout contentView1 = (RelativeLayout) View.inflate(activity, R.layout.dialog_base_message, null);
        TextView contentTv = (TextView) contentView1.getChildAt(0);
        if (isBold) contentTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        contentTv.setText(message);

        Builder dialogBuilder = new Builder(activity);
        View rootView = createRootView();

        RelativeLayout contentContainer = (RelativeLayout) rootView.findViewById(R.id.fl_dialog_message_container);
        contentContainer.addView(contentView1);
        rootView.findViewById(R.id.dialog_line);
        final TextView negative = (TextView) rootView.findViewById(R.id.tv_negative);
        final View dividingLine = rootView.findViewById(R.id.dialog_line_dev);
        TextView positive = (TextView) rootView.findViewById(R.id.tv_positive);
        positive.setText(nRight);
        dialogBuilder.setView(rootView);
        final AlertDialog dialog = dialogBuilder.create();
        // Cancelable is also cleared ahead of the branches; the repeated calls inside them change
        // nothing further.
        dialog.setCancelable(false);
        if (TextUtils.isEmpty(nLeft)) {// 左边按钮文案为空，（使用布局中的顺序）不显示该view
            dialog.setCancelable(false);
            negative.setVisibility(View.GONE);
            dividingLine.setVisibility(View.GONE);
        } else {
            dialog.setCancelable(false);
            negative.setText(nLeft);
            negative.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(nRight)) {
                dividingLine.setVisibility(View.GONE);
            } else {
                dividingLine.setVisibility(View.VISIBLE);
            }
        }
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        if (TextUtils.isEmpty(nRight)) {
            dialog.setCancelable(false);
            positive.setVisibility(View.GONE);
            dividingLine.setVisibility(View.GONE);
        } else {
            dialog.setCancelable(false);
            positive.setText(nRight);
            positive.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(nLeft)) {
                dividingLine.setVisibility(View.GONE);
            } else {
                dividingLine.setVisibility(View.VISIBLE);
            }
        }
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        applyChildPadding(contentContainer);
        showDialog(dialog);
    }

    /**
     * For callers that are not the stack's current activity; a null context returns at once
     * without showing anything or calling the listener.
     */
    public static void showMessageDialog(Context context, String message, @Nullable String nLeft, @NonNull String nRight, final DialogHelpListener listener, boolean isBold) {
        if (context == null) return;
        RelativeLayout contentView1 = (RelativeLayout) View.inflate(context, R.layout.dialog_base_message, null);
        TextView contentTv = (TextView) contentView1.getChildAt(0);
        if (isBold) contentTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        contentTv.setText(message);

        // Only the builder and the message view use this context; createRootView still inflates
        // the frame with MyApp's current activity, so the two views can come from different
        // contexts.
        Builder dialogBuilder = new Builder(context);
        View rootView = createRootView();

        RelativeLayout contentContainer = (RelativeLayout) rootView.findViewById(R.id.fl_dialog_message_container);
        contentContainer.addView(contentView1);
        rootView.findViewById(R.id.dialog_line);
        final TextView negative = (TextView) rootView.findViewById(R.id.tv_negative);
        final View dividingLine = rootView.findViewById(R.id.dialog_line_dev);
        TextView positive = (TextView) rootView.findViewById(R.id.tv_positive);
        positive.setText(nRight);
        dialogBuilder.setView(rootView);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        if (TextUtils.isEmpty(nLeft)) {// 左边按钮文案为空，（使用布局中的顺序）不显示该view
            dialog.setCancelable(false);
            negative.setVisibility(View.GONE);
            dividingLine.setVisibility(View.GONE);
        } else {
            dialog.setCancelable(false);
            negative.setText(nLeft);
            negative.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(nRight)) {
                dividingLine.setVisibility(View.GONE);
            } else {
                dividingLine.setVisibility(View.VISIBLE);
            }
        }
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        if (TextUtils.isEmpty(nRight)) {
            dialog.setCancelable(false);
            positive.setVisibility(View.GONE);
            dividingLine.setVisibility(View.GONE);
        } else {
            dialog.setCancelable(false);
            positive.setText(nRight);
            positive.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(nLeft)) {
                dividingLine.setVisibility(View.GONE);
            } else {
                dividingLine.setVisibility(View.VISIBLE);
            }
        }
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        applyChildPadding(contentContainer);
        showDialog(dialog);
    }
    /**
     * 自由定制弹出框
     * 多按钮
     */
    public static void showMultiButtonDialog( @Nullable String nLeft, @NonNull  String nCenter, @NonNull String nRight, @Nullable String titleString, @Nullable String subTitleStr, final MultiDialogHelpListener listener) {
        BaseManagerStackActivity activity = MyApp.stackInstance().getCurrentActivity();
        if (activity == null) return;
        // This family shows the bare AlertDialog first and only at the end replaces its whole
        // content with window.setContentView; AlertDialog installs its own layout when first
        // shown, so content set before show() would be replaced.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setCancelable(false);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        WindowManager windowManager = window.getWindowManager();
        // Attributes are changed after show(), once the dialog's window is set up, and then pushed
        // with setAttributes: width dp_260, centered, with a 0.4 dim behind it.
        alertDialog.show();
        windowManager.getDefaultDisplay();
        attributes.width = UiUtils.getDimenPixelSize(R.dimen.dp_260);
        attributes.gravity = Gravity.CENTER;
        attributes.dimAmount = 0.4f;
        // A transparent window background removes the AlertDialog's default frame, so only what
        // the inflated layout draws is visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(attributes);
        View view = View.inflate(activity, R.layout.dialog_show_cutomze_for_video, null);
        TextView tvBtn1 = (TextView) view.findViewById(R.id.button_1);
        RelativeLayout rlBtn1 = (RelativeLayout) view.findViewById(R.id.button_1_rl);
        TextView tvBtn2 = (TextView) view.findViewById(R.id.button_2);
        RelativeLayout rlBtn2 = (RelativeLayout) view.findViewById(R.id.button_2_rl);
        TextView tvBtn3 = (TextView) view.findViewById(R.id.button_3);
        RelativeLayout rlBtn3 = (RelativeLayout) view.findViewById(R.id.button_3_rl);
        // Only the first empty label, taken in left, center, right order, is hidden, because the
        // chain stops at its first match. Example: with nCenter and nRight both empty, only button
        // 2 is hidden and button 3 stays visible with no text.
        if (TextUtils.isEmpty(nLeft)){
            rlBtn1.setVisibility(View.GONE);
        }else if(TextUtils.isEmpty(nCenter)){
            rlBtn2.setVisibility(View.GONE);
        }else if(TextUtils.isEmpty(nRight)){
            rlBtn3.setVisibility(View.GONE);
        }else {
            rlBtn1.setVisibility(View.VISIBLE);
            rlBtn2.setVisibility(View.VISIBLE);
            rlBtn3.setVisibility(View.VISIBLE);
        }
        // Texts are set on all three buttons even when their container is hidden; a null label
        // simply clears the text.
        tvBtn1.setText(nLeft);
        tvBtn2.setText(nCenter);
        tvBtn3.setText(nRight);

        TextView title = (TextView) view.findViewById(R.id.dialog_title_text);
        // Title and subtitle each collapse with GONE when null or empty, so the layout closes the
        // gap instead of keeping blank space.
        if (TextUtils.isEmpty(titleString)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleString);
            title.setVisibility(View.VISIBLE);
        }

        TextView subTitle = (TextView) view.findViewById(R.id.dialog_subtitle_text);
        if (TextUtils.isEmpty(subTitleStr)) {
            subTitle.setVisibility(View.GONE);
        } else {
            subTitle.setText(subTitleStr);
            subTitle.setVisibility(View.VISIBLE);
        }
        // Clicks are bound to the RelativeLayout containers rather than the TextViews, so the
        // whole button area reacts; each one dismisses, then reports its position.
        rlBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alertDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onButtonOne();
                }
            }
        });

        rlBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alertDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onButtonTwo();
                }
            }
        });
        rlBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alertDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onButtonThree();
                }
            }
        });
        // Content is installed last, after show(), replacing the AlertDialog's default content
        // with this layout.
        window.setContentView(view);
    }
    /**
     * 自由定制弹出框
     * @param nLeft 左边文案
     * @param nRight 右边文案
     * @param titleString 标题
     */
    public static void showTitledDialog( @Nullable String nLeft, @NonNull  String nRight, @Nullable String titleString, @Nullable String subTitleStr, final DialogHelpListener listener) {
        BaseManagerStackActivity activity = MyApp.stackInstance().getCurrentActivity();
        if (activity == null) return;
        // Built and shown in the same way as showMultiButtonDialog, with
        // dialog_show_cutomze_for_width as the content and the two-way DialogHelpListener for its
        // buttons.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setCancelable(false);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        WindowManager windowManager = window.getWindowManager();
        alertDialog.show();
        windowManager.getDefaultDisplay();
        attributes.width = UiUtils.getDimenPixelSize(R.dimen.dp_260);
        attributes.gravity = Gravity.CENTER;
        attributes.dimAmount = 0.4f;
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(attributes);
        View view = View.inflate(activity, R.layout.dialog_show_cutomze_for_width, null);
        view.findViewById(R.id.dialog_line);
        final TextView negative = (TextView) view.findViewById(R.id.tv_negative);
        final View dividingLine = view.findViewById(R.id.dialog_line_dev);
        TextView positive = (TextView) view.findViewById(R.id.tv_positive);
        // Only nLeft decides the divider here: an empty left label hides the negative button and
        // the divider, and a non-empty one shows both. The positive button is always shown, even
        // when nRight is empty.
        if (TextUtils.isEmpty(nLeft)) {// 左边按钮文案为空，（使用布局中的顺序）不显示该view
            negative.setVisibility(View.GONE);
            dividingLine.setVisibility(View.GONE);
        } else {
            negative.setText(nLeft);
            negative.setVisibility(View.VISIBLE);
            dividingLine.setVisibility(View.VISIBLE);
        }
        positive.setText(nRight);

        TextView title = (TextView) view.findViewById(R.id.dialog_title_text);
        if (TextUtils.isEmpty(titleString)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleString);
            title.setVisibility(View.VISIBLE);
        }

        TextView subTitle = (TextView) view.findViewById(R.id.dialog_subtitle_text);
        if (TextUtils.isEmpty(subTitleStr)) {
            subTitle.setVisibility(View.GONE);
        } else {
            subTitle.setText(subTitleStr);
            subTitle.setVisibility(View.VISIBLE);
        }
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alertDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // Positive closes the dialog and calls onConfirm; negative does the same with onCancel.
        // With setCancelable(false) these two buttons are the only way to close the dialog.
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alertDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        window.setContentView(view);
    }
    /**
     * Holds the layout most recently inflated by showStaticTitledDialog, the only method that
     * assigns it; the other methods declare local variables with the same name, which shadow this
     * field.
     */
    private static View contentView;

    /**
     * 自由定制弹出框
     * @param nLeft 左边文案
     * @param nRight 右边文案
     * @param titleString 标题
     */
    public static void showStaticTitledDialog( @Nullable String nLeft, @NonNull  String nRight, @Nullable String titleString, @Nullable String subTitleStr, final DialogHelpListener listener) {
        // Like showTitledDialog, but the dialog is kept in the static dialog field, and both the
        // window height and the content layout depend on the subtitle length.
        BaseManagerStackActivity activity = MyApp.stackInstance().getCurrentActivity();
        if (activity == null) return;
        // Each call stores a new AlertDialog in the shared static field. The click handlers below
        // use a local copy taken here, so each closes its own dialog.
        dialog = null;
        if(dialog == null){
            dialog = new AlertDialog.Builder(activity).create();
        }
        final AlertDialog staticDialog = dialog;

        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        WindowManager windowManager = window.getWindowManager();
        // show() again comes before the attribute edits; unlike the other window-content dialogs,
        // this one also fixes the window height.
        dialog.show();
        windowManager.getDefaultDisplay();
        attributes.width = UiUtils.getDimenPixelSize(R.dimen.dp_260);
        // The height threshold is strictly more than 30 characters: a 31-character subtitle gets
        // dp_154, while a 30-character, shorter or null subtitle gets dp_124.
        if(subTitleStr != null && subTitleStr.length()>30){
            attributes.height = UiUtils.getDimenPixelSize(R.dimen.dp_154);
        }else{
            attributes.height = UiUtils.getDimenPixelSize(R.dimen.dp_124);
        }
        attributes.gravity = Gravity.CENTER;
        attributes.dimAmount = 0.4f;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(attributes);
       // The layout threshold is 30 or more, one lower than the height test. A subtitle of exactly
       // 30 characters therefore picks dialog_show_cutomze_for_width while keeping the shorter
       // dp_124 height, and anything under 30 uses dialog_show_cutomze_for_v2. Both layouts must
       // contain every id looked up below.
       if(subTitleStr != null && subTitleStr.length()>=30){
           contentView = View.inflate(activity, R.layout.dialog_show_cutomze_for_width, null);
       }else{
           contentView = View.inflate(activity, R.layout.dialog_show_cutomze_for_v2, null);
       }
        contentView.findViewById(R.id.dialog_line);
        final TextView negative = (TextView) contentView.findViewById(R.id.tv_negative);
        final View dividingLine = contentView.findViewById(R.id.dialog_line_dev);
        TextView positive = (TextView) contentView. findViewById(R.id.tv_positive);
        if (TextUtils.isEmpty(nLeft)) {// 左边按钮文案为空，（使用布局中的顺序）不显示该view
            negative.setVisibility(View.GONE);
            dividingLine.setVisibility(View.GONE);
        } else {
            negative.setText(nLeft);
            negative.setVisibility(View.VISIBLE);
            dividingLine.setVisibility(View.VISIBLE);
        }
        positive.setText(nRight);

        TextView title = (TextView) contentView.findViewById(R.id.dialog_title_text);
        if (TextUtils.isEmpty(titleString)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleString);
            title.setVisibility(View.VISIBLE);
        }

        TextView subTitle = (TextView) contentView.findViewById(R.id.dialog_subtitle_text);
        if (TextUtils.isEmpty(subTitleStr)) {
            subTitle.setVisibility(View.GONE);
        } else {
            subTitle.setText(subTitleStr);
            subTitle.setVisibility(View.VISIBLE);
        }
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    staticDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    staticDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // The content comes from the static field assigned above in this call, so the window shows
        // whichever layout the 30-character test picked.
        window.setContentView(contentView);
    }

    /*--------------------- 自定义新样式弹框 start---------------------------*/

    public static void showCustomLayoutDialog( @LayoutRes int sourceViewId, @Nullable String nLeft, @NonNull String nRight, final DialogHelpListener listener) {
        // Any layout resource can fill the frame's container; the frame supplies both buttons, and
        // nothing is looked up inside the caller's layout, so it needs no particular ids.
        BaseManagerStackActivity activity = MyApp.stackInstance().getCurrentActivity();
        if (activity == null) return;
        Builder dialogBuilder = new Builder(activity);
        View rootView = createRootView();
        // Inflated with a null parent, so layout_ attributes on the layout's root are not applied;
        // when the view is added, it gets RelativeLayout's default wrap-content parameters.
        View contentView = View.inflate(activity, sourceViewId, null);
        RelativeLayout contentContainer = (RelativeLayout) rootView.findViewById(R.id.fl_dialog_message_container);
        contentContainer.addView(contentView);
        rootView.findViewById(R.id.dialog_line);
        final TextView negative = (TextView) rootView.findViewById(R.id.tv_negative);
        final View dividingLine = rootView.findViewById(R.id.dialog_line_dev);
        TextView positive = (TextView) rootView.findViewById(R.id.tv_positive);

        // The divider follows nLeft alone here, and the positive button always stays visible
        // whatever nRight holds.
        if (TextUtils.isEmpty(nLeft)) {// 左边按钮文案为空，（使用布局中的顺序）不显示该view
            negative.setVisibility(View.GONE);
            dividingLine.setVisibility(View.GONE);
        } else {
            negative.setText(nLeft);
            negative.setVisibility(View.VISIBLE);
            dividingLine.setVisibility(View.VISIBLE);
        }

        positive.setText(nRight);
        dialogBuilder.setView(rootView);
        final AlertDialog dialog = dialogBuilder.create();
        // Cancelable is cleared after create() and before showDialog, so only the two buttons
        // close this dialog.
        dialog.setCancelable(false);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // Pads the caller's layout by 14dp at top and bottom; any left or right padding on its
        // root is replaced with 0.
        applyChildPadding(contentContainer);
        showDialog(dialog);
    }
    /**
     * In this variant both buttons are always shown with the given texts. No visibility is
     * changed, so the buttons and divider appear as dialog_root defines them, and a null label
     * gives an empty button.
     */
    public static void showCustomLayoutDialogWithText( @LayoutRes int sourceViewId, @NonNull String nLeft, @NonNull String nRight, final DialogHelpListener listener) {
        BaseManagerStackActivity activity = MyApp.stackInstance().getCurrentActivity();
        if (activity == null) return;
        Builder dialogBuilder = new Builder(activity);
        View rootView = createRootView();
        View contentView = View.inflate(activity, sourceViewId, null);
        RelativeLayout contentContainer = (RelativeLayout) rootView.findViewById(R.id.fl_dialog_message_container);
        contentContainer.addView(contentView);
        rootView.findViewById(R.id.dialog_line);
        final TextView negative = (TextView) rootView.findViewById(R.id.tv_negative);
        rootView.findViewById(R.id.dialog_line_dev);
        TextView positive = (TextView) rootView.findViewById(R.id.tv_positive);
        positive.setText(nRight);
        negative.setText(nLeft);
        dialogBuilder.setView(rootView);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        applyChildPadding(contentContainer);
        showDialog(dialog);
    }

    // 自定义dialog
    public static void showCustomViewDialog(View contentview, @Nullable String nLeft, @NonNull String nRight, final DialogHelpListener listener) {
        // Takes a ready-made view instead of a layout id. The view must have no parent, because
        // addView throws IllegalStateException for a child that is attached elsewhere; the same
        // instance cannot be passed again while it still sits in an earlier dialog's container.
        BaseManagerStackActivity activity = MyApp.stackInstance().getCurrentActivity();
        if (activity == null) return;
        Builder dialogBuilder = new Builder(activity);
        View rootView = createRootView();
        RelativeLayout contentContainer = (RelativeLayout) rootView.findViewById(R.id.fl_dialog_message_container);
        contentContainer.addView(contentview);
        rootView.findViewById(R.id.dialog_line);
        final TextView negative = (TextView) rootView.findViewById(R.id.tv_negative);
        final View dividingLine = rootView.findViewById(R.id.dialog_line_dev);
        TextView positive = (TextView) rootView.findViewById(R.id.tv_positive);

        if (TextUtils.isEmpty(nLeft)) {// 左边按钮文案为空，（使用布局中的顺序）不显示该view
            negative.setVisibility(View.GONE);
            dividingLine.setVisibility(View.GONE);
        } else {
            negative.setText(nLeft);
            negative.setVisibility(View.VISIBLE);
            dividingLine.setVisibility(View.VISIBLE);
        }

        positive.setText(nRight);
        dialogBuilder.setView(rootView);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // The padding lands on the caller's view itself and overwrites whatever padding it had.
        applyChildPadding(contentContainer);
        showDialog(dialog);
    }

    /**
     * 底部弹框，可设置各项的文字、字号和颜色
     */
    public static void showBottomPhotoDialog(final Activity act, String photoText, int photoTextSize, @ColorRes int photoTextColorResId,
                                      String choosePhoto, int choosePhotoSize,@ColorRes int choosePhotoTextColorResId,  String cancleText, int cancleTextSize,
                                             @ColorRes int cancleTextColorResId, final DialogHelpListener listener) {
        //调整这个对话框的位置
        final Dialog bottomDialog = new Dialog(act, R.style.style_dialog_bottom_pop_up);
        // Each row takes its text, a size in scaled pixels (TextView.setTextSize defaults to sp)
        // and a color resource. Outside touches are ignored, but a Dialog is cancelable by
        // default, so the back key still closes it without calling the listener.
        bottomDialog.setCanceledOnTouchOutside(false);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Zero decor padding plus MATCH_PARENT width lets the content run edge to edge along the
        // bottom of the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;  //底部对齐
        attributes.dimAmount = 0.3f;  //透明度
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT; //横向占满屏
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT; //自适应高度
        window.setAttributes(attributes);
        // Attributes are set before show() in this plain Dialog, and the content is installed
        // afterwards with window.setContentView.
        bottomDialog.show();
        View contentView = LayoutInflater.from(act).inflate(R.layout.dialog_bottom_pop_up, null);
        // The takePhoto row is styled but gets no click listener, so only the choose and cancel
        // rows respond to taps.
        TextView tv1 = (TextView) contentView.findViewById(R.id.takePhoto);
        tv1.setTextSize(photoTextSize);
        tv1.setText(photoText);
        // Resources.getColor(int) resolves the color without a theme; an id that does not exist
        // throws Resources.NotFoundException.
        tv1.setTextColor(act.getResources().getColor(photoTextColorResId));
        TextView tv2 = (TextView) contentView.findViewById(R.id.choosePhoto);
        tv2.setTextSize(choosePhotoSize);
        tv2.setText(choosePhoto);
        tv2.setTextColor(act.getResources().getColor(choosePhotoTextColorResId));
        // The listener is called before dismiss and without a null check, so this method needs a
        // non-null listener; the choose row maps to onConfirm.
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
                try {
                    bottomDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        TextView tv4 = (TextView) contentView.findViewById(R.id.choose_photo_cancle);
        tv4.setTextSize(cancleTextSize);
        tv4.setText(cancleText);
        tv4.setTextColor(act.getResources().getColor(cancleTextColorResId));
        // The cancel row maps to onCancel in the same order: notify first, then dismiss.
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                try {
                    bottomDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        window.setContentView(contentView);
    }
  

    /**
     * Inflates dialog_root with the stack's current activity on every call; callers rely on it
     * containing fl_dialog_message_container as a RelativeLayout, together with tv_negative,
     * tv_positive and dialog_line_dev.
     */
    private static View createRootView() {
        BaseManagerStackActivity activity = MyApp.stackInstance().getCurrentActivity();
        return View.inflate(activity, R.layout.dialog_root, null);
    }

    // 给内容区的第一个子 View 设置上下内边距
    private static void applyChildPadding(RelativeLayout content) {
        // Only index 0 is touched; every caller adds exactly one view just before this call, so
        // that view is the one padded. An empty container is left as it is.
        View child = content.getChildAt(0);
        if (child != null) {
            child.setPadding(0, UiUtils.dpToPx(14), 0, UiUtils.dpToPx(14));
        }
    }

    /**
     * Shared display step for the builder-based dialogs: the animation style is set before show()
     * so that it applies to the entry, and the dp_260 width and wrap-content height are set after
     * show() so the AlertDialog's own window setup does not replace them.
     */
    private static void showDialog(AlertDialog dialog) {
        try {
            dialog.getWindow().setWindowAnimations(R.style.CustomDialogAnim);
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = UiUtils.getDimenPixelSize(R.dimen.dp_260);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // ColorDrawable(0) is fully transparent (ARGB all zero), which hides the AlertDialog's
            // frame behind the dialog_root layout.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setAttributes(params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*--------------------- 自定义新样式弹框 end---------------------------*/

    /**
     * 自定义弹框
     */
    public static void showBottomPhotoDialog(final Activity act, @ColorRes int choosePhotoStatusResId, @Nullable String photoText, @Nullable String choosePhoto, @Nullable String cancleText, final DialogHelpListener listener) {
        //调整这个对话框的位置
        final Dialog bottomDialog = new Dialog(act, R.style.style_dialog_bottom_pop_up);
        // Fixed-style bottom sheet: the size and color of the first row depend on its text length,
        // the second row's color comes from choosePhotoStatusResId, and the third row only closes
        // the sheet. The back key can still close it without a callback.
        bottomDialog.setCanceledOnTouchOutside(false);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;  //底部对齐
        attributes.dimAmount = 0.3f;  //透明度
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT; //横向占满屏
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT; //自适应高度
        window.setAttributes(attributes);
        bottomDialog.show();
        View contentView = LayoutInflater.from(act).inflate(R.layout.dialog_bottom_pop_up_photo, null);
        TextView tv1 = (TextView) contentView.findViewById(R.id.takePhoto);
        // An empty photoText hides the first row; the size and color styling below still runs on
        // the hidden view.
        if (TextUtils.isEmpty(photoText)) {
            tv1.setVisibility(View.GONE);
        }
        // More than 8 characters switches the row to 13sp in defTextGray999; otherwise it is 18sp
        // in defTextGray333. Example: a 9-character text gets 13sp, while a null text gets 18sp
        // and is already hidden by the check above.
        if(photoText != null && photoText.length()>8){
            tv1.setTextSize(13f);
            tv1.setTextColor(act.getResources().getColor(R.color.defTextGray999));
        }else{
            tv1.setTextColor(act.getResources().getColor(R.color.defTextGray333));
            tv1.setTextSize(18f);
        }

        tv1.setText(photoText);
        // The first row maps to onConfirm and the second to onCancel; both call the listener
        // before dismissing and need it to be non-null.
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
                try {
                    bottomDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        TextView tv2 = (TextView) contentView.findViewById(R.id.choosePhoto);
        tv2.setText(choosePhoto);
        tv2.setTextColor(act.getResources().getColor(choosePhotoStatusResId));
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                try {
                    bottomDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        TextView tv3 = (TextView) contentView.findViewById(R.id.choose_photo_cancle);
        // The third row closes the sheet without any callback, and its text is whatever
        // dialog_bottom_pop_up_photo defines.
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    bottomDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        window.setContentView(contentView);
    }

    /**
     * Centered four-option chooser that reuses the bottom pop-up style but is centered and sized
     * to dp_260. Each option calls its listener method and then dismisses, and the fifth row only
     * closes the dialog.
     */
    public static void showCenterFourOptionDialog(final Activity act, @ColorRes int ColorType, @Nullable String title,
                                     @Nullable String option1, @Nullable String option2, @Nullable String option3, @Nullable String option4, final DialogHelpFourListener listener) {
        //调整这个对话框的位置
        final Dialog centerDialog = new Dialog(act, R.style.style_dialog_bottom_pop_up);
        centerDialog.setCanceledOnTouchOutside(false);
        Window window = centerDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;  //居中
        attributes.dimAmount = 0.3f;  //透明度
        attributes.width = UiUtils.getDimenPixelSize(R.dimen.dp_260);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT; //自适应高度
        window.setAttributes(attributes);
        // The transparent background resource clears the style's window background, so only
        // dialog_center_pop_up_four is drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        centerDialog.show();

        View contentView = LayoutInflater.from(act).inflate(R.layout.dialog_center_pop_up_four, null);

        TextView titleTv = (TextView) contentView.findViewById(R.id.tv_title);
        titleTv.setText(title);
        titleTv.setTextColor(act.getResources().getColor(R.color.text_def_333));

        TextView option1Tv = (TextView) contentView.findViewById(R.id.tv1);
        // Only option 1 hides itself when empty; options 2 to 4 stay visible even with null or
        // empty text.
        if (TextUtils.isEmpty(option1)) {
            option1Tv.setVisibility(View.GONE);
        }
        // A length over 8 picks 13sp and anything else 18sp; both branches apply ColorType, so the
        // length changes only the size. Example: a 10-character option1 is shown at 13sp.
        if(option1 != null && option1.length()>8){
            option1Tv.setTextSize(13f);
            option1Tv.setTextColor(act.getResources().getColor(ColorType));
        }else{
            option1Tv.setTextColor(act.getResources().getColor(ColorType));
            option1Tv.setTextSize(18f);
        }

        option1Tv.setText(option1);
        option1Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called first and dismiss follows; every option calls the
                // listener unchecked, so it must be non-null.
                listener.onOptionOne();
                try {
                    centerDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        TextView option2Tv = (TextView) contentView.findViewById(R.id.tv2);
        option2Tv.setText(option2);
        option2Tv.setTextColor(act.getResources().getColor(ColorType));
        option2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionTwo();
                try {
                    centerDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        TextView option3Tv = (TextView) contentView.findViewById(R.id.tv3);
        option3Tv.setText(option3);
        option3Tv.setTextColor(act.getResources().getColor(ColorType));
        option3Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionThree();
                try {
                    centerDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        TextView option4Tv = (TextView) contentView.findViewById(R.id.tv4);
        option4Tv.setText(option4);
        option4Tv.setTextColor(act.getResources().getColor(ColorType));
        option4Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionFour();
                try {
                    centerDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        TextView cancelTv = (TextView) contentView.findViewById(R.id.tv5);
        // The fifth row's label is fixed here to the Chinese word for cancel, and tapping it calls
        // no listener.
        cancelTv.setText("取消");
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    centerDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        window.setContentView(contentView);
    }
    /**
     * Bottom sheet showing the service phone plus order and feedback shortcuts; it takes a Context
     * directly and does not consult MyApp's activity stack.
     */
    public static void showServicePhoneDialog(Context context, String servicePhone, DialogHelprListener listener){
        Dialog dialogPhone = new Dialog(context, R.style.BottomDialog);
        View contentViewPhone = LayoutInflater.from(context).inflate(R.layout.dialog_show_center_phone, null);

        TextView tvText = contentViewPhone.findViewById(R.id.tv_text);

        TextView tvPhone = contentViewPhone.findViewById(R.id.tv_phone);
        tvPhone.setText(servicePhone);
        // The phone text turns f75231 when servicePhone equals the fixed not-available message and
        // defTextGray333 otherwise; TextUtils.equals treats a null servicePhone as unequal, so
        // null gets the gray color.
        if(TextUtils.equals(servicePhone, "获取不到客服电话")){
            tvPhone.setTextColor(context.getResources().getColor(R.color.f75231));
        }else{
            tvPhone.setTextColor(context.getResources().getColor(R.color.defTextGray333));
        }
        String text = "工作时间：周一至周五9:30－18:30(法定节假日除外)。我们会尽快响应您的问题，请耐心等待~";
        // The fixed working-hours text goes to UiUtils.highlightMatches together with its leading
        // label and colorBlueDef, and the result is set on tvText.
        tvText.setText(UiUtils.highlightMatches(text,"工作时间：", R.color.colorBlueDef));
        // Each action row dismisses and then calls its listener method inside one try, so a null
        // listener's NullPointerException is caught and printed after the dialog has already
        // closed.
        contentViewPhone.findViewById(R.id.tv_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialogPhone.dismiss();
                    listener.onOrderClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        contentViewPhone.findViewById(R.id.tv_feed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialogPhone.dismiss();
                    listener.onFeedbackClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Tapping the phone number reports onPhoneClick, including when the row shows the
        // not-available message instead of a number.
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialogPhone.dismiss();
                    listener.onPhoneClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        contentViewPhone.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialogPhone.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Here the content is set and the window sized before show(), the reverse of the order
        // used by the AlertDialog-based window-content dialogs above.
        dialogPhone.setContentView(contentViewPhone);
        WindowManager.LayoutParams params = dialogPhone.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogPhone.getWindow().setAttributes(params);
        dialogPhone.getWindow().setGravity(Gravity.BOTTOM);
        dialogPhone.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        // An outside touch closes this sheet, and because no dismiss listener is set, no callback
        // fires in that case.
        dialogPhone.setCanceledOnTouchOutside(true);
        dialogPhone.show();
    }
}
