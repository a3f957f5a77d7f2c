package com.drabetro.android;

import com.drabetro.special.SectionListener;

class CitySectionSelectListener implements SectionListener {

	final DrabeTroChooseCity owner;

	CitySectionSelectListener(DrabeTroChooseCity owner) {
		this.owner = owner;
	}

	public void scrollToSection(String paramString) {
		if (this.owner.letterIndex.get(paramString) != null)
			this.owner.cityListView.setSelection(((Integer) this.owner.letterIndex
					.get(paramString)).intValue());
	}
}
