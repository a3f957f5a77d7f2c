/*
 * Keeps the section counts matched to the wrapped adapter: both a data change and an invalidation
 * call owner.countSections.
 */
package com.drabetro.special;

import android.database.DataSetObserver;

/**
 * 被包装的适配器数据变化时重新统计分组
 */
class SectionDataObserver extends DataSetObserver {

	final PinnedHeaderAdapter owner;

	SectionDataObserver(PinnedHeaderAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		owner.countSections();
	}

	@Override
	public void onInvalidated() {
		owner.countSections();
	}
}
