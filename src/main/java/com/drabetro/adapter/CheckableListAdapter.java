/*
 * Backs a list of DownloadTask titles with checkboxes in single- or multi-select mode, chosen by
 * whether the maximum selection is 1. Selection state lives in static maps keyed by row position,
 * so the click listeners and getSelectedItems can read it without an instance, and each new
 * adapter replaces those maps. In single mode CheckableClickListener drives selectedPosition and
 * initialState; in multi mode LimitedClickListener toggles rows under maxSelect and tracks
 * selectedCount.
 */
package com.drabetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drabetro.android.R;
import com.drabetro.model.DownloadTask;

import java.util.ArrayList;
import java.util.HashMap;

/** 
 * 功能：可选项列表（单选或多选）的自定义Adapter
 */
public class CheckableListAdapter extends BaseAdapter {

	/**
	 * Static, so getSelectedItems reads the items of the most recently constructed adapter.
	 */
	private static ArrayList items;
	private static HashMap checkedStates; //HashMap来存放一组数据的选中状态
	/**
	 * Maps each position to the CheckBox most recently bound for it in getView; the listeners
	 * toggle and read these boxes.
	 */
	static HashMap checkBoxes;
	Context context;
	private LayoutInflater inflater = null;
	
	int selectedPosition = 0; // 存放单选的选中的position
	boolean initialState = true;
	
	int maxSelect;
	/**
	 * When true, LimitedClickListener refuses all changes and shows a warning.
	 */
	boolean selectionLocked;
	private boolean singleSelect = false;

	int selectedCount; //当前已选择的个数

	/**
	 * 构造函数
	 */
	public CheckableListAdapter(ArrayList items, Context context, int select, boolean selectionLocked) {
		this.context = context;
		inflater = LayoutInflater.from(context); //初始化 inflater
		checkedStates = new HashMap();
		checkBoxes = new HashMap();
		
		this.maxSelect = select;
		this.selectionLocked = selectionLocked;
		
		this.items = items;
		if(select == 1) {
			singleSelect = true;
		}
		
		initCheckedStates(); //初始化列表每一项的选中状态为false
	}

	/**
	 * 列表选中状态HashMap get 方法
	 * @return HashMap
	 */
	public static HashMap getCheckedStates() {
		return checkedStates;
	}
	
	public static ArrayList getSelectedItems() {
		ArrayList selectedItems = new ArrayList();
		HashMap checkedStates = CheckableListAdapter.getCheckedStates();
		int statesCount = checkedStates.size();

		// Walks keys 0 to size-1, so it relies on initCheckedStates having filled every position
		// with a Boolean; e.g. states {0:false, 1:true, 2:true} give items 1 and 2.
		for (int i = 0; i < statesCount; i++) {
			if ((Boolean) checkedStates.get(i)) {
				selectedItems.add(items.get(i));
			}
		}
		
		return selectedItems;
	}

	/**
	 * 初始化列表中每一项的选择状态，也就是说一开始的时候没有项被选中
	 * 此处遍历HashMap对每一项的状态进行修改
	 */
	final void initCheckedStates() {
		int itemsCount = items.size();
		
		for (int i = 0; i < itemsCount; i++) {
			getCheckedStates().put(i, false);
		}
	}

	/**
	 * 返回选项中的数量
	 * @return int
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * 获取选项中的每一项
	 * @param position position
	 * @return Object
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 主要 方法
	 * 此函数将选择框和选项内容进行关联，当选中某个选项的时候就会触发某个事件，如改变选中状态
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		
		// 此处布局中包含textview和checkbox
		// 我们将根据列表中每项的选中状态对checkbox进行修改

		// 视图容器对象，实现视图和内容的缓存机制
		final CheckableViewHolder viewHolder;

		if (convertView == null){
			viewHolder = new CheckableViewHolder(this);
			view = inflater.inflate(R.layout.checkable_list_item, null);
			viewHolder.titleView = (TextView) view.findViewById(R.id.document_title);
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.select_checkbox);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (CheckableViewHolder) view.getTag();
		}
		
		//记录每个位置对应的选择框
		final CheckBox checkBox = viewHolder.checkBox;
		checkBoxes.put(position, checkBox);

		viewHolder.titleView.setText(((DownloadTask) items.get(position)).getTitle());
		
		if (singleSelect) {
			// 设置单选
			if (position == selectedPosition) {
				viewHolder.checkBox.setChecked(true);
			} else {
				viewHolder.checkBox.setChecked(false);
			}
			
			// 设置默认全不选
			if (initialState) {
				viewHolder.checkBox.setChecked(false);
			}
			
			view.setOnClickListener(new CheckableClickListener(this, position, checkBox));
			
		} else {
			// 多选模式，从全局变量中获取当前checkbox的状态
			checkBox.setChecked((Boolean) getCheckedStates().get(position));
			view.setOnClickListener(new LimitedClickListener(this, position));
			
		}

		//返回由选择框、文本框组成的视图
		return view;
	}

}
