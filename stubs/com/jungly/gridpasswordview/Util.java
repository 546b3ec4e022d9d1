/* Stand-in for GridPasswordView (com.jungly.gridpasswordview): unit conversion. */
package com.jungly.gridpasswordview;

import android.content.Context;
import android.util.TypedValue;

public class Util {
    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
