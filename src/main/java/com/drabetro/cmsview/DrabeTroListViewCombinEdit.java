/*
 * Form-field view built like DrabeTroListView but carrying a FieldState of type 4, for choice
 * lists in which one row can hold typed text. bind copies the field definition into the state
 * first and builds the title from maxCount, num and the required flag. It then installs a
 * SelectableListAdapter for single choice, or otherwise an EditListAdapter kept in editAdapter.
 * The EditListAdapter's last row carries an EditText, and its handlers write the selection and any
 * extra text into the shared state.
 */
package com.drabetro.cmsview;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.model.FieldState;
import com.drabetro.model.SignUpField;

import java.util.ArrayList;

public class DrabeTroListViewCombinEdit extends LinearLayout {

    private ArrayList items;
    private SignUpField actionSignUpField;

    private FieldState state;
    private EditListAdapter editAdapter;

    private TextView titleView;
    private ListView listView;

    Context context;

    public SignUpField getActionSignUpField() {
        return actionSignUpField;
    }

    public ListView getListView() {
        return listView;
    }


    /**
     * Same rules as DrabeTroListView.bind: maxCount 0 removes the cap by using items.size(), and a
     * nonzero num switches to single choice only when a cap is given. For example, maxCount 2 with
     * num 0 gives a multi-select list of at most two rows with the count shown in the title.
     */
    public void bind(SignUpField actionSignUpField, int maxCount, int num) {
        boolean singleChoice = false;
        this.items = actionSignUpField.getItems();
        this.actionSignUpField = actionSignUpField;
        // State fields are filled before any adapter exists, so the adapter receives a fully
        // set-up state.
        state.setFieldId(actionSignUpField.getFieldId());
        state.setName(actionSignUpField.getName());
        state.setRequired(actionSignUpField.getRequired());
        state.setMaxLength(actionSignUpField.getMaxLength());
        state.setTitle(actionSignUpField.getTitle());
        if (maxCount == 0) {
            // Items must be non-null: their size becomes the cap, and EditListAdapter sizes them
            // again when it fills its map.
            maxCount = items.size();
            if (actionSignUpField.getRequired() == 1) {
                String title = actionSignUpField.getTitle() + context.getString(2131099965);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
                // The red span covers the last "(" through the last ")" of the title plus the
                // resource text, so that text needs both parentheses.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), title.lastIndexOf("("), title.lastIndexOf(")") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                titleView.setText(spannableStringBuilder);
            } else {
                titleView.setText(actionSignUpField.getTitle() + context.getString(2131099969));
            }

        } else {
            if (num == 0) {
                if (actionSignUpField.getRequired() == 1) {
                    String title = actionSignUpField.getTitle() + context.getString(2131099966) + maxCount + context.getString(2131099971);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), title.lastIndexOf("("), title.lastIndexOf(")") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    titleView.setText(spannableStringBuilder);

                } else {
                    titleView.setText(actionSignUpField.getTitle() + context.getString(2131099970) + maxCount + context.getString(2131099971));

                }

            } else {
                if (actionSignUpField.getRequired() == 1) {
                    String title = actionSignUpField.getTitle() + context.getString(2131099967);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), title.lastIndexOf("("), title.lastIndexOf(")") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    titleView.setText(spannableStringBuilder);

                } else {
                    titleView.setText(actionSignUpField.getTitle() + context.getString(2131099968));
                }

                singleChoice = true;
            }
        }

        if (singleChoice) {
            SelectableListAdapter singleChoiceAdapter = new SelectableListAdapter(items, context, maxCount, state);
            listView.setAdapter(singleChoiceAdapter);
        } else {
            // Only the edit adapter is stored, so it stays reachable from this view after bind
            // returns.
            this.editAdapter = new EditListAdapter(items, context, maxCount, state);
            listView.setAdapter(editAdapter);
        }


    }

    public DrabeTroListViewCombinEdit(Context context) {
        this(context, null);
    }

    public DrabeTroListViewCombinEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        state = new FieldState();
        state.setType(4);
        setOrientation(LinearLayout.VERTICAL);
        // Reuses the layout, view ids and selector of DrabeTroListView; only the state type
        // differs.
        View v = LayoutInflater.from(context).inflate(2130903125, null, true);
        titleView = (TextView) v.findViewById(2131165578);
        listView = (ListView) v.findViewById(2131165579);
        listView.setSelector(2131296270);
        listView.setCacheColorHint(0);
        v.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setTag(state);
        addView(v);
    }


}
