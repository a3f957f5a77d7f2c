/*
 * Adapter for a single-choice list that uses the same row layout and view ids as
 * CheckBoxListAdapter. getView fills each row's text, sets its checkbox, and gives the row a
 * RadioClickListener carrying the position and the checkbox. checkedStates is seeded with false
 * for every position, as in the other adapters. The maxCount and context passed to the constructor
 * are not stored.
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

public class SingleChoiceAdapter extends BaseAdapter {


    private HashMap checkedStates;


    private LayoutInflater inflater = null;

    ArrayList items;


    /**
     * The row that getView checks before the singleChoice step; it starts at 0 and is never
     * written inside this class.
     */
    int selectedPosition = 0;// 选中的位置

    FieldState state;

    boolean singleChoice = true;

    public SingleChoiceAdapter(ArrayList items, Context ctx, int maxCount, FieldState state) {
        super();
        this.checkedStates = new HashMap();
        this.items = items;


        inflater = LayoutInflater.from(ctx);
        singleChoice = true;
        this.state = state;
        initChecked();
    }


    /**
     * Seeds a false entry for each position, which requires items to be non-null.
     */
    final void initChecked() {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            getCheckedStates().put(i, false);
        }
    }

    public HashMap getCheckedStates() {
        return checkedStates;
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
        RadioViewHolder myViewHolder = null;
        View v = convertView;
        if (v == null) {
            myViewHolder = new RadioViewHolder(this);
            v = inflater.inflate(2130903126, null);
            myViewHolder.titleView = (TextView) v.findViewById(2131165580);
            myViewHolder.checkBox = (CheckBox) v.findViewById(2131165581);
            v.setTag(myViewHolder);
        } else {
            myViewHolder = (RadioViewHolder) v.getTag();
        }

        final CheckBox checkBox = myViewHolder.checkBox;

        myViewHolder.titleView.setText(((ListItem) items.get(position)).getText());
        if (position == selectedPosition) {
            myViewHolder.checkBox.setChecked(true);
        } else {
            myViewHolder.checkBox.setChecked(false);
        }
        if (singleChoice) {
            myViewHolder.checkBox.setChecked(false);
        }
        // A new listener on each bind carries the current position into a possibly recycled row.
        v.setOnClickListener(new RadioClickListener(this, position, checkBox));
        return v;
    }

}
