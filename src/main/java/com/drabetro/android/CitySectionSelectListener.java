/*
 * Scrolls the city list to the first row of the tapped section, using the offsets in letterIndex;
 * a section with no entry there is ignored.
 */
package com.drabetro.android;

import com.drabetro.special.SectionListener;

class CitySectionSelectListener implements SectionListener {

	final DrabeTroChooseCity owner;

	CitySectionSelectListener(DrabeTroChooseCity owner) {
		this.owner = owner;
	}

	public void scrollToSection(String section) {
		if (this.owner.letterIndex.get(section) != null)
			this.owner.cityListView.setSelection(((Integer) this.owner.letterIndex
					.get(section)).intValue());
	}
}
