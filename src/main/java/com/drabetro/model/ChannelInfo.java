/*
 * Describes one channel with server order, local order and movable, visible and selected flags. A
 * channel is built empty, from explicit values, or from a JSON entry plus its list position.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道（栏目）
 */
public class ChannelInfo {

	/**
	 * 栏目id
	 */
	private int id;
	/**
	 * 服务器排序
	 */
	private int sort;
	/**
	 * 栏目名
	 */
	private String name;
	/**
	 * 栏目链接
	 */
	private String url;
	/**
	 * 图标
	 */
	private String iconUrl;
	/**
	 * 本地排序
	 */
	private int localSort;
	/**
	 * 是否可移动
	 */
	private int movable;
	/**
	 * 是否显示
	 */
	private int visible;
	/**
	 * 是否选中（显示在频道栏）
	 */
	private int flag;

	public ChannelInfo() {
	}

	/**
	 * Arguments are assigned in the order given, with no validation.
	 */
	public ChannelInfo(int id, int sort, String name, String url, String iconUrl, int localSort, int movable,
			int visible, int flag) {
		this.id = id;
		this.sort = sort;
		this.name = name;
		this.url = url;
		this.iconUrl = iconUrl;
		this.localSort = localSort;
		this.movable = movable;
		this.visible = visible;
		this.flag = flag;
	}

	public ChannelInfo(JSONObject json, int index) throws DataException {
		try {
			// catid and catname are both required. A missing one becomes DataException.
			id = json.getInt("catid");
			name = json.getString("catname");
			url = json.optString("url");
			iconUrl = json.optString("ico");
			// Both orders start at the entry's list position, so index 2 sets sort and localSort
			// to 2.
			sort = index;
			localSort = index;
			// Channels built from JSON start movable, visible and selected, all set to 1.
			movable = 1;
			visible = 1;
			flag = 1;
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getLocalSort() {
		return localSort;
	}

	/**
	 * localSort can diverge from sort through this setter.
	 */
	public void setLocalSort(int localSort) {
		this.localSort = localSort;
	}

	public int getMovable() {
		return movable;
	}

	public void setMovable(int movable) {
		this.movable = movable;
	}

	public int getFlag() {
		return flag;
	}

	/**
	 * flag 1 marks the channel as selected for the channel bar.
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}
}
