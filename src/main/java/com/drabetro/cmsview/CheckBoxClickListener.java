/*
 * Click handler for one row of CheckBoxListAdapter: it toggles the row's checkbox under the
 * adapter's maxCount cap, keeps the adapter's checkedStates map and checkedCount in step, and then
 * has the adapter rewrite the field's value.
 */
package com.drabetro.cmsview;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

class CheckBoxClickListener implements View.OnClickListener {
    private final CheckBox checkBox;
    private final int position;
    final CheckBoxListAdapter owner;

    CheckBoxClickListener(CheckBoxListAdapter checkBoxListAdapter, CheckBox checkBox, int position) {
        this.owner = checkBoxListAdapter;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Below the cap, any toggle is allowed; at the cap, only unchecking is. For example, with
        // maxCount 2 and two rows checked, tapping a checked row unchecks it and the count drops
        // to 1, while tapping an unchecked row only shows a toast.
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
        // Called for its side effect of writing the joined values into the field state; the
        // returned list is ignored here.
        owner.getCheckedItems();



    }


}
