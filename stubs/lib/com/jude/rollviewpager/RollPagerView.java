// Replacement for RollViewPager's RollPagerView (com.jude.rollviewpager), written from the app's calls: a
// ViewPager for a banner that turns to the next page every setPlayDelay() milliseconds, back to the first
// after the last.
package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class RollPagerView extends ViewPager {
    private int playDelay;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) setCurrentItem((getCurrentItem() + 1) % count);
            postDelayed(this, playDelay);
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Milliseconds between pages; 0 stops rolling. */
    public void setPlayDelay(int playDelay) {
        this.playDelay = playDelay;
        removeCallbacks(next);
        if (playDelay > 0) postDelayed(next, playDelay);
    }
}
