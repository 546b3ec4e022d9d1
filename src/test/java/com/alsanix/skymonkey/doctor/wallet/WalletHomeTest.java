/*
 * Robolectric tests of the wallet home screen and the screens it opens, run as the seed doctor on
 * a freshly reset backend. The wallet is launched anew for every test. The seed data give a
 * balance of 1280.50, one bound card ending 4567, a set pay password and two ledger entries, and
 * each test checks those values as the screens show them. Navigation goes through follow, which
 * checks the target class of the recorded intent and launches that screen from it.
 */
package com.alsanix.skymonkey.doctor.wallet;

import static com.alsanix.skymonkey.doctor.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.ui.BankListActivity;
import com.alsanix.skymonkey.doctor.walletaccount.IncomeAndExpenditureListActivity;
import com.alsanix.skymonkey.doctor.walletaccount.IncomeAndExpenditureListDetailsActivity;
import com.alsanix.skymonkey.doctor.walletaccount.Wallet9KActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Wallet home, income and expenditure list, bank card list. */
@RunWith(RobolectricTestRunner.class)
public class WalletHomeTest {
    /**
     * Launched anew before every test, so its views reflect the freshly reset backend.
     */
    private Wallet9KActivity wallet;

    @Before
    public void openWallet() throws Exception {
        AppTestSupport.freshBackend();
        AppTestSupport.loginSeedDoctor();
        wallet = AppTestSupport.launch(Wallet9KActivity.class, new Intent());
    }

    @Test
    public void showsBalanceCardCountAndPasswordStatusAndMasksTheBalance() {
        TextView balance = wallet.findViewById(R.id.tv_balance_num);
        assertEquals("1280.50", balance.getText().toString());
        assertEquals("1张", text(wallet, R.id.bank_card_num));
        assertEquals("已设置", text(wallet, R.id.tv_set_pay_pwd_status));
        // The eye toggle swaps the balance for a mask and back, and two taps must restore the
        // exact amount text.
        click(wallet.getWindow().getDecorView(), R.id.eye_visiable);
        assertEquals("****", balance.getText().toString());
        click(wallet.getWindow().getDecorView(), R.id.eye_visiable);
        assertEquals("1280.50", balance.getText().toString());
    }

    @Test
    public void accountDetailsListTheLedgerNewestFirstAndOpenAnEntry() {
        click(wallet.getWindow().getDecorView(), R.id.ll_account_details);
        IncomeAndExpenditureListActivity list = follow(wallet, IncomeAndExpenditureListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycleView);
        // There are two ledger entries, newest first. Row 0 is read through its view holder, so
        // the list must already be laid out.
        assertEquals(2, rows.getAdapter().getItemCount());
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("认证奖励", text(first, R.id.tv_transaction_desc));
        assertEquals("20.00", text(first, R.id.tv_transaction_amount));
        first.performClick();
        IncomeAndExpenditureListDetailsActivity detail = follow(list, IncomeAndExpenditureListDetailsActivity.class);
        // The detail screen shows the income sign, so the 20.00 row appears as +20.00 and its type
        // reads as income.
        assertEquals("+20.00", text(detail, R.id.tv_title_number));
        assertEquals("RW2024000001", text(detail, R.id.tv_trans_code));
        assertEquals("收入", text(detail, R.id.tv_trans_type));
    }

    @Test
    public void myBankCardsListTheBoundCard() {
        click(wallet.getWindow().getDecorView(), R.id.ll_balance_mybankcard);
        BankListActivity cards = follow(wallet, BankListActivity.class);
        RecyclerView rows = cards.findViewById(R.id.bank_list_rxl);
        // With one card bound, the list must be visible.
        assertEquals(View.VISIBLE, rows.getVisibility());
        View card = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("工商银行", text(card, R.id.iv_bank_card_name));
        // Only the last four digits of the card are shown.
        assertEquals("4567", text(card, R.id.tv_bank_card_tail_number));
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return AppTestSupport.launch(cls, next);
    }

    private static String text(Activity a, int id) {
        // Looks the id up from the decor view, so views anywhere in the window are found, not only
        // those in the content frame.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
