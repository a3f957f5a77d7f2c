/*
 * Multi-select adapter whose last row swaps its title for an EditText, so one option can take
 * typed text. Row clicks go to EditRowClickListener and touches on the EditText go to
 * EditTouchListener. Both enforce maxCount through checkedCount and checkedStates and then call
 * updateSelection, which gathers the checked items and writes their values into the shared
 * FieldState. resolveText decides for each item whether it contributes its value or instead
 * records an extra id and the typed text in the state.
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

import com.drabetro.model.FieldState;
import com.drabetro.model.ListItem;
import com.drabetro.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class EditListAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater = null;

    ArrayList items;

    private HashMap checkedStates;
    int maxCount;
    int checkedCount;
    FieldState state;

    public EditListAdapter(ArrayList items, Context ctx, int maxCount, FieldState state) {
        super();
        this.context = ctx;
        this.items = items;

        checkedStates = new HashMap();
        this.maxCount = maxCount;
        this.state = state;
        inflater = LayoutInflater.from(ctx);
        initChecked();
    }

    /**
     * Collects the checked rows by walking keys 0..size-1 of checkedStates, as filled by
     * initChecked.
     */
    final void updateSelection(EditText editText) {
        ArrayList list = new ArrayList();
        HashMap checkedStates = getCheckedStates();
        int count = checkedStates.size();
        for (int i = 0; i < count; i++) {
            boolean checked = (Boolean) checkedStates.get(i);
            if (checked) {
                list.add(items.get(i));
            }
        }
        int l = list.size();
        // A single checked row stores resolveText's result as is. A lone item that has an extra
        // therefore stores an empty value, and its typed text goes to the extra fields instead.
        if (l == 1) {
            String result = resolveText((ListItem) list.get(0), editText);
            state.setValue(result);
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < l; i++) {
                String result = resolveText((ListItem) list.get(i), editText);
                // With several rows checked, items whose resolved text is blank are left out of
                // the joined value. For example, values "a" and "b" checked, neither with an
                // extra, give "a,b".
                if (!AppUtils.isBlank(result)) {
                    if (i == 0) {
                        builder.append(((ListItem) list.get(i)).getValue());
                    } else {
                        builder.append("," + ((ListItem) list.get(i)).getValue());
                    }

                }
            }
            state.setValue(builder.toString());
        }
    }

    private void initChecked() {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            getCheckedStates().put(i, false);
        }
    }


    /**
     * An item whose extra AppUtils.isEmpty reports as empty yields its value. Otherwise the item
     * yields "" and, as a side effect, stores the extra's id and the EditText's current text in
     * the state.
     */
    public String resolveText(ListItem item, EditText editText) {
        if (AppUtils.isEmpty(item.getExtra())) {
            return item.getValue();
        } else {
            state.setExtraId(item.getExtra().getId());
            state.setExtraText(editText.getText().toString());
            return "";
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
        EditViewHolder myViewHolder = null;
        View v = convertView;
        if (v == null) {
            myViewHolder = new EditViewHolder(this);
            v = inflater.inflate(2130903127, null);
            myViewHolder.titleView = (TextView) v.findViewById(2131165582);
            myViewHolder.checkBox = (CheckBox) v.findViewById(2131165585);
            myViewHolder.editText = (EditText) v.findViewById(2131165583);
            v.setTag(myViewHolder);
        } else {
            myViewHolder = (EditViewHolder) v.getTag();
        }

        final TextView titleView = myViewHolder.titleView;
        final CheckBox checkBox = myViewHolder.checkBox;
        final EditText editText = myViewHolder.editText;

        myViewHolder.titleView.setText(((ListItem) items.get(position)).getText());
        // The checked flag is restored from the map because a recycled row keeps the state it was
        // last bound with.
        myViewHolder.checkBox.setChecked((Boolean) getCheckedStates().get(position));

        // Only the final position shows the EditText; other rows show the title. Both visibilities
        // are set on every bind because the row may be recycled from the other kind.
        if (position == items.size() - 1) {
            editText.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            editText.setVisibility(View.GONE);
        }

        // One listener instance serves both the title and the whole row, so tapping either one
        // toggles the same position.
        EditRowClickListener clickListener = new EditRowClickListener(this, position, titleView, checkBox, editText);
        titleView.setOnClickListener(clickListener);
        v.setOnClickListener(clickListener);



        // Lets the EditText take focus from a touch inside the list row.
        editText.setFocusableInTouchMode(true);

        // 复用的行先去掉上次绑定的监听，每行只留一个当前位置的监听
        editText.removeTextChangedListener(myViewHolder.textWatcher);
        myViewHolder.textWatcher = new EditItemTextWatcher(this, position, titleView, checkBox, editText);
        editText.addTextChangedListener(myViewHolder.textWatcher);

        // A new touch listener on each bind keeps a recycled EditText tied to the current
        // position.
        editText.setOnTouchListener(new EditTouchListener(this,checkBox,position,editText));
        return v;
    }



}
