/*
 * Draws an image inside a speech-bubble shape, which is a rounded rectangle with a triangular
 * arrow on one side, plus an optional border. The constructor reads the arrow size, arrow
 * position, corner radius and stroke from styled attributes. Each setImage call keeps a Bitmap
 * form of the content in the bitmap field and schedules a redraw. onDraw builds a filled bubble
 * mask with createFillBitmap, draws the stored bitmap over it in LIGHTEN mode, and lays the border
 * from createStrokeBitmap on top. Both builders derive the same arrow and body geometry from the
 * measured size and padding, so they must be changed together.
 */
package com.alsanix.easeui.widget.bubbleview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;

@SuppressLint("AppCompatCustomView")
public class BubbleImageViewCustom extends ImageView {

	/**
	 * These are the values arrowLocation is matched against. The arrow side is stored and switched
	 * on as one of these strings, not as an int.
	 */
	private static final String LEFT="0",TOP="1",RIGHT="2",BOTTOM="3";
	private Bitmap bitmap;
	/**
	 * Kept only so dpToPx can read the display density.
	 */
	private Context context;
	// 三角形宽
	private int arrowWidth;
	// 三角形高
	private int arrowHeight;
	// 箭头位置，0:left 1:top 2:right 3:bottom
	private String arrowLocation;
	// 箭头是否居中，如果为true，arrowOffsetX与arrowOffsetY 参数无效
	private boolean arrowCentered;
	// 圆角大小
	private int cornerRadius;
	// 箭头位置偏移（相对内边距）
	// 箭头是左右的时候，代表在Y轴中位置偏移
	// 箭头是上下的时候，代表在X轴的位置偏移
	private int arrowOffsetY;
	private int arrowOffsetX;
	// 描边宽度
	private int strokeWidth;
	// 描边颜色
	private int strokeColor;

	/**
	 * Shared by every onDraw pass. Its transfer mode is set to LIGHTEN for the image and reset to
	 * null afterwards, so the next pass draws the fill mask normally. When drawing bitmaps, only
	 * its alpha and mode take effect, not its color.
	 */
	private Paint paint;

	private float cornerRadii[] = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

	public BubbleImageViewCustom(Context context) {
		this(context, null);
	}

	public BubbleImageViewCustom(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.75, 4dp gives 11.0
	 * + 0.5, which becomes 11. At density 0.75, 0.5dp gives 0.375 + 0.5 = 0.875, which becomes 0
	 * and so turns off the border pass in onDraw.
	 */
	public int dpToPx(float dp) {
		// 上下文为空时使用应用上下文
		if (context == null) {
			context = MyApp.mContext;
		}
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * this.context is set before the attribute reads so that dpToPx uses this view's context for
	 * the dp defaults rather than the MyApp.mContext fallback.
	 */
	public BubbleImageViewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.bubble);

		arrowWidth = a.getDimensionPixelOffset(2, dpToPx(4));
		arrowHeight = a.getDimensionPixelOffset(0, dpToPx(7));
		arrowCentered = a.getBoolean(1, false);
		cornerRadius = a.getDimensionPixelOffset(6, dpToPx(2));
		arrowOffsetY = a.getDimensionPixelOffset(5, dpToPx(12));
		arrowOffsetX = a.getDimensionPixelOffset(4, dpToPx(10));
		strokeWidth = a.getDimensionPixelOffset(8, dpToPx(0.5f));
		strokeColor = a.getColor(7, Color.parseColor("#CCCCCC"));
		// Read as a string and matched against the LEFT to BOTTOM constants. A null or empty value
		// falls back to left. Any other value outside "0" to "3" matches no case in the builders,
		// leaving both the fill mask and the border blank.
		arrowLocation = a.getString(3);

		if (arrowLocation == null || "".equals(arrowLocation)) {
			arrowLocation = "0";
		}

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(strokeColor);
	}

	/**
	 * Draws nothing until the view is measured and both a drawable and a stored bitmap exist.
	 * super.onDraw is never called, so the composed bubble is the only output. Fresh fill and
	 * stroke bitmaps are allocated on every pass.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// 先判断 getMeasuredHeight 是否为 0
		if (getMeasuredHeight() != 0 && getMeasuredWidth() != 0 && getDrawable() != null&&bitmap!= null) {
			canvas.drawBitmap(createFillBitmap(), 0, 0, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
			// The source and destination are the same view-sized rect, so the stored bitmap is
			// drawn unscaled from its top-left corner, regardless of the ImageView scale type.
			canvas.drawBitmap(bitmap, new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()), new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()), paint);
			paint.setXfermode(null);
			// A zero stroke width, such as 0.5dp rounded down on a low-density screen, skips
			// building the border bitmap.
			if (strokeWidth != 0) {
				canvas.drawBitmap(createStrokeBitmap(), 0, 0, null);
			}
		}
	}

	/**
	 * Returns a transparent view-sized bitmap with the bubble filled in the default opaque Paint
	 * color. The bubble is the arrow triangle plus the rounded body, inset by padding and half the
	 * stroke width. Left and top padding act as the top-left offset, and right and bottom padding
	 * as the bottom-right offset.
	 */
	private Bitmap createFillBitmap() {
		// 右下的偏移
		int bottomOffsetX = 0;
		int bottomOffsetY = 0;
		// 左上的偏移
		int topOffsetX = 0;
		int topOffsetY = 0;
		Bitmap bitmap = null;

		topOffsetX = getPaddingLeft();
		topOffsetY = getPaddingTop();
		bottomOffsetX = getPaddingRight();
		bottomOffsetY = getPaddingBottom();

		float drawViewMeasuredWidth = getMeasuredWidth();
		float drawViewMeasuredHeight = getMeasuredHeight();
		bitmap = Bitmap.createBitmap((int) drawViewMeasuredWidth, (int) drawViewMeasuredHeight, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);

		Path path = new Path();
		switch (arrowLocation) {
			case LEFT: {
				// 箭头尖端坐标
				int arrowX;
				int arrowY;

				// The tip sits on the left edge, inside the padding and half the stroke. Centering
				// takes half the padded height: a height of 100 with top and bottom padding of 10
				// gives (100-20)/2 = 40, which becomes 50 once the top padding is added below.
				// Otherwise arrowOffsetY counts down from the top padding.
				if (arrowCentered) {
					arrowX = topOffsetX + strokeWidth / 2;
					arrowY = ((int) drawViewMeasuredHeight - topOffsetY - bottomOffsetY) / 2;
				} else {
					arrowX = topOffsetX + strokeWidth / 2;
					arrowY = arrowOffsetY;
				}
				arrowY += topOffsetY;
				// The triangle opens rightwards with its base at arrowX + arrowWidth. With the tip
				// at (1,50), arrowWidth 8 and arrowHeight 14, the base runs from (9,43) to (9,57),
				// and the body rect starts at x = 9, so the two shapes meet.
				path.moveTo(arrowX + arrowWidth, arrowY - arrowHeight / 2);
				path.lineTo(arrowX, arrowY);
				path.lineTo(arrowX + arrowWidth, arrowY + arrowHeight / 2);
				RectF rect = new RectF(arrowX + arrowWidth,
						strokeWidth / 2 + topOffsetY,
						(int) drawViewMeasuredWidth - strokeWidth / 2 - bottomOffsetX,
						(int) drawViewMeasuredHeight - strokeWidth / 2 - bottomOffsetY);
				// The open triangle and the rect are separate contours in one path. They only
				// touch along the base, so filling the path paints both.
				path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);
				canvas.drawPath(path, paint);
				break;
			}
			case RIGHT: {
				// 箭头尖端坐标
				int arrowX;
				int arrowY;

				// Mirrors the LEFT case: the tip is at the right edge inside the right padding and
				// half the stroke, and the base and the body's right edge are at arrowX -
				// arrowWidth.
				if (arrowCentered) {
					arrowX = (int) drawViewMeasuredWidth - bottomOffsetX - strokeWidth / 2;
					arrowY = ((int) drawViewMeasuredHeight - topOffsetY - bottomOffsetY) / 2;
				} else {
					arrowX = (int) drawViewMeasuredWidth - bottomOffsetX - strokeWidth / 2;
					arrowY = arrowOffsetY;
				}
				arrowY += topOffsetY;
				path.moveTo(arrowX - arrowWidth, arrowY - arrowHeight / 2);
				path.lineTo(arrowX, arrowY);
				path.lineTo(arrowX - arrowWidth, arrowY + arrowHeight / 2);
				RectF rect = new RectF(topOffsetX + strokeWidth / 2,
						strokeWidth / 2 + topOffsetY,
						arrowX - arrowWidth,
						(int) drawViewMeasuredHeight - strokeWidth / 2 - bottomOffsetY);
				path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);
				canvas.drawPath(path, paint);
				break;
			}
			case TOP: {
				// 箭头尖端坐标
				int arrowX;
				int arrowY;

				// The tip is at the top, inside the top padding. Centering takes the middle of the
				// padded width: a width of 200 with padding left 10 and right 30 gives (200-40)/2
				// + 10 = 90. Otherwise arrowOffsetX counts from the left padding. Here arrowWidth
				// is the full base width, split on either side of the tip.
				if (arrowCentered) {
					arrowX = ((int) drawViewMeasuredWidth - topOffsetX - bottomOffsetX) / 2 + topOffsetX;
					arrowY = strokeWidth / 2;
				} else {
					arrowX = arrowOffsetX + topOffsetX;
					arrowY = strokeWidth / 2;
				}
				arrowY += topOffsetY;

				// 实心
				path.moveTo(arrowX + arrowWidth / 2, arrowY + arrowHeight);
				path.lineTo(arrowX, arrowY);
				path.lineTo(arrowX - arrowWidth / 2, arrowY + arrowHeight);
				RectF rect = new RectF(topOffsetX + strokeWidth / 2,
						arrowY + arrowHeight,
						(int) drawViewMeasuredWidth - strokeWidth / 2 - bottomOffsetX,
						(int) drawViewMeasuredHeight - strokeWidth / 2 - bottomOffsetY);
				path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);
				canvas.drawPath(path, paint);
				break;
			}
			case BOTTOM: {
				// 箭头尖端坐标
				int arrowX;
				int arrowY;

				// The tip is at the bottom, inside the bottom padding and half the stroke, and the
				// body ends arrowHeight above it. arrowY is measured from the view's bottom, so no
				// top padding is added.
				if (arrowCentered) {
					arrowX = ((int) drawViewMeasuredWidth - topOffsetX - bottomOffsetX) / 2 + topOffsetX;
					arrowY = (int) drawViewMeasuredHeight - bottomOffsetY - strokeWidth / 2;
				} else {
					arrowX = arrowOffsetX + topOffsetX;
					arrowY = (int) drawViewMeasuredHeight - bottomOffsetY - strokeWidth / 2;
				}

				// 实心
				path.moveTo(arrowX + arrowWidth / 2, arrowY - arrowHeight);
				path.lineTo(arrowX, arrowY);
				path.lineTo(arrowX - arrowWidth / 2, arrowY - arrowHeight);
				RectF rect = new RectF(topOffsetX + strokeWidth / 2,
						topOffsetY + strokeWidth / 2,
						(int) drawViewMeasuredWidth - strokeWidth / 2 - bottomOffsetX,
						arrowY - arrowHeight);
				path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);
				canvas.drawPath(path, paint);
				break;
			}
		}
		return bitmap;
	}

	/**
	 * Builds the border layer in strokeColor on a transparent view-sized bitmap, recomputing the
	 * same tip and body rect as createFillBitmap. For each side it first fills the arrow solid,
	 * then adds the rounded rect to the same path and strokes the whole outline. Last, it erases a
	 * copy of the triangle that is shifted toward the body by strokeWidth.
	 */
	private Bitmap createStrokeBitmap() {
		// 右下的偏移
		int bottomOffsetX = 0;
		int bottomOffsetY = 0;
		// 左上的偏移
		int topOffsetX = 0;
		int topOffsetY = 0;
		Bitmap bitmap = null;
		topOffsetX = getPaddingLeft();
		topOffsetY = getPaddingTop();
		bottomOffsetX = getPaddingRight();
		bottomOffsetY = getPaddingBottom();
		float drawViewMeasuredWidth = getMeasuredWidth();
		float drawViewMeasuredHeight = getMeasuredHeight();
		bitmap = Bitmap.createBitmap((int) drawViewMeasuredWidth, (int) drawViewMeasuredHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(strokeColor);
		paint.setStrokeWidth(strokeWidth);
		Path path = new Path();
		switch (arrowLocation) {
			case LEFT: {
				// 箭头尖端坐标
				int arrowX;
				int arrowY;

				if (arrowCentered) {
					arrowX = topOffsetX + strokeWidth / 2;
					arrowY = ((int) drawViewMeasuredHeight - topOffsetY - bottomOffsetY) / 2;
				} else {
					arrowX = topOffsetX + strokeWidth / 2;
					arrowY = arrowOffsetY;
				}
				arrowY += topOffsetY;
				path.moveTo(arrowX + arrowWidth, arrowY - arrowHeight / 2);
				path.lineTo(arrowX, arrowY);
				path.lineTo(arrowX + arrowWidth, arrowY + arrowHeight / 2);

				// 实心
				paint.setStyle(Paint.Style.FILL);
				canvas.drawPath(path, paint);
				// 空心
				paint.setStyle(Paint.Style.STROKE);
				RectF rect = new RectF(arrowX + arrowWidth,
						strokeWidth / 2 + topOffsetY,
						(int) drawViewMeasuredWidth - strokeWidth / 2 - bottomOffsetX,
						(int) drawViewMeasuredHeight - strokeWidth / 2 - bottomOffsetY);
				path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);
				canvas.drawPath(path, paint);

				// 清除露出的空心线
				canvas.save();
				// Copies paint, but its style, color, width and mode are all replaced below.
				Paint clearPaint = new Paint(paint);
				clearPaint.setStyle(Paint.Style.FILL);
				clearPaint.setColor(Color.parseColor("#00ffffff"));
				clearPaint.setStrokeWidth(1);
				clearPaint.setAntiAlias(true);
				clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
				Path clearPath = new Path();
				clearPath.moveTo(arrowX + arrowWidth + strokeWidth, arrowY - arrowHeight / 2);
				clearPath.lineTo(arrowX + strokeWidth, arrowY);
				clearPath.lineTo(arrowX + arrowWidth + strokeWidth, arrowY + arrowHeight / 2);
				clearPath.close();
				canvas.drawPath(clearPath, clearPaint);
				canvas.restore();
				break;
			}
			case RIGHT: {
				// 箭头尖端坐标
				int arrowX;
				int arrowY;

				if (arrowCentered) {
					arrowX = (int) drawViewMeasuredWidth - bottomOffsetX - strokeWidth / 2;
					arrowY = ((int) drawViewMeasuredHeight - topOffsetY - bottomOffsetY) / 2;
				} else {
					arrowX = (int) drawViewMeasuredWidth - bottomOffsetX - strokeWidth / 2;
					arrowY = arrowOffsetY;
				}
				arrowY += topOffsetY;
				path.moveTo(arrowX - arrowWidth, arrowY - arrowHeight / 2);
				path.lineTo(arrowX, arrowY);
				path.lineTo(arrowX - arrowWidth, arrowY + arrowHeight / 2);

				// 实心
				paint.setStyle(Paint.Style.FILL);
				canvas.drawPath(path, paint);
				// 空心
				paint.setStyle(Paint.Style.STROKE);
				RectF rect = new RectF(topOffsetX + strokeWidth / 2,
						strokeWidth / 2 + topOffsetY,
						arrowX - arrowWidth,
						(int) drawViewMeasuredHeight - strokeWidth / 2 - bottomOffsetY);
				path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);
				canvas.drawPath(path, paint);

				// 清除露出的空心线
				canvas.save();
				Paint clearPaint = new Paint(paint);
				clearPaint.setStyle(Paint.Style.FILL);
				clearPaint.setColor(Color.parseColor("#00ffffff"));
				clearPaint.setStrokeWidth(1);
				clearPaint.setAntiAlias(true);
				clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
				Path clearPath = new Path();
				clearPath.moveTo(arrowX - arrowWidth - strokeWidth, arrowY - arrowHeight / 2);
				clearPath.lineTo(arrowX - strokeWidth, arrowY);
				clearPath.lineTo(arrowX - arrowWidth - strokeWidth, arrowY + arrowHeight / 2);
				clearPath.close();
				canvas.drawPath(clearPath, clearPaint);
				canvas.restore();
				break;
			}
			case TOP: {
				// 箭头尖端坐标
				int arrowX;
				int arrowY;

				if (arrowCentered) {
					arrowX = ((int) drawViewMeasuredWidth - topOffsetX - bottomOffsetX) / 2 + topOffsetX;
					arrowY = strokeWidth / 2;
				} else {
					arrowX = arrowOffsetX + topOffsetX;
					arrowY = strokeWidth / 2;
				}
				arrowY += topOffsetY;

				path.moveTo(arrowX + arrowWidth / 2, arrowY + arrowHeight);
				path.lineTo(arrowX, arrowY);
				path.lineTo(arrowX - arrowWidth / 2, arrowY + arrowHeight);

				// 实心
				paint.setStyle(Paint.Style.FILL);
				canvas.drawPath(path, paint);
				// 空心
				paint.setStyle(Paint.Style.STROKE);
				RectF rect = new RectF(topOffsetX + strokeWidth / 2,
						arrowY + arrowHeight,
						(int) drawViewMeasuredWidth - strokeWidth / 2 - bottomOffsetX,
						(int) drawViewMeasuredHeight - strokeWidth / 2 - bottomOffsetY);
				path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);
				canvas.drawPath(path, paint);

				// 清除露出的空心线
				canvas.save();
				Paint clearPaint = new Paint(paint);
				clearPaint.setStyle(Paint.Style.FILL);
				clearPaint.setColor(Color.parseColor("#00ffffff"));
				clearPaint.setStrokeWidth(1);
				clearPaint.setAntiAlias(true);
				clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
				Path clearPath = new Path();
				clearPath.moveTo(arrowX + arrowWidth / 2, arrowY + arrowHeight + strokeWidth);
				clearPath.lineTo(arrowX, arrowY + strokeWidth);
				clearPath.lineTo(arrowX - arrowWidth / 2, arrowY + arrowHeight + strokeWidth);
				clearPath.close();
				canvas.drawPath(clearPath, clearPaint);
				canvas.restore();
				break;
			}
			case BOTTOM: {
				// 箭头尖端坐标
				int arrowX;
				int arrowY;

				if (arrowCentered) {
					arrowX = ((int) drawViewMeasuredWidth - topOffsetX - bottomOffsetX) / 2 + topOffsetX;
					arrowY = (int) drawViewMeasuredHeight - bottomOffsetY - strokeWidth / 2;
				} else {
					arrowX = arrowOffsetX + topOffsetX;
					arrowY = (int) drawViewMeasuredHeight - bottomOffsetY - strokeWidth / 2;
				}

				path.moveTo(arrowX + arrowWidth / 2, arrowY - arrowHeight);
				path.lineTo(arrowX, arrowY);
				path.lineTo(arrowX - arrowWidth / 2, arrowY - arrowHeight);

				// 实心
				paint.setStyle(Paint.Style.FILL);
				canvas.drawPath(path, paint);
				// 空心
				paint.setStyle(Paint.Style.STROKE);
				RectF rect = new RectF(topOffsetX + strokeWidth / 2,
						topOffsetY + strokeWidth / 2,
						(int) drawViewMeasuredWidth - strokeWidth / 2 - bottomOffsetX,
						arrowY - arrowHeight);
				path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);
				canvas.drawPath(path, paint);

				// 清除露出的空心线
				canvas.save();
				Paint clearPaint = new Paint(paint);
				clearPaint.setStyle(Paint.Style.FILL);
				clearPaint.setColor(Color.parseColor("#00ffffff"));
				clearPaint.setStrokeWidth(1);
				clearPaint.setAntiAlias(true);
				clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
				Path clearPath = new Path();
				clearPath.moveTo(arrowX + arrowWidth / 2, arrowY - arrowHeight - strokeWidth);
				clearPath.lineTo(arrowX, arrowY - strokeWidth);
				clearPath.lineTo(arrowX - arrowWidth / 2, arrowY - arrowHeight - strokeWidth);
				clearPath.close();
				canvas.drawPath(clearPath, clearPaint);
				canvas.restore();
				break;
			}
		}
		return bitmap;
	}

	/**
	 * Stores the bitmap as given for onDraw, then schedules a redraw. If super throws, the
	 * exception is printed and swallowed, and the previous bitmap stays.
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {
		try {
			super.setImageBitmap(bm);
			bitmap = bm;
			postInvalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		try {
			super.setImageDrawable(drawable);
			// A BitmapDrawable supplies its bitmap; any other drawable is rendered into one. A
			// null drawable throws here and is swallowed.
			bitmap = drawableToBitmap(drawable);
			postInvalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A drawable that reports no intrinsic size is rendered at the measured size, with a minimum
	 * of 1. For example, intrinsic width -1 in an unmeasured view gives a bitmap 1 pixel wide. The
	 * old bounds are restored afterwards so that the temporary 0..w, 0..h bounds do not stay on
	 * the drawable held by ImageView.
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getMeasuredWidth(), 1);
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getMeasuredHeight(), 1);
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Rect oldBounds = new Rect(drawable.getBounds());
		drawable.setBounds(0, 0, w, h);
		drawable.draw(new Canvas(result));
		drawable.setBounds(oldBounds);
		return result;
	}

	@Override
	public void setImageResource(int resId) {
		// getDrawable() is read after super has loaded the resource. If it returns null,
		// drawableToBitmap throws, the exception is swallowed, and the previous bitmap is kept.
		try {
			super.setImageResource(resId);
			// Same rule as setImageDrawable: a resource that does not decode to a BitmapDrawable
			// is rendered into a bitmap.
			bitmap = drawableToBitmap(getDrawable());
			postInvalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
