/*
 * Selects a single-choice row as soon as its "other" input box is pressed, so starting to type in
 * an unselected row makes that row the selection and writes its value into the form state.
 */
package com.drabetro.cmsview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.drabetro.model.ListItem;

/**
 * 单选列表中点按“其他”输入框：选中该项
 */
class TouchHandler implements View.OnTouchListener {
    final SelectableListAdapter owner;
    private final int position;
    private final EditText editText;
    private final CheckBox checkBox;

    TouchHandler(SelectableListAdapter selectableListAdapter, int position, EditText editText, CheckBox checkBox) {
        this.owner = selectableListAdapter;
        this.position = position;
        this.editText = editText;
        this.checkBox = checkBox;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the initial press counts, and only when this row is not already selected, so move
        // and up events and repeated taps do not redraw the list.
        if (event.getAction() == MotionEvent.ACTION_DOWN && (owner.noneSelected || owner.selectedPosition != position)) {
            owner.noneSelected = false;
            owner.selectedPosition = position;
            checkBox.setChecked(true);
            owner.state.setValue(owner.resolveText((ListItem) owner.items.get(position), editText));
            owner.notifyDataSetChanged();
        }
        // 不消费事件，输入框照常获得焦点
        return false;
    }
}
