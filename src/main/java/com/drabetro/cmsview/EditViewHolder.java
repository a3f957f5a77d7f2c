/*
 * Holds one multi-choice row's title, check box, input box and text watcher for reuse by the
 * owning EditListAdapter.
 */
package com.drabetro.cmsview;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

class EditViewHolder {
    final EditListAdapter owner;
    TextView titleView;
    CheckBox checkBox;
    EditText editText;
    EditItemTextWatcher textWatcher;

    EditViewHolder(EditListAdapter owner) {
        this.owner = owner;
    }
}
