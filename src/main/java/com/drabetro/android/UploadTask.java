/*
 * Worker that gathers the photos to send and submits the tip through the API client, storing the
 * returned data in the owner's dataCache and then posting message 3 to uploadHandler. It also
 * passes the owner's uploadResult, which VideoUploadCallback sets to the uploaded video's id.
 * Photos with a blank path, or with a size above maxImageSize megabytes, are left out.
 */
package com.drabetro.android;

import com.drabetro.crash.ApiException;
import com.drabetro.crash.AuthException;
import com.drabetro.model.PhotoItem;
import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class UploadTask implements Runnable {

	private final String name;
	private final String content;
	private final String category;
	private final String tags;
	private final String token;
	final BaoLiaoHandler holder;

	UploadTask(BaoLiaoHandler holder, String name,
			String content, String category, String tags,
			String token) {
		this.holder = holder;
		this.name = name;
		this.content = content;
		this.category = category;
		this.tags = tags;
		this.token = token;
	}

	public void run() {
		try {
			List<File> files = new ArrayList<File>();
			int i = holder.owner.photoList.size();
			// The loop has no exit test: when j reaches the photo count, the collected files are
			// submitted and run returns.
			for (int j = 0;; j++) {
				if (j >= i) {
					holder.owner.dataCache = DrabeTro.getApiClient().submitTip(this.content,
							this.name, this.category, this.tags, this.token,
							files, holder.owner.uploadResult);
					AppUtils.sendHandlerMessage(holder.owner.uploadHandler, 3);
					return;
				}
				// 跳过空路径和超过大小限制的图片
				if ((AppUtils
						.isBlank(((PhotoItem) holder.owner.photoList
								.get(j)).getLocalPath()))
						|| (Float
								.valueOf(MediaUtils
										.getFileSizeMb(((PhotoItem) holder.owner.photoList
												.get(j)).getLocalPath()))
								.floatValue() - holder.owner.maxImageSize > 0.0F))
					continue;
				files
						.add(new File(
								((PhotoItem) holder.owner.photoList.get(j))
										.getLocalPath()));
			}
		} catch (AuthException e) {
			// After an AuthException or ApiException, message 3 is not posted.
			e.printStackTrace();
			return;
		} catch (ApiException e) {
			e.printStackTrace();
			return;
		}
	}
}
