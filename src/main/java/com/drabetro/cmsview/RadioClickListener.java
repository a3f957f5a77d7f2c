/*
 * Click handler for one row of a single-choice list. It records the row as the adapter's
 * selection, checks its box, writes the item's value into the form state and redraws the list.
 */
package com.drabetro.cmsview;

import android.view.View;
import android.widget.CheckBox;

import com.drabetro.model.ListItem;

/**
 * 单选项点击：选中该项并写入表单值
 */
class RadioClickListener implements View.OnClickListener {
    final SingleChoiceAdapter owner;
    private final int position;
    private final CheckBox checkBox;

    RadioClickListener(SingleChoiceAdapter singleChoiceAdapter, int position, CheckBox checkBox) {
        this.owner = singleChoiceAdapter;
        this.position = position;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // singleChoice为true时表示还没有选中项
        owner.singleChoice = false;
        owner.selectedPosition = position;
        checkBox.setChecked(true);
        // The item's value, not its shown title, is stored.
        owner.state.setValue(((ListItem) owner.items.get(position)).getValue());
        owner.notifyDataSetChanged();
    }
}
