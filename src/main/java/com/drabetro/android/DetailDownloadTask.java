/*
 * Downloads one picture on a background thread and saves it, keeping the text returned by the save
 * in statusText. It then sends message 6 so the handler shows that text.
 */
package com.drabetro.android;

import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;

import java.io.FileNotFoundException;

class DetailDownloadTask implements
		Runnable
{
	
	final DrabeTroGroupPicsDetail detail;
	
	private final String path;
	
	DetailDownloadTask(
			DrabeTroGroupPicsDetail detail,
			final String path)
	{
		this.detail = detail;
		this.path = path;
	}
	
	@Override
	public void run()
	{
		String saveString = null;
		try
		{
			// The file name is the MD5 of the path followed by everything from its last dot, so a
			// path ending in b.jpg saves as the hash plus .jpg.
			saveString = AppUtils
					.md5(this.path)
					+ this.path.substring(
							this.path.lastIndexOf(
									"."));
			detail.statusText = MediaUtils
					.saveBitmap(
							saveString,
							MediaUtils
									.downloadBitmap(
											this.path));
			AppUtils.sendHandlerMessage(detail.handler,
					6);
			return;
		}
		catch (FileNotFoundException e)
		{
			// A FileNotFoundException still sends message 6, and statusText is left unchanged.
			AppUtils.sendHandlerMessage(detail.handler,
					6);
			return;
		}
	}
}
