/*
 * Touch handler on the free-text EditText of an EditListAdapter row. On each finger-down it
 * toggles that row's checkbox under the adapter's maxCount cap, copies or clears the extra text in
 * the shared state, and calls updateSelection.
 */
package com.drabetro.cmsview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

class EditTouchListener implements View.OnTouchListener {
    private final CheckBox checkBox;
    private final int position;
    final EditListAdapter owner;
    private final EditText editText;

    EditTouchListener(EditListAdapter editListAdapter, CheckBox checkBox, int position, EditText editText) {
        this.owner = editListAdapter;
        this.checkBox = checkBox;
        this.position = position;
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN acts, so one tap toggles once instead of again on the move and up
        // events.
        switch (event.getAction()){
            case  MotionEvent.ACTION_DOWN:
                if (owner.checkedCount < owner.maxCount) {
                    checkBox.toggle();
                    owner.getCheckedStates().put(position, checkBox.isChecked());
                    if (checkBox.isChecked()) {
                        owner.checkedCount++;
                        // Checking the row copies whatever is already typed into the extra text;
                        // unchecking it clears that text.
                        owner.state.setExtraText(editText.getText().toString());
                    } else {
                        owner.checkedCount--;
                        owner.state.setExtraText("");
                    }

                } else {
                    //超过最大选择数
                    if (checkBox.isChecked()) {
                        checkBox.toggle();
                        owner.getCheckedStates().put(position, checkBox.isChecked());
                        owner.checkedCount--;
                        owner.state.setExtraText("");

                    } else {
                        Toast.makeText(owner.context, owner.context.getString(2131099973), Toast.LENGTH_SHORT).show();
                    }
                }
                owner.updateSelection(editText);
                break;

            default:break;
        }

        // Returning false leaves the event unconsumed, so the EditText still receives the touch
        // and can take focus and show its cursor.
        return false;
    }
}
