/*
 * Multi-select list adapter in which each row shows a ListItem's text and a checkbox. The checked
 * flag lives in checkedStates, keyed by row position, rather than in the recycled view. Row clicks
 * go to CheckBoxClickListener, which updates checkedStates and checkedCount and then calls
 * getCheckedItems. That call stores the selected values in the FieldState shared with the owning
 * view.
 */
package com.drabetro.cmsview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drabetro.model.FieldState;
import com.drabetro.model.ListItem;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckBoxListAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater = null;

	private ArrayList items;

	/**
	 * Maps each position 0..size-1 to a Boolean. initChecked fills every key, and getCheckedItems
	 * and getView rely on that when they unbox the entries.
	 */
	private HashMap checkedStates;
	int maxCount;
    /**
     * Number of true entries in checkedStates; the click listener maintains it and compares it
     * against maxCount.
     */
    int checkedCount;
    private FieldState state;

    public CheckBoxListAdapter(ArrayList items, Context ctx,int maxCount,FieldState state) {
		super();
		this.context = ctx;
		this.items = items;

		checkedStates = new HashMap();
        this.maxCount=maxCount;
        this.state=state;
		inflater = LayoutInflater.from(ctx);
		initChecked();
	}

	private void initChecked() {
		int size = items.size();
		for (int i = 0; i < size; i++) {
			getCheckedStates().put(i, false);
		}
	}

	public HashMap getCheckedStates() {
		return checkedStates;
	}

	/**
	 * Example: with items valued "a", "b" and "c" and rows 0 and 2 checked, the state value
	 * becomes "a,c". One checked row stores its value alone, and no checked rows store an empty
	 * string.
	 */
	public ArrayList getCheckedItems() {
		ArrayList list = new ArrayList();
		HashMap checkedStates = getCheckedStates();
		// Walks keys 0..size-1, so it assumes the map holds exactly those consecutive keys.
		for (int i = 0, l = checkedStates.size(); i < l; i++) {
			boolean checked = (Boolean) checkedStates.get(i);
			if (checked) {
				list.add(items.get(i));
			}
		}
        int l=list.size();
        if (l==1){
            state.setValue(((ListItem) list.get(0)).getValue());
        }else {
            StringBuilder builder=new StringBuilder();
            for (int i = 0; i < l; i++) {
               if (i==0){
                   builder.append(((ListItem) list.get(i)).getValue());
               }else {
                builder.append(","+((ListItem) list.get(i)).getValue());}
            }
            state.setValue(builder.toString());
        }
		return list;
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder myViewHolder = null;
		View v = convertView;
		if (v == null) {
			myViewHolder = new ViewHolder(this);
			v = inflater.inflate(2130903126, null);
			myViewHolder.textView = (TextView) v.findViewById(2131165580);
			myViewHolder.checkBox = (CheckBox) v.findViewById(2131165581);
			v.setTag(myViewHolder);
		} else {
			myViewHolder = (ViewHolder) v.getTag();
		}

        final CheckBox checkBox = myViewHolder.checkBox;

        myViewHolder.textView.setText(((ListItem) items.get(position)).getText());
		// The checkbox is reset from the map on every bind because a recycled row still shows the
		// previous position's state.
		myViewHolder.checkBox.setChecked((Boolean) getCheckedStates().get(position));

        // A fresh listener on each bind ties the possibly recycled row to its current position.
        v.setOnClickListener(new CheckBoxClickListener(this,checkBox,position));
		return v;
	}




}
