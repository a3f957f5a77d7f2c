/*
 * List entry that pairs a city object with its group name; letter is the first character of the
 * name, and toString shows the name.
 */
package com.drabetro.special;

/**
 * 城市列表项：data为城市，name为所属分组名，letter为分组字母
 */
public class CityItem {

	public Object data;
	public String name;
	public String letter;

	public CityItem(Object data, String name) {
		this.data = data;
		this.name = name;
		// name must be non-null and non-empty, or this line throws.
		this.letter = name.substring(0, 1);
	}

	@Override
	public String toString() {
		return name;
	}
}
