// Stand-in for andrognito's PinLockView library (not served): a TextView showing a dot per digit entered.
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class IndicatorDots extends TextView {

    public interface IndicatorType {
        int FILL_WITH_ANIMATION = 2;
    }

    public IndicatorDots(Context context) {
        super(context);
    }

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // the dots always fill as digits are entered; the animation is not rebuilt
    public void setIndicatorType(int type) {
    }

    void updateDot(int length) {
        setText("\u25CF".repeat(length));
    }
}
