/*
 * Holds one list row's text view, check box, input box and text watcher; the owner is typed as a
 * plain BaseAdapter.
 */
package com.drabetro.cmsview;

import android.text.TextWatcher;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

class ViewHolder {
    final BaseAdapter owner;
    TextView textView;
    CheckBox checkBox;
    EditText editText;
    TextWatcher textWatcher;

    ViewHolder(BaseAdapter owner) {
        this.owner = owner;
    }
}
