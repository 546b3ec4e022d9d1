/*
 * Screen that only inflates the accept-order layout and has no other logic.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alsanix.skymonkey.doctor.R;

public class AcceptOrderActivity extends AppCompatActivity {
    /**
     * Launches the screen from the given Context without passing any extras.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context,AcceptOrderActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_order);

    }
}
