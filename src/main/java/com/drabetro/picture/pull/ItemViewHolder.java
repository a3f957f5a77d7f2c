/*
 * Holds one list item's image and title views together with the adapter it belongs to.
 */
package com.drabetro.picture.pull;

import android.widget.TextView;

/**
 * 图集列表项
 */
class ItemViewHolder {

	final PullToRefreshAdapter	owner;
	ScaleImageView				image;
	TextView					title;

	ItemViewHolder(PullToRefreshAdapter owner) {
		this.owner = owner;
	}
}
