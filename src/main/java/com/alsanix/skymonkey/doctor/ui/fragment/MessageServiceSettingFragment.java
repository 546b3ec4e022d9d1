/*
 * Lets a doctor view and change the return-visit reminder setting: how many free messages a
 * patient gets per day, or no limit at all. lazyLoad fetches the service rules (name, explanation,
 * default type text, default, minimum and maximum count). onResume fetches the user's saved
 * setting. Both replies write shared fields and then call updateDisplay, so the screen ends up
 * right whichever reply arrives last. Tapping the count row opens a dialog whose toggles and input
 * fill restrictQuantity and selectedQuantity, and its save button posts them through saveSetting,
 * whose reply overwrites the fields again.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePagerFragment;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.view.LastCursorInputEditText;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.MathUtils;
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能： 消息服务设置界面
 */
public class MessageServiceSettingFragment extends BasePagerFragment {
    private RelativeLayout returnVisitTimeLayout;// 每日提醒回访条数
    private RelativeLayout returnVisitWayLayout;// 设置回访服务的回访方式
    private LastCursorInputEditText messageNumberInput;// 消息的条数
    private TextView returnVisitWayText;// 显示当前回访方式的文本
    private TextView returnVisitTimeText; // 每日提醒回访条数的文本显示
    private TextView titleText;// 弹出对话框的标题文本
    private TextView recommendText;// 推荐设置的文本
    private TextView recommendNumberText;// 推荐条数的文本
    private TextView descriptionText;// 弹出框的说明文本
    /**
     * Shows the serviceExplain text from the rules reply.
     */
    private TextView settingDescriptionText;
    private int defaultQuantity;// 默认的提醒条数
    /**
     * quantityMin and quantityMax are inclusive bounds checked by the dialog's save button; both
     * stay zero until loadServiceRule succeeds.
     */
    private int quantityMin;// 提醒短信条数的默认最小值
    private int quantityMax;// 提醒短息条数的默认最大值
    /**
     * Saved count from the server, or -1 when the settings reply has no quantity; -1 makes the
     * dialog and updateDisplay fall back to defaultQuantity.
     */
    private int quantity;// 网络获取的数量
    /**
     * Shared by the dialog toggles, loadSetting, saveSetting and updateDisplay; the toggles change
     * it at once, before save is pressed.
     */
    private boolean restrictQuantity;// 是否限定数量
    /**
     * Count chosen in the dialog and sent as quantity by saveSetting.
     */
    private int selectedQuantity;
    /**
     * Type text from the saved setting; when empty, updateDisplay shows defaultReturnVisitTypeDesc
     * instead.
     */
    private String returnVisitTypeDesc;
    private String defaultReturnVisitTypeDesc;
    /**
     * openStatus and returnVisitType are sent back by saveSetting exactly as last loaded or saved.
     */
    private boolean openStatus;// 回访设置的开启状态
    private int returnVisitType;// 回访方式
    private TextView serviceNameText;

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public String getTitle() {
        return "回访设置";
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_return_visit_setting, null);
    }

    @Override
    public void initView() {
        serviceNameText = (TextView) rootView.findViewById(R.id.tv_service_name);
        returnVisitTimeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_return_visit_time);// 设置条数的点击
        returnVisitWayLayout = (RelativeLayout) rootView.findViewById(R.id.rl_return_visit_way);// 设置回访方式的点击
        returnVisitWayText = (TextView) rootView.findViewById(R.id.tv_return_visit_way);// 回访方式的文本显示
        returnVisitTimeText = (TextView) rootView.findViewById(R.id.tv_return_visit_time);// 条数的文本显示
        settingDescriptionText = (TextView) rootView.findViewById(R.id.tv_setting_description);// 设置说明的文本显示
    }

    @Override
    public void lazyLoad() {
        // The rules are fetched on the base class's lazy load, while onResume refetches the saved
        // setting each time the fragment resumes.
        loadServiceRule();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadSetting();
    }

    @Override
    public void initData() {
        // Only the count row gets this fragment as its click listener; onClick routes that id to
        // the dialog.
        returnVisitTimeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_return_visit_time:
                initFragment();
                break;
        }
    }

    /**
     * Builds and shows a new count dialog on each call and rebinds the dialog view fields to the
     * new layout. Input is validated only on save; cancel just dismisses.
     */
    private void initFragment(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = View.inflate(getActivity(), R.layout.dialog_set_message_service_price, null);
        final AlertDialog dialog = builder.create();
        dialog.setView(view);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        recommendText = (TextView) view.findViewById(R.id.tv_recommend);
        recommendNumberText = (TextView) view.findViewById(R.id.tv_recommend_of_number);
        descriptionText = (TextView) view.findViewById(R.id.tv_description);
        messageNumberInput = (LastCursorInputEditText) view.findViewById(R.id.et_input_message_number);
        messageNumberInput.setEnabled(true);
        messageNumberInput.setSelected(true);
        final ImageView limitView = (ImageView) view.findViewById(R.id.iv_limit);//限制图片选中的勾图片
        final ImageView unlimitView = (ImageView) view.findViewById(R.id.iv_unlimit);//限制图片没有选中的勾图片
        // The two check images act as a radio pair and write restrictQuantity directly, and the
        // save handler below reads it.
        limitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limitView.setSelected(true);
                unlimitView.setSelected(false);
                restrictQuantity = true;
            }
        });
        unlimitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limitView.setSelected(false);
                unlimitView.setSelected(true);
                restrictQuantity = false;
            }
        });
        // The recommended value is defaultQuantity from the rules; for example, 5 shows as 5条.
        recommendNumberText.setText(((String.valueOf(defaultQuantity)))+"条");

        // Preselect the toggle from the current restrictQuantity.
        if (restrictQuantity) {
            limitView.setSelected(true);
            unlimitView.setSelected(false);
        } else {
            limitView.setSelected(false);
            unlimitView.setSelected(true);
        }
        // -1 means there is no saved count, so the input starts at the recommended default.
        if (quantity == -1) {
            messageNumberInput.setText(String.valueOf(defaultQuantity));
        } else {
            messageNumberInput.setText(String.valueOf(quantity));
        }
        Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button saveButton = (Button) view.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content;
                // Example with quantityMin 1 and quantityMax 10: "12" fails the maximum check,
                // while "5" passes and becomes selectedQuantity. Each failure shows a toast and
                // leaves the dialog open.
                if (restrictQuantity) {
                    if (messageNumberInput.getText() == null) {
                        ToastUtil.showToast("输入的信息不能为空");
                        return;
                    } else {
                        content = messageNumberInput.getText().toString();
                    }
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.showToast("输入的信息不能为空");
                        return;
                    } else if (!MathUtils.isNumeric(content)||!MathUtils.isPositiveInteger(content)) {
                        ToastUtil.showToast("输入内容必须为正整数");
                        return;
                    }
                    // The bounds are inclusive, so a value equal to quantityMin or quantityMax is
                    // accepted.
                    if (Integer.parseInt(content) < quantityMin) {
                        ToastUtil.showToast("患者每日免费条数不能少于" + String.valueOf(quantityMin) + "条");
                        return;
                    }
                    if (Integer.parseInt(content) > quantityMax) {
                        ToastUtil.showToast("患者每日免费条数不能超过" + String.valueOf(quantityMax) + "条");
                        return;
                    }
                    selectedQuantity = Integer.parseInt(content);
                } else {
                    // With no limit, the count sent is fixed at 3 and the input is ignored.
                    selectedQuantity = 3;
                }
                // The dialog closes at once; saveSetting's reply updates the screen later.
                saveSetting();
                dialog.dismiss();
            }
        });
        dialog.show();
        // Gravity and wrap-content size are set on the dialog's window after show.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 加载网络中已经保存的设置
     */
    private void loadSetting() {
        // The loading indicator is dismissed in both callbacks.
        LoadingUtils.showLoading(getActivity(), "请稍候...");
        // The path carries the current user's id.
        String url = String.format("https://api.clinic.example/mem/v1/return-visit/setting/%s", JKUser.getInstance().getUserId());
        HttpUtil.getInstance().get2(this, url, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingUtils.dismissLoading();
                try {
                    JSONObject object = new JSONObject(result);
                    restrictQuantity = object.optBoolean("restrict");
                    returnVisitTypeDesc = object.optString("returnVisitTypeDesc");
                    // The -1 default marks a reply with no quantity.
                    quantity = object.optInt("quantity", -1);
                    openStatus = object.optBoolean("openStatus");
                    returnVisitType = object.optInt("returnVisitType");
                    // A JSON parse failure only prints a stack trace, leaving the earlier field
                    // values and display in place.
                    updateDisplay();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
            }
        }, "", true);
    }

    /**
     * 获取回访服务的规则
     */
    private void loadServiceRule() {
        // No loading indicator is shown here, and a failure is ignored, so the bounds keep their
        // previous values (zero before the first success).
        String url = "https://api.clinic.example/mem/v1/rule/return-visit";
        HttpUtil.getInstance().get2(this, url, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    String serviceName = jsonObject.optString("serviceName");
                    // An empty service name keeps the layout's own text.
                    if (!TextUtils.isEmpty(serviceName)) {
                        serviceNameText.setText(serviceName);
                    }

                    String serviceDescText = jsonObject.optString("serviceExplain");
                    settingDescriptionText.setText(serviceDescText);

                    defaultReturnVisitTypeDesc = jsonObject.optString("defaultReturnVisitTypeDesc");
                    // Set directly here as well; updateDisplay then replaces it with the saved
                    // type text if that has arrived.
                    returnVisitWayText.setText(defaultReturnVisitTypeDesc);
                    defaultQuantity = jsonObject.optInt("defaultQuantity");
                    quantityMin = jsonObject.optInt("quantityMin");
                    quantityMax = jsonObject.optInt("quantityMax");
                    // Rerun the display so that a saved setting which arrived earlier with
                    // quantity -1 now shows the real default instead of 0.
                    updateDisplay();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        }, "", true);
    }

    /**
     * @function 根据当前的设置显示对应的值
     **/
    private void updateDisplay() {
        if (TextUtils.isEmpty(returnVisitTypeDesc)) {
            returnVisitWayText.setText(defaultReturnVisitTypeDesc);
        } else {
            returnVisitWayText.setText(returnVisitTypeDesc);
        }
        // Example: with restrict true, quantity -1 and defaultQuantity 5, this shows 5条; with
        // restrict false it shows 不限条数 whatever the count.
        if (restrictQuantity) {
            if (quantity == -1) {
                returnVisitTimeText.setText(String.valueOf(defaultQuantity)+"条");
            } else {
                returnVisitTimeText.setText(String.valueOf(quantity)+"条");
            }
        } else {
            returnVisitTimeText.setText("不限条数");
        }
    }

    /**
     * @function 保存设置
     **/
    private void saveSetting() {
        // Posts the whole setting, not just the count, so openStatus and returnVisitType go back
        // as last loaded.
        LoadingUtils.showLoading(getActivity(), "请稍候...");
        Map<String, Object> params = new HashMap<>();
        params.put("openStatus", openStatus);
        params.put("returnVisitType", returnVisitType);
        params.put("restrict", restrictQuantity);
        params.put("quantity", selectedQuantity);
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/mem/v1/return-visit/setting", params, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingUtils.dismissLoading();
                try {
                    JSONObject object = new JSONObject(result);
                    restrictQuantity = object.optBoolean("restrict");
                    returnVisitType = object.optInt("returnVisitType");
                    returnVisitTypeDesc = object.optString("returnVisitTypeDesc");
                    openStatus = object.optBoolean("openStatus");
                    // Here optInt has no -1 fallback, so a reply without quantity stores 0.
                    quantity = object.optInt("quantity");
                    // Only the count text is refreshed here; the type text stays as updateDisplay
                    // last set it.
                    if (restrictQuantity) {
                        returnVisitTimeText.setText(String.valueOf(quantity)+"条");
                    } else {
                        returnVisitTimeText.setText("不限条数");
                    }
                    ToastUtil.showToast("保存成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // On failure only the indicator closes; the fields keep their pre-save values,
                // though restrictQuantity already holds the dialog's toggle choice.
                LoadingUtils.dismissLoading();
            }
        });
    }


}
