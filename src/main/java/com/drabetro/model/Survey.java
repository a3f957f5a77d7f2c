/*
 * Parses a survey: its title, description, time window, participant count, login requirement and
 * questions. Each question is built as a SignUpField from the "fields" array. The empty
 * constructor creates the question list, and the JSON constructor calls it first.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调查问卷
 */
public class Survey {

	/**
	 * 标题
	 */
	private String title;
	/**
	 * 说明
	 */
	private String description;
	/**
	 * 开始时间（秒）
	 */
	private long startTime;
	/**
	 * 结束时间（秒）
	 */
	private long endTime;
	/**
	 * 参与人数
	 */
	private int voteCount;
	/**
	 * 是否需要登录
	 */
	private int needLogin;
	/**
	 * 问题（SignUpField）
	 */
	private ArrayList questions;

	public Survey() {
		questions = new ArrayList();
	}

	public Survey(JSONObject json) throws DataException {
		this();
		try {
			// Here the required key is the title rather than an id, so a survey without a title
			// raises DataException.
			title = json.getString("title");
			description = json.optString("description");
			// Start and end times are read as longs in seconds and default to 0 when absent.
			startTime = json.optLong("starttime");
			endTime = json.optLong("endtime");
			voteCount = json.optInt("total");
			needLogin = json.optInt("needlogin");
			JSONArray array = json.optJSONArray("fields");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					questions.add(new SignUpField(array.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getVoteCount() {
		return voteCount;
	}

	public int getNeedLogin() {
		return needLogin;
	}

	public ArrayList getQuestions() {
		return questions;
	}
}
