/*
 * A link article that parses its JSON exactly as Article does and adds nothing of its own.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import org.json.JSONObject;

/**
 * 链接稿件（按 Article 使用，外链地址为 linkUrl）
 */
public class LinkInfo extends Article {

	public LinkInfo(JSONObject json) throws DataException {
		super(json);
	}
}
