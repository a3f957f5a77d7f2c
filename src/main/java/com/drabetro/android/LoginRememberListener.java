/*
 * Keeps the login screen's agreed flag equal to the checkbox's checked state, updating it on each
 * change.
 */
package com.drabetro.android;

import android.widget.CompoundButton;

class LoginRememberListener implements CompoundButton.OnCheckedChangeListener {
    final DrabeTroLoginActivity activity;

    LoginRememberListener(DrabeTroLoginActivity login) {
        this.activity = login;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            activity.agreed = true;
        }else{
            activity.agreed = false;
        }
        
    }

}
