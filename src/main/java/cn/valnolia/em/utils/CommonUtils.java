package cn.valnolia.em.utils;

import android.content.Context;

public class CommonUtils {

    public static int dp2Px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
