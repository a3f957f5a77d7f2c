/*
 * Row click handler for a single-choice list whose rows may carry an "other" input box. It makes
 * the tapped row the adapter's one selection, checks its box, writes the value resolved from the
 * item and its input box into the form state, and redraws the list.
 */
package com.drabetro.cmsview;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.model.ListItem;

/**
 * 单选（可填写“其他”）列表的行点击：选中该项并写入表单值
 */
class ClickHandler implements View.OnClickListener {
    final SelectableListAdapter owner;
    final int position;
    final TextView textView;
    final CheckBox checkBox;
    final EditText editText;

    ClickHandler(SelectableListAdapter selectableListAdapter, int position, TextView textView, CheckBox checkBox, EditText editText) {
        this.owner = selectableListAdapter;
        this.position = position;
        this.textView = textView;
        this.checkBox = checkBox;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        // Clearing noneSelected lets TextWatcherHandler and TouchHandler treat this row as the
        // selection.
        owner.noneSelected = false;
        owner.selectedPosition = position;
        checkBox.setChecked(true);
        owner.state.setValue(owner.resolveText((ListItem) owner.items.get(position), editText));
        owner.notifyDataSetChanged();
    }
}
