package com.alsanix.skymonkey.doctor.ui.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JZVideoPlayerStandard;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.umeng.analytics.MobclickAgent;

/**
 * @description： JZvideo增加播放点击计数
 */
public class HelperVideoPlayer extends JZVideoPlayerStandard {
	public HelperVideoPlayer(Context context) {
		super(context);
	}

	public HelperVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void c(Context context) {
		super.c(context);
	}

	/**
	 * The base player handles the click first. A hit is reported only for start, but the analytics
	 * event is logged for every click on any view.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.start:
				reportHit();
				break;
			case R.id.fullscreen:
				int i = ʻʻ;
				break;
		}
		MobclickAgent.onEvent(getContext(),"HelpTutorialVideoPlay");
	}

	/**
	 * 视频播放点击计数
	 */
	public void reportHit() {
		// Both callbacks are empty, so a failed report is dropped and never retried.
		HttpUtil.getInstance().postSimple(new AccessTokenInterface() {
			@Override
			public boolean getBindTokenStatu() {
				return false;
			}
		}, "https://api.app.example/help/v1/help-video/hit" ,null, new OnStringCallBack() {
			@Override
			public void onFailure(Exception e) {

			}
			@Override
			public void onSuccess(String str) {

			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return super.onTouch(v,event);
	}



	@Override
	public void ʼ() {
		super.ʼ();
	}

	@Override
	public void ʾ() {
		super.ʾ();
	}

	@Override
	public void ʿ() {
		super.ʿ();
	}

	@Override
	public void ˈ() {
		super.ˈ();
	}

	@Override
	public void ˉ() {
		super.ˉ();
	}

	@Override
	public void ˊ() {
		super.ˊ();
	}

	@Override
	public void ˋ() {
		super.ˋ();
	}

	@Override
	public void f(int widthRatio, int heightRatio) {
		super.f(widthRatio, heightRatio);
	}

	@Override
	public void u(int newProgress, int duration) {
		super.u(newProgress, duration);
	}

	@Override
	public void ﹳ() {
		super.ﹳ();
	}

	@Override
	public void ﹶ() {
		super.ﹶ();
	}
}
