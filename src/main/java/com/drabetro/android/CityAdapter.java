/*
 * Plain ArrayAdapter over the flat list of CityItem entries; it keeps the owning screen and the
 * list as fields and adds no view logic.
 */
package com.drabetro.android;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.drabetro.special.CityItem;

import java.util.List;

public class CityAdapter extends ArrayAdapter<CityItem> {

	final DrabeTroChooseCity owner;
	/**
	 * The same list instance is passed to super, so it is the list the adapter shows.
	 */
	public final List<CityItem> items;

	public CityAdapter(DrabeTroChooseCity owner, Context context, int resource,
			List<CityItem> items) {
		super(context, resource, items);
		this.owner = owner;
		this.items = items;
	}
}
