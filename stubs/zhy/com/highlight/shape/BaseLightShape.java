/* Stand-in for HighLight (zhy.com.highlight): the shape cut out of the dark layer around a highlighted view. */
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public abstract class BaseLightShape {
    public abstract void shape(Canvas canvas, Paint paint, RectF rectF);
}
