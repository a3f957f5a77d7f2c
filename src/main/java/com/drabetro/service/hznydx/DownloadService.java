/*
 * Downloads each column's offline zip in turn on a worker thread, then unpacks and parses it
 * through AppUtils and broadcasts progress. onStartCommand starts a run only if none is in
 * progress. onDestroy sets cancelled, which is checked between columns and between reads. The
 * static started and finished flags tell other code whether a run is active or complete. After a
 * run that was not cancelled, the service stops itself.
 */
package com.drabetro.service.hznydx;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.drabetro.api.ApiClient;
import com.drabetro.database.DbAccess;
import com.drabetro.model.CachedPicDetail;
import com.drabetro.model.ChannelInfo;
import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 离线下载服务：逐个下载显示中的栏目的离线包（zip），解压并解析入库（AppUtils.unzipAndParse）。
 * 进度以广播 android.intent.action.MY_RECEIVER 发出：progress 当前栏目进度，columnName 栏目名，rate 总进度
 */
public class DownloadService extends Service {

	/**
	 * Static, so they outlive a single service instance. started true with finished false means a
	 * run is in progress.
	 */
	public static boolean started = false;
	public static boolean finished = false;

	/**
	 * volatile because the worker thread reads it while onDestroy writes it on the main thread.
	 */
	private volatile boolean cancelled = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Starts a run when none has started or the last one finished. Start requests during a run
		// do nothing.
		if (!started || finished) {
			started = true;
			finished = false;
			cancelled = false;
			new Thread(new Runnable() {
				public void run() {
					downloadAll();
				}
			}).start();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// The worker stops at its next check, and a partly downloaded zip is not unpacked.
		cancelled = true;
		started = false;
		super.onDestroy();
	}

	/**
	 * 栏目离线包地址（与接口同一服务器）
	 */
	static String packageUrl(int catId) {
		return "http://" + ApiClient.getHost() + "/offline/" + catId + ".zip";
	}

	private void downloadAll() {
		List channels = DbAccess.loadColumnsSortedCtx(this, 1);
		// The current text size setting is stored with every parsed package.
		String textSize = String.valueOf(AppUtils.getSettingConfig(this).getTextSize());
		int count = channels.size();
		for (int i = 0; i < count && !cancelled; i++) {
			ChannelInfo channel = (ChannelInfo) channels.get(i);
			// Each column downloads to <sdcard root>offline/<id>.zip and unpacks into the
			// directory of the same name.
			String dir = MediaUtils.getSdcardRootPath() + "offline/" + channel.getId();
			File zip = new File(dir + ".zip");
			// Parsing happens only after a complete download with no cancel in between.
			if (download(packageUrl(channel.getId()), zip, channel.getName(), i, count) && !cancelled) {
				CachedPicDetail index = new CachedPicDetail();
				index.setCatId(channel.getId());
				index.setCatName(channel.getName());
				index.setSectionName(channel.getName());
				index.setTextSize(textSize);
				index.setZipName(zip.getName());
				index.setZipPath(zip.getPath());
				AppUtils.unzipAndParse(zip.getPath(), dir, this, index);
			}
			// Sent even when the download failed, so the overall rate still advances. Example:
			// finishing the second of 4 columns gives (1+1)*100/4 = 50.
			sendProgress(100, channel.getName(), (i + 1) * 100 / count);
		}
		if (!cancelled) {
			// With no columns the loop sends nothing (and never divides by zero), so a final 100%
			// is sent here.
			if (count == 0) {
				sendProgress(100, "", 100);
			}
			// A cancelled run leaves finished false and does not call stopSelf.
			finished = true;
			stopSelf();
		}
	}

	private boolean download(String url, File file, String columnName, int index, int count) {
		HttpURLConnection conn = null;
		try {
			// If the directory cannot be made, opening the output file throws and the download
			// returns false.
			file.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			// Any status other than 200 counts as failure, and no file is written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// This is -1 when the server sends no length, and the column's progress then stays 0.
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			long total = 0;
			int lastProgress = -1;
			int n;
			while (!cancelled && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				total += n;
				int progress = length > 0 ? (int) (total * 100 / length) : 0;
				// Sends only on change and below 100, so the column's 100 comes from downloadAll.
				// Example: column index 1 of 4 at 40% gives rate (100+40)/4 = 35.
				if (progress != lastProgress && progress < 100) {
					lastProgress = progress;
					sendProgress(progress, columnName, (index * 100 + progress) / count);
				}
			}
			out.close();
			in.close();
			// A cancel during the loop makes the result false, so the caller skips parsing.
			return !cancelled;
		} catch (Exception e) {
			// Any URL, network or file error is printed and reported as failure.
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void sendProgress(int progress, String columnName, int rate) {
		Intent intent = new Intent("android.intent.action.MY_RECEIVER");
		intent.putExtra("progress", progress);
		intent.putExtra("columnName", columnName);
		intent.putExtra("rate", rate);
		sendBroadcast(intent);
	}
}
