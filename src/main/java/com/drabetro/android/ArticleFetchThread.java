/*
 * Background loader for an article detail screen: fetches the article by the screen's content id
 * through the shared API client and stores it on the screen. It then saves the article locally if
 * the id is new, and reports the outcome to the screen's handler as a numeric code.
 */
package com.drabetro.android;

import com.drabetro.database.ArticleDao;
import com.drabetro.util.AppUtils;

public class ArticleFetchThread extends Thread {

	final DrabeTroArticaleDetail detailActivity;
	int mode;

	public ArticleFetchThread(DrabeTroArticaleDetail detailActivity, int mode) {
		super();
		this.detailActivity = detailActivity;
		this.mode = mode;
	}

	@Override
	public void run() {
		try {
			detailActivity.article = DrabeTro.getApiClient().getArticle(detailActivity.contentId);
			if (!AppUtils.isEmpty(detailActivity.article)) {
				detailActivity.database = new ArticleDao(
						detailActivity.activity);
				if (!detailActivity.database.exists(detailActivity.contentId)) {
					detailActivity.database.save(detailActivity.article);
				}
				detailActivity.database.close();
				AppUtils.sendHandlerMessage(detailActivity.handler, 1);
			}
			else {
				AppUtils.sendHandlerMessage(detailActivity.handler, 8);
			}
		} catch (Exception aee) {
			aee.printStackTrace();
			AppUtils.sendHandlerMessage(detailActivity.handler, 4);
		}
	}
}
