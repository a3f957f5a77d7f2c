/*
 * Handles taps on the comment popup menu by row position. Rows 0 and 2 post messages 17 and 18 so
 * CommentHandler starts the matching worker. Row 1 focuses the input, opens the keyboard and
 * stores the selected comment's id and type in pageIndex and userType. Any other row just closes
 * the menu.
 */
package com.drabetro.android;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.drabetro.util.AppUtils;

class CommentItemClickListener implements AdapterView.OnItemClickListener {

	final DrabeTroComment owner;

	CommentItemClickListener(DrabeTroComment owner) {
		this.owner = owner;
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		switch (position) {
		default:
			this.owner.popupMenu.dismiss();
			return;

		case 0: 
			AppUtils.sendHandlerMessage(this.owner.handler, 17);
			this.owner.popupMenu.dismiss();
			return;

		case 1: 
			EditText editText = this.owner.getEditText();
			InputMethodManager imm = (InputMethodManager) this.owner
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			editText.requestFocus();
			// Focusing the field does not by itself show the soft keyboard, so it is toggled on
			// explicitly.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			this.owner.pageIndex = this.owner.popupMenu.getSelected().getId();
			this.owner.userType = this.owner.popupMenu.getSelected().getType();
			this.owner.popupMenu.dismiss();
			return;

		case 2: 
			AppUtils.sendHandlerMessage(this.owner.handler, 18);
			this.owner.popupMenu.dismiss();
			return;
		}
	}
}
