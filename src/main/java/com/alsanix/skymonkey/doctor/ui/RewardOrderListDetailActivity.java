/*
 * Shows the details of a single reward bill. initViews reads the bill number from the launching
 * Intent, binds the views of a shared withdrawal-detail layout and relabels its captions with
 * reward wording. initData posts that bill number to the reward-detail endpoint and fills the
 * views from the parsed response, so it relies on billNo and the view fields that initViews sets.
 * The contact-service view asks for the phone-call permission and starts a service call once it is
 * granted.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubBarActivity;
import com.alsanix.skymonkey.doctor.base.ServicePhoneHelper;
import com.alsanix.skymonkey.doctor.bean.ReWardBillNoParamBean;
import com.alsanix.skymonkey.doctor.bean.RewardAndIncomeBillResponseBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.utils.DateUtil;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;

/**
 * 奖励订单明细详情
 */

public class RewardOrderListDetailActivity extends BasePubBarActivity{
	private ImageView centerStatusImage;  //奖励状态
	private ImageView rechargeStatusImage; //充值状态
	private TextView withdrawNumView; // 奖励编号
	private TextView accountNumView; // 到账账号
	private TextView timeView; //时间
	private RelativeLayout failureLayout; // 失败
	private TextView amountView;
	private TextView contactServiceView;
	private TextView goNextView;
	private TextView failureView;

	private TextView visicView;
	private TextView statusTextView;
	/**
	 * Set from the "billNo" Intent extra, so it is null when the extra is missing; it is both the
	 * request key and the displayed reward number.
	 */
	private String billNo;
	private TextView rechargeTextView;
	private TextView billNoLabelView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_withdraw_list_detail;
	}

	@Override
	public int getRightIconRes() {
		return 0;
	}

	@Override
	public boolean hasRightIcon() {
		return false;
	}

	@Override
	public void onRightClick() {

	}

	@Override
	public String getBarTitle() {
		return "奖励详情";
	}

	@Override
	public boolean getBindTokenStatu() {
		return true;
	}



	@Override
	public void initViews() {
		super.initViews();
		billNo = getIntent().getStringExtra("billNo");
		centerStatusImage = (ImageView) findViewById(R.id.iv_center_statu);
		rechargeStatusImage = (ImageView) findViewById(R.id.iv_recharge_statu);
		withdrawNumView = (TextView) findViewById(R.id.tv_withdraw_num);
		accountNumView = (TextView) findViewById(R.id.tv_recharge_account_num);
		timeView = (TextView) findViewById(R.id.tv_recharge_time_num);
		failureView = (TextView) findViewById(R.id.tv_recharge_failure);
		contactServiceView = (TextView) findViewById(R.id.tv_contact_customer_service);
		goNextView = (TextView) findViewById(R.id.tv_go_next);
		failureLayout = (RelativeLayout) findViewById(R.id.rl_failure);
		visicView = (TextView) findViewById(R.id.tv_visic);
		statusTextView = (TextView) findViewById(R.id.tv_text);
		amountView = (TextView) findViewById(R.id.tv_right_first);

		// The layout is also used for withdrawal details, so these captions are overwritten here
		// to describe a reward instead.
		rechargeTextView = (TextView)findViewById(R.id.tv_recharge_text_v2);
		rechargeTextView.setText("奖励金额");
		billNoLabelView = (TextView)findViewById(R.id.tv2);
		billNoLabelView.setText("奖励单号");
		((TextView) findViewById(R.id.tv_withdraw_account)).setText("到账方式");
		((TextView) findViewById(R.id.tv_withdraw_time)).setText("到账时间");
		((TextView)findViewById(R.id.tv_failure_hint)).setText("奖励类型");

	}

	@Override
	public void initListeners() {
		super.initListeners();
		goNextView.setOnClickListener(this);
		contactServiceView.setOnClickListener(this);


	}



	@Override
	public void initData() {
		// The loading dialog is dismissed in both onSuccess and onFailure.
		LoadingUtils.showLoading(this,"请稍候...");
		ReWardBillNoParamBean reWardBillNoParamBean = new ReWardBillNoParamBean();
		reWardBillNoParamBean.setRewardBillNo(billNo);
		HttpUtil.getInstance().post2( this, "https://api.doctorapp.example/account/v1/predeposit/reward/detail", reWardBillNoParamBean,
				new OnStringCallBack() {
					@Override
					public void onSuccess(String response) {
						try{
							// Dismissing first means a parse error or null field below still
							// clears the dialog; the exception is only printed and the remaining
							// views keep their layout defaults.
							LoadingUtils.dismissLoading();
							RewardAndIncomeBillResponseBean rewardAndIncomeBillResponseBean = GsonUtil.fromJson2(response, RewardAndIncomeBillResponseBean.class);
							updateStatus(rewardAndIncomeBillResponseBean);
							// createTime is converted by DateUtil.parseGmtDateTime before it is
							// shown.
							String time = DateUtil.parseGmtDateTime(rewardAndIncomeBillResponseBean.getCreateTime());

							// Appending "" turns the numeric amount into a string; passing a bare
							// int to setText would be read as a resource id.
							amountView.setText(rewardAndIncomeBillResponseBean.getAmount()+"");
							withdrawNumView.setText(billNo);
							// The destination text is fixed and does not come from the response.
							accountNumView.setText("9K钱包");
							timeView.setText(time);
							// The failure text view is reused to show the business type, under the
							// "reward type" caption set in initViews.
							failureView.setText(rewardAndIncomeBillResponseBean.getBizType());

						}catch (Exception e){
							e.printStackTrace();
						}
					}

					// The last parsed status is kept on the callback instance, not on the
					// activity.
					private int status;

					private void updateStatus(RewardAndIncomeBillResponseBean rewardAndIncomeBillResponseBean) {
						status = rewardAndIncomeBillResponseBean.getStatus();
						// Only status 1 changes the image, text and colour; any other value leaves
						// the layout's default status display.
						if(status == 1){
							centerStatusImage.setImageResource(R.drawable.s_center__rz_success);
							statusTextView.setText("奖励已到账");
							statusTextView.setTextColor(getResources().getColor(R.color.colorBlueDef));
						}

		}
					@Override
					public void onFailure(Exception error) {
						// On failure the loader closes with no message and the views stay
						// unfilled.
						LoadingUtils.dismissLoading();
					}
				});

	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if(vId == R.id.tv_contact_customer_service){
			// The service call starts only after CALL_PHONE is granted; a denial does nothing.
			PermissionUtil.getItem(this).addPermission(Manifest.permission.CALL_PHONE).setCallback(new PermissionUtil.Callback() {
				@Override
				public void onGranted(String[] grantedPermissions) {
					ServicePhoneHelper.create().start(RewardOrderListDetailActivity.this);

				}
				@Override
				public void onDenied(String[] deniedPermissions) {
				}
			}).request();
		}
	}


}
