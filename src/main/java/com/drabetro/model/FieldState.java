/*
 * Mutable record of one form field being filled in for a sign-up or a survey. It carries both the
 * field's rules (control type, required flag, maximum length, attachment limit) and the user's
 * answer. Every value is set through setters, and the class itself enforces none of required,
 * maxLength or limit, so whatever uses these values must check them.
 */
package com.drabetro.model;

/**
 * 表单一项的填写状态（报名/调查提交的字段）
 */
public class FieldState {

	/**
	 * 字段id
	 */
	private String fieldId;
	/**
	 * 提交的字段名
	 */
	private String name;
	/**
	 * 填写的值
	 */
	private String value;
	/**
	 * “其他”输入框的字段名
	 */
	private String extraId;
	/**
	 * “其他”输入框的内容
	 */
	private String extraText;
	/**
	 * 控件类型 1文本 2图片/文件 3选项 4选项带输入
	 */
	private int type;
	/**
	 * 是否必填
	 */
	private int required;
	/**
	 * 最大长度
	 */
	private int maxLength;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 附件大小上限（M）
	 */
	private int limit;

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * extraId and extraText hold the name and the text of the free-text box that goes with an
	 * option; they are kept separately from value.
	 */
	public void setExtraId(String extraId) {
		this.extraId = extraId;
	}

	public void setExtraText(String extraText) {
		this.extraText = extraText;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRequired() {
		return required;
	}

	public void setRequired(int required) {
		this.required = required;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public String getExtraId() {
		return extraId;
	}

	public String getExtraText() {
		return extraText;
	}
}
