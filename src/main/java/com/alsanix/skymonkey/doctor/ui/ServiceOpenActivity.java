/*
 * Shows and edits a physician's video consultation settings: single-visit price, visit duration in
 * minutes, and per-minute extension price. On every resume, loadVideoSetting fetches the current
 * values, their allowed ranges and the suggested values into fields, then writes them to the three
 * summary rows. Tapping a row opens showPriceDialog, which calls fillDialogText to prefill the
 * dialog from those fields. Saving parses a positive integer and hands it to saveVideoSetting,
 * which checks it against the loaded range, posts all three values together and refreshes the
 * fields and rows from the response. The launch extras decide which switch texts are shown, and
 * the toggle sends its on/off state through updateStatus.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubTextHasBackIconBarActivity;
import com.alsanix.skymonkey.doctor.bean.VideoConsultationSetting;
import com.alsanix.skymonkey.doctor.bean.VideoConsultationSettingParseBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.UpDateStatuRequest;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.view.LastCursorInputEditText;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.MathUtils;
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

//服务设置页面
@Deprecated
public class ServiceOpenActivity extends BasePubTextHasBackIconBarActivity {

    private ToggleButton tbVisic; //视频问诊开关
    private TextView tvVideoSwitch;
    private ToggleButton tbMsap; //图文问诊开关
    private TextView tvMsapSwitch;
    private ToggleButton tbPrivate; //私人医生开关
    private TextView tvPrivateSwitchTxt;

    private RelativeLayout rlServicePrice; //单次服务价格
    private RelativeLayout rlAddTimePrice; //加时费用
    private RelativeLayout rlvideoServiceTime;  //视频服务时间


    private TextView tvServicePriceShow;//显示单次服务价格和时长
    private TextView tvServiceTime; //服务时间
    private TextView tvAddTimePrice; //加时费
    private TextView tvServiceDescript; //服务描述
    /**
     * Read from EXTRA_ISOPEN_VC in initViews, and false when that extra is absent.
     */
    private boolean vcOpen; //视频开关

    /**
     * Read from EXTRA_ISOPEN_FC in initViews, and false when that extra is absent.
     */
    private boolean fcOpen; //im开关


    //dialog 用于修改服务设置的
    private TextView tvDescription;
    /**
     * showPriceDialog reassigns these dialog view fields each time a dialog opens, so
     * fillDialogText and the save handler always work on the most recently opened dialog.
     */
    private TextView tvTitle; //对话框的专用标题
    private TextView tvRecommend; //对话框中的推荐标题
    private TextView tvRecommendPrice; //对话框中的推荐数额
    private LastCursorInputEditText etVideoServicePrice; //对话框中的输入edt - 修改后的费用
    private String desc; //服务描述

    /* dialog 类型定义*/
    private static final int TYPE_SERVICE_PRICE = 1;
    /**
     * The TYPE_ constants pick both the texts fillDialogText shows and which value
     * saveVideoSetting range-checks and replaces.
     */
    private static final int TYPE_UNIT_PRICE = 2;
    private static final int TYPE_DURATION = 3;
    /* 启动参数*/
    public static final String EXTRA_PHY_STATUS = "extra_phy_statu";
    /**
     * Keys read in initViews; startWithStatus fills all three.
     */
    public static final String EXTRA_ISOPEN_VC = "extra_isopne_vc";
    public static final String EXTRA_ISOPEN_FC = "extra_isopne_fc";

    /**
     * These values and bounds are 0 until loadVideoSetting succeeds. A successful save overwrites
     * the current price, duration and unit price, but never the bounds.
     */
    private int servicePrice; //服务价格
    private int servicePriceMin; //服务最小价格
    private int servicePriceMax; //服务最大价格

    private int duration; //服务时长【分钟】
    private int durationMin; //服务时长最小 【分钟】
    private int durationMax; //服务时长最大【分钟】

    private int unitPrice; //单位价格【每分钟价格】
    private int unitPriceMin; //单位最小价格【每分钟价格】
    private int unitPriceMax; //单位最大价格【每分钟价格】

    private int physicianStatus; //医生的服务状态
    private String serviceDesc;

    //推荐的价格、时长和单位价格
    private int suggestedPrice;
    /**
     * Suggested values appear only in the dialog's recommendation line; the input is prefilled
     * with the current value instead.
     */
    private int suggestedDuration;
    private int suggestedUnitPrice;
    private ImageView ivHint;
    private ImageView ivIcon;

    @Override
    public void initViews() {
        super.initViews();
        // The extras are read first because the status branch below depends on them.
        physicianStatus = getIntent().getIntExtra(EXTRA_PHY_STATUS, 0);
        vcOpen = getIntent().getBooleanExtra(EXTRA_ISOPEN_VC, false);
        fcOpen = getIntent().getBooleanExtra(EXTRA_ISOPEN_FC, false);

        //将元件与 Switch 关联
        tbVisic = (ToggleButton) findViewById(R.id.tb_visic);
        tbMsap = (ToggleButton) findViewById(R.id.tb_msap);
        tbPrivate = (ToggleButton) findViewById(R.id.tb_private);
        //视频和图文开关的文本先隐藏
        tvVideoSwitch = (TextView) findViewById(R.id.tv_video_switch);
        // INVISIBLE hides the text but keeps its layout space; the branch below may switch it to
        // GONE.
        tvVideoSwitch.setVisibility(View.INVISIBLE);
        tvMsapSwitch = (TextView) findViewById(R.id.tv_msap_switch);
        tvMsapSwitch.setVisibility(View.INVISIBLE);
        tvPrivateSwitchTxt = (TextView) findViewById(R.id.tv_private_switch);

        rlServicePrice = (RelativeLayout) findViewById(R.id.rl_video_service_price);
        rlAddTimePrice = (RelativeLayout) findViewById(R.id.rl_add_time_price);
        rlvideoServiceTime = (RelativeLayout) findViewById(R.id.rl_video_service_time);
        tvServicePriceShow = (TextView) findViewById(R.id.tv_service_price_show);
        tvServiceTime = (TextView) findViewById(R.id.tv_service_time);
        tvAddTimePrice = (TextView) findViewById(R.id.tv_add_time_price);
        tvServiceDescript = (TextView) findViewById(R.id.tv_service_descript);
        // tbMsap ends up GONE in both branches. Status 2 also seeds its checked state from vcOpen
        // and shows tvPrivateSwitchTxt. Any other status, including the default 0, hides
        // tvVideoSwitch and tvPrivateSwitchTxt.
        if (physicianStatus == 2) { // 私人医生时候
            tbMsap.setChecked(vcOpen);
            tvPrivateSwitchTxt.setVisibility(View.VISIBLE);
            tbMsap.setVisibility(View.GONE);
        } else {
            //非私人医生时隐藏这些开关
            tvVideoSwitch.setVisibility(View.GONE);
            tvPrivateSwitchTxt.setVisibility(View.GONE);
            tbMsap.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The activity itself is the listener; onClick dispatches on the view id.
        tbMsap.setOnClickListener(this);
        rlServicePrice.setOnClickListener(this);
        rlAddTimePrice.setOnClickListener(this);
        rlvideoServiceTime.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not once, makes the rows show the server's values each time
        // the page returns to the foreground.
        loadVideoSetting();
    }


    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    protected boolean isWhiteStyle() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_open;
    }

    @Override
    public String getBarRightSubTitle() {
        return "完成";
    }

    @Override
    public boolean hasBarRightSubTitle() {
        return false;
    }

    @Override
    public void onBarRightSubTitleClick() {

    }

    @Override
    public int getBarRightSubTitleColor() {
        return 0;
    }

    @Override
    public String onTokenFailed() {
        return "服务设置";
    }

    /**
     * 启动
     *
     * @param context
     */
    public static void start(Context context) {
        // Sends no extras, so initViews falls back to status 0 with both flags false.
        Intent intent = new Intent(context, ServiceOpenActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动
     *
     * @param context
     */
    public static void startWithStatus(Activity context, int phyStatu, boolean isOpenVC, boolean isOpenFC) {
        // Carries the physician status and the two service flags that initViews reads.
        Intent intent = new Intent(context, ServiceOpenActivity.class);
        intent.putExtra(EXTRA_PHY_STATUS, phyStatu);
        intent.putExtra(EXTRA_ISOPEN_VC, isOpenVC);
        intent.putExtra(EXTRA_ISOPEN_FC, isOpenFC);
        context.startActivity(intent);
    }

    private void loadVideoSetting() {
        // The request carries only the user code, taken from the inherited userId.
        Map<String, Object> map = new HashMap<>();
        map.put("userCode", userId);
        // Both callbacks dismiss this indicator.
        LoadingUtils.showLoading(this, "请稍候...");
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/mem/v1/consultation/video/get", map, new OnStringCallBack() {
            @Override
            public void onSuccess(String s) {
                LoadingUtils.dismissLoading();
                //解析 videoConsultationSetting
                final VideoConsultationSetting videoConsultationSetting = GsonUtil.fromJson2(s, VideoConsultationSetting.class);
                // A null parse result leaves the fields and rows as they were, keeping the values
                // from any earlier load.
                if (null != videoConsultationSetting) {
                    //赋值一些与服务有关的属性
                    servicePrice = videoConsultationSetting.getPrice().intValue(); //服务价格
                    servicePriceMin = videoConsultationSetting.getPriceMin().intValue(); //服务最小价格 【对话框中的范围要用到】
                    servicePriceMax = videoConsultationSetting.getPriceMax().intValue(); //服务最大价格
                    duration = videoConsultationSetting.getDuration(); //服务时长【分钟】
                    durationMin = videoConsultationSetting.getDurationMin(); //服务最小时长【对话框中的范围要用到】
                    durationMax = videoConsultationSetting.getDurationMax(); //服务最大时长【分钟】
                    unitPrice = videoConsultationSetting.getUnitPrice().intValue(); //单位价格【每分钟价格】
                    unitPriceMin = videoConsultationSetting.getUnitPriceMin().intValue(); //单位的最小价格
                    unitPriceMax = videoConsultationSetting.getUnitPriceMax().intValue(); //单位的最大价格【每分钟最大价格】
                    serviceDesc = videoConsultationSetting.getServiceDesc(); //服务的描述
                    //视频服务推荐的价格
                    suggestedPrice = videoConsultationSetting.getSuggestedPrice().intValue(); //推荐的价格
                    suggestedDuration = videoConsultationSetting.getSuggestedDuration();
                    suggestedUnitPrice = videoConsultationSetting.getSuggestedUnitPrice().intValue(); //推荐的单位价格
                    // For example, price 50 with duration 15 displays as ￥50元/15分钟.
                    tvServicePriceShow.setText("￥" + servicePrice + "元/" + duration + "分钟");
                    tvAddTimePrice.setText("￥" + unitPrice + "元/分钟");
                    tvServiceTime.setText(duration + "分钟");

                    //描述
                    tvServiceDescript.setText(serviceDesc);
                }
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                // The exception message is appended to the toast text.
                ToastUtil.showToast("服务异常~" + e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tb_msap:
                //开启或关闭服务，并调用后台修改服务状态
                if (tbMsap.isChecked()) {
                    updateStatus(4, true);
                } else {
                    updateStatus(4, false);
                }
                break;
            case R.id.rl_add_time_price: //增加单位递增价格
                showPriceDialog(TYPE_UNIT_PRICE);
                break;
            case R.id.rl_video_service_price: // 视频服务价格
                showPriceDialog(TYPE_SERVICE_PRICE);
                break;
            case R.id.rl_video_service_time: //单次服务时长
                showPriceDialog(TYPE_DURATION);
                break;
        }
    }

    /**
     * Posts the service type and open flag. Both callbacks are empty, so the toggle keeps its new
     * state whatever the server answers.
     */
    public void updateStatus(int phyServiceId, boolean open) {
        UpDateStatuRequest upDateStatuRequest = new UpDateStatuRequest();
        upDateStatuRequest.setType(phyServiceId);
        upDateStatuRequest.setOpen(open);
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/mem/v1/doctor/service/status/update", upDateStatuRequest, new OnStringCallBack() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }


    //设置服务费用的Dialog - 包括服务时长和加时费用
    private void showPriceDialog(final int TYPE) {
        // A new dialog and view tree is built on each tap; the layout is inflated without a parent
        // and then set on the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 获取设置价格布局视图
        View viewServiceSetting = View.inflate(this, R.layout.dialog_set_video_service_price, null);
        final AlertDialog dialog = builder.create();//创建AlertDialog
        dialog.setView(viewServiceSetting);
        tvTitle = (TextView) viewServiceSetting.findViewById(R.id.tv_title); //对话框的专用标题
        tvRecommend = (TextView) viewServiceSetting.findViewById(R.id.tv_recommend);
        tvRecommendPrice = (TextView) viewServiceSetting.findViewById(R.id.tv_recommend_price); //推荐数据
        tvDescription = (TextView) viewServiceSetting.findViewById(R.id.tv_description);  //服务描述(动态描述)
        etVideoServicePrice = (LastCursorInputEditText) viewServiceSetting.findViewById(R.id.et_video_service_price); //输入框
        etVideoServicePrice.setEnabled(true);
        etVideoServicePrice.setSelected(true);
        // Must run after the dialog fields above are bound, since it writes into them.
        fillDialogText(TYPE);
        /**
         *  设置修改服务费取消按钮点击事件
         *
         */
        TextView tvCancel = (Button) viewServiceSetting.findViewById(R.id.btn_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        /**
         *  设置修改服务费保存按钮点击事件
         *
         */
        TextView tvSave = (Button) viewServiceSetting.findViewById(R.id.btn_save);
        tvSave.setOnClickListener(new View.OnClickListener() {
            // Only carries the parsed number into saveVideoSetting.
            private int inputValue;

            public void onClick(View view) {
                // 判断价格是否为空
                if (etVideoServicePrice.getText() == null) {
                    ToastUtil.showToast("输入的信息不能为空");
                    return;
                }
                String s = etVideoServicePrice.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.showToast("输入的信息不能为空");
                    return;
                }
                // Text that fails either MathUtils check shows a toast and keeps the dialog open
                // for correction.
                if (!MathUtils.isNumeric(s) || !MathUtils.isPositiveInteger(s)) //非正整数
                {
                    ToastUtil.showToast("输入内容必须为正整数");
                    return;
                }
                inputValue = Integer.parseInt(s);
                saveVideoSetting(TYPE, inputValue);
                // The dialog closes once saveVideoSetting returns, including when its range check
                // refuses the value and only shows a toast.
                dialog.dismiss();
            }
        });
        // Gravity and size are set after show(), once the dialog's window is showing, so that they
        // take effect.
        dialog.show();//显示对话框
        // 获得窗体对象
        Window window = dialog.getWindow();
        // 设置窗体的显示的位置，设置窗体显示在中央位置 Gravity的值可以在Gravity里面查看
        window.setGravity(Gravity.CENTER);
        // 设置窗体的大小
        window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 根据不同的 业务类型 来填充 dialog 布局上的文本
     *
     * @param TYPE
     */
    private void fillDialogText(int TYPE) {
        // Each case prefills the input with the current value. An unknown TYPE leaves the layout's
        // own texts.
        switch (TYPE) {
            case TYPE_SERVICE_PRICE:
                //修改标题等信息
                tvTitle.setText("单次服务价格");
                tvRecommend.setText("推荐价格");
                tvRecommendPrice.setText(suggestedPrice + "元");
                tvDescription.setText("自定义价格");
                etVideoServicePrice.setText(servicePrice + "");
                break;
            case TYPE_UNIT_PRICE:
                //修改标题等信息
                tvTitle.setText("续费价格");
                tvRecommend.setText("推荐价格");
                tvRecommendPrice.setText(suggestedUnitPrice + "元/分钟");
                tvDescription.setText("自定义价格(每分钟的续费价格)");
                etVideoServicePrice.setText(unitPrice + "");
                break;
            case TYPE_DURATION:
                tvTitle.setText("单次服务时长");
                tvRecommend.setText("推荐时长");
                tvRecommendPrice.setText(suggestedDuration + "分钟");
                etVideoServicePrice.setText(duration + "");
                // Only the duration case puts the minimum in the description; durationMin 10 gives
                // 自定义时长(服务时长不能少于10分钟).
                tvDescription.setText("自定义时长(服务时长不能少于" + durationMin + "分钟)");
                break;
        }
    }

    /**
     * 修改服务设置
     *
     * @param TYPE  标识类型
     * @param value 传入的可能是时长、服务费、续费价格
     */
    private void saveVideoSetting(int TYPE, int value) {

        // Each case sends all three values: the edited one from value and the other two from the
        // current fields, so one edit leaves the others as loaded.
        Map<String, Object> map = new HashMap<>();
        map.put("userCode", userId);
        switch (TYPE) {

            case TYPE_SERVICE_PRICE: //修改单次服务价格
                //1. 服务价格的 上下两个边界
                if (servicePriceMin > value || value > servicePriceMax) {
                    ToastUtil.showToast("服务价格只能设定在 " + servicePriceMin + "~" + servicePriceMax + " 元之间");
                    return;
                }
                //2. 修改提交信息
                map.put("price", value);//设置的服务价格
                map.put("duration", duration); //把原来的时长赋值回去
                map.put("unitPrice", unitPrice); //把原来的单位价格赋值回去
                break;

            case TYPE_UNIT_PRICE: //修改续费价格
                //1. 计算续费价格的 上下两个边界
                if (unitPriceMin > value || value > unitPriceMax) {
                    ToastUtil.showToast("续费价格每分钟只能设定在 " + unitPriceMin + "~" + unitPriceMax + " 元之间");
                    return;
                }
                //2. 修改提交信息
                map.put("unitPrice", value);//设置的递增价格
                map.put("price", servicePrice);
                map.put("duration", duration); //把原来的时长赋值回去
                break;
            case TYPE_DURATION: //修改时长
                //1 修改时长的边界值判定
                if (durationMin > value || value > durationMax) {
                    ToastUtil.showToast("单次服务时长只能设定在 " + durationMin + "~" + durationMax + " 分钟之间");
                    return;
                }
                //2. 需要提交的字段
                map.put("duration", value); //时长 单位 分钟
                map.put("price", servicePrice);
                map.put("unitPrice", unitPrice); //把原来的单位价格赋值回去
                break;
        }

        HttpUtil.getInstance().post2(this, "https://api.clinic.example/mem/v1/consultation/video/update", map, new OnStringCallBack() {
            @Override
            public void onSuccess(String s) {
                // The response is parsed with a different bean than the load. On success it
                // replaces all three current fields and rows, so the next dialog prefills with
                // what the server stored.
                final VideoConsultationSettingParseBean videoConsultationSetting = GsonUtil.fromJson2(s, VideoConsultationSettingParseBean.class);
                if (null != videoConsultationSetting) {
                    servicePrice = videoConsultationSetting.getPrice().intValue();
                    // The price row takes the duration straight from the response; the next lines
                    // store the same value.
                    tvServicePriceShow.setText("￥" + servicePrice + "元/" + videoConsultationSetting.getDuration() + "分钟");

                    duration = videoConsultationSetting.getDuration(); //服务时长 【单位 分钟】
                    tvServiceTime.setText(duration + "分钟");

                    unitPrice = videoConsultationSetting.getUnitPrice().intValue();
                    tvAddTimePrice.setText("￥" + unitPrice + "元/分钟");
                    ToastUtil.showToast("保存成功");
                } else {
                    ToastUtil.showToast("保存失败");
                }

            }

            @Override
            public void onFailure(Exception e) {
                // On failure the fields and rows keep their previous values.
                ToastUtil.showToast("保存失败，服务异常~");
            }
        });
    }
}
