/*
 * Builds the group red-packet form, where the user enters an amount and a packet count, picks a
 * random ("rand") or equal ("avg") split, can choose one member, and submits a filled
 * RedPacketInfo. Two TextWatchers, on the amount and count fields, revalidate on each keystroke
 * against minAmount, maxAmount and the packet limit stored in preferences; they color fields red,
 * show a popup message and switch the send button on or off. isRandom decides whether the amount
 * field means the total (random) or the sum for each packet (equal), and the mode switch converts
 * the typed amount once its slide animation ends. Choosing a member starts RPGroupMemberActivity
 * with request code 1, and onActivityResult either locks the form to one packet for that member or
 * restores the amount and count saved before the picker opened. The send click reads the fields
 * into moneyInput and packetCount, stops on invalid input, then fills RedPacketInfo and passes it
 * to sendRedPacket.
 */
package com.easemob.redpacketui.ui.advert;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.RPUserBean;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPGroupMemberActivity;
import com.easemob.redpacketui.utils.ClickUtil;

import java.util.ArrayList;

/**
 * Uses redPacketInfo, context, minAmount, maxAmount, greetings, greetingIndex and helpers such as
 * formatAmount and sendRedPacket from the base class rather than declaring them.
 */
public class GroupPacketFragment extends RPBaseFragment {
    private View popLayout;
    private TextView popMessage;
    private Button btnPutMoney;
    private TextView tvChangeType;
    private TextView tvTotalMoney;
    private ImageView randomIcon;
    private View moneyAmountLayout;
    private TextView tvReceiveName;
    private TextView moneyUnit;
    private TextView countUnit;
    private EditText etGreetings;
    private TextView tvMoney;
    private EditText etMoneyCount;
    private EditText etMoneyAmount;
    private TextView tvMoneyCount;
    private TextView tvTypeInfo;
    private TextView tvGroupCount;

    /**
     * Set by the count watcher on each edit and parsed again from the count field on submit;
     * starts at 1.
     */
    private int packetCount = 1;
    /**
     * true means the amount field is the total, split randomly; false means it is the sum for each
     * packet, and the total is that amount times the count.
     */
    private boolean isRandom = true;
    /**
     * Member list returned by the picker and passed back into it on the next launch; null until
     * the first result arrives.
     */
    private ArrayList<RPUserBean> groupMembers;
    private RPUserBean selectedMember;
    /**
     * Set from the picker result; while true the count is fixed at 1 and submit sends type member
     * to selectedMember.
     */
    private boolean isMemberSelected = false;
    /**
     * Trimmed amount text captured on submit; checkInputValid reads it, so it must be assigned
     * first.
     */
    private String moneyInput;
    /**
     * Amount and count typed before the picker was opened outside member mode; refreshTypeLayout
     * writes them back when the picker returns everyone.
     */
    private String savedAmount = "";
    private String savedCount = "";

    /**
     * Stores the RedPacketInfo in the arguments under money_info; onCreate reads it back with the
     * same key.
     */
    public static GroupPacketFragment newInstance(RedPacketInfo money_info) {
        GroupPacketFragment fragment = new GroupPacketFragment();
        Bundle args = new Bundle();
        args.putParcelable("money_info", money_info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews dereferences redPacketInfo, so the arguments set by newInstance have to be
        // present before the views are built.
        if (getArguments() != null) {
            redPacketInfo = getArguments().getParcelable("money_info");
        }
    }

    @Override
    protected View findTargetView() {
        // Relies on getView(), so it only works after the fragment view has been created.
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_group_chat_packet;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        popLayout = view.findViewById(R.id.pop_layout);
        popMessage = (TextView) view.findViewById(R.id.tv_popup_msg);
        randomIcon = (ImageView) view.findViewById(R.id.iv_random_icon);
        tvGroupCount = (TextView) view.findViewById(R.id.tv_group_count);
        // A member count of zero or less hides the label; otherwise the count is formatted into
        // the group_member_count string.
        if (redPacketInfo.groupMemberCount <= 0) {
            tvGroupCount.setVisibility(View.GONE);
        } else {
            String group_member_count = String.format(getResources().getString(R.string.group_member_count), "" + redPacketInfo.groupMemberCount);
            tvGroupCount.setText(group_member_count);
        }
        // The member-picker row becomes visible only when the RedPacket singleton exists and has a
        // group member listener set.
        if (RedPacket.getInstance() != null && RedPacket.getInstance().getRPGroupMemberListener() != null) {
            View membersView = view.findViewById(R.id.layout_members);
            membersView.setVisibility(View.VISIBLE);
        }
        moneyAmountLayout = view.findViewById(R.id.money_amount_layout);
        btnPutMoney = (Button) view.findViewById(R.id.btn_group_put_money);
        btnPutMoney.setOnClickListener(this);
        tvChangeType = (TextView) view.findViewById(R.id.tv_change_type);
        tvChangeType.setOnClickListener(this);
        tvTypeInfo = (TextView) view.findViewById(R.id.tv_type_info);
        view.findViewById(R.id.btn_layout).setOnClickListener(this);
        // The send button starts disabled; only the watchers enable it, and only after both fields
        // pass their checks.
        setPutButtonEnabled(false);
        tvMoneyCount = (TextView) view.findViewById(R.id.tv_money_count);
        countUnit = (TextView) view.findViewById(R.id.tv_count_unit);
        tvTotalMoney = (TextView) view.findViewById(R.id.tv_total_money);
        moneyUnit = (TextView) view.findViewById(R.id.tv_money_unit);
        etMoneyAmount = (EditText) view.findViewById(R.id.et_money_amount);
        etMoneyCount = (EditText) view.findViewById(R.id.et_money_count);
        tvMoney = (TextView) view.findViewById(R.id.tv_money);
        etGreetings = (EditText) view.findViewById(R.id.et_greetings);
        // The first greeting is shown as the hint, and submit uses the hint text when the greeting
        // field is left empty.
        etGreetings.setHint(greetings[0]);
        tvReceiveName = (TextView) view.findViewById(R.id.tv_receive_name);
        View membersView = view.findViewById(R.id.layout_members);
        membersView.setOnClickListener(this);
        afterInitViews();
        etMoneyAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On losing focus, a lone "." or text that parses to zero (for example "0.00")
                // marks the amount red and shows input_transfer_error; any other text is left to
                // the watcher.
                if (!hasFocus) {
                    String text = etMoneyAmount.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        if (text.length() == 1 && text.indexOf(".") == 0) {
                            showAmountError();
                            showPopup(context.getString(R.string.input_transfer_error));
                        } else {
                            try {
                                Double aDouble = Double.valueOf(text);
                                if (aDouble == 0) {
                                    showAmountError();
                                    showPopup(context.getString(R.string.input_transfer_error));
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        etMoneyAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs before every change, so the red error colors from the last check are
                // cleared and only the newest check decides the colors.
                onAmountChanging();
                setAmountTextBlack(context);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the amount empties the total preview, disables sending and hides any
                // popup.
                if (charSequence.length() == 0) {
                    tvMoney.setText("");
                    setPutButtonEnabled(false);
                    hidePopup();
                } else {
                    // A lone "." cannot be parsed, so it only disables the button and waits for
                    // more input.
                    if (charSequence.length() == 1 && charSequence.toString().indexOf(".") == 0) {
                        setPutButtonEnabled(false);
                        hidePopup();
                    } else {
                        try {
                            double amount = Double.valueOf((charSequence).toString());
                            // An empty count field is read as "0" so the zero-count branch below
                            // handles it.
                            int moneyCount = Integer.valueOf(TextUtils.isEmpty(etMoneyCount.getText().toString().trim()) ? "0" : etMoneyCount.getText().toString().trim());
                            // With zero packets the count is flagged and the preview still shows
                            // the typed amount, but the amount checks are skipped.
                            if (moneyCount == 0) {
                                showCountError();
                                tvMoney.setText(String.format(getString(R.string.detail_money_sign), formatAmount(amount)));
                                showPopup(context.getString(R.string.tip_money_count_zero));
                                return;
                            } else {
                                hidePopup();
                            }
                            // The count limit from RPPreferenceManager is checked here as well, so
                            // an amount edit does not hide a count that is over the limit.
                            if (moneyCount > RPPreferenceManager.getInstance().getMaxPacketCount()) {
                                showCountError();
                                showPopup(String.format(context.getString(R.string.tip_money_count_limit), "" + RPPreferenceManager.getInstance().getMaxPacketCount()));
                                return;
                            }
                            int index = charSequence.toString().indexOf(".");
                            double amountTmp;
                            // A zero amount never reaches the enabling code below: "0.00" (has a
                            // dot, longer than two characters, decimals exactly "00") is an input
                            // error, while text like "0.0" or "0" shows the zero-amount preview.
                            if (amount == 0) {
                                if (index >= 0 && charSequence.length() > 2) {
                                    String[] strings = charSequence.toString().split("\\.");
                                    if (strings.length == 2 && strings[1].equals("00")) {
                                        showAmountError();
                                        showPopup(context.getString(R.string.input_transfer_error));
                                        return;
                                    } else {
                                        checkCountInput();
                                        tvMoney.setText(getString(R.string.rp_str_amount_zero));
                                    }
                                } else {
                                    checkCountInput();
                                    // Returns before the preview is updated when getDecimalCount
                                    // reports five or more for the text.
                                    if (getDecimalCount(charSequence.toString()) >= 5) {
                                        return;
                                    }
                                    tvMoney.setText(getString(R.string.rp_str_amount_zero));
                                }
                                setPutButtonEnabled(false);
                                return;
                            } else {
                                // Returns without updating anything for text that has no dot,
                                // starts with "0", is above 1 and for which getDecimalCount
                                // returns exactly 5.
                                if (index < 0 && charSequence.toString().startsWith("0") && amount > 1 && getDecimalCount(charSequence.toString()) == 5) {
                                    return;
                                }
                                // amountTmp is the value for one packet, which is checked against
                                // the limits: random mode averages the total (10 over 4 packets
                                // gives 2.5), equal mode uses the typed value as is.
                                if (isRandom) {
                                    amountTmp = amount / moneyCount;
                                } else {
                                    amountTmp = amount;
                                }
                                if (amountTmp < minAmount) {
                                    showAmountError();
                                    String message = String.format(getString(R.string.input_money_limited_minimum), formatLimitAmount(minAmount));
                                    showPopup(message);
                                    return;
                                } else if (amountTmp > maxAmount) {
                                    showAmountError();
                                    if (isRandom) {
                                        tvMoney.setText(String.format("\uffe5%s", formatAmount(amount)));
                                    } else {
                                        tvMoney.setText(String.format("\uffe5%s", formatAmount(amount * moneyCount)));
                                    }
                                    String message = String.format(context.getString(R.string.input_money_limited), formatLimitAmount(maxAmount));
                                    showPopup(message);
                                    return;
                                }
                            }
                            // Sending is enabled only when the count field also has text.
                            if (!TextUtils.isEmpty(etMoneyCount.getText().toString())) {
                                setPutButtonEnabled(true);
                            }
                            // The preview always shows the total: in equal mode, 2 for each of 3
                            // packets is shown as formatAmount(6).
                            if (isRandom) {
                                tvMoney.setText(String.format("\uffe5%s", formatAmount(amount)));
                            } else {
                                tvMoney.setText(String.format("\uffe5%s", formatAmount(amount * moneyCount)));
                            }
                            hidePopup();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Allow at most five integer digits and two decimal places
                String tempstr = editable.toString();
                // With no dot a sixth character is removed, so "123456" becomes "12345"; with a
                // dot a third decimal is removed, so "1.234" becomes "1.23". Editing the Editable
                // fires this watcher again, so onTextChanged then checks the shortened text.
                int posDot = tempstr.indexOf(".");
                if (posDot < 0) {
                    if (tempstr.length() - 1 > 4) {
                        editable.delete(5, 6);
                    }
                    return;
                }
                if (tempstr.length() - posDot - 1 > 2) {
                    editable.delete(posDot + 3, posDot + 4);
                }
            }
        });
        etMoneyCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clears the error colors before each count edit, as the amount watcher does.
                setAmountTextBlack(context);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty count counts as zero packets and is flagged right away.
                if (charSequence.length() == 0) {
                    showCountError();
                    showPopup(context.getString(R.string.tip_money_count_zero));
                } else {
                    try {
                        // An empty amount is read as 0, which later disables sending without
                        // showing an error.
                        double moneyAmount = Double.valueOf(TextUtils.isEmpty(etMoneyAmount.getText().toString().trim()) ? "0" : etMoneyAmount.getText().toString().trim());
                        // The parsed count is stored in packetCount even when it then fails a
                        // check, so the field always holds the latest typed count.
                        packetCount = Integer.valueOf(TextUtils.isEmpty((charSequence).toString().trim()) ? "0" : (charSequence).toString().trim());
                        if (packetCount == 0) {
                            showCountError();
                            showPopup(context.getString(R.string.tip_money_count_zero));
                            return;
                        } else {
                            hidePopup();
                        }
                        // Over the preference limit the count is flagged and the amount checks are
                        // skipped.
                        if (packetCount > RPPreferenceManager.getInstance().getMaxPacketCount()) {
                            showCountError();
                            showPopup(String.format(context.getString(R.string.tip_money_count_limit), "" + RPPreferenceManager.getInstance().getMaxPacketCount()));
                        } else {
                            if (moneyAmount == 0) {
                                setPutButtonEnabled(false);
                                return;
                            }
                            double amount;
                            // Mirrors the amount watcher: one packet's value is the total divided
                            // by packetCount in random mode, or the typed amount in equal mode,
                            // and it must lie within minAmount and maxAmount.
                            if (isRandom) {
                                amount = moneyAmount / packetCount;
                            } else {
                                amount = moneyAmount;
                            }
                            if (amount < minAmount) {
                                showAmountError();
                                String message = String.format(getString(R.string.input_money_limited_minimum), formatLimitAmount(minAmount));
                                showPopup(message);
                                return;
                            } else if (amount > maxAmount) {
                                showAmountError();
                                // Above the maximum the preview shows the total, which in equal
                                // mode is the amount times packetCount.
                                if (isRandom) {
                                    tvMoney.setText(String.format("\uffe5%s", formatAmount(moneyAmount)));
                                } else {
                                    tvMoney.setText(String.format("\uffe5%s", formatAmount(moneyAmount * packetCount)));
                                }
                                String message = String.format(context.getString(R.string.input_money_limited), formatLimitAmount(maxAmount));
                                showPopup(message);
                                return;
                            }
                            // The button is enabled only when the amount field also has text.
                            if (!TextUtils.isEmpty(etMoneyAmount.getText().toString())) {
                                setPutButtonEnabled(true);
                            }
                            if (isRandom) {
                                tvMoney.setText(String.format("\uffe5%s", formatAmount(moneyAmount)));
                            } else {
                                tvMoney.setText(String.format("\uffe5%s", formatAmount(moneyAmount * packetCount)));
                            }
                            hidePopup();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void refreshTypeLayout() {
        // Restores the amount and count saved before the picker opened; setting them fires both
        // watchers, which check them again under the current mode.
        etMoneyCount.setText(savedCount);
        etMoneyAmount.setText(savedAmount);
        // Puts back the random icon in place of the member icon, then sets the labels, tip text
        // and switch caption for the current mode.
        randomIcon.setBackgroundResource(R.drawable.rp_random_icon);
        if (isRandom) {
            tvTotalMoney.setText(context.getString(R.string.group_money_total));
            randomIcon.setVisibility(View.VISIBLE);
            tvTypeInfo.setText(context.getString(R.string.group_rule_tips_random));
            tvChangeType.setText(context.getString(R.string.group_change_normal));
        } else {
            tvTotalMoney.setText(context.getString(R.string.group_money_every));
            randomIcon.setVisibility(View.GONE);
            tvTypeInfo.setText(context.getString(R.string.group_rule_tips_normal));
            tvChangeType.setText(context.getString(R.string.group_change_random));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker closed without a result intent leaves the form unchanged.
        if (data == null) {
            return;
        }
        // Request code 1 matches the member picker started from onClick.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            selectedMember = data.getParcelableExtra("group_member");
            groupMembers = data.getParcelableArrayListExtra("group_members");
            // Any member whose nickname differs from the tv_all_person string creates a packet for
            // that member: the count is fixed at 1 and disabled, the amount is cleared, and the
            // mode switch is hidden.
            if (!TextUtils.equals(selectedMember.userNickname, context.getString(R.string.tv_all_person))) {
                isMemberSelected = true;
                etMoneyCount.setEnabled(false);
                // These texts fire their watchers; sending is then disabled explicitly whatever
                // they decided.
                etMoneyCount.setText("1");
                etMoneyAmount.setText("");
                tvTotalMoney.setText("");
                setPutButtonEnabled(false);
                randomIcon.setVisibility(View.VISIBLE);
                randomIcon.setBackgroundResource(R.drawable.rp_exclusive_icon);
                tvChangeType.setVisibility(View.GONE);
                tvTotalMoney.setText(context.getString(R.string.group_money_total));
                // Without a known member count the label is made visible with a fixed text;
                // otherwise the count is formatted into group_choose_few_person.
                if (redPacketInfo.groupMemberCount <= 0) {
                    tvGroupCount.setVisibility(View.VISIBLE);
                    tvGroupCount.setText(R.string.group_choose_few_person2);
                } else {
                    String group_choose_few_person = String.format(getResources().getString(R.string.group_choose_few_person), "" + redPacketInfo.groupMemberCount);
                    tvGroupCount.setText(group_choose_few_person);
                }
                tvTypeInfo.setText(context.getString(R.string.msg_choose_few_person_red_packet));
            } else {
                // Choosing everyone unlocks the count field and the mode switch, and
                // refreshTypeLayout restores the saved inputs.
                isMemberSelected = false;
                etMoneyCount.setEnabled(true);
                tvChangeType.setVisibility(View.VISIBLE);
                if (redPacketInfo.groupMemberCount <= 0) {
                    tvGroupCount.setVisibility(View.GONE);
                } else {
                    tvGroupCount.setText(String.format(getResources().getString(R.string.group_member_count), "" + redPacketInfo.groupMemberCount));
                }
                refreshTypeLayout();
            }
            // The chosen nickname is shown as the receiver in both cases.
            tvReceiveName.setText(selectedMember.userNickname);
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; each branch below then checks one view id.
        super.onClick(view);
        if (view.getId() == R.id.btn_group_put_money) {
            //防止按钮连续点击
            if (ClickUtil.isFastClick()) {
                return;
            }
            prepareSubmit();
            // The inputs are read into fields before checkInputValid, which works on moneyInput
            // and packetCount.
            moneyInput = etMoneyAmount.getText().toString().trim();
            packetCount = Integer.valueOf(etMoneyCount.getText().toString());
            String greeting = etGreetings.getText().toString().trim();
            // checkInputValid returns true when it has rejected the input and already shown a
            // popup.
            if (checkInputValid()) {
                return;
            }
            // An empty greeting falls back to the hint, and line breaks are removed before it is
            // stored.
            if (TextUtils.isEmpty(greeting)) {
                greeting = etGreetings.getHint().toString();
            }
            redPacketInfo.redPacketGreeting = greeting.replaceAll("\n|\r", "");
            String moneyType;
            double singleMoney;
            // Each branch yields the total: for one member and in random mode the typed amount is
            // the total, in equal mode it is multiplied by the count (2.5 for 4 packets gives 10).
            if (isMemberSelected) {
                singleMoney = Double.valueOf(moneyInput);
                moneyType = "member";
                redPacketInfo.toUserId = selectedMember.userId;
            } else if (isRandom) {
                singleMoney = Double.valueOf(moneyInput);
                moneyType = "rand";
            } else {
                singleMoney = Double.valueOf(moneyInput) * packetCount;
                moneyType = "avg";
            }
            // The formatted total, the type string and the packet count are written into
            // redPacketInfo before it is sent.
            redPacketInfo.redPacketAmount = formatAmount(singleMoney);
            redPacketInfo.groupMoneyType = moneyType;
            redPacketInfo.totalCount = packetCount;

            sendRedPacket(redPacketInfo, btnPutMoney);
        }
        if (view.getId() == R.id.btn_layout) {
            // Cycles through the greetings and wraps to 0 once greetingIndex has passed the end:
            // with three greetings, index 3 shows greetings[0] and leaves the index at 1.
            String text = "";
            if (greetingIndex < greetings.length) {
                text = greetings[greetingIndex];
            } else {
                greetingIndex = 0;
                text = greetings[greetingIndex];
            }
            greetingIndex++;
            etGreetings.setText(text);
        }
        if (view.getId() == R.id.tv_change_type) {
            // isRandom flips before the animation, so onAnimationEnd converts toward the new mode;
            // the amount row slides in from its own width to 0 over 300 ms.
            isRandom = !isRandom;
            ObjectAnimator animator = ObjectAnimator
                    .ofFloat(moneyAmountLayout, "translationX", moneyAmountLayout.getWidth(),
                            0);
            animator.setDuration(300);
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    String amountText = etMoneyAmount.getText().toString();
                    String countText = etMoneyCount.getText().toString();
                    // The conversion runs only for a parsable amount and a count of 1 to 9 digits,
                    // which always fits in an int; a lone "." is excluded because it cannot be
                    // parsed.
                    if (!TextUtils.isEmpty(amountText) && !".".equals(amountText) && countText.matches("\\d{1,9}")) {
                        double amount = Double.valueOf(amountText);
                        int count = Integer.valueOf(countText);

                        // A count of 0 is treated as 1 so the division below cannot divide by
                        // zero.
                        count = count == 0 ? 1 : count;

                        String amountFormatted;

                        // Entering random mode turns the sum for each packet into a total (2.5 × 4
                        // = 10); leaving it divides the total back (10 / 4 = 2.5). Setting the
                        // text fires the amount watcher, which checks it under the new mode.
                        if (isRandom) {
                            amountFormatted = formatAmount(amount * count);
                        } else {
                            amountFormatted = formatAmount(amount / count);
                        }
                        etMoneyAmount.setText(amountFormatted);
                    }
                    if (isRandom) {
                        tvTotalMoney.setText(context.getString(R.string.group_money_total));
                        randomIcon.setVisibility(View.VISIBLE);
                        tvTypeInfo.setText(context.getString(R.string.group_rule_tips_random));
                        tvChangeType.setText(context.getString(R.string.group_change_normal));
                    } else {
                        tvTotalMoney.setText(context.getString(R.string.group_money_every));
                        randomIcon.setVisibility(View.GONE);
                        tvTypeInfo.setText(context.getString(R.string.group_rule_tips_normal));
                        tvChangeType.setText(context.getString(R.string.group_change_random));
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        if (view.getId() == R.id.layout_members) {
            // Inputs are saved only outside member mode, so the values restored later are the ones
            // typed before any member was chosen.
            if (!isMemberSelected) {
                savedAmount = etMoneyAmount.getText().toString();
                savedCount = etMoneyCount.getText().toString();
            }
            Intent memberIntent = new Intent(context, RPGroupMemberActivity.class);
            memberIntent.putExtra("group_id", redPacketInfo.toGroupId);
            // The member list from the last result is passed back in, and request code 1 is what
            // onActivityResult checks for.
            memberIntent.putParcelableArrayListExtra("group_members", groupMembers);
            startActivityForResult(memberIntent, 1);
        }
    }

    private void setPutButtonEnabled(boolean enabled) {
        btnPutMoney.setEnabled(enabled);
    }

    /**
     * Rejects an empty amount, an amount not above zero, or amount divided by packetCount above
     * maxAmount. A packetCount of 0 gives an infinite quotient for a positive amount, so the last
     * check rejects it.
     */
    private boolean checkInputValid() {
        String errorMsg;
        if (TextUtils.isEmpty(moneyInput)) {
            errorMsg = context.getString(R.string.input_money_amount);
        } else if (Double.valueOf(moneyInput) <= 0) {
            errorMsg = context.getString(R.string.input_money_zero);
        } else if (Double.valueOf(moneyInput) / packetCount > maxAmount) {
            errorMsg = String.format(context.getResources().getString(R.string.input_money_limited), formatLimitAmount(maxAmount));
        } else {
            return false;
        }
        showPopup(errorMsg);
        return true;
    }

    /**
     * The popup stays visible until hidePopup is called by a later check that passes.
     */
    private void showPopup(String msg) {
        popLayout.setVisibility(View.VISIBLE);
        popMessage.setText(msg);
    }

    private void hidePopup() {
        popLayout.setVisibility(View.GONE);
    }

    /**
     * Marks the amount field, its label and unit red and disables sending; setAmountTextBlack
     * undoes the colors on the next edit of either field.
     */
    private void showAmountError() {
        setPutButtonEnabled(false);
        etMoneyAmount.setTextColor(ContextCompat.getColor(context, R.color.rp_money_red_light));
        tvTotalMoney.setTextColor(ContextCompat.getColor(context, R.color.rp_money_red_light));
        moneyUnit.setTextColor(ContextCompat.getColor(context, R.color.rp_money_red_light));
    }

    /**
     * Same as showAmountError but for the count field, its label and unit.
     */
    private void showCountError() {
        setPutButtonEnabled(false);
        etMoneyCount.setTextColor(ContextCompat.getColor(context, R.color.rp_money_red_light));
        tvMoneyCount.setTextColor(ContextCompat.getColor(context, R.color.rp_money_red_light));
        countUnit.setTextColor(ContextCompat.getColor(context, R.color.rp_money_red_light));
    }

    /**
     * Both watchers call this before every change to reset all six views to black.
     */
    private void setAmountTextBlack(Context context) {
        etMoneyAmount.setTextColor(ContextCompat.getColor(context, R.color.rp_text_black));
        etMoneyCount.setTextColor(ContextCompat.getColor(context, R.color.rp_text_black));
        tvTotalMoney.setTextColor(ContextCompat.getColor(context, R.color.rp_text_black));
        moneyUnit.setTextColor(ContextCompat.getColor(context, R.color.rp_text_black));
        tvMoneyCount.setTextColor(ContextCompat.getColor(context, R.color.rp_text_black));
        countUnit.setTextColor(ContextCompat.getColor(context, R.color.rp_text_black));
    }
}
