/*
 * Click handler for an EditListAdapter row: it toggles the row's checkbox under the adapter's
 * maxCount cap, records the flag in checkedStates and adjusts checkedCount. It then calls
 * updateSelection with the row's EditText so the field value and any extra text are rebuilt.
 */
package com.drabetro.cmsview;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

class EditRowClickListener implements View.OnClickListener {
    final EditListAdapter owner;
    final int position;
    final TextView titleView;
    final CheckBox checkBox;
    final EditText editText;

    public EditRowClickListener(EditListAdapter editListAdapter, final int position, final TextView titleView, final CheckBox checkBox, final EditText editText) {
        this.owner = editListAdapter;
        this.position = position;
        this.titleView = titleView;
        this.checkBox = checkBox;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        // Example with maxCount 1 and one row checked: tapping that row unchecks it and drops the
        // count to 0, while tapping any other row only shows a toast.
        if (owner.checkedCount < owner.maxCount) {
            checkBox.toggle();
            owner.getCheckedStates().put(position, checkBox.isChecked());
            if (checkBox.isChecked()) {
                owner.checkedCount++;
            } else {
                owner.checkedCount--;
            }

        } else {
            //超过最大选择数
            if (checkBox.isChecked()) {
                checkBox.toggle();
                owner.getCheckedStates().put(position, checkBox.isChecked());
                owner.checkedCount--;

            } else {
                Toast.makeText(owner.context, owner.context.getString(2131099973), Toast.LENGTH_SHORT).show();
            }
        }
        // Runs after every branch, including the toast branch, so the state value is recomputed
        // even when no flag changed.
        owner.updateSelection(editText);
    }
}
