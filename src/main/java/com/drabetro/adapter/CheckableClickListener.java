/*
 * Handles a click in single-select mode by recording it in the adapter's shared state and, when
 * the row was unchecked, making it the only checked row.
 */
package com.drabetro.adapter;

import android.view.View;
import android.widget.CheckBox;

/**
 * 单选模式下可选项列表的点击事件，与选项最大数量无关
 *
 */
class CheckableClickListener implements View.OnClickListener {
  final CheckableListAdapter adapter;
  private final int position;
  private final CheckBox checkBox;
  
  CheckableClickListener(CheckableListAdapter adapter, int position, CheckBox checkBox) {
    this.adapter = adapter;
    this.position = position;
    this.checkBox = checkBox;
  }
  
  @Override
  public void onClick(View v) {
	// Clearing initialState lets getView show selectedPosition as checked from now on.
	adapter.initialState = false;
	adapter.selectedPosition = position;
	CheckableListAdapter.getCheckedStates().put(position, ((CheckBox) (CheckableListAdapter.checkBoxes.get(position))).isChecked());
	
	/** 
	 * 一次最多选择一个：选中新项时清除其它项的状态
	 */
    if (!checkBox.isChecked()) {
    	checkBox.toggle();
    	adapter.initCheckedStates();
    	CheckableListAdapter.getCheckedStates().put(position, true);
    	adapter.notifyDataSetChanged(); // 此处是为了在选中某项后，通知列表更新此项状态
    }

	//获得选中的项
    CheckableListAdapter.getSelectedItems();
  }
}
