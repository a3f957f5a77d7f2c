/*
 * An article parsed from JSON exactly as ArticleContent parses it. It adds no fields or behavior.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import org.json.JSONObject;

/**
 * 接口返回的文章（详情页按 ArticleContent 使用）
 */
public class Article extends ArticleContent {

	public Article(JSONObject json) throws DataException {
		super(json);
	}
}
