/*
 * A TextView that paints a BubbleDrawable behind its text. Attributes are read once in the
 * constructor, which also widens the padding on the arrow's side so the text clears the arrow. The
 * drawable is rebuilt at the full view size from onSizeChanged, for non-zero sizes only, and again
 * after every layout pass.
 */
package com.alsanix.easeui.widget.bubbleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;

public class BubbleTextView extends TextView {

	private BubbleDrawable bubbleDrawable;

	// 三角形的宽度
	private float arrowWidth;
	//三角形的高度
	private float arrowHeight;
	//圆角半径
	private float cornerRadius;
	//箭头偏移
	private float arrowOffset;
	//气泡颜色
	private int bubbleColor;
	//箭头位置
	private BubbleDrawable.ArrowLocation arrowLocation;
	//箭头是否居中
	private boolean arrowCentered;

	/**
	 * Without attributes, every bubble field keeps its Java default: zero sizes, color 0 and a
	 * null arrow location. As a result, no arrow padding is added.
	 */
	public BubbleTextView(Context context) {
		super(context);
		readAttributes(null);
	}

	public BubbleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}


	private void readAttributes(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BubbleView);
			arrowWidth = a.getDimension(5, BubbleDrawable.Builder.DEFAULT_ARROW_WIDTH);
			arrowHeight = a.getDimension(2, BubbleDrawable.Builder.DEFAULT_ARROW_HEIGHT);
			cornerRadius = a.getDimension(0, BubbleDrawable.Builder.DEFAULT_CORNER_RADIUS);
			arrowOffset =  a.getDimension(4, BubbleDrawable.Builder.DEFAULT_ARROW_OFFSET);
			bubbleColor = a.getColor(6, BubbleDrawable.Builder.DEFAULT_BUBBLE_COLOR);
			// The stored int is converted by BubbleDrawable.ArrowLocation.mapIntToValue, and 0 is
			// used when the attribute is unset.
			arrowLocation = BubbleDrawable.ArrowLocation.mapIntToValue(a.getInt(3, 0));
			arrowCentered = a.getBoolean(1, false);
			a.recycle();
		}
		applyArrowPadding();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			updateBounds(w, h);
		}

	}

	/**
	 * Rebuilds the bubble from the final width and height after each layout, even when the size is
	 * unchanged, so every pass allocates a new BubbleDrawable.
	 */
	@Override
	public void layout(int l, int t, int r, int b) {
		super.layout(l, t, r, b);
		refreshBounds();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The bubble is drawn before super.onDraw so that the text is painted on top of it.
		if(bubbleDrawable != null)
			bubbleDrawable.draw(canvas);
		super.onDraw(canvas);
	}

	private void updateBounds(int w, int h) {
		createBubbleDrawable(0, w, 0, h);
	}

	private void refreshBounds() {
		updateBounds(getWidth(), getHeight());
	}

	private void createBubbleDrawable(int left, int right, int top, int bottom) {
		RectF rect = new RectF(left, top, right, bottom);
		bubbleDrawable = new BubbleDrawable.Builder()
				.rect(rect)
				.arrowLocation(arrowLocation)
				.bubbleType(BubbleDrawable.BubbleType.COLOR)
				.cornerRadius(cornerRadius)
				.arrowHeight(arrowHeight)
				.arrowWidth(arrowWidth)
				.bubbleColor(bubbleColor)
				.arrowOffset(arrowOffset)
				.arrowCenter(arrowCentered)
				.build();
	}


	// 为箭头所在一侧增加内边距
	private void applyArrowPadding() {
		int left = getPaddingLeft();
		int right = getPaddingRight();
		int top = getPaddingTop();
		int bottom = getPaddingBottom();

		// The arrow size is added on top of the padding already set, so XML padding is kept. The
		// float size is truncated by the compound +=: padding 10 with arrowWidth 8.7 becomes 18.
		// The left and right sides grow by arrowWidth, and the top and bottom by arrowHeight. A
		// second call would add the extra padding again.
		if (arrowLocation != null) {
			switch (arrowLocation) {
				case LEFT  : left += arrowWidth; break;
				case RIGHT : right += arrowWidth; break;
				case TOP   : top += arrowHeight; break;
				case BOTTOM: bottom += arrowHeight; break;
			}
		}

		setPadding(left, top, right, bottom);
	}

}
