/*
 * Runs a loop every 500 ms that loads bitmaps for the three rows centred on the activity's
 * currentIndex and releases the bitmaps of all other rows. ContentActivity steers it through
 * running, which ends the loop, request(), which asks for a pass (one asked for during a pass
 * runs after it), and pending, which cuts a pass short when cleared. Progress bar changes are
 * posted to uiHandler rather than made on this thread.
 */
package com.drabetro.picture;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.drabetro.android.R;
import com.drabetro.model.GroupPicInfo;
import com.drabetro.util.ImageLoadTask;

import java.util.List;

class ImageLoaderThread extends Thread {

	public Handler uiHandler;
	public volatile boolean pending = false;
	public volatile boolean running = true;
	private boolean requested = false; // 本轮加载中界面又请求了一轮
	final ContentActivity activity;

	public ImageLoaderThread(ContentActivity activity, Handler uiHandler) {
		this.activity = activity;
		this.uiHandler = uiHandler;
	}

	public synchronized void request() {
		requested = true;
		pending = true;
	}

	@Override
	public void run() {
		while (running) {
			// While reload is set, every pass re-reads the rows and forces a scan even if no pass
			// was requested.
			if (activity.reload) {
				activity.rows = activity.infoList.getRows();
				pending = true;
			}
			synchronized (this) {
				requested = false;
			}

			// pending is checked before each row, so clearing it from the UI thread stops the pass
			// at the next row.
			for (int rowIndex = 0, i = 0; pending && rowIndex < activity.rows.size(); rowIndex++) {
				List row = (List) activity.rows.get(rowIndex);

				// 加载当前可见行及前后的两行
				if ((activity.currentIndex - 1 == rowIndex) || (activity.currentIndex == rowIndex)
						|| (activity.currentIndex + 1 == rowIndex)) {
					for (int colIndex = 0; colIndex < row.size(); colIndex++) {
						RelativeLayout layout = (RelativeLayout) row.get(colIndex);
						ProgressBar progress = (ProgressBar) layout.findViewById(R.id.pb_item_img1);
						InfoImageView imageView = (InfoImageView) layout.findViewById(R.id.iv_template1_item_image);

						// A visible bar means the image is not loaded yet. A failed or null load
						// leaves the bar visible, so the next pass retries it, and message 0
						// carries the bar of an item that did load.
						if (progress.getVisibility() == View.VISIBLE) {
							GroupPicInfo item = (GroupPicInfo) layout.getTag();

							try {
								Bitmap b = ImageLoadTask.loadFromSource(item.getImageUrl()).getBitmap();

								if (b != null) {
									imageView.setMyImageBitmap(b);

									Message msg = uiHandler.obtainMessage();
									msg.what = 0;
									msg.obj = progress;
									uiHandler.sendMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
				} else {
					// 清空不可见的行。
					for (int colIndex = 0; colIndex < row.size(); colIndex++) {
						RelativeLayout layout = (RelativeLayout) row.get(colIndex);
						ProgressBar progress = (ProgressBar) layout.findViewById(R.id.pb_item_img1);
						InfoImageView imageView = (InfoImageView) layout.findViewById(R.id.iv_template1_item_image);

						// Only loaded images, marked by an invisible bar, are released, and
						// message 1 sends their bar to the handler.
						if (progress.getVisibility() == View.INVISIBLE) {
							Bitmap b = imageView.getBmp();
							imageView.setMyImageBitmap(null);
							activity.recycleBitmap(b);

							Message msg = uiHandler.obtainMessage();
							msg.what = 1;
							msg.obj = progress;
							uiHandler.sendMessage(msg);
						}
					}
				}

				i += row.size();
			}

			synchronized (this) {
				if (!requested)
					pending = false;
			}

			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

}
