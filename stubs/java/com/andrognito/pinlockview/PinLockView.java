/*
 * Replacement for the PIN keypad library (not served here), written from its callers: a keypad of
 * the digits 0-9 and a delete key. Each key updates the typed PIN and the attached dots and
 * reports the change; deleting back to nothing reports empty; the fourth digit reports the PIN.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;

public class PinLockView extends GridLayout {
    /**
     * The length is fixed at four here; the library defaults to four but lets it be set through
     * the pinLength attribute or setPinLength.
     */
    static final int PIN_LENGTH = 4;
    private static final String DELETE = "Del";

    private final List<Button> keys = new ArrayList<>();
    private String pin = "";
    private IndicatorDots indicatorDots;
    private PinLockListener listener;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
        for (String label : labels) {
            Button key = new Button(context);
            key.setText(label);
            key.setVisibility(label.isEmpty() ? INVISIBLE : VISIBLE);
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#B0BEC5")));
            background.addState(new int[0], new ColorDrawable(Color.parseColor("#ECEFF1")));
            key.setBackground(background);
            key.setOnClickListener(v -> onKey(label));
            keys.add(key);
            LayoutParams params = new LayoutParams();
            params.setMargins(margin, margin, margin, margin);
            addView(key, params);
        }
    }

    private void onKey(String label) {
        if (DELETE.equals(label)) {
            if (pin.isEmpty()) {
                return;
            }
            pin = pin.substring(0, pin.length() - 1);
        } else if (pin.length() < PIN_LENGTH) {
            pin += label;
        } else {
            return;
        }
        if (indicatorDots != null) {
            indicatorDots.updateDots(pin.length());
        }
        if (listener == null) {
            return;
        }
        listener.onPinChange(pin.length(), pin);
        if (pin.isEmpty()) {
            listener.onEmpty();
        } else if (pin.length() == PIN_LENGTH) {
            listener.onComplete(pin);
        }
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
    }

    public void setTextColor(int color) {
        for (Button key : keys) {
            key.setTextColor(color);
        }
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void resetPinLockView() {
        pin = "";
        if (indicatorDots != null) {
            indicatorDots.updateDots(0);
        }
    }
}
