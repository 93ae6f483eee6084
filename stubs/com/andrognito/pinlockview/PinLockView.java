// Stand-in for andrognito's PinLockView library (not served): a keypad of digit buttons and delete that builds the PIN.
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

public class PinLockView extends GridLayout implements View.OnClickListener {
    static final String DELETE = "\u232B";
    PinLockListener listener;
    IndicatorDots dots;
    int pinLength = 4;
    String pin = "";

    public PinLockView(Context context) {
        this(context, null);
    }

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        for (String key : ("1,2,3,4,5,6,7,8,9,,0," + DELETE).split(",")) {
            Button button = new Button(context);
            button.setText(key);
            button.setOnClickListener(this);
            button.setVisibility(key.isEmpty() ? INVISIBLE : VISIBLE);
            addView(button);
        }
    }

    public void attachIndicatorDots(IndicatorDots dots) {
        this.dots = dots;
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
    }

    public void resetPinLockView() {
        pin = "";
        if (dots != null) dots.updateDot(0);
    }

    @Override
    public void onClick(View v) {
        String key = ((Button) v).getText().toString();
        if (key.equals(DELETE)) {
            if (!pin.isEmpty()) pin = pin.substring(0, pin.length() - 1);
        } else if (pin.length() < pinLength) {
            pin += key;
        } else {
            return;
        }
        if (dots != null) dots.updateDot(pin.length());
        if (listener == null) return;
        if (pin.isEmpty()) listener.onEmpty();
        else if (pin.length() == pinLength) listener.onComplete(pin);
        else listener.onPinChange(pin.length(), pin);
    }
}
