/* Stand-in for the PIN pad view (library not served here): a 4-digit keypad built from plain
   Buttons "0".."9" and "DEL", reporting to a PinLockListener and filling attached IndicatorDots. */
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;

/**
 * Built from LinearLayout rows of plain Buttons, unlike the library's PinLockView, a RecyclerView
 * whose keypad text size, colours and button size come from attributes.
 */
public class PinLockView extends LinearLayout {

    /**
     * The PIN length is fixed at four here, while the library reads it from its pinLength setting.
     */
    static final int PIN_LENGTH = 4;
    static final String DELETE_TEXT = "DEL";

    private final StringBuilder pin = new StringBuilder();
    private PinLockListener listener;
    private IndicatorDots indicatorDots;

    public PinLockView(Context context) {
        super(context);
        buildKeypad();
    }

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildKeypad();
    }

    private void buildKeypad() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        String[][] rows = {
                {"1", "2", "3"},
                {"4", "5", "6"},
                {"7", "8", "9"},
                {null, "0", DELETE_TEXT}
        };
        for (String[] row : rows) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(HORIZONTAL);
            rowLayout.setGravity(Gravity.CENTER);
            for (String key : row) {
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
                if (key == null) {
                    rowLayout.addView(new Space(getContext()), params);
                } else {
                    rowLayout.addView(makeKey(key), params);
                }
            }
            addView(rowLayout, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private Button makeKey(final String key) {
        Button button = new Button(getContext());
        button.setText(key);
        button.setTextColor(Color.WHITE);
        button.setTextSize(22);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DELETE_TEXT.equals(key)) {
                    deleteDigit();
                } else {
                    appendDigit(key);
                }
            }
        });
        return button;
    }

    private void appendDigit(String digit) {
        if (!isEnabled() || pin.length() >= PIN_LENGTH) {
            return;
        }
        pin.append(digit);
        updateDots();
        String current = pin.toString();
        if (listener != null) {
            listener.onPinChange(current.length(), current);
            if (current.length() == PIN_LENGTH) {
                listener.onComplete(current);
            }
        }
    }

    private void deleteDigit() {
        if (!isEnabled() || pin.length() == 0) {
            return;
        }
        pin.deleteCharAt(pin.length() - 1);
        updateDots();
        String current = pin.toString();
        if (listener != null) {
            listener.onPinChange(current.length(), current);
            if (current.length() == 0) {
                listener.onEmpty();
            }
        }
    }

    private void updateDots() {
        if (indicatorDots != null) {
            indicatorDots.setFilledCount(pin.length());
        }
    }

    public void setPinLockListener(PinLockListener pinLockListener) {
        this.listener = pinLockListener;
    }

    public void attachIndicatorDots(IndicatorDots dots) {
        this.indicatorDots = dots;
        updateDots();
    }

    /** Clears the typed digits and the dots, without calling the listener. */
    public void resetPinLockView() {
        pin.setLength(0);
        updateDots();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            row.setEnabled(enabled);
            if (row instanceof LinearLayout) {
                LinearLayout rowLayout = (LinearLayout) row;
                for (int j = 0; j < rowLayout.getChildCount(); j++) {
                    rowLayout.getChildAt(j).setEnabled(enabled);
                }
            }
        }
    }
}
