/*
 * Converts dp and sp values to pixels using the display metrics.
 */
package cn.valnolia.em.utils;

import android.content.Context;
import android.util.TypedValue;

public class CommonUtils {

    public static int dp2Px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0,
        // so 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float sp2Px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
