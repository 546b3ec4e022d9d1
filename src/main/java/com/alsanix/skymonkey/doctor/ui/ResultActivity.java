/*
 * Handles a scanned QR payload passed in the "result" extra: it is parsed as JSON into
 * MakeCaseTwoDimenssionBean, its case-book id is posted as the archivesId form field, and a
 * successful follow or an already-followed reply opens ScanTwoDimenPatientInfoActivity with the
 * patient and case ids and closes this screen. A missing or unparseable payload shows an error
 * toast and reopens CaptureActivity.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubBarActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.HttpReturnEntity;
import com.alsanix.skymonkey.doctor.bean.MakeCaseTwoDimenssionBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import java.util.HashMap;

public class ResultActivity extends BasePubBarActivity {

    private TextView titleView3;
    /**
     * Set from the parsed payload and read by openPatientInfo later, when the request callback
     * fires.
     */
    private String patientId;
    private String patientCaseId;

    /**
     * Type field of the payload; only "0" leads from a successful follow straight to the patient
     * screen.
     */
    private String dimensionType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_result;
    }

    @Override
    public String getBarTitle() {
        return null;
    }

    @Override
    public void initViews() {
        super.initViews();
        Bundle extras = getIntent().getExtras();
        // Without extras nothing is parsed or requested and the screen stays empty.
        if (extras != null) {
            int width = extras.getInt("width");
            int height = extras.getInt("height");

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                    getResources().getDisplayMetrics());

            params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    getResources().getDisplayMetrics());
            params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    getResources().getDisplayMetrics());
            String result = extras.getString("result");
            Logger.logInfo("从这个二维码扫到的数据", result);
            if (result != null) {
                MakeCaseTwoDimenssionBean makeCaseTwoDimenssionBean = GsonUtil.fromJson2(result, MakeCaseTwoDimenssionBean.class);
                // A null result from fromJson2 takes the same path as a missing payload: toast,
                // reopen the scanner, and return before any request is sent.
                if (makeCaseTwoDimenssionBean != null) {
                    dimensionType = makeCaseTwoDimenssionBean.getType();
                    Logger.logInfo("dimensionType",dimensionType);
                    patientId = makeCaseTwoDimenssionBean.getUserId();
                    patientCaseId = makeCaseTwoDimenssionBean.getCaseBookId();
                } else {
                    Toast.makeText(MyApp.mContext, "您扫描的二维码有误！请核实后重新扫描！", Toast.LENGTH_LONG).show();
                    Intent i = new Intent(ResultActivity.this, CaptureActivity.class);
                    startActivity(i);
                    return;
                }
                Logger.logInfo("patientCaseId", patientCaseId);
                HashMap<String, String> values = new HashMap<>();
                values.put("archivesId", patientCaseId);
                Logger.logInfo("archivesId", patientCaseId);
                HttpUtil.getInstance().postForm(this, "https://api.medical-app.example/index.php?r=expert/index/sweep-follow", values, new OnStringCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        // For any type other than "0", success only shows the toast and stays on
                        // this screen.
                        UiUtils.showToast("茫茫人海中相识也是一种缘分！恭喜互相关注成功");
                        if (dimensionType.equalsIgnoreCase("0")) {
                            Logger.logInfo("dimensionType.equalsIgnoreCase(\"0\")","11111111111");
                            openPatientInfo();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        final String msg = e.getMessage();
                        Logger.logInfo(this, "[Exception msg]" + msg);
                        // Error details are read from the exception message as HttpReturnEntity
                        // JSON and examined only when errorMsg is "FAILURE".
                        HttpReturnEntity httpReturnEntity = GsonUtil.fromJson2(msg, HttpReturnEntity.class);
                        if (httpReturnEntity != null) {
                            if (httpReturnEntity.getErrorMsg().equals("FAILURE")) {
                                Logger.logInfo(this, "[ErrorCode] " + httpReturnEntity.getErrorCode());
                                // Prefixing "" turns the code into a string whatever its type, so
                                // a numeric or text code both match. 100001 (already following)
                                // also opens the patient screen; 100002 and 100003 only toast
                                // not-following and patient-not-found.
                                if (TextUtils.equals("" + httpReturnEntity.getErrorCode(), "100001")) {
                                    UiUtils.showToast("已关注");
                                    openPatientInfo();
                                }
                                if (TextUtils.equals("" + httpReturnEntity.getErrorCode(), "100002")) {
                                    UiUtils.showToast("未关注");
                                }
                                if (TextUtils.equals("" + httpReturnEntity.getErrorCode(), "100003")) {
                                    UiUtils.showToast("患者不存在");
                                }
                            }

                        }
                    }
                });

            } else {
                Toast.makeText(MyApp.mContext, "您扫描的二维码有误！请核实后重新扫描！", Toast.LENGTH_LONG).show();
                Intent i = new Intent(ResultActivity.this, CaptureActivity.class);
                startActivity(i);
            }
        }
    }

    /**
     * Passes both ids under "patientId" and "patientCaseId", then finishes so that back from the
     * patient screen skips this one.
     */
    private void openPatientInfo() {
        Intent i = new Intent(ResultActivity.this, ScanTwoDimenPatientInfoActivity.class);
        i.putExtra("patientId", patientId);
        i.putExtra("patientCaseId", patientCaseId);
        startActivity(i);
        finish();
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRightClick() {

    }
}
