/*
 * Password field that starts masked and switches between masked and plain text when a finger is
 * lifted over the right compound drawable, keeping the cursor where it was.
 */
package com.drabetro.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 密码输入框：默认隐藏密码，点右侧图标(drawableRight)切换显示/隐藏
 */
public class EditPasswordView extends EditText {

    private boolean visible = false;

    public EditPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets the masked input type at construction, after the XML attributes are applied, so it
        // replaces any input type given there.
        setPasswordVisible(false);
    }

    private void setPasswordVisible(boolean visible) {
        this.visible = visible;
        // Changing the input type can move the cursor, so the old end position is saved and
        // restored; -1 means there is no selection and nothing is restored.
        int selection = getSelectionEnd();
        setInputType(InputType.TYPE_CLASS_TEXT | (visible
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        if (selection >= 0) {
            setSelection(selection);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right-hand drawable.
        Drawable right = getCompoundDrawables()[2];
        // The hit area is the drawable's width measured inward from the right padding edge. A
        // width of 600, padding of 20 and a 48 px icon give x >= 532.
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            setPasswordVisible(!visible);
            // Consuming the up event keeps the tap from being handled as normal text editing.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
