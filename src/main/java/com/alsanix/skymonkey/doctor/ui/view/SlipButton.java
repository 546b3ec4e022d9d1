/*
 * On/off switch drawn from three bitmaps, an open background, a closed background and a thumb,
 * which every constructor decodes. onTouch records the finger's x in sliderX and sets dragging. On
 * release or cancel it decides the state by which half of the background the finger or slider is
 * in, and notifies the listener only on a real change. onDraw reads the same fields to choose the
 * background and the thumb position, which is why every handled touch ends with invalidate.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alsanix.skymonkey.doctor.R;

/**
 * 自定义滑动Button
 */
public class SlipButton extends View implements View.OnTouchListener {

	/**
	 * The open background's width serves as the track width for hit tests, the on/off midpoint and
	 * thumb clamping.
	 */
	private Bitmap openBg, closeBg, thumbBitmap;
	/** 当前开关状态 */
	private boolean checked = false;
	/** 是否在拖动 */
	private boolean dragging = false;
	/**
	 * sliderX holds the finger's x in view pixels while dragging and a derived position
	 * afterwards; onDraw reads it.
	 */
	private float sliderX, downX;
	private Rect onRect, offRect;
	private boolean hasListener = false;
	private OnChangedListener changeListener;
	/** setCheck(true) 后下一次绘制强制画成打开状态 */
	private boolean checkPending;

	public SlipButton(Context context) {
		super(context);
		initBitmaps();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmaps();
	}

	public SlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBitmaps();
	}

	private void initBitmaps() {
		// 打开状态的背景图
		openBg = BitmapFactory.decodeResource(getResources(), R.drawable.open_bg_dimmed);
		// 关闭状态的背景图
		closeBg = BitmapFactory.decodeResource(getResources(), R.drawable.close_bg);
		// 滑块上显示的图片
		thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.close_button);
		// 关闭时滑块所在的矩形
		offRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
		// 打开时滑块所在的矩形
		onRect = new Rect(closeBg.getWidth() - thumbBitmap
				.getWidth(), 0, closeBg.getWidth(), thumbBitmap.getHeight());
		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float x;
		if (sliderX < openBg.getWidth() / 2) {// 图片分成两半,一半关闭、另一半打开
			canvas.drawBitmap(closeBg, matrix, paint);// 画出关闭时的背景
			x = sliderX - thumbBitmap.getWidth() / 2;
		} else {
			canvas.drawBitmap(openBg, matrix, paint);// 画出打开时的背景
			x = openBg.getWidth() - thumbBitmap.getWidth() / 2;
		}
		// 如果在拖动
		if (dragging) {
			// 拖出背景右端时,滑块停在右端
			if (sliderX >= openBg.getWidth()) {
				x = openBg.getWidth() - thumbBitmap.getWidth() / 2;// 滑块的位置
			} else {
				// While dragging, the thumb is centered on the finger. With a 100-pixel background
				// and a 40-pixel thumb, a finger at 70 gives 50, and a finger at 120 gives 80,
				// which the clamp below limits to 60.
				x = sliderX < 0 ? 0 : sliderX - thumbBitmap.getWidth() / 2;
			}
		} else {// 如果不在拖动
			if (checked) {// 原先是开着的,滑块图放右边
				x = onRect.left;// onRect是打开时滑块所在的矩形
				canvas.drawBitmap(openBg, matrix, paint);
			} else {// 原先是关着的,滑块图放左边
				x = offRect.left;// offRect是关闭时滑块所在的矩形
			}
		}
		// After setCheck(true), one draw forces the open background and the right-hand position,
		// then the flag clears.
		if (checkPending) {
			canvas.drawBitmap(openBg, matrix, paint);
			x = onRect.left;
			checkPending = !checkPending;
		}
		// 把滑块位置x限制在背景范围内
		if (x < 0) {
			x = 0;
		} else if (x > openBg.getWidth() - thumbBitmap.getWidth()) {
			x = openBg.getWidth() - thumbBitmap.getWidth();
		}
		// 画出滑块
		canvas.drawBitmap(thumbBitmap, x, 0, paint);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A press outside the background returns false, so this listener does not consume
				// it.
				if (event.getX() > openBg.getWidth() || event.getY() > openBg.getHeight()) {
					return false;
				} else {
					dragging = true;
					downX = event.getX();
					sliderX = downX;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				sliderX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				dragging = false;
				boolean lastChecked = checked;
				// Release decides by the finger's final x against the midpoint; the cancel case
				// below uses the last sliderX instead.
				if (event.getX() >= openBg.getWidth() / 2) {
					sliderX = openBg.getWidth() - thumbBitmap.getWidth() / 2;
					checked = true;
				} else {
					sliderX = sliderX - (thumbBitmap.getWidth() / 2);
					checked = false;
				}

				// Notifies only when the state actually flipped.
				if (hasListener && lastChecked != checked) {
					changeListener.onChanged(checked);
				}

				break;
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				boolean lastChecked2 = checked;

				if (sliderX >= (openBg.getWidth() / 2)) {
					sliderX = openBg.getWidth()
							- thumbBitmap.getWidth() / 2;
					checked = true;
				} else {
					sliderX = sliderX - (thumbBitmap.getWidth() / 2);
					checked = false;
				}

				if (hasListener && lastChecked2 != checked) {
					changeListener.onChanged(checked);
				}
			default:
				break;
		}
		// Every handled event redraws, since onDraw derives the picture from these fields.
		invalidate();
		return true;
	}

	public void setOnChangedListener(OnChangedListener listener) {
		// hasListener gates the notify calls in onTouch.
		hasListener = true;
		changeListener = listener;
	}

	public void setCheck(boolean checked) {
		// Sets the state without notifying the listener and without requesting a redraw itself;
		// checkPending makes the next draw show the open state.
		checkPending = checked;
		this.checked = checked;
		sliderX = checked ? openBg.getWidth() - thumbBitmap.getWidth() / 2 : 0;
	}

	public interface OnChangedListener {
		void onChanged(boolean checked);
	}

}
