/*
 * Loads the current user's video consultation settings on every resume and shows them in three
 * rows plus a description. These are the single-session price, the per-minute extra price and the
 * session duration, each with server-supplied bounds and a suggested value. Tapping a row opens an
 * edit dialog. onClick maps the row to a TYPE_ constant, and showEditDialog builds the dialog and
 * has fillDialog prefill it. On save, the input must be a positive integer, and saveSetting checks
 * it against the bounds held from the last fetch. saveSetting then posts all three values with the
 * edited one replaced. The update response rewrites the local fields and row texts. All of this
 * depends on the fields that initFragment fills from the server.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePagerFragment;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.VideoConsultationSetting;
import com.alsanix.skymonkey.doctor.bean.VideoConsultationSettingParseBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.view.LastCursorInputEditText;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.MathUtils;
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频服务页面
 */

public class VideoServiceSettingFragment extends BasePagerFragment {

    /**
     * The three TYPE_ constants choose which setting a dialog edits. onClick passes the value to
     * showEditDialog, which hands it to both fillDialog and saveSetting.
     */
    private static final int TYPE_PRICE = 1;//单次服务价格
    private static final int TYPE_UNIT_PRICE = 2;//追加价格
    private static final int TYPE_DURATION = 3;//服务时长
    private RelativeLayout priceLayout;
    private RelativeLayout timeLayout;
    private RelativeLayout addTimePriceLayout;
    private TextView priceShowText;
    private TextView timeShowText;
    private TextView addTimePriceShowText;
    private TextView descShowText;
    private int price;// 单次服务价格
    private int unitPrice;//每分钟追加价格
    private int duration;//服务时长
    /**
     * Inclusive bounds that saveSetting checks against. Before a successful fetch they are all 0,
     * so any positive input fails the range check.
     */
    private int priceMin;//服务价格最小值
    private int priceMax;//服务价格最大值
    private int unitPriceMin;//追加价格最小值
    private int unitPriceMax;//追加价格最大值
    private int durationMin;//服务时长最小值
    private int durationMax;//服务时长最大值
    private int suggestedPrice;//推荐价格
    private int suggestedUnitPrice;//推荐追加价格
    private int suggestedDuration;//推荐时长
    private String serviceDesc;//服务描述
    /**
     * These dialog views are reassigned each time a dialog opens, so they always refer to the
     * latest dialog. The save handler reads the input through this field.
     */
    private LastCursorInputEditText dialogPriceInput;
    private TextView dialogDescriptionText;
    private TextView dialogRecommendPriceText;
    private TextView dialogRecommendText;
    private TextView dialogTitleText;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null parent, so layout_* attributes on the layout's root are not
        // applied.
        View inflate = inflater.inflate(R.layout.fragment_service_open, null);
        return inflate;
    }

    @Override
    public void initView() {
        priceLayout = (RelativeLayout) rootView.findViewById(R.id.rl_video_service_price);
        addTimePriceLayout = (RelativeLayout) rootView.findViewById(R.id.rl_add_time_price);
        timeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_video_service_time);
        priceShowText = (TextView) rootView.findViewById(R.id.tv_service_price_show);
        timeShowText = (TextView) rootView.findViewById(R.id.tv_service_time);
        addTimePriceShowText = (TextView) rootView.findViewById(R.id.tv_add_time_price);
        descShowText = (TextView) rootView.findViewById(R.id.tv_service_descript);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, so the rows and bounds always reflect the server after
        // returning to this screen.
        initFragment();
    }

    @Override
    public void initData() {
        // This fragment handles clicks on all three rows, and onClick tells them apart by view id.
        priceLayout.setOnClickListener(this);
        addTimePriceLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_video_service_price:
                showEditDialog(TYPE_PRICE);
                break;
            case R.id.rl_add_time_price:
                showEditDialog(TYPE_UNIT_PRICE);
                break;
            case R.id.rl_video_service_time:
                showEditDialog(TYPE_DURATION);
                break;
        }
    }

    private void initFragment() {
        Map<String, Object> map = new HashMap<>();
        map.put("userCode", JKUser.getInstance().getUserId());
        // The loading indicator is dismissed in both the success and failure callbacks.
        LoadingUtils.showLoading(getActivity(), "请稍候...");
        HttpUtil.getInstance().post2(this, "https://api.clinic-app.example/mem/v1/consultation/video/get", map, new OnStringCallBack() {
            @Override
            public void onSuccess(String s) {
                LoadingUtils.dismissLoading();
                VideoConsultationSetting consultationSetting = GsonUtil.fromJson2(s, VideoConsultationSetting.class);
                if (consultationSetting != null) {
                    // Price values arrive as Number objects. intValue drops any fraction, so 19.9
                    // becomes 19, and the truncated value is what gets shown and sent back later.
                    price = consultationSetting.getPrice().intValue();
                    priceMin = consultationSetting.getPriceMin().intValue();
                    priceMax = consultationSetting.getPriceMax().intValue();
                    duration = consultationSetting.getDuration();
                    durationMin = consultationSetting.getDurationMin();
                    durationMax = consultationSetting.getDurationMax();
                    unitPrice = consultationSetting.getUnitPrice().intValue();
                    unitPriceMin = consultationSetting.getUnitPriceMin().intValue();
                    unitPriceMax = consultationSetting.getUnitPriceMax().intValue();
                    serviceDesc = consultationSetting.getServiceDesc();
                    suggestedPrice = consultationSetting.getSuggestedPrice().intValue();
                    suggestedDuration = consultationSetting.getSuggestedDuration();
                    suggestedUnitPrice = consultationSetting.getSuggestedUnitPrice().intValue();
                    // The price row combines price and duration, so both fields must be set before
                    // this text is built.
                    priceShowText.setText("\uffe5" + String.valueOf(price) + "\u5143/" + String.valueOf(duration) + "\u5206\u949f");
                    addTimePriceShowText.setText("\uffe5" + String.valueOf(unitPrice) + "\u5143/\u5206\u949f");
                    timeShowText.setText(String.valueOf(duration) + "\u5206\u949f");
                    descShowText.setText(serviceDesc);
                }
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                // String.valueOf turns a null exception message into the text "null" instead of
                // throwing.
                ToastUtil.showToast("\u670d\u52a1\u5f02\u5e38~" + String.valueOf(e.getMessage()));
            }
        });
    }


    /**
     * Builds a new dialog on each call. fillDialog must run after the views are looked up, because
     * it writes into the dialog fields assigned just above.
     */
    private void showEditDialog(final int type) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        View inflateView = View.inflate(getActivity(), R.layout.dialog_set_video_service_price, null);
        final AlertDialog dialog = alertDialog.create();
        dialog.setView(inflateView);
        dialogTitleText = (TextView) inflateView.findViewById(R.id.tv_title);
        dialogRecommendText = (TextView) inflateView.findViewById(R.id.tv_recommend);
        dialogRecommendPriceText = (TextView) inflateView.findViewById(R.id.tv_recommend_price);
        dialogDescriptionText = (TextView) inflateView.findViewById(R.id.tv_description);
        dialogPriceInput = (LastCursorInputEditText) inflateView.findViewById(R.id.et_video_service_price);
        dialogPriceInput.setEnabled(true);
        dialogPriceInput.setSelected(true);
        fillDialog(type);
        Button cancel = (Button) inflateView.findViewById(R.id.btn_cancel);
        Button save = (Button) inflateView.findViewById(R.id.btn_save);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null input shows the same toast and leaves the dialog open.
                if (dialogPriceInput.getText() == null) {
                    ToastUtil.showToast("\u8f93\u5165\u7684\u4fe1\u606f\u4e0d\u80fd\u4e3a\u7a7a");
                    return;
                }
                String priceStr = dialogPriceInput.getText().toString();
                if (TextUtils.isEmpty(priceStr)) {
                    ToastUtil.showToast("\u8f93\u5165\u7684\u4fe1\u606f\u4e0d\u80fd\u4e3a\u7a7a");
                    return;
                }
                // Only input accepted by both MathUtils checks reaches parseInt. The dialog then
                // closes right after saveSetting is called, including when saveSetting rejects the
                // value as out of range and only shows a toast.
                if (MathUtils.isNumeric(priceStr)&&MathUtils.isPositiveInteger(priceStr)) {
                    int aPrice = Integer.parseInt(priceStr);
                    saveSetting(type,aPrice);
                    dialog.dismiss();
                } else {
                    ToastUtil.showToast("\u8f93\u5165\u5185\u5bb9\u5fc5\u987b\u4e3a\u6b63\u6574\u6570");
                    return;
                }
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Prefills the input with the setting's current value and shows the suggested value. Only the
     * duration description also states durationMin.
     */
    private void fillDialog(int type) {
        switch (type) {
            case TYPE_PRICE:
                dialogTitleText.setText("\u5355\u6b21\u670d\u52a1\u4ef7\u683c");
                dialogRecommendText.setText("\u63a8\u8350\u4ef7\u683c");
                dialogRecommendPriceText.setText(String.valueOf(suggestedPrice) + "\u5143");
                dialogDescriptionText.setText("\u81ea\u5b9a\u4e49\u4ef7\u683c");
                dialogPriceInput.setText(String.valueOf(price));
                break;
            case TYPE_UNIT_PRICE:
                dialogTitleText.setText("\u7eed\u8d39\u4ef7\u683c");
                dialogRecommendText.setText("\u63a8\u8350\u4ef7\u683c");
                dialogRecommendPriceText.setText(String.valueOf(suggestedUnitPrice) + "\u5143/\u5206\u949f");
                dialogDescriptionText.setText("\u81ea\u5b9a\u4e49\u4ef7\u683c(\u6bcf\u5206\u949f\u7684\u7eed\u8d39\u4ef7\u683c)");
                dialogPriceInput.setText(String.valueOf(unitPrice));
                break;
            case TYPE_DURATION:
                dialogTitleText.setText("\u5355\u6b21\u670d\u52a1\u65f6\u957f");
                dialogRecommendText.setText("\u63a8\u8350\u65f6\u957f");
                dialogRecommendPriceText.setText(String.valueOf(suggestedDuration) + "\u5206\u949f");
                dialogPriceInput.setText(String.valueOf(duration));
                dialogDescriptionText.setText("\u81ea\u5b9a\u4e49\u65f6\u957f(\u670d\u52a1\u65f6\u957f\u4e0d\u80fd\u5c11\u4e8e" + String.valueOf(durationMin) + "\u5206\u949f)");
                break;
            default:
                break;
        }
    }


    /**
     * Every update request carries all three values, so editing one resends the other two from the
     * fields. Example with priceMin 10, priceMax 100, duration 15 and unitPrice 2: input 50 posts
     * price 50, duration 15 and unitPrice 2. Input 200 shows a toast naming 10~100 and sends
     * nothing.
     */
    private void saveSetting(int type, int aPrice) {
        Map<String, Object> map = new HashMap<>();
        map.put("userCode", JKUser.getInstance().getUserId());
        switch (type) {
            case TYPE_PRICE:
                if (priceMin <= aPrice&&aPrice <= priceMax) {
                    map.put("price", aPrice);
                    map.put("duration", duration);
                    map.put("unitPrice", unitPrice);
                } else {
                    ToastUtil.showToast("\u670d\u52a1\u4ef7\u683c\u53ea\u80fd\u8bbe\u5b9a\u5728 " + priceMin + "~" + priceMax + " \u5143\u4e4b\u95f4" );
                    return;
                }
                break;
            case TYPE_UNIT_PRICE:
                if (unitPriceMin <= aPrice&&aPrice <= unitPriceMax) {
                    map.put("unitPrice", aPrice);
                    map.put("price", price);
                    map.put("duration", duration);
                } else {
                    ToastUtil.showToast("\u7eed\u8d39\u4ef7\u683c\u6bcf\u5206\u949f\u53ea\u80fd\u8bbe\u5b9a\u5728 " + unitPriceMin + "~" + unitPriceMax + " \u5143\u4e4b\u95f4" );
                    return;
                }
                break;
            case TYPE_DURATION:
                if (durationMin <= aPrice&&aPrice <= durationMax) {
                    map.put("duration", aPrice);
                    map.put("price", price);
                    map.put("unitPrice", unitPrice);
                } else {
                    ToastUtil.showToast("\u5355\u6b21\u670d\u52a1\u65f6\u957f\u53ea\u80fd\u8bbe\u5b9a\u5728 " + durationMin + "~" + durationMax + " \u5206\u949f\u4e4b\u95f4" );
                    return;
                }
                break;
            // A type outside the three constants skips validation and sends a request carrying
            // only userCode.
            default:
                break;
        }
        HttpUtil.getInstance().post2(this, "https://api.clinic-app.example/mem/v1/consultation/video/update", map, new OnStringCallBack() {
            @Override
            public void onSuccess(String s) {
                // The response updates price, duration and unitPrice and their rows. The bounds,
                // suggestions and description keep the values from the last fetch.
                VideoConsultationSettingParseBean videoConsultationSettingParseBean = GsonUtil.fromJson2(s, VideoConsultationSettingParseBean.class);
                if (videoConsultationSettingParseBean != null) {
                    price = videoConsultationSettingParseBean.getPrice().intValue();
                    priceShowText.setText("\uffe5" + String.valueOf(price) + "\u5143/" + String.valueOf(videoConsultationSettingParseBean.getDuration()) + "\u5206\u949f");
                    duration = videoConsultationSettingParseBean.getDuration();
                    timeShowText.setText(String.valueOf(duration) + "\u5206\u949f");
                    unitPrice = videoConsultationSettingParseBean.getUnitPrice().intValue();
                    addTimePriceShowText.setText("\uffe5" + String.valueOf(unitPrice) + "\u5143/\u5206\u949f");
                    ToastUtil.showToast("\u4fdd\u5b58\u6210\u529f");
                } else {
                    ToastUtil.showToast("\u4fdd\u5b58\u5931\u8d25");
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToast("\u4fdd\u5b58\u5931\u8d25\uff0c\u670d\u52a1\u5f02\u5e38~");
            }
        });
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    /**
     * Loading happens in onResume instead, so there is nothing to load lazily here.
     */
    @Override
    public void lazyLoad() {

    }

    @Override
    public String getTitle() {
        return "\u89c6\u9891\u8bbe\u7f6e";
    }
}
