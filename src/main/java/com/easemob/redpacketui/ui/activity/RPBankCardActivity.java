/*
 * Shows a single centered message and sets RESULT_CANCELED as soon as the page is created. However
 * the user leaves the page, the caller therefore receives a cancellation with no data.
 */
package com.easemob.redpacketui.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Binding a bank card for red packet payments. The payment service offers no card binding in this
 * app, so the page says so and returns without a card (RESULT_CANCELED).
 */
public class RPBankCardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("暂不支持绑定银行卡");
        setContentView(message);
        // Set in onCreate rather than on exit, so a back press returns this result too.
        setResult(RESULT_CANCELED);
    }
}
