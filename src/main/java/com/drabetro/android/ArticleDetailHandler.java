/*
 * Dispatches numbered messages that drive the article detail screen on the looper of the thread
 * that created it. Message 1 renders detail.article into the WebView, 3 and 4 swap the progress
 * bar for the WebView, and 2 and 8 show a toast, with 8 also closing the activity. Message 4 is
 * the path taken when network loading fails. It rebuilds the article from offline JSON files or
 * from ArticleDao, then posts message 1 to itself so rendering goes through case 1. Codes 0, 5 and
 * 6 do nothing.
 */
package com.drabetro.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.drabetro.database.ArticleDao;
import com.drabetro.database.OfflineInfoDao;
import com.drabetro.crash.DataException;
import com.drabetro.model.ArticleContent;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ArticleDetailHandler extends Handler {
	final DrabeTroArticaleDetail detail;

	ArticleDetailHandler(DrabeTroArticaleDetail articleDetail) {
		super();
		detail = articleDetail;
	}

	@Override
	public void handleMessage(Message message) {

		switch (message.what) {
		case 0:
			break;

		case 1:
			// With no article nothing is loaded and the progress bar stays up.
			if (!AppUtils.isEmpty(detail.article)) {
				int commentNum = detail.article.getCommentCount();
				if (commentNum > 0) {
					// Counts above 99 show as "99+" (150 gives "99+", 7 gives "7"); zero leaves
					// the footer text unchanged.
					if (commentNum > 99) {
						detail.footerView.setText("99+");
					} else {
						detail.footerView.setText(String.valueOf(commentNum));
					}
				}
				if (detail.offline && !AppUtils.isEmpty(detail.offlineInfo)) {//如果进入离线阅读，并且offlineInfo对象非空
					String content = detail.article.getContent()
											.replace("url(image/", "url(file://" + detail.offlineInfo.getDirectory() + "/image/") //背景图片
											.replace("img src=\"image/", "img src=\"file://" + detail.offlineInfo.getDirectory() + "/image/")
											.replace("src=\"image/", "src=\"file://" + detail.offlineInfo.getDirectory() + "/image/")
											.replace("offline://image/", "file://" + detail.offlineInfo.getDirectory() + "/image/");
					detail.webView.setVisibility(View.VISIBLE);
					detail.progressBar.setVisibility(View.GONE);
					// The base URL is null, so relative paths would not resolve; this is why the
					// paths are rewritten above.
					detail.webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", "about:blank"); // 离线阅读
				}else {
					detail.webView.setVisibility(View.VISIBLE);
					detail.progressBar.setVisibility(View.GONE);
					detail.webView.loadDataWithBaseURL(null, detail.article.getContent(), "text/html", "UTF-8", "about:blank"); // 外面传不需要处理图片地址
				}
			}
			break;
			
		case 2:
			detail.toast.setText(R.string.tip_detail);
			detail.toast.show();
			break;
			
		case 3:
			detail.progressBar.setVisibility(View.GONE);
			detail.webView.setVisibility(View.VISIBLE);
			break;
			
		case 4:
			detail.progressBar.setVisibility(View.GONE);
			detail.webView.setVisibility(View.VISIBLE);
			detail.toast.setText(R.string.tip_detail_no_net);
			detail.toast.show();
			// The offline record is stored on detail so that case 1 can rewrite image paths when
			// it renders.
			if (detail.offline) {
				OfflineInfoDao offlineDao = new OfflineInfoDao(detail.activity);
				detail.offlineInfo = offlineDao.getByContentId(detail.contentId); //进入供文件判断使用
				offlineDao.close();
				JSONObject obj;
				try {
					// 获取json文件
					if (!AppUtils.isEmpty(detail.offlineInfo)) {
						String jString = AppUtils.readFileToString(detail.offlineInfo.getContentFilePath());
						obj = new JSONObject(jString);
						// 需要判断数据请求状态 true 和false
						Boolean state = Boolean.valueOf(obj.getBoolean("state"));
						if (state) {
							JSONObject dataObj = obj.getJSONObject("data");
							int modelID = dataObj.getInt("modelid");
							// 根据模型来分析数据
							switch (modelID) {
							case 1:
								detail.article = new ArticleContent(obj.getJSONObject("data"),detail.offlineInfo.getDirectory());
								if (!AppUtils.isEmpty(detail.article)) {
									ArticleDao articleDao = new ArticleDao(detail.activity);
									// Saved to ArticleDao so the non-offline fallback can later
									// find it by contentId.
									articleDao.save(detail.article);
									articleDao.close();
								}
								AppUtils.sendHandlerMessage(detail.handler,1);
								break;
			
							default:
								break;
							}
						}
					}
			
				} catch (JSONException e) {
					// On a parse or data error nothing is posted, leaving the WebView visible but
					// empty.
					e.printStackTrace();
				} catch (DataException e) {
					e.printStackTrace();
				}
			}else {
				// The database is closed on both branches; message 1 is posted only when a cached
				// row exists.
				detail.database = new ArticleDao(detail.activity);
				if (detail.database.exists(detail.contentId)) {
					detail.article = detail.database.query(detail.contentId);
					detail.database.close();
					AppUtils.sendHandlerMessage(detail.handler,1);
				}else {
					detail.database.close();
				}
			}
			break;
			
		case 5:
			break;

		case 6:
			break;
		case 8:
			detail.toast.setText(R.string.tip_detail);
			detail.toast.show();
			detail.activity.finish();
			ActivityTransition.applyTransition(detail.activity, 1);
			break;
		}
	}

}
