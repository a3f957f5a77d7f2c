/*
 * Holds one single-choice row's title and check box for reuse by the owning SingleChoiceAdapter.
 */
package com.drabetro.cmsview;

import android.widget.CheckBox;
import android.widget.TextView;

class RadioViewHolder {
    final SingleChoiceAdapter owner;
    TextView titleView;
    CheckBox checkBox;

    RadioViewHolder(SingleChoiceAdapter owner) {
        this.owner = owner;
    }
}
