/*
 * Form-field view for typed text, with a FieldState of type 1 attached as its tag. The constructor
 * picks one of two EditTexts in the inflated layout by singleLine, hides the other, and attaches
 * an EditTextWatcher. setActionSignUpField builds the title, applies the length limit and copies
 * the field definition into the state. getValue reads the live text of whichever EditText was
 * chosen.
 */
package com.drabetro.cmsview;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.model.FieldState;
import com.drabetro.model.SignUpField;

public class EditSignUpView extends LinearLayout {


    private SignUpField actionSignUpField;

    FieldState state;

    private TextView titleView;
    private EditText editText;

    Context context;


    public EditSignUpView(Context context, boolean singleLine) {
        this(context, null, singleLine);
    }

    public EditSignUpView(Context context, AttributeSet attrs, boolean singleLine) {
        super(context, attrs);
        this.context = context;
        state = new FieldState();
        state.setType(1);
        setOrientation(LinearLayout.VERTICAL);
        View v = LayoutInflater.from(context).inflate(2130903123, null, true);
        titleView = (TextView) v.findViewById(2131165572);
        // Both EditTexts exist in the layout, but only the chosen one is kept and made visible. As
        // a result, getValue and the watcher see the one the user types into.
        if (singleLine) {
            editText = (EditText) v.findViewById(2131165573);
            v.findViewById(2131165574).setVisibility(View.GONE);
        } else {
            editText = (EditText) v.findViewById(2131165574);
            v.findViewById(2131165573).setVisibility(View.GONE);

        }
        editText.setVisibility(View.VISIBLE);
        v.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(v);
        setTag(state);
        // The watcher receives this view and is added only here, once per view.
        editText.addTextChangedListener(new EditTextWatcher(this));

    }

    public SignUpField getActionSignUpField() {
        return actionSignUpField;
    }


    public String getValue() {
        return editText.getText().toString();
    }


    public void setActionSignUpField(SignUpField actionSignUpField) {
        this.actionSignUpField = actionSignUpField;
        // Required titles get a red span from the last "(" to the last ")" of the title plus the
        // string resource, so that resource must contain both parentheses.
        if (actionSignUpField.getRequired() == 1) {
            String title = actionSignUpField.getTitle() + context.getString(2131099965);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), title.lastIndexOf("("), title.lastIndexOf(")") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            titleView.setText(spannableStringBuilder);
        } else {
            titleView.setText(actionSignUpField.getTitle() + context.getString(2131099969));
        }
        // A positive maxLength sets a hint containing the number and a LengthFilter: 50 gives the
        // hint "50字以内" and cuts input at 50 characters. setFilters replaces any filters set
        // earlier, and zero or a negative value leaves the layout's hint and filters untouched.
        if (actionSignUpField.getMaxLength() > 0) {
            editText.setHint(actionSignUpField.getMaxLength() + "字以内");
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(actionSignUpField.getMaxLength()) });
        }
        state.setFieldId(actionSignUpField.getFieldId());
        state.setName(actionSignUpField.getName());
        state.setRequired(actionSignUpField.getRequired());
        state.setMaxLength(actionSignUpField.getMaxLength());
        state.setTitle(actionSignUpField.getTitle());
    }


}
