/*
 * Mutable paging state for one list: the category or list it belongs to, when it was last
 * refreshed and requested, the current page and whether more pages exist. All values are plain
 * fields set by callers, and the class stores nothing on its own.
 */
package com.drabetro.model;

/**
 * 列表的分页状态（栏目/列表id、刷新时间、请求时间、当前页、是否还有更多）
 * 存于 newsRefreshInfoTable 或 SharedPreferences
 */
public class PageState {

	/**
	 * 栏目id（或列表的负数id）
	 */
	private int catId;
	/**
	 * 最后刷新时间（带key保存时作为key）
	 */
	private String lastRefreshTime;
	/**
	 * 服务器返回的请求时间
	 */
	private String lastRequestTime;
	/**
	 * 当前页
	 */
	private int currentPage;
	/**
	 * 是否还有更多
	 */
	private boolean moreNews;

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public String getLastRefreshTime() {
		return lastRefreshTime;
	}

	public void setLastRefreshTime(String lastRefreshTime) {
		this.lastRefreshTime = lastRefreshTime;
	}

	public String getLastRequestTime() {
		return lastRequestTime;
	}

	public void setLastRequestTime(String lastRequestTime) {
		this.lastRequestTime = lastRequestTime;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	/**
	 * moreNews defaults to false, so a new state reports no further pages until it is set.
	 */
	public boolean hasMoreNews() {
		return moreNews;
	}

	public void setMoreNews(boolean moreNews) {
		this.moreNews = moreNews;
	}
}
