/*
 * Extends a JZVideo standard player so that each click handled here also logs an analytics event,
 * and a tap on the start button also posts a hit count to the help-video endpoint. The other
 * overrides only delegate to the superclass.
 */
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
	public void init(Context context) {
		super.init(context);
	}

	/**
	 * The player's own click handling runs first. After that, a start tap calls reportHit, a
	 * fullscreen tap does nothing more, and every click routed here logs the HelpTutorialVideoPlay
	 * event.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.start:
				reportHit();
				break;
			case R.id.fullscreen:
				int i = currentScreen;
				break;
		}
		MobclickAgent.onEvent(getContext(),"HelpTutorialVideoPlay");
	}

	/**
	 * 视频播放点击计数
	 */
	public void reportHit() {
		// Posts with no body and ignores both outcome callbacks, so a failed count is neither
		// retried nor reported. The access-token callback returns false for this request.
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



	/**
	 * This override and the state and window overrides below add nothing to the superclass
	 * behaviour.
	 */
	@Override
	public void startVideo() {
		super.startVideo();
	}

	@Override
	public void onStateNormal() {
		super.onStateNormal();
	}

	@Override
	public void onStatePreparing() {
		super.onStatePreparing();
	}

	@Override
	public void onStatePlaying() {
		super.onStatePlaying();
	}

	@Override
	public void onStatePause() {
		super.onStatePause();
	}

	@Override
	public void onStateError() {
		super.onStateError();
	}

	@Override
	public void onStateAutoComplete() {
		super.onStateAutoComplete();
	}

	@Override
	public void onInfo(int widthRatio, int heightRatio) {
		super.onInfo(widthRatio, heightRatio);
	}

	@Override
	public void onError(int newProgress, int duration) {
		super.onError(newProgress, duration);
	}

	@Override
	public void startWindowFullscreen() {
		super.startWindowFullscreen();
	}

	@Override
	public void startWindowTiny() {
		super.startWindowTiny();
	}
}
