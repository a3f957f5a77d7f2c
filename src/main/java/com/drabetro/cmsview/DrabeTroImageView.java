/*
 * Form-field view for an image entry: it inflates a title and two image views and attaches a
 * FieldState of type 2 as its tag. setActionSignUpField builds the title and copies the field
 * definition into that state. setImagePath writes the chosen path into the state's value, so code
 * holding only the view can read the field's result through getTag. hasImage is only stored and
 * returned, and callers reach both image views through the getters.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.model.FieldState;
import com.drabetro.model.SignUpField;

public class DrabeTroImageView extends LinearLayout {

    private boolean hasImage;

    private SignUpField actionSignUpField;

    private FieldState state;

    private TextView titleView;
    private ImageView imageView,imageViewDel ;
    private String imagePath;

    Context context;

    public boolean isHasImage() {
        return hasImage;
    }

    public SignUpField getActionSignUpField() {
        return actionSignUpField;
    }

    public String getImagePath() {
        return imagePath;
    }

    public ImageView getImageView() {
        return imageView;
    }


    public ImageView getImageViewDel() {
        return imageViewDel;
    }

    public DrabeTroImageView(Context context) {
        this(context, null);
    }

    public DrabeTroImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        state = new FieldState();
        state.setType(2);
        setOrientation(LinearLayout.VERTICAL);
        // Inflated without a parent, then given WRAP_CONTENT params before being added as this
        // layout's only child.
        View v = LayoutInflater.from(context).inflate(2130903124, null, true);
        titleView = (TextView) v.findViewById(2131165575);
        imageView = (ImageView) v.findViewById(2131165576);
        imageViewDel = (ImageView) v.findViewById(2131165577);
        v.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(v);
        // The tag carries the FieldState, so whoever holds this view can reach its field data
        // without knowing the concrete class.
        setTag(state);

    }

    public void setActionSignUpField(SignUpField actionSignUpField) {
        this.actionSignUpField = actionSignUpField;

        // For required fields, the red span runs from the last "(" to the last ")" inclusive in
        // the title plus the appended string resource. That resource therefore must contain both
        // parentheses, or lastIndexOf yields -1 as the span bound.
        if (actionSignUpField.getRequired() == 1) {
            String title = actionSignUpField.getTitle() + context.getString(2131099965);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), title.lastIndexOf("("), title.lastIndexOf(")") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            titleView.setText(spannableStringBuilder);
        } else {
            titleView.setText(actionSignUpField.getTitle() + context.getString(2131099969));
        }

        state.setFieldId(actionSignUpField.getFieldId());
        state.setName(actionSignUpField.getName());
        state.setRequired(actionSignUpField.getRequired());
        state.setMaxLength(actionSignUpField.getMaxLength());
        state.setTitle(actionSignUpField.getTitle());
        // A zero limit is not copied, which leaves the limit the new FieldState started with.
        if (actionSignUpField.getLimit() != 0) {
            state.setLimit(actionSignUpField.getLimit());
        }
        state.setTitle(actionSignUpField.getTitle());
    }


    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    /**
     * The path is mirrored into the state value, which is what the field reports; the imagePath
     * field itself is only read back through getImagePath.
     */
    public void setImagePath(String imagePath) {
        state.setValue(imagePath);
        this.imagePath = imagePath;
    }


}
