package com.drabetro.android;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.drabetro.special.CityItem;

import java.util.List;

public class CityAdapter extends ArrayAdapter<CityItem> {

	final DrabeTroChooseCity owner;
	public final List<CityItem> items;

	public CityAdapter(DrabeTroChooseCity owner, Context paramContext, int paramInt,
			List<CityItem> paramList) {
		super(paramContext, paramInt, paramList);
		this.owner = owner;
		this.items = paramList;
	}
}
