/*
 * Static helpers for media and files. They build app paths under external storage, check image
 * file extensions and compute file or folder sizes in MB. They also decode images with sampling,
 * make thumbnails and round corners, download bitmaps, turn drawables into bitmaps and save
 * bitmaps. Methods that touch the network or disk block the calling thread.
 */
package com.drabetro.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * 图片、视频和文件工具
 */
public class MediaUtils {

	/**
	 * Limit in pixels on each side that decodeSampledBitmap keeps halving toward.
	 */
	private static final int MAX_IMAGE_SIZE = 1024;
	/**
	 * Edge length in pixels of the square thumbnail.
	 */
	private static final int THUMBNAIL_SIZE = 100;

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 应用在SD卡上的根目录
	 */
	public static String getSdcardRootPath() {
		// Fixed app folder under external storage; callers add subfolders such as "cache/" and
		// "images/".
		return Environment.getExternalStorageDirectory().getPath() + "/hznydx/";
	}

	/**
	 * SD卡缓存目录下的文件路径（目录不存在时创建）
	 */
	public static String getAppCachePath(String fileName) throws FileNotFoundException {
		File dir = new File(getSdcardRootPath() + "cache/");
		// An existing folder is used as it is; if the folder is missing and mkdirs fails,
		// FileNotFoundException is thrown with the folder path.
		if (!dir.exists() && !dir.mkdirs()) {
			throw new FileNotFoundException(dir.getPath());
		}
		return dir.getPath() + "/" + fileName;
	}

	public static boolean isImageFile(String fileName) {
		// Returns false for a null or blank name, or a name with no dot.
		if (AppUtils.isBlank(fileName) || fileName.lastIndexOf(".") < 0) {
			return false;
		}
		// Only the text after the last dot counts, and case is ignored: "A.JPG" is true and
		// "x.jpg.txt" is false.
		String end = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
		return "jpg".equals(end) || "jpeg".equals(end) || "png".equals(end) || "gif".equals(end) || "bmp".equals(end);
	}

	/**
	 * 文件或目录的大小，单位M
	 */
	public static float getFileSizeMb(String path) {
		if (AppUtils.isBlank(path)) {
			return 0;
		}
		// Bytes to MB, so 5,242,880 bytes give 5.0; a missing path gives 0.
		return getSize(new File(path)) / 1024f / 1024f;
	}

	/**
	 * Adds up file sizes recursively; a missing file counts as 0, and so does a folder whose
	 * listing returns null.
	 */
	private static long getSize(File file) {
		if (!file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getSize(f);
			}
		}
		return size;
	}

	public static String roundToOneDecimal(float value) {
		// Uses DecimalFormat's default half-even rounding and the locale's decimal separator;
		// 3.14159 gives "3.1".
		return new DecimalFormat("0.0").format(value);
	}

	/**
	 * 按比例缩小解码，避免大图占用过多内存
	 */
	public static Bitmap decodeSampledBitmap(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass reads only the image dimensions.
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int sampleSize = 1;
		// Doubles the sample size until both sides are at most 1024: 3000×2000 goes to 2 (1500
		// still too large) and then 4 (750×500). An undecodable file leaves the sizes at -1, so
		// the loop is skipped and the decode returns null.
		while (options.outWidth / sampleSize > MAX_IMAGE_SIZE || options.outHeight / sampleSize > MAX_IMAGE_SIZE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	public static Bitmap scaleToThumbnail(Bitmap source) {
		// Center-crops and scales the image to 100×100.
		return ThumbnailUtils.extractThumbnail(source, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
	}

	public static Bitmap roundCorners(Bitmap bitmap, float radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		// The rounded rectangle acts as a mask; with SRC_IN, source pixels are kept only inside
		// it, so the corners come out transparent. The source bitmap is not changed.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 系统媒体库中图片的缩略图，没有时返回null
	 */
	public static Bitmap getImageThumbnail(Context context, String path) {
		Bitmap bitmap = null;
		// Looks up the media store row whose file path equals path; only the first match is used.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=?", new String[] { path }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), cursor.getLong(0),
						MediaStore.Images.Thumbnails.MINI_KIND, null);
			}
			cursor.close();
		}
		return bitmap;
	}

	public static Bitmap getVideoThumbnail(Context context, String path) {
		// Returns null when no frame can be extracted; context is not read.
		return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
	}

	/**
	 * Blocks for up to 10 s to connect and 10 s per read; any IOException, or data that cannot be
	 * decoded, gives null.
	 */
	public static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static Drawable loadDrawableFromUrl(String url) {
		Bitmap bitmap = downloadBitmap(url);
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			// Returns the drawable's own bitmap rather than a copy, so changes to it show in the
			// drawable.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Other drawables are drawn at their intrinsic size; a drawable without one reports -1,
		// and createBitmap throws IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 保存图片到SD卡，返回提示文字
	 */
	public static String saveBitmap(String fileName, Bitmap bitmap) throws FileNotFoundException {
		// A null bitmap returns the failure message without touching the disk.
		if (bitmap == null) {
			return "保存图片失败";
		}
		File dir = new File(getSdcardRootPath() + "images/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
		// Overwrites any file with the same name; if the folder cannot be created or the file
		// opened, FileNotFoundException goes to the caller.
		FileOutputStream out = new FileOutputStream(file);
		// A name ending in ".png" is saved as PNG, and anything else as JPEG at quality 100 (PNG
		// ignores the quality).
		Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		bitmap.compress(format, 100, out);
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return "保存图片失败";
		}
		// On success the message contains the full saved path.
		return "图片已保存到" + file.getPath();
	}
}
