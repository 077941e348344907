// Replacement for IndicatorSeekBar (com.warkiz.widget), written from the app's calls: a display-only bar whose
// maximum comes from android:max in the layout and whose progress the app sets as a number.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {
    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        setProgress(Math.round(progress));
    }

    /** The bar shows time passing; the user does not drag it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
