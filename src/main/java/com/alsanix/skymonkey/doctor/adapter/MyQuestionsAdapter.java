/*
 * Binds question threads to rows: a status label, the title, the last message and its time, plus
 * an unread-count badge over the row image. A badge is created the first time its list position is
 * bound, then kept in a map for the adapter's lifetime. It is also stored as the row view's tag,
 * so a recycled row can hide its old badge before it is bound to a new item.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.NewMsgBean;
import com.alsanix.skymonkey.doctor.ui.view.BadgeView;
import com.alsanix.skymonkey.doctor.utils.DateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyQuestionsAdapter extends BaseQuickAdapter<NewMsgBean,BaseViewHolder> {

	private Map<Integer,BadgeView> badgeViews = new HashMap<>();

	public MyQuestionsAdapter(int layoutResId, List<NewMsgBean> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, NewMsgBean item) {
		// Status 0 shows as unanswered in orange, 1 as answered in blue, and any other value as
		// resolved in grey.
		if (item.getStatus() == 0) {
			helper.setBackgroundRes(R.id.tv_ans, R.drawable.shape_def_fd8_text_bg);
			helper.setText(R.id.tv_ans, "未回复");
			helper.setTextColor(R.id.tv_ans, Color.parseColor("#fd8736"));
		} else if(item.getStatus() ==1) {
			helper.setBackgroundRes(R.id.tv_ans, R.drawable.shape_def_blue_text_bg);
			helper.setText(R.id.tv_ans, "已回复");
			helper.setTextColor(R.id.tv_ans, Color.parseColor("#5B98FF"));
		} else {
			helper.setBackgroundRes(R.id.tv_ans, R.drawable.shape_def_999_text_bg);
			helper.setText(R.id.tv_ans, "已解决");
			helper.setTextColor(R.id.tv_ans, Color.parseColor("#999999"));
		}

		helper.setText(R.id.tv_type,item.getTitle());
		helper.setText(R.id.tv_info,item.getLastMsgContent());
		// When the formatted year is "2018", a message from today shows only its time and an older
		// one shows month and day; any other year shows the full date.
		if (TextUtils.equals(DateUtil.formatYear(item.getLastMsgTimestamp()), "2018")) {
			if (DateUtil.isToday(item.getLastMsgTimestamp())) {
				helper.setText(R.id.tv_time, DateUtil.formatTime(item.getLastMsgTimestamp()));
			} else {
				helper.setText(R.id.tv_time, DateUtil.formatMonthDayDash(item.getLastMsgTimestamp()));
			}
		} else {
			helper.setText(R.id.tv_time, DateUtil.formatDate(item.getLastMsgTimestamp()));
		}

		View badgeView = helper.getConvertView();
		// Hides the badge left by the item this recycled row showed last, so it does not stay over
		// the new item.
		if(badgeView.getTag() instanceof BadgeView){
			((BadgeView) badgeView.getTag()).hide();
		}
		// indexOf compares with equals, so an item equal to an earlier one shares that earlier
		// position's badge.
		int position = getData().indexOf(item);
		int count = item.getNewMsgCount();
		if(badgeViews.get(position) == null){

			BadgeView tempBadgeView = new BadgeView(helper.getConvertView().getContext());
			badgeViews.put(position,tempBadgeView);
		}
		BadgeView tempBadgeView = badgeViews.get(position);
		tempBadgeView.setBadgeCount(count);
		// A zero count hides the badge, and any other count attaches it to the row image.
		if(count!=0){
			tempBadgeView.setTargetView(helper.getView(R.id.image));
		}else {
			tempBadgeView.hide();
		}
		badgeView.setTag(tempBadgeView);
	}


}
