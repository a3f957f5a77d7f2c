/*
 * Parses one field of a sign-up form or survey, including its choices. For each entry of "options"
 * it builds a ListItem and, at the same index, an input-box descriptor. When a choice has no extra
 * box, an empty SignUpOption is used, so items and options always have equal length and can be
 * read side by side.
 */
package com.drabetro.model;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名表/调查问卷的一个字段
 */
public class SignUpField {

	/**
	 * 字段id
	 */
	private String fieldId;
	/**
	 * 提交的字段名
	 */
	private String name;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 类型 text|textarea|checkbox|select|radio|photo|file
	 */
	private String type;
	/**
	 * 是否必填
	 */
	private int required;
	/**
	 * 最大长度
	 */
	private int maxLength;
	/**
	 * 附件大小上限（M）
	 */
	private int limit;
	/**
	 * 最多可选数
	 */
	private int position;
	/**
	 * 选项（ListItem）
	 */
	private ArrayList items;
	/**
	 * 各选项附带的输入框（SignUpOption）
	 */
	private ArrayList options;

	public SignUpField(JSONObject json) throws JSONException {
		// "fieldid" is the only required key; getString throws JSONException and leaves the caller
		// to handle it.
		fieldId = json.getString("fieldid");
		name = json.optString("name");
		title = json.optString("title");
		type = json.optString("type");
		required = json.optInt("required");
		maxLength = json.optInt("maxlength");
		limit = json.optInt("limit");
		position = json.optInt("position");
		items = new ArrayList();
		options = new ArrayList();
		JSONArray array = json.optJSONArray("options");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				ListItem item = new ListItem(array.getJSONObject(i));
				items.add(item);
				// For example, options [{text:A},{text:B,extra:{id:x}}] give items [A,B] and
				// options [empty, x].
				options.add(item.getExtra() == null ? new SignUpOption() : item.getExtra());
			}
		}
	}

	public String getFieldId() {
		return fieldId;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public int getRequired() {
		return required;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public int getLimit() {
		return limit;
	}

	public int getPosition() {
		return position;
	}

	public ArrayList getItems() {
		return items;
	}

	public ArrayList getOptions() {
		return options;
	}
}
