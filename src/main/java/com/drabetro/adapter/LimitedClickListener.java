/*
 * Handles clicks in multi-select mode, enforcing the adapter's lock and maximum selection count
 * while keeping the shared checked-state map and selectedCount in step with the checkbox.
 */
package com.drabetro.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.drabetro.android.R;
import com.drabetro.util.AppUtils;

/**
 * 多选模式下可选项列表中的点击事件，目的是实现对选项的数量限制
 *
 */
class LimitedClickListener implements View.OnClickListener {
  final CheckableListAdapter adapter;
  private final int position;
  
  LimitedClickListener(CheckableListAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
  }
  
    @Override
    public void onClick(View v) {
        /** 
         *1. 判断selectionLocked， 如果已经lock，弹出提示，否则进入2.
         *2. 判断是否达到最大选择数量，如果没有则进3，否则进4.
         *3. 直接添加进入缓存列表中
         *4. 判断是否为选中状态，如果是选中状态就直接移除，否则提示有否达到最大选择数量.
         */
        
        if(adapter.selectionLocked) {
            // A locked selection changes nothing; only a warning dialog is shown.
            AppUtils.showAlertDialog(adapter.context, adapter.context.getString(R.string.warning), adapter.context.getString(R.string.selection_locked));
        } else if(adapter.selectedCount < adapter.maxSelect) {
            ((CheckBox)(CheckableListAdapter.checkBoxes.get(position))).toggle();
            // Below the limit the click has just toggled the box; its new value is stored, and the
            // count follows it up or down.
            CheckableListAdapter.getCheckedStates().put(position, ((CheckBox)(CheckableListAdapter.checkBoxes.get(position))).isChecked());
            
            if(((CheckBox)(CheckableListAdapter.checkBoxes.get(position))).isChecked()) {
                adapter.selectedCount += 1;
            } else {
                adapter.selectedCount -= 1;
            }
        } else if(((CheckBox)(CheckableListAdapter.checkBoxes.get(position))).isChecked()) {
            ((CheckBox)(CheckableListAdapter.checkBoxes.get(position))).toggle();
            // At the limit a checked row may still be unchecked, freeing a slot; e.g. with
            // maxSelect 3 and a count of 3, this drops the count to 2, while an unchecked row only
            // gets the max-selection alert.
            CheckableListAdapter.getCheckedStates().put(position, ((CheckBox)(CheckableListAdapter.checkBoxes.get(position))).isChecked());
            adapter.selectedCount -= 1;
        } else {
            //提示已达到最大选择数量
            AppUtils.showAlertDialog(adapter.context, adapter.context.getString(R.string.warning), adapter.context.getString(R.string.max_selection));
        }
        //获得选中的项
        CheckableListAdapter.getSelectedItems();
    }
}
