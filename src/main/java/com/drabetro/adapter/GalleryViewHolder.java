/*
 * Caches the banner ImageView of one recycled Gallery cell, together with the adapter that created
 * it.
 */
package com.drabetro.adapter;

import android.widget.ImageView;

class GalleryViewHolder {
	ImageView image;
	final GalleryAdapter adapter;

	GalleryViewHolder(GalleryAdapter adapter) {
		this.adapter = adapter;
	}
}
