/*
 * A Drawable that builds its whole bubble shape once, in its constructor, from a Builder. The
 * builder's rect is split into a body, shrunk on the arrow's side by the arrow's depth, and a
 * triangle filling that margin. Both go into one Path that draw fills with a single anti-aliased
 * paint. The shape does not follow setBounds; it is drawn at the builder's rect.
 */
package com.alsanix.easeui.widget.bubbleview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A filled rounded rectangle with a triangular arrow on one side: the chat bubble behind a
 * BubbleTextView.
 */
public class BubbleDrawable extends Drawable {

    public enum ArrowLocation {
        LEFT, RIGHT, TOP, BOTTOM;

        /**
         * Values map by declaration order: 0 LEFT, 1 RIGHT, 2 TOP, 3 BOTTOM. Any other value, such
         * as -1 or 4, gives LEFT.
         */
        public static ArrowLocation mapIntToValue(int value) {
            for (ArrowLocation location : values()) {
                if (location.ordinal() == value) {
                    return location;
                }
            }
            return LEFT;
        }
    }

    public enum BubbleType {
        COLOR
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    /**
     * rect is dereferenced without a check, so build() needs rect(...) to have been set.
     */
    private BubbleDrawable(Builder builder) {
        paint.setColor(builder.bubbleColor);
        RectF rect = builder.rect;
        float aw = builder.arrowWidth;
        float ah = builder.arrowHeight;
        ArrowLocation location = builder.arrowLocation != null ? builder.arrowLocation : ArrowLocation.LEFT;
        // For rect (0,0,200,100) with the arrow on the LEFT and aw 25, the body is (25,0,200,100):
        // the arrow keeps the 25px margin.
        RectF body = new RectF(rect.left + (location == ArrowLocation.LEFT ? aw : 0),
                rect.top + (location == ArrowLocation.TOP ? ah : 0),
                rect.right - (location == ArrowLocation.RIGHT ? aw : 0),
                rect.bottom - (location == ArrowLocation.BOTTOM ? ah : 0));
        path.addRoundRect(body, builder.cornerRadius, builder.cornerRadius, Path.Direction.CW);
        // On LEFT or RIGHT, aw is the arrow's depth and ah its length along the side; on TOP or
        // BOTTOM the roles swap.
        boolean vertical = location == ArrowLocation.LEFT || location == ArrowLocation.RIGHT;
        // the arrow's base runs along the side; offset is from the side's start unless centered
        float start = builder.arrowCenter
                ? (vertical ? body.centerY() - ah / 2 : body.centerX() - aw / 2)
                : (vertical ? body.top : body.left) + builder.arrowOffset;
        // Continuing the example with ah 25 and offset 50, the points are (25,50), tip (0,62.5),
        // (25,75). Centered, start is 50-12.5=37.5 and the tip sits at y=50.
        switch (location) {
            case LEFT:
                path.moveTo(body.left, start);
                path.lineTo(rect.left, start + ah / 2);
                path.lineTo(body.left, start + ah);
                break;
            case RIGHT:
                path.moveTo(body.right, start);
                path.lineTo(rect.right, start + ah / 2);
                path.lineTo(body.right, start + ah);
                break;
            case TOP:
                path.moveTo(start, body.top);
                path.lineTo(start + aw / 2, rect.top);
                path.lineTo(start + aw, body.top);
                break;
            case BOTTOM:
                path.moveTo(start, body.bottom);
                path.lineTo(start + aw / 2, rect.bottom);
                path.lineTo(start + aw, body.bottom);
                break;
        }
        // The triangle is closed as its own subpath; its base lies on the body edge, so the two
        // fill as one shape.
        path.close();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the pixels outside the path and the anti-aliased edges stay
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        /**
         * These defaults are raw pixels in the rect's coordinates; no density scaling is applied.
         */
        public static final float DEFAULT_ARROW_WIDTH = 25;
        public static final float DEFAULT_ARROW_HEIGHT = 25;
        public static final float DEFAULT_CORNER_RADIUS = 20;
        public static final float DEFAULT_ARROW_OFFSET = 50;
        public static final int DEFAULT_BUBBLE_COLOR = 0xFFFF0000;

        private RectF rect;
        private float arrowWidth = DEFAULT_ARROW_WIDTH;
        private float arrowHeight = DEFAULT_ARROW_HEIGHT;
        private float cornerRadius = DEFAULT_CORNER_RADIUS;
        private float arrowOffset = DEFAULT_ARROW_OFFSET;
        private int bubbleColor = DEFAULT_BUBBLE_COLOR;
        private ArrowLocation arrowLocation;
        /**
         * When false, arrowOffset is measured from the side's top or left edge of the body.
         */
        private boolean arrowCenter;

        public Builder rect(RectF rect) {
            this.rect = rect;
            return this;
        }

        public Builder arrowWidth(float arrowWidth) {
            this.arrowWidth = arrowWidth;
            return this;
        }

        public Builder arrowHeight(float arrowHeight) {
            this.arrowHeight = arrowHeight;
            return this;
        }

        public Builder cornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder arrowOffset(float arrowOffset) {
            this.arrowOffset = arrowOffset;
            return this;
        }

        public Builder bubbleColor(int bubbleColor) {
            this.bubbleColor = bubbleColor;
            return this;
        }

        public Builder arrowLocation(ArrowLocation arrowLocation) {
            this.arrowLocation = arrowLocation;
            return this;
        }

        public Builder bubbleType(BubbleType bubbleType) {
            return this;
        }

        public Builder arrowCenter(boolean arrowCenter) {
            this.arrowCenter = arrowCenter;
            return this;
        }

        public BubbleDrawable build() {
            return new BubbleDrawable(this);
        }
    }
}
