/* Stand-in for HighLight (zhy.com.highlight): places a tip view next to its highlighted view. */
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public abstract class OnBaseCallback {
    /**
     * rightMargin / bottomMargin: distance of the highlighted rect from the layer's right / bottom edge;
     * rectF: the highlighted rect in the layer; marginInfo: to fill with the tip view's margins.
     */
    public abstract void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo);
}
