/* Stand-in for HighLight (zhy.com.highlight): the tip goes right of the highlighted view, top-aligned with it. */
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public class OnRightPosCallback extends OnBaseCallback {
    @Override
    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        marginInfo.leftMargin = rectF.right;
        marginInfo.topMargin = rectF.top;
    }
}
