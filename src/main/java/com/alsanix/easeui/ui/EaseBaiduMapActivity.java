/*
 * Builds its small form in code, with an address field and a send button. It picks the freshest
 * last-known fix among the enabled providers once, in onCreate. On send it returns RESULT_OK with
 * the coordinates and typed address, or shows a toast if either is missing. No map is shown, and
 * the position isn't refreshed while the screen is open.
 */
package com.alsanix.easeui.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Picks the location to send in a chat: the device's last known position and the address the
 * user enters, returned as "latitude", "longitude" and "address".
 */
public class EaseBaiduMapActivity extends AppCompatActivity {
    private Location location;

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists enabled providers only. A provider with no cached fix returns
        // null and is skipped.
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            // The newest fix wins: of fixes at times 1000 and 5000, the one at 5000 is kept.
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText addressEdit = new EditText(this);
        addressEdit.setHint("地址");
        root.addView(addressEdit);
        Button sendButton = new Button(this);
        sendButton.setText("发送");
        sendButton.setOnClickListener(v -> {
            // The same toast is shown whether the position or the address is missing.
            if (location == null || TextUtils.isEmpty(addressEdit.getText())) {
                Toast.makeText(this, "无法获取到您的位置信息！", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent data = new Intent();
            // Latitude and longitude go as double extras.
            data.putExtra("latitude", location.getLatitude());
            data.putExtra("longitude", location.getLongitude());
            data.putExtra("address", addressEdit.getText().toString());
            setResult(RESULT_OK, data);
            finish();
        });
        root.addView(sendButton);
        setContentView(root);
    }
}
