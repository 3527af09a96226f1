/*
 * A text preference that won't store an empty entry. If the positive button is pressed with no
 * text, the parent gets a negative click instead, so the dialog closes without saving.
 */
package vn.rallerel.batterydoctor.batterysaver.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

public class NumberEditTextPreference  extends EditTextPreference {
    public NumberEditTextPreference(Context context) {
        super(context);
    }

    public NumberEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button is handled. Any other button value matches no case, so the
        // parent's onClick isn't called for it.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // An empty entry is treated as a cancel so no blank value is saved.
                if (getEditText().getText().length() == 0) {
                    super.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    super.onClick(dialog, which);
                }
        }

    }
}
