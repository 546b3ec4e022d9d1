/*
 * Robolectric tests of the doctor's withdrawal flows, each run against a fresh backend with the
 * seed doctor logged in. They cover withdrawing to the card bound in the seed data and withdrawing
 * to a card typed in after picking its bank. They also cover the checks made before the PIN pad
 * appears (an amount over the balance, a lone decimal point, a card number of the wrong length)
 * and after it (a wrong pay password). Screens are reached by clicking and then following the
 * recorded intent, the bank picker answers through the screen's activity shadow, and the PIN is
 * typed on the popup's number pad. The seed is expected to give a 1280.50 balance, one bound card
 * and the pay password 123456.
 */
package com.alsanix.skymonkey.doctor.wallet;

import static com.alsanix.skymonkey.doctor.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.WithDrawNoBindCardInfoBean;
import com.alsanix.skymonkey.doctor.ui.view.PopEnterPasswordWithDraw;
import com.alsanix.skymonkey.doctor.walletaccount.Wallet9KActivity;
import com.alsanix.skymonkey.doctor.walletaccount.WithDrawInfoListActivity;
import com.alsanix.skymonkey.doctor.walletaccount.WithDrawMoneyActivity;
import com.alsanix.skymonkey.doctor.walletaccount.WithDrawMoneyNoBindCardActivity;
import com.alsanix.skymonkey.doctor.walletaccount.WithDrawSelectBankCardTextInfoActivity;
import com.alsanix.skymonkey.doctor.walletaccount.WithdrawBalanceDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Withdraw to the bound card, withdraw to a typed-in card, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @Before
    public void login() throws Exception {
        AppTestSupport.freshBackend();
        AppTestSupport.loginSeedDoctor();
    }

    @Test
    public void withdrawsToTheBoundCardAndTheBalanceDrops() {
        // The seed data is expected to give a 1280.50 balance and one bound card, 工商银行 ending in
        // 4567.
        WithDrawMoneyActivity screen = openWithdrawFromTheWallet();
        assertEquals("1280.50", text(screen, R.id.money_tv_tx));
        assertEquals("工商银行", text(screen, R.id.tv_bank_name));
        assertEquals("尾号4567", text(screen, R.id.tv_bank_card_tail_number));
        type(screen, R.id.et_input_recharge_amount, "900");
        // The withdraw button opens passwordPopup. The fee is read from the popup before the PIN
        // is typed.
        click(screen.getWindow().getDecorView(), R.id.tv_recharge);
        // For 900 the popup shows a 20.00 fee. The detail screen then shows 900.00 requested and
        // 880.00 paid out, which is 900 − 20.
        assertEquals("20.00", ((TextView) popup(screen.passwordPopup).findViewById(R.id.tv_withdraw_service_rate)).getText().toString());
        enterPin(screen.passwordPopup, "123456");
        // A correct PIN starts the detail screen for this withdrawal, which follow consumes from
        // the started-activity queue.
        WithdrawBalanceDetailActivity detail = follow(screen, WithdrawBalanceDetailActivity.class);
        assertEquals("900.00", text(detail, R.id.tv_withdraw_amount));
        assertEquals("880.00", text(detail, R.id.tv_get_money));
        assertEquals("工商银行 尾号4567", text(detail, R.id.tv_withdraw_account_name));
        // The right subtitle of the withdraw screen opens the withdrawal records, which are
        // expected to hold just this one withdrawal.
        click(screen.getWindow().getDecorView(), R.id.rl_right_sub_title);
        WithDrawInfoListActivity records = follow(screen, WithDrawInfoListActivity.class);
        assertEquals(1, ((RecyclerView) records.findViewById(R.id.list_rv)).getAdapter().getItemCount());
        // A new wallet screen reads the balance anew: 1280.50 − 900 = 380.50.
        Wallet9KActivity wallet = AppTestSupport.launch(Wallet9KActivity.class, new Intent());
        assertEquals("380.50", text(wallet, R.id.tv_balance_num));
    }

    @Test
    public void withdrawsToATypedInCardWhichIsThenBound() {
        WithDrawMoneyNoBindCardActivity screen = AppTestSupport.launch(WithDrawMoneyNoBindCardActivity.class,
                new Intent());
        // Row 4 of the bank list is expected to be 中国建设银行.
        chooseBank(screen, 4);
        assertEquals("中国建设银行", text(screen, R.id.tv_select_bank_name));
        type(screen, R.id.et_input_bank_card, "6217000010001234567");
        // The card field regroups the 19 digits in fours as they are set, leaving a last group of
        // three.
        assertEquals("6217 0000 1000 1234 567", text(screen, R.id.et_input_bank_card));
        type(screen, R.id.et_input_recharge_amount, "100");
        click(screen.getWindow().getDecorView(), R.id.tv_recharge);
        enterPin(screen.passwordPopup, "123456");
        WithdrawBalanceDetailActivity detail = follow(screen, WithdrawBalanceDetailActivity.class);
        // The account name joins the chosen bank and the last four digits of the typed card, 4567.
        assertEquals("中国建设银行 尾号4567", text(detail, R.id.tv_withdraw_account_name));
        Wallet9KActivity wallet = AppTestSupport.launch(Wallet9KActivity.class, new Intent());
        // The typed-in card is now bound, so two cards count: the seed's card and this one.
        assertEquals("2张", text(wallet, R.id.bank_card_num));
    }

    @Test
    public void anAmountAboveTheBalanceIsRefused() {
        WithDrawMoneyActivity screen = openWithdrawFromTheWallet();
        // 1280.51 is one cent over the 1280.50 balance, so the warning shows and the withdraw
        // button is disabled.
        type(screen, R.id.et_input_recharge_amount, "1280.51");
        assertEquals("账户余额不足", text(screen, R.id.tv_frost_money));
        assertFalse(screen.findViewById(R.id.tv_recharge).isEnabled());
    }

    @Test
    public void aLoneDecimalPointAsksForTheMinimumAndTheBackKeyCloses() {
        WithDrawMoneyActivity screen = openWithdrawFromTheWallet();
        // A lone "." is treated as below the minimum. passwordPopup stays null, so the PIN pad was
        // never created.
        type(screen, R.id.et_input_recharge_amount, ".");
        click(screen.getWindow().getDecorView(), R.id.tv_recharge);
        assertTrue(text(screen, R.id.tv_frost_money).startsWith("提现条件：提现金额不能少于￥"));
        assertNull(screen.passwordPopup);
        // Both a down and an up event are sent because Activity acts on the back key at key up,
        // and only when the matching key down was tracked.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongPayPasswordIsRefusedAndNothingIsWithdrawn() {
        WithDrawMoneyActivity screen = openWithdrawFromTheWallet();
        type(screen, R.id.et_input_recharge_amount, "100");
        click(screen.getWindow().getDecorView(), R.id.tv_recharge);
        // 654321 differs from the seeded 123456. The popup closes, an error dialog shows, no
        // screen starts and the balance stays at 1280.50.
        enterPin(screen.passwordPopup, "654321");
        assertFalse(screen.passwordPopup.isShowing());
        assertNotNull("wrong password dialog", AppTestSupport.shownDialog());
        assertNull(shadowOf(screen).getNextStartedActivity());
        Wallet9KActivity wallet = AppTestSupport.launch(Wallet9KActivity.class, new Intent());
        assertEquals("1280.50", text(wallet, R.id.tv_balance_num));
    }

    @Test
    public void aCardNumberOfTheWrongLengthIsRefused() {
        WithDrawMoneyNoBindCardActivity screen = AppTestSupport.launch(WithDrawMoneyNoBindCardActivity.class,
                new Intent());
        chooseBank(screen, 1);
        // Eight digits is too short. The message is expected before the PIN pad is ever shown.
        type(screen, R.id.et_input_bank_card, "62170000");
        type(screen, R.id.et_input_recharge_amount, "100");
        click(screen.getWindow().getDecorView(), R.id.tv_recharge);
        assertEquals("银行卡号不正确", text(screen, R.id.tv_frost_money));
        assertNull(screen.passwordPopup);
    }

    @Test
    public void theChosenBankIsTheOnlyOnePreselectedWhenThePickerOpensAgain() {
        WithDrawMoneyNoBindCardActivity screen = AppTestSupport.launch(WithDrawMoneyNoBindCardActivity.class,
                new Intent());
        // Row 9 is expected to be 中国民生银行.
        chooseBank(screen, 9);
        click(screen.getWindow().getDecorView(), R.id.rl_bank_name);
        // The second opening uses the intent recorded by this tap, and the picker's list is then
        // checked for selected flags.
        WithDrawSelectBankCardTextInfoActivity picker = AppTestSupport.launch(WithDrawSelectBankCardTextInfoActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent);
        // Counts the banks flagged as selected. Exactly one must be, so a flag from an earlier
        // state may not linger next to the current choice.
        int selected = 0;
        for (WithDrawNoBindCardInfoBean.BankCardListBean bank : picker.getBankCardList()) {
            selected += bank.isSelected() ? 1 : 0;
        }
        assertEquals(1, selected);
        // Going back without tapping a row is still expected to return the bank chosen earlier as
        // the result.
        picker.onBackClick();
        assertEquals("中国民生银行", shadowOf(picker).getResultIntent().getStringExtra("BankCardName"));
    }

    /**
     * Opens the withdraw screen from the wallet's withdraw entry, so it receives the intent the
     * wallet builds.
     */
    private static WithDrawMoneyActivity openWithdrawFromTheWallet() {
        Wallet9KActivity wallet = AppTestSupport.launch(Wallet9KActivity.class, new Intent());
        click(wallet.getWindow().getDecorView(), R.id.ll_balance_withdraw);
        return follow(wallet, WithDrawMoneyActivity.class);
    }

    /** Opens the bank picker from the screen, taps the row and hands its answer back. */
    private static void chooseBank(Activity screen, int row) {
        // The picker is launched with the same intent the screen started for a result, so the
        // reply below matches that request.
        click(screen.getWindow().getDecorView(), R.id.rl_bank_name);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        WithDrawSelectBankCardTextInfoActivity picker = AppTestSupport.launch(WithDrawSelectBankCardTextInfoActivity.class, pick);
        RecyclerView banks = picker.findViewById(R.id.recyclerview);
        // Scrolling and then settling creates the row's view holder.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        banks.scrollToPosition(row);
        AppTestSupport.settle();
        banks.findViewHolderForAdapterPosition(row).itemView.performClick();
        // A row tap is expected to set a result and finish the picker. receiveResult then delivers
        // that code and intent to the screen's onActivityResult.
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppTestSupport.settle();
    }

    /** Types the PIN on the popup's number pad (keys 1-9, then blank, 0, delete). */
    private static void enterPin(PopEnterPasswordWithDraw popup, String pin) {
        assertTrue("PIN pad shown", popup.isShowing());
        View content = popup(popup);
        // The number pad is the last child of the popup's content view.
        GridView pad = (GridView) ((android.view.ViewGroup) content).getChildAt(((android.view.ViewGroup) content).getChildCount() - 1);
        for (char c : pin.toCharArray()) {
            // Digits 1 to 9 map to positions 0 to 8 through c − '1'. 0 needs its own case because
            // c − '1' would give −1, so it maps to position 10. For example, 123456 clicks
            // positions 0, 1, 2, 3, 4 and 5.
            pad.performItemClick(null, c == '0' ? 10 : c - '1', 0);
        }
        // settle is called once, after the last key, before the caller checks the outcome.
        AppTestSupport.settle();
    }

    private static View popup(PopEnterPasswordWithDraw popup) {
        // The popup's view comes from its password dialog view, which holds both the fee text and
        // the number pad.
        return popup.getPasswordDialogView().getView();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        AppTestSupport.settle();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Takes the next recorded activity start and asserts its target class. It then launches
        // that class with the same intent, so its extras carry over.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return AppTestSupport.launch(cls, next);
    }

    private static String text(Activity a, int id) {
        // The view must be a TextView. Any other view type fails with a ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
