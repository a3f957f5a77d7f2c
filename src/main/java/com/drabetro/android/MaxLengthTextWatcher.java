/*
 * Caps an edit field at maxLength characters, trimming overflow and showing a toast with the
 * limit.
 */
package com.drabetro.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class MaxLengthTextWatcher implements TextWatcher {
    final DrabeTroLoginActivity activity;
    int maxLength;

    public MaxLengthTextWatcher(DrabeTroLoginActivity loginActivity, int maxLen) {
        this.activity = loginActivity;
        maxLength = maxLen;
    }

    @Override
    public void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                int tempSelection = editable.length() - 1;
                if (editable.length() > maxLength) {
                    // The last character is removed, wherever the cursor is; e.g. with maxLength
                    // 11, a twelfth character at index 11 is deleted. Editing inside
                    // afterTextChanged calls it again, so a paste that goes several characters
                    // over the limit is trimmed one character per call, with a toast each time.
                    editable.delete(tempSelection, tempSelection + 1);
                    Toast.makeText(activity.activity,
                            maxLength + "个字符以内有效", Toast.LENGTH_SHORT).show();
                }
            }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
