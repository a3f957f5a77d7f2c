/*
 * Downloads one picture on a background thread and saves it, keeping the text returned by the save
 * in statusText. It then sends message 6 so NewsHandler shows that text as a toast.
 */
package com.drabetro.android;

import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;

import java.io.FileNotFoundException;

class NewsDownloadTask implements Runnable
{
	
	final DrabeTroGroupPicsNewsDetail detail;
	
	private final String path;
	
	NewsDownloadTask(
			DrabeTroGroupPicsNewsDetail detail,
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
			// path ending in c.png saves as the hash plus .png.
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
