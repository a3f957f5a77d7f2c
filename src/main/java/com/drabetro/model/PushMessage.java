/*
 * Holds one push notification. The JSON constructor reads the title, alert, content id and model
 * id from the nested "aps" object, sets status to 0 and records the receive time. Priority and
 * position are set only through setters.
 */
package com.drabetro.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息实体类
 */
public class PushMessage {

	/**
	 * 消息标题
	 */
	private String title;
	/**
	 * 消息内容
	 */
	private String alert;
	/**
	 * 消息的状态标识
	 */
	private int status;
	/**
	 * 接收的时间
	 */
	private String time;
	/**
	 * 优先级
	 */
	private int priority;
	/**
	 * 内容id
	 */
	private int contentId;
	/**
	 * model id
	 */
	private int modelId;
	/**
	 *position 
	 */
	private int position;
	public PushMessage() {
		super();
	}

	/**
	 * Parsing stops at the first missing or mistyped key and the exception is swallowed, so
	 * earlier fields keep their values and later ones stay at their defaults, with status 0 and
	 * time null.
	 */
	public PushMessage(JSONObject json) {
		try {
			JSONObject apsJson = json.getJSONObject("aps");
			setTitle(apsJson.getString("title"));
			setAlert(apsJson.getString("alert"));
			setContentId(apsJson.getInt("contentid"));
			setModelId(apsJson.getInt("modelid"));
			// 默认状态 设为0
			setStatus(0);
			// The receive time is whole seconds since the Unix epoch, stored as text.
			String receiveTime = String
					.valueOf((System.currentTimeMillis() / 1000));
			// 设置接收的时间
			setTime(receiveTime);

		} catch (JSONException e) {
		}

	}

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public int getModelId() {
		return modelId;
	}

	public void setModelId(int modelId) {
		this.modelId = modelId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAlert() {
		return alert;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getTime() {
		return time;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getStatus() {
		return status;
	}

	public int getPriority() {
		return priority;
	}

	public int getPosition() {
		return position;
	}
}
