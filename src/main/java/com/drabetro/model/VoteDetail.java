/*
 * Parses a poll from JSON, covering its time window, vote total, choice limit and whether the user
 * has voted, with each option built as a DownloadTask.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票详情
 */
public class VoteDetail {

	/**
	 * 标题
	 */
	private String title;
	/**
	 * 开始时间（秒，0为不限）
	 */
	private long startTime;
	/**
	 * 结束时间（秒，0为不限）
	 */
	private long endTime;
	/**
	 * 时间文字
	 */
	private String timeText;
	/**
	 * 总票数
	 */
	private int totalCount;
	/**
	 * 最多可选（0为不限）
	 */
	private int maxChoices;
	/**
	 * 是否已投
	 */
	private boolean voted;
	/**
	 * 选项（DownloadTask）
	 */
	private ArrayList options;

	/**
	 * Both constructors start from an empty option list, so getOptions never returns null.
	 */
	public VoteDetail() {
		options = new ArrayList();
	}

	public VoteDetail(JSONObject json) throws DataException {
		this();
		try {
			// Only "title" is mandatory; a missing one throws JSONException, rethrown as
			// DataException.
			title = json.getString("title");
			// Missing start or end times read as 0, which the field comments treat as no limit; a
			// missing "maxchoices" likewise gives 0.
			startTime = json.optLong("starttime");
			endTime = json.optLong("endtime");
			timeText = json.optString("timetext");
			totalCount = json.optInt("total");
			maxChoices = json.optInt("maxchoices");
			voted = json.optBoolean("voted");
			// Options keep server order; a non-object entry throws and the whole poll fails with
			// DataException.
			JSONArray array = json.optJSONArray("options");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					options.add(new DownloadTask(array.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
	}

	public String getTitle() {
		return title;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getTimeText() {
		return timeText;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getMaxChoices() {
		return maxChoices;
	}

	public boolean isVoted() {
		return voted;
	}

	public ArrayList getOptions() {
		return options;
	}
}
