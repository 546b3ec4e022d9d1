/*
 * Abstract page that stacks loading, error, retry and content views in one FrameLayout and shows
 * them according to the integer state. A subclass supplies the content layout and the loading
 * work, then sets state and calls updateState to move between views. Tapping the retry view
 * returns to loading and runs loadData again.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alsanix.skymonkey.doctor.R;

public abstract class LoadingPage extends FrameLayout {

	// 0、1: 显示加载中; 2: 显示错误页; 4: 显示内容
	public int state = 0;
	private Context context;

	private View loadingView;
	private View errorView;
	private View retryView;
	public View contentView;

	private AnimationDrawable loadingAnimation;
	private ImageView progressImage;

	public LoadingPage(Context context) {
		this(context, null);
	}
	public LoadingPage(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	public LoadingPage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
		initViews();
	}
	private void initViews() {
		setBackgroundColor(getResources().getColor(R.color.colorPageBg));
		// The constructor builds the loading, error and retry views up front and shows loading,
		// because state starts at 0. No content is inflated yet, so getLayoutId is not called
		// during construction.
		if (loadingView == null) {
			loadingView = createLoadingView();
			addView(loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}

		if (errorView == null) {
			errorView = createErrorView();
			addView(errorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}

		if (retryView == null) {
			retryView = createRetryView();
			addView(retryView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}

		updateState();
	}

	private View createLoadingView() {
		loadingView = LayoutInflater.from(context).inflate(R.layout.basefragment_state_loading, null);
		progressImage = (ImageView) loadingView.getRootView().findViewById(R.id.img_progress);
		// The img_progress drawable in the loading layout must be an AnimationDrawable, or this
		// cast throws.
		loadingAnimation = (AnimationDrawable) progressImage.getDrawable();
		if (!loadingAnimation.isRunning()) loadingAnimation.start();
		return loadingView;
	}

	private View createErrorView() {
		errorView = LayoutInflater.from(context).inflate(R.layout.basefragment_state_error, null);
		return errorView;
	}
	private View createRetryView() {
		// Inflates the same layout as the error view. Both are shown together in state 2, and this
		// one, added last, sits on top and receives the taps.
		retryView = LayoutInflater.from(context).inflate(R.layout.basefragment_state_error, null);
		retryView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting state 1 and calling updateState before loadData shows loading while the
				// reload runs. loadData must later set a new state and call updateState.
				state = 1;
				updateState();
				loadData();
			}
		});
		return retryView;
	}

	private void startAnimation() {
		if (!loadingAnimation.isRunning()) loadingAnimation.start();
	}
	private void stopAnimation() {
		if (loadingAnimation != null && loadingAnimation.isRunning()) loadingAnimation.stop();
	}

	protected abstract void loadData();
	protected abstract int getLayoutId();
	protected abstract void initContentView();


	public void  updateState() {
		if (loadingView != null) {
			if (state == 0 || state == 1) {
				loadingView.setVisibility(View.VISIBLE);
				startAnimation();
			} else {
				stopAnimation();
				loadingView.setVisibility(View.GONE);
			}
		}
		if(state == 2 || state == 2 || state == 4){
			stopAnimation();
		}
		// A state outside 0, 1, 2 and 4, such as 3, hides every view.
		if (errorView != null) errorView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
		if (retryView != null) retryView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);

		if (state == 4) {
			// The content view is inflated and passed to initContentView only the first time state
			// 4 is shown. Later returns to state 4 just make it visible again.
			if (contentView == null) {
				contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
				addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				initContentView();
			}

			contentView.setVisibility(View.VISIBLE);

		} else {
			if (contentView != null) contentView.setVisibility(View.GONE);
		}
	}

}
