/*
 * Builds a focusable bottom popup in code whose content is a PasswordView. The view holds a title
 * and close icon, the amount, three label-and-value rows that the caller fills by id, six password
 * cells and a 3-column number pad. Each key tap edits a shared StringBuilder and redraws the
 * cells, and the sixth digit passes the full string to OnPasswordInputFinish. The caller reaches
 * the content through getPasswordDialogView to fill the values and hook up the close icon.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.KeyBoardAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Bottom popup of a withdrawal: the amount, fee, tax and amount received (R.id.textAmount,
 * tv_withdraw_service_fee, tv_withdraw_service_rate, tv_withdraw_price, filled by the caller), six
 * password cells and a number pad. When the sixth digit is typed the whole password goes to the
 * OnPasswordInputFinish listener.
 */
public class PopEnterPasswordWithDraw extends PopupWindow {
    /**
     * Built once in the constructor; the same instance backs every show of this popup.
     */
    private final PasswordView passwordView;

    public PopEnterPasswordWithDraw(Activity activity, OnPasswordInputFinish listener) {
        super(activity);
        passwordView = new PasswordView(activity, listener);
        setContentView(passwordView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key and touch focus and the back key can dismiss it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setAnimationStyle(R.style.BottomDialog_Animation);
    }

    public PasswordView getPasswordDialogView() {
        return passwordView;
    }

    /**
     * The popup's content.
     */
    public static class PasswordView extends LinearLayout {
        /**
         * Both the number of cells and the click handler's input limit come from this value.
         */
        private static final int PASSWORD_LENGTH = 6;
        /**
         * Holds the digits typed so far, at most PASSWORD_LENGTH; only the keyboard click handler
         * changes it.
         */
        private final StringBuilder password = new StringBuilder();
        private final TextView[] cells = new TextView[PASSWORD_LENGTH];
        private final ImageView cancelView;
        /**
         * Screen density cached for dp().
         */
        private final float density;

        PasswordView(Context context, final OnPasswordInputFinish listener) {
            super(context);
            setOrientation(VERTICAL);
            setBackgroundColor(Color.WHITE);
            density = context.getResources().getDisplayMetrics().density;

            RelativeLayout header = new RelativeLayout(context);
            cancelView = new ImageView(context);
            cancelView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(dp(44), dp(44));
            cancelParams.addRule(RelativeLayout.CENTER_VERTICAL);
            header.addView(cancelView, cancelParams);
            TextView title = text(context, "请输入支付密码", 17, Color.parseColor("#333333"));
            // The id lets the title be found with findViewById after construction.
            title.setId(R.id.tv_password_title);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            header.addView(title, titleParams);
            addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));

            TextView amount = text(context, "", 30, Color.parseColor("#333333"));
            // The caller sets the amount through this id; it starts empty.
            amount.setId(R.id.textAmount);
            amount.setTypeface(Typeface.DEFAULT_BOLD);
            amount.setGravity(Gravity.CENTER);
            amount.setPadding(0, dp(12), 0, dp(8));
            addView(amount, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Each row puts its label at the start and an empty value, carrying the given id, at
            // the end.
            addRow(context, "服务费", R.id.tv_withdraw_service_fee);
            addRow(context, "税费", R.id.tv_withdraw_service_rate);
            addRow(context, "实际到账", R.id.tv_withdraw_price);

            LinearLayout cellRow = new LinearLayout(context);
            GradientDrawable border = new GradientDrawable();
            // Half a dp, never under 1px: at density 4, dp(1) is 4, so the border is 2px; at
            // density 3 it is 1px.
            border.setStroke(Math.max(1, dp(1) / 2), Color.parseColor("#B2B2B2"));
            cellRow.setBackground(border);
            for (int i = 0; i < PASSWORD_LENGTH; i++) {
                cells[i] = text(context, "", 20, Color.BLACK);
                cells[i].setGravity(Gravity.CENTER);
                // Equal weights split the row into six cells of the same width.
                cellRow.addView(cells[i], new LayoutParams(0, dp(46), 1));
            }
            LayoutParams cellParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(46));
            cellParams.setMargins(dp(20), dp(16), dp(20), dp(20));
            addView(cellRow, cellParams);

            final ArrayList<Map<String, String>> keys = new ArrayList<>();
            // Twelve keys fill a 3 by 4 pad: positions 0 to 8 hold 1 to 9, position 10 holds 0,
            // and positions 9 and 11 have empty labels.
            for (int i = 1; i <= 12; i++) {
                Map<String, String> key = new HashMap<>();
                key.put("name", i <= 9 ? String.valueOf(i) : i == 11 ? "0" : "");
                keys.add(key);
            }
            GridView keyboard = new GridView(context);
            keyboard.setNumColumns(3);
            keyboard.setBackgroundColor(Color.parseColor("#E0E0E0"));
            keyboard.setHorizontalSpacing(1);
            keyboard.setVerticalSpacing(1);
            keyboard.setAdapter(new KeyBoardAdapter(context, keys));
            keyboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 11, bottom right, deletes the last digit and does nothing when the
                    // password is empty.
                    if (position == 11) {
                        if (password.length() > 0) {
                            password.deleteCharAt(password.length() - 1);
                        }
                    } else if (position != 9 && password.length() < PASSWORD_LENGTH) {
                        password.append(keys.get(position).get("name"));
                        if (password.length() == PASSWORD_LENGTH) {
                            // The cells are refreshed before the listener runs, so all six dots
                            // show while it acts; the return skips the second refresh below.
                            showCells();
                            listener.onInputFinish(password.toString());
                            return;
                        }
                    }
                    // Reached after a delete, an ignored key, or a digit that leaves the password
                    // short of six.
                    showCells();
                }
            });
            addView(keyboard, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Returns this layout itself.
         */
        public View getView() {
            return this;
        }

        /**
         * The close icon gets no click handler here; the caller attaches one.
         */
        public ImageView getImgCancel() {
            return cancelView;
        }

        private void showCells() {
            for (int i = 0; i < PASSWORD_LENGTH; i++) {
                // Filled cells show a dot, never the digit.
                cells[i].setText(i < password.length() ? "●" : "");
            }
        }

        private void addRow(Context context, String label, int valueId) {
            RelativeLayout row = new RelativeLayout(context);
            row.setPadding(dp(20), dp(6), dp(20), dp(6));
            row.addView(text(context, label, 14, Color.parseColor("#999999")));
            TextView value = text(context, "", 14, Color.parseColor("#333333"));
            value.setId(valueId);
            RelativeLayout.LayoutParams valueParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Aligned to the end, so the value sits opposite its label.
            valueParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            row.addView(value, valueParams);
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        private static TextView text(Context context, String text, int sizeSp, int color) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextSize(sizeSp);
            view.setTextColor(color);
            return view;
        }

        private int dp(int dp) {
            // Rounds to the nearest pixel: at density 2.75, 44dp gives 121px and 1dp gives 3px.
            return (int) (dp * density + 0.5f);
        }
    }
}
