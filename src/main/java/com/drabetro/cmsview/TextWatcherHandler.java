/*
 * Watches the "other" input box of one row in a single-choice list and rebuilds the form value
 * from the item and the new text, but only while that row is the adapter's selection.
 */
package com.drabetro.cmsview;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.model.ListItem;

/**
 * 单选列表中“其他”输入框的文字变化：该项选中时更新表单值
 */
class TextWatcherHandler implements TextWatcher {
    final SelectableListAdapter owner;
    final int position;
    final TextView textView;
    final CheckBox checkBox;
    final EditText editText;

    TextWatcherHandler(SelectableListAdapter selectableListAdapter, int position, TextView textView, CheckBox checkBox, EditText editText) {
        this.owner = selectableListAdapter;
        this.position = position;
        this.textView = textView;
        this.checkBox = checkBox;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both checks are needed because noneSelected, not selectedPosition, marks the empty
        // state, so selectedPosition can match this row while nothing is selected. Text typed into
        // an unselected row changes nothing.
        if (!owner.noneSelected && owner.selectedPosition == position) {
            owner.state.setValue(owner.resolveText((ListItem) owner.items.get(position), editText));
        }
    }
}
