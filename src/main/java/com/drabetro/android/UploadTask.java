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

	UploadTask(BaoLiaoHandler paramBaoLiaoHandler, String paramString1,
			String paramString2, String paramString3, String paramString4,
			String paramString5) {
		this.holder = paramBaoLiaoHandler;
		this.name = paramString1;
		this.content = paramString2;
		this.category = paramString3;
		this.tags = paramString4;
		this.token = paramString5;
	}

	public void run() {
		try {
			List<File> localArrayList = new ArrayList<File>();
			int i = holder.owner.photoList.size();
			for (int j = 0;; j++) {
				if (j >= i) {
					holder.owner.dataCache = DrabeTro.getApiClient().submitTip(this.content,
							this.name, this.category, this.tags, this.token,
							localArrayList, holder.owner.uploadResult);
					AppUtils.sendHandlerMessage(holder.owner.uploadHandler, 3);
					return;
				}
				// 跳过空路径和超过大小限制的图片
				if ((AppUtils
						.isBlank(((PhotoItem) holder.owner.photoList
								.get(j)).getPath()))
						|| (Float
								.valueOf(MediaUtils
										.getFileSizeMb(((PhotoItem) holder.owner.photoList
												.get(j)).getPath()))
								.floatValue() - holder.owner.maxImageSize > 0.0F))
					continue;
				localArrayList
						.add(new File(
								((PhotoItem) holder.owner.photoList.get(j))
										.getPath()));
			}
		} catch (AuthException localAuthException) {
			localAuthException.printStackTrace();
			return;
		} catch (ApiException localApiException) {
			localApiException.printStackTrace();
			return;
		}
	}
}
