/*
 * Spins a progress image by repeatedly rotating the canvas. A self-reposting runnable adds 30
 * degrees, invalidates the view and reposts itself while the view is attached, and onDraw rotates
 * the canvas about the view centre before drawing the image. Attaching starts the loop; detaching
 * clears the flag so the next tick stops reposting.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alsanix.skymonkey.doctor.R;

/**
 * Standard indeterminate progress spinner
 */
class SpinView extends ImageView implements Indeterminate {

	private boolean attached;
	private float rotation;
	private Runnable spinRunnable;
	private int frameDelay;

	public SpinView(Context context) {
		super(context);

		init();
	}
	
	public SpinView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	private void init() {

		setImageResource(R.drawable.kprogresshud_spinner);

		// About 83 ms per frame; 12 steps of 30 degrees make one turn in roughly one second.
		frameDelay = 1000 / 12;

		spinRunnable = new Runnable() {
			public void run() {
				rotation = rotation + 30.0F;
				// Wraps the angle back into the range 0 to 360, so 360 becomes 0.
				rotation = rotation < 360.0F ? rotation : rotation - 360.0F;
				invalidate();

				if (attached) {
					postDelayed(this, frameDelay);
				}

			}
		};
	}

	@Override
	public void onProgress(float progress) {
		// The delay shrinks as progress grows, for example 2 gives 41 ms. Zero or negative
		// values keep the current delay.
		if (progress <= 0.0F) {
			return;
		}
		frameDelay = (int) (83.0F / progress);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);
		super.onDraw(canvas);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;

		post(spinRunnable);
	}

	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		super.onDetachedFromWindow();
	}
}
