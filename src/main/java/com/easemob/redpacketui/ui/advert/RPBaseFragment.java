/*
 * Common base for the fragments where a packet is filled in. It inflates the layout a subclass
 * names, loads the preset greetings once the view exists, and gives subclasses amount limits,
 * formatting helpers and empty hooks. Paying always ends in the password dialog. sendRedPacket, a
 * confirmed no-password payment and a changed pay type each open PwdPayDialog with this fragment
 * as its target. showChoosePayDialog opens the pay type list, whose answer comes back through
 * onPayTypeChanged.
 */
package com.easemob.redpacketui.ui.advert;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.callback.SendPacketCallback;

import java.util.Locale;

/**
 * Base of the pages where a red packet is composed: the preset greetings, the amount limits of one
 * packet, amount formatting, and paying for the packet with the pay password.
 */
public abstract class RPBaseFragment extends Fragment implements View.OnClickListener, SendPacketCallback,
        ChoosePayDialog.ChoosePayDialogListener {
    /**
     * Set in onAttach; prepareSubmit uses it to reach the input method service, so it holds a
     * value only after the fragment is attached.
     */
    protected Context context;
    protected RedPacketInfo redPacketInfo;
    protected String[] greetings;
    /**
     * the preset greeting shown next; 0 is the field's hint
     */
    protected int greetingIndex = 1;
    /**
     * Default bounds for one packet's amount, which subclasses may change; formatLimitAmount
     * renders them as 0.01 and 200.
     */
    protected double minAmount = 0.01;
    protected double maxAmount = 200;

    protected abstract View findTargetView();

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs only once the view exists, so overrides can look up views from it; an
        // override that skips the base call leaves greetings null.
        initViews(view, savedInstanceState);
    }

    protected void initViews(View view, Bundle savedInstanceState) {
        greetings = getResources().getStringArray(R.array.ConstGreetings);
    }

    /**
     * the views are ready: the page is shown
     */
    protected void afterInitViews() {
        // findTargetView has to return a view by the time this is called.
        findTargetView().setVisibility(View.VISIBLE);
    }

    /**
     * hook before the amount changes; nothing to do in the base
     */
    protected void onAmountChanging() {
    }

    /**
     * hook for checking the count field; the base has no count field
     */
    protected void checkCountInput() {
    }

    /**
     * before the packet is submitted the keyboard is closed
     */
    protected void prepareSubmit() {
        View focus = getActivity() != null ? getActivity().getCurrentFocus() : null;
        if (focus != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View view) {
    }

    protected String formatAmount(double amount) {
        // Locale.CHINA fixes the decimal separator as a dot whatever the device locale; e.g. 3.456
        // becomes "3.46" and 5 becomes "5.00".
        return String.format(Locale.CHINA, "%.2f", amount);
    }

    /**
     * a limit without trailing zeros, e.g. 200 or 0.01
     */
    protected String formatLimitAmount(double amount) {
        // Goes through the two-decimal string first: 200 becomes "200.00" and then "200", while
        // 0.01 stays "0.01". toPlainString avoids the "2E+2" form that stripTrailingZeros alone
        // would produce.
        return new java.math.BigDecimal(formatAmount(amount)).stripTrailingZeros().toPlainString();
    }

    /**
     * the number of digits before the decimal point
     */
    protected int getDecimalCount(String amount) {
        int dot = amount.indexOf('.');
        // Without a dot the whole length counts: "123" gives 3, "12.5" gives 2 and ".5" gives 0.
        return dot < 0 ? amount.length() : dot;
    }

    /**
     * Pays for the packet with the pay password (the submit button is guarded against double taps
     * by its page).
     */
    protected void sendRedPacket(RedPacketInfo redPacketInfo, Button button) {
        // A fresh PayInfo is passed, so the password dialog starts from that object's defaults.
        showPwdDialog(redPacketInfo, new PayInfo());
    }

    private void showPwdDialog(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        PwdPayDialog dialog = PwdPayDialog.newInstance(redPacketInfo, payInfo, 0);
        // Setting this fragment as target lets the dialog call back into it; the dialog is shown
        // only while an activity is present, otherwise nothing happens.
        dialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            dialog.show(getActivity().getSupportFragmentManager(), "pwdPayDialog");
        }
    }

    @Override
    public void sendRedPacket2(RedPacketInfo redPacketInfo) {
        showPwdDialog(redPacketInfo, new PayInfo());
    }

    @Override
    public void showChoosePayDialog(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        ChoosePayDialog dialog = (ChoosePayDialog) ChoosePayDialog.newInstance(redPacketInfo, payInfo);
        dialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            dialog.show(getActivity().getSupportFragmentManager(), "choosePayDialog");
        }
    }

    @Override
    public void onPayTypeChanged(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        // Passes the pay info that carries the chosen payType, whereas sendRedPacket2 starts again
        // from a new PayInfo.
        showPwdDialog(redPacketInfo, payInfo);
    }

    @Override
    public void onPayDialogDismiss() {
        // nothing is held while paying
    }
}
