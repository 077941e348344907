// Replacement for TabView's TabViewUtil (com.ycl.tabview.library), written from the app's calls.
package com.ycl.tabview.library;

import android.content.Context;

public class TabViewUtil {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
