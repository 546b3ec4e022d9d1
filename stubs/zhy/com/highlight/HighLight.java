/* Stand-in for HighLight (zhy.com.highlight): a guide layer over the anchor view that darkens everything
 * but the highlighted views and shows a tip layout next to each; a tap calls the click callback and, with
 * autoRemove, removes the layer. */
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBaseCallback;
import zhy.com.highlight.shape.BaseLightShape;

/**
 * Unlike the library, this stub has no next-step mode and no show or remove callbacks.
 */
public class HighLight {
    private final Context context;
    private View anchor;
    private boolean autoRemove = true, intercept = true;
    private HighLightInterface.OnClickCallback clickCallback;
    private final List<Light> lights = new ArrayList<>();
    private LightLayer layer;

    public static class MarginInfo {
        public float leftMargin, topMargin, rightMargin, bottomMargin;
    }

    private static class Light {
        View view;
        int decorLayoutId;
        OnBaseCallback posCallback;
        BaseLightShape shape;
        final RectF rect = new RectF();
    }

    public HighLight(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            anchor = ((Activity) context).findViewById(android.R.id.content);
        }
    }

    public HighLight anchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public HighLight autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    public HighLight intercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

    /** onLayouted() is called once, when the anchor has been laid out. */
    public HighLight setOnLayoutCallback(final HighLightInterface.OnLayoutCallback callback) {
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                callback.onLayouted();
            }
        });
        anchor.requestLayout();
        return this;
    }

    public HighLight setClickCallback(HighLightInterface.OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    /**
     * This stub measures each view's place in show(); the library measures it when addHighLight is
     * called, so there the view must already be laid out.
     */
    public HighLight addHighLight(int viewId, int decorLayoutId, OnBaseCallback onPosCallback, BaseLightShape lightShape) {
        View view = anchor.findViewById(viewId);
        if (view != null) {
            Light light = new Light();
            light.view = view;
            light.decorLayoutId = decorLayoutId;
            light.posCallback = onPosCallback;
            light.shape = lightShape;
            lights.add(light);
        }
        return this;
    }

    public HighLight show() {
        if (layer != null) {
            return this;
        }
        ViewGroup parent = anchor instanceof FrameLayout ? (ViewGroup) anchor
                : (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        layer = new LightLayer(context);
        layer.setClickable(intercept); // without intercept, taps go through to the views below
        parent.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int[] origin = new int[2], at = new int[2];
        parent.getLocationInWindow(origin);
        for (Light light : lights) {
            light.view.getLocationInWindow(at);
            light.rect.set(at[0] - origin[0], at[1] - origin[1],
                    at[0] - origin[0] + light.view.getWidth(), at[1] - origin[1] + light.view.getHeight());
            MarginInfo info = new MarginInfo();
            light.posCallback.getPos(parent.getWidth() - light.rect.right, parent.getHeight() - light.rect.bottom, light.rect, info);
            View tip = LayoutInflater.from(context).inflate(light.decorLayoutId, layer, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) info.leftMargin;
            lp.topMargin = (int) info.topMargin;
            lp.rightMargin = (int) info.rightMargin;
            lp.bottomMargin = (int) info.bottomMargin;
            layer.addView(tip, lp);
        }
        layer.invalidate();
        return this;
    }

    public HighLight remove() {
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        layer = null;
        return this;
    }

    private class LightLayer extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LightLayer(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickCallback != null) {
                        clickCallback.onClick();
                    }
                    if (autoRemove) {
                        remove();
                    }
                }
            });
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            // The mask colour is fixed here; the library's maskColor option can change it.
            canvas.drawColor(0xCC000000);
            for (Light light : lights) {
                light.shape.shape(canvas, paint, light.rect);
            }
            canvas.restoreToCount(save);
        }
    }
}
