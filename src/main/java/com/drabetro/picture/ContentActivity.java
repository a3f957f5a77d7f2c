/*
 * Shows the image rows of an InfosListLayout and drives a background ImageLoaderThread that fills
 * in their bitmaps. onPageChanged records the current row and starts or wakes the loader. onResume
 * asks the loader for a pass and onStop clears its pending flag to pause it, and onStop and
 * onDestroy release bitmaps. The loader reads rows, currentIndex and reload straight from this
 * activity, so the UI thread and the worker share those fields.
 */
package com.drabetro.picture;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabetro.android.R;

import java.util.List;

public class ContentActivity extends ActivityBase implements PageChangeListener {

	public InfosListLayout infoList;
	public LinearLayout container;
	public ScrollView scrollView;
	public TextView loadMoreView;
	public ProgressBar progressBar;
	public int position = 0; // 当前所在位置。
	public String cacheKey = "";
	public ContentAdapter adapter; // 内容适配器
	public View itemView;
	/**
	 * Starts at 1 so the first onResume, which follows onCreate, only clears it and skips the
	 * fade.
	 */
	private int firstResume = 1; // 界面首次显示。
	public int animateFlag = 0; // 为1时在onResume里执行淡出动画。
	Animation fadeAnimation;
	List rows;
	int currentIndex;
	boolean loading = true;
	boolean reload = true;
	int preloadCount = 2;
	private ImageLoaderThread loaderThread;

	Handler handler = new LoadHandler(this);

	public Runnable updateTask = new PageRunnable(this);
	public GestureHelper gestureHelper = new GestureHelper();

	public void setPosition(int value) {
		this.position = value;
	}

	/**
	 * 当前页发生变化
	 * 
	 * @param index
	 *            当前页
	 * @param reload
	 *            是否有重载行为
	 */
	@Override
	public void onPageChanged(int index, int total, boolean reload) {
		// A loader is created only when none exists or the last one has finished; it takes a fresh
		// snapshot of the rows before it starts.
		int previousIndex = currentIndex;
		currentIndex = index;
		this.reload = reload;

		if ((loaderThread == null) || !loaderThread.isAlive()) {
			loaderThread = new ImageLoaderThread(this, handler);
			loaderThread.running = true;
			loaderThread.pending = false;
			rows = infoList.getRows();
			loaderThread.start();
		}

		// Moving to another row wakes the loader for one more pass; reporting the same index again
		// leaves it idle unless reload is set.
		if (previousIndex != index)
			loaderThread.request();
	}

	public void recycleBitmap(Bitmap bmp) {
		// Null and already recycled bitmaps are skipped, so callers can pass whatever the image
		// view holds.
		if (bmp != null && bmp.isRecycled() == false) {
			bmp.recycle();
		}
	}

	/**
	 * 绑定控件监听器
	 */
	public void bindListeners() {
		scrollView.setOnTouchListener(new TouchListener(this));
		loadMoreView.setOnClickListener(new ClickListener(this));
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		new LoadTask(this).execute(Integer.toString(1));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.content);
		this.infoList = (InfosListLayout) this.findViewById(R.id.tangram_contents);
		this.scrollView = (ScrollView) this.findViewById(R.id.sv_content);
		this.loadMoreView = (TextView) this.findViewById(R.id.onLoadMore);
		this.progressBar = (ProgressBar) this.findViewById(R.id.progress_load_more);
		this.container = (LinearLayout) this.findViewById(R.id.ll_main_container);

		infoList.setScrollView(scrollView);
		infoList.setEvent(this);

		this.fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_out);

		this.loadData();

		this.bindListeners();

		this.progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clearing both flags ends the loader's loop after its current sleep and cuts short any
		// pass in progress.
		if (loaderThread != null) {
			loaderThread.running = false;
			loaderThread.pending = false;
		}

		if (rows == null)
			return;

		// Every bitmap is detached and recycled, but i counts the items in earlier rows, so cached
		// files are deleted only for rows that start at item 10 or later. With two items per row,
		// rows 0 to 4 keep their cache and rows from 5 onward lose it.
		for (int rowIndex = 0, i = 0; rowIndex < rows.size(); rowIndex++) {
			List row = (List) rows.get(rowIndex);

			for (int colIndex = 0; colIndex < row.size(); colIndex++) {
				RelativeLayout layout = (RelativeLayout) row.get(colIndex);
				InfoImageView imageView = (InfoImageView) layout.findViewById(R.id.iv_template1_item_image);
				Bitmap b = imageView.getBmp();
				imageView.setMyImageBitmap(null);
				recycleBitmap(b);
			}

			// 清空本地内容
			if (i >= 10) {
				for (int j = 0; j < row.size(); j++) {
					RelativeLayout layout = (RelativeLayout) row.get(j);
					ImageCache.getInstance().deleteCache(layout.getTag().toString());
				}
			}

			i += row.size();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (firstResume == 1) {
			firstResume = 0;
		} else if (this.animateFlag == 1) {
			// 执行动画
			this.animateFlag = 0;

			// itemView must be set before animateFlag is raised. The coverage image fades from
			// opaque to transparent over 1.5 s and stays transparent because of setFillAfter.
			ImageView image = (ImageView) itemView.findViewById(R.id.iv_content_coverage);
			AlphaAnimation aa = new AlphaAnimation(1, 0);
			aa.setDuration(1500);
			aa.setFillAfter(true);
			image.startAnimation(aa);
		}

		// 开始加载图片。
		if (loaderThread != null)
			loaderThread.request();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// 挂起工作线程。
		if (loaderThread != null)
			loaderThread.pending = false;

		if (rows == null)
			return;

		for (int rowIndex = 0; rowIndex < rows.size(); ++rowIndex) {
			List row = (List) rows.get(rowIndex);

			// Only the rows just above and below the current one are released, and the current row
			// keeps its images. An invisible bar marks a loaded image, so making it visible again
			// queues the item for reload when the loader resumes.
			if ((currentIndex - 1 == rowIndex) || (currentIndex + 1 == rowIndex)) {
				for (int colIndex = 0; colIndex < row.size(); ++colIndex) {
					RelativeLayout layout = (RelativeLayout) row.get(colIndex);
					ProgressBar progress = (ProgressBar) layout.findViewById(R.id.pb_item_img1);
					InfoImageView imageView = (InfoImageView) layout.findViewById(R.id.iv_template1_item_image);

					if (progress.getVisibility() == View.INVISIBLE) {
						Bitmap b = imageView.getBmp();
						imageView.setMyImageBitmap(null);
						progress.setVisibility(View.VISIBLE);
						recycleBitmap(b);
					}

				}
			}
		}
	}

}
