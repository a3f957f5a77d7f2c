/*
 * Runs on the main thread when the city loader posts message 1 and turns the owner's grouped city
 * list into a letter-indexed list. It flattens every group into CityItem entries, buckets each
 * entry by its first character (a matching letter, or '#' otherwise), sorts the bucket keys and
 * records, for each key, the running position where its bucket starts. Those positions go into the
 * owner's letterIndex and letters, which CitySectionSelectListener reads to jump to a section. The
 * flat list is then shown through a CityAdapter wrapped in a pinned-header adapter.
 */
package com.drabetro.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.drabetro.model.CityFactory;
import com.drabetro.special.CityItem;
import com.drabetro.special.PinnedHeaderAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CityIndexHandler extends Handler {

	final DrabeTroChooseCity owner;

	CityIndexHandler(DrabeTroChooseCity owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;
		case 1:
			List<CityItem> cityItems = new ArrayList<CityItem>();

			int cityGroupCount = this.owner.cityList.size();
			// The loop has no exit test: once i reaches the group count, the branch below builds
			// the index and returns; until then the end of the body appends group i's cities.
			for (int i = 0;; i++) {
				if (i >= cityGroupCount) {
					// 组装城市列表
					for (int j = 0; j < cityItems.size(); j++) {
						String str = ((CityItem) cityItems.get(j)).name
								.substring(0, 1);
						// The key is the first character exactly as written, so 'a' and 'A' become
						// separate buckets; first characters that fail the pattern all share the
						// '#' bucket.
						if (str.matches("^[a-z,A-Z].*$")) {
							// 字母分组放入字典
							if (this.owner.cities.contains(str)) {
								((List) this.owner.cityIndex.get(str))
										.add(((CityItem) cityItems.get(j)).name);
							} else {
								this.owner.cities.add(str);
								List<String> li = new ArrayList<String>();
								li.add(((CityItem) cityItems.get(j)).toString());
								this.owner.cityIndex.put(str, li);
							}
						} else {
							if (this.owner.cities.contains("#")) {
								((List) this.owner.cityIndex.get("#"))
										.add(((CityItem) cityItems.get(j)).name);
							} else {
								this.owner.cities.add("#");
								List<String> li = new ArrayList<String>();
								li.add(((CityItem) cityItems.get(j)).toString());
								this.owner.cityIndex.put("#", li);
							}
						}
					}
					// Sorting by String order puts '#' before any letter, and uppercase before
					// lowercase.
					Collections.sort(this.owner.cities);

					// k is the running start offset; for example, with bucket A holding 3 cities
					// and bucket B holding 2, A maps to 0 and B maps to 3.
					int k = 0;
					for (int l = 0;; l++) {
						// After every key has an offset, the loading bar is hidden and the list is
						// wired up; the pinned-header adapter is registered as both the adapter
						// and the scroll listener.
						if (l >= this.owner.cities.size()) {
							this.owner.loadingBar.setVisibility(View.GONE);
							CityAdapter localCityAdapter = new CityAdapter(
									this.owner, this.owner.activity,
									2131165571, cityItems);

							PinnedHeaderAdapter localPinnedHeaderAdapter = new PinnedHeaderAdapter(
									this.owner.getLayoutInflater(),
									localCityAdapter, owner.activity);
							this.owner.cityListView
									.setAdapter(localPinnedHeaderAdapter);
							this.owner.cityListView
									.setOnScrollListener(localPinnedHeaderAdapter);
							this.owner.cityListView
									.setPinnedHeaderView(this.owner
											.getLayoutInflater().inflate(
													R.layout.section_header,
													this.owner.cityListView,
													false));

							return;
						}
						// 字典索引
						this.owner.letterIndex.put(this.owner.cities.get(l), k);
						this.owner.letters.add(Integer.valueOf(k));
						k += ((List) this.owner.cityIndex.get(this.owner
								.cities.get(l))).size();
					}
				}
				// Flatten group i: each city gets its own CityItem that carries the city together
				// with its group's name.
				int j = ((CityFactory) this.owner.cityList.get(i)).getCities().size();
				for (int k = 0; k < j; k++) {
					cityItems.add(new CityItem(
							((CityFactory) this.owner.cityList.get(i)).getCities()
									.get(k),
							((CityFactory) this.owner.cityList.get(i)).getName()));
				}
			}
		}
	}
}
