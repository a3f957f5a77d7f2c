/*
 * Binds ListItem rows into views that each carry a label, a check box and a text field, and keeps
 * a FieldState that resolveText fills in. In getView a box is checked only for the row at
 * selectedPosition, and only once noneSelected is false; the last row shows its text field in
 * place of the label. Each bind gives the row new click, touch and text-change handlers built from
 * this adapter, the position and the row's widgets, and checkStates starts with false for every
 * index.
 */
package com.drabetro.cmsview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.android.R;
import com.drabetro.model.FieldState;
import com.drabetro.model.ListItem;
import com.drabetro.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectableListAdapter extends BaseAdapter {

    ArrayList items;
    Context context;
    private HashMap checkStates;
    private LayoutInflater inflater = null;
    /**
     * Read by getView together with noneSelected; while noneSelected stays true this index has no
     * effect and every box renders unchecked.
     */
    int selectedPosition = 0;
    boolean noneSelected = true;

    FieldState state;


    public SelectableListAdapter(ArrayList items, Context context, int maxCount, FieldState state) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        checkStates = new HashMap();
        this.state = state;
        initCheckStates();
    }

    /**
     * Puts false under each index from 0 to size-1, so an empty list leaves the map empty; this
     * class adds no entries anywhere else.
     */
    final void initCheckStates() {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            getCheckStates().put(i, false);
        }
    }


    /**
     * Returns the item's value when it has no extra; otherwise writes the extra's id and the text
     * field's current content into state and returns an empty string, so in that case the text
     * reaches callers through state rather than the return value.
     */
    public String resolveText(ListItem item, EditText editText) {
        if (AppUtils.isEmpty(item.getExtra())) {
            return item.getValue();
        } else {
            state.setExtraId(item.getExtra().getId());
            state.setExtraText(editText.getText().toString());
        }
        return "";
    }


    public HashMap getCheckStates() {
        return checkStates;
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
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its three widgets cached in a ViewHolder set as the view's
        // tag; a recycled row reuses that holder and skips the lookups.
        if (view == null) {
            holder = new ViewHolder(this);
            view = inflater.inflate(R.layout.activity_select_list_item, null);
            holder.textView = (TextView) view.findViewById(R.id.tv_item);
            holder.checkBox = (CheckBox) view.findViewById(R.id.btn_item);
            holder.editText = (EditText) view.findViewById(R.id.et_location);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        TextView textView = holder.textView;
        CheckBox checkBox = holder.checkBox;
        EditText editText = holder.editText;

        holder.textView.setText(((ListItem) items.get(position)).getText());
        // The box is set on every bind, never left alone, because a recycled row still carries the
        // check of the position it showed before.
        if (noneSelected) {
            holder.checkBox.setChecked(false);
        } else {
            if (position == selectedPosition) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }


        // the last item takes custom text input instead of a label
        if (position == items.size() - 1) {
            editText.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            editText.setVisibility(View.GONE);
        }

        // Handlers are rebuilt on each bind so they carry this row's current position rather than
        // the one the recycled view held before.
        ClickHandler clickHandler = new ClickHandler(this, position, textView, checkBox, editText);

        textView.setOnClickListener(clickHandler);
        view.setOnClickListener(clickHandler);

        editText.setFocusableInTouchMode(true);
        // 复用的行先去掉上次绑定的监听，每行只留一个当前位置的监听
        editText.removeTextChangedListener(holder.textWatcher);
        holder.textWatcher = new TextWatcherHandler(this, position, textView, checkBox, editText);
        editText.addTextChangedListener(holder.textWatcher);
        editText.setOnTouchListener(new TouchHandler(this, position, editText, checkBox));
        return view;
    }
}
