// Replacement for AutoLayout's AutoRelativeLayout (com.zhy.autolayout), written from the app's calls: a
// RelativeLayout that layouts can name. The app's layouts are written in dp/sp, so nothing is rescaled.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {
    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
