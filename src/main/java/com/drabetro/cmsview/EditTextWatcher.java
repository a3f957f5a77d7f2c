/*
 * Copies the whole text of a text field into the owning view's form state after every edit, so the
 * state tracks the current input.
 */
package com.drabetro.cmsview;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文本项输入变化时写入表单值
 */
class EditTextWatcher implements TextWatcher {
    final EditSignUpView owner;

    EditTextWatcher(EditSignUpView owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.state.setValue(s.toString());
    }
}
