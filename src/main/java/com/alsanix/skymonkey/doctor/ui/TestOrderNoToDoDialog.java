/*
 * A compound view that inflates its order-number layout into itself and sends clicks on its three
 * buttons to one handler. Every click first copies the edit text into orderNo, then calls the
 * method matching the clicked button.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alsanix.skymonkey.doctor.R;

public class TestOrderNoToDoDialog extends RelativeLayout implements View.OnClickListener {
    private EditText orderEdit; //订单号码
    private Button appointmentButton, consultButton, emergencyButton; //预约、会诊、急救
    private String orderNo;

    /**
     * The shorter constructors chain into the three-argument one, so initView runs once whether
     * the view is created from code or from XML.
     */
    public TestOrderNoToDoDialog(Context context) {
        this(context, null);
    }

    public TestOrderNoToDoDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestOrderNoToDoDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's children directly to this
        // RelativeLayout, so the findViewById calls below find them.
        layoutInflater.inflate(R.layout.dialog_test_order, this);

        orderEdit = findViewById(R.id.et_order);
        appointmentButton = findViewById(R.id.yuyue);
        consultButton = findViewById(R.id.huizhen);
        emergencyButton = findViewById(R.id.jijiu);
        appointmentButton.setOnClickListener(this);
        consultButton.setOnClickListener(this);
        emergencyButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The text is read before dispatch, so whichever handler runs sees the current text; an
        // empty field gives an empty string.
        orderNo = orderEdit.getText().toString();
        if (v == appointmentButton){
            //预约
            onAppointmentClick();
        }

        if (v == consultButton){
            //会诊
            onConsultClick();

        }

        if (v == emergencyButton){
            //急救
            onEmergencyClick();
        }

    }

    private void onEmergencyClick() {

    }

    private void onConsultClick() {

    }

    private void onAppointmentClick() {

    }


}
