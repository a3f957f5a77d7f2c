/*
 * SectionIndexer built from section titles and item counts per section. The constructor turns the
 * counts into start positions with a running sum: counts {2,3,1} give positions {0,2,5} and a
 * total count of 6. sections and counts should have the same length, since getPositionForSection
 * checks bounds against sections but reads positions.
 */
package com.drabetro.special;

import android.widget.SectionIndexer;

import java.util.Arrays;

/**
 * 由分组标题和每组条数构成的索引
 */
public class SimpleSectionIndexer implements SectionIndexer {

	private final String[] sections;
	private final int[] positions;
	private final int count;

	public SimpleSectionIndexer(String[] sections, int[] counts) {
		this.sections = sections;
		this.positions = new int[counts.length];
		int position = 0;
		for (int i = 0; i < counts.length; i++) {
			positions[i] = position;
			position += counts[i];
		}
		this.count = position;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections return -1 rather than throwing.
		if (section < 0 || section >= sections.length) {
			return -1;
		}
		return positions[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= count) {
			return -1;
		}
		// For position 3 with positions {0,2,5}: no exact hit, the insertion point is 2,
		// binarySearch returns -3, and -(-3) - 2 = 1.
		int index = Arrays.binarySearch(positions, position);
		// 不是分组首项时，取它前面最近的分组
		return index >= 0 ? index : -index - 2;
	}
}
