/*
 * Watches the "other" input box of one row in a multi-choice form and, while that row's check box
 * is checked, hands the box to the adapter's updateSelection so the typed text reaches the form
 * value.
 */
package com.drabetro.cmsview;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 多选表单中“其他”输入框的文字变化：该项已选中时更新表单值
 */
class EditItemTextWatcher implements TextWatcher {
    final EditListAdapter owner;
    final int position;
    final TextView titleView;
    final CheckBox checkBox;
    final EditText editText;

    EditItemTextWatcher(EditListAdapter editListAdapter, int position, TextView titleView, CheckBox checkBox, EditText editText) {
        this.owner = editListAdapter;
        this.position = position;
        this.titleView = titleView;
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
        // Text typed into an unchecked row is ignored, so typing alone does not select the row.
        if (checkBox.isChecked()) {
            owner.updateSelection(editText);
        }
    }
}
