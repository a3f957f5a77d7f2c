/*
 * Holds a row's city name and letter text views, together with the adapter that owns the row.
 */
package com.drabetro.special;

import android.widget.TextView;

class ViewHolder {

	final PinnedHeaderAdapter owner;
	TextView cityName;
	TextView letter;

	ViewHolder(PinnedHeaderAdapter owner) {
		this.owner = owner;
	}
}
