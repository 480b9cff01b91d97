/*
 * Holds the shared state for asynchronous bitmap loading: a byte-budgeted memory cache, a
 * three-thread pool, a request queue and two semaphores. Building one also starts a new thread
 * running a TaskRunner with this loader. Two static helpers choose a disk cache directory and a
 * decode sample size.
 */
package app.image.cache;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import app.task2.TaskRunner;
import messaging.AppMessageHandler;
import app.util.LogHelper;

public final class ImageLoader {
	/**
	 * 单例模式实例对象。
	 */
	public static ImageLoader instance;
	public LinkedList requestQueue;
	public ExecutorService executor;
	public final Semaphore loadSignal = new Semaphore(0);
	public Semaphore concurrencySemaphore;
	public BitmapSizeCache memoryCache;
	public AppMessageHandler diskCache;
	public Handler mainHandler;
	public final int thumbnailSize;
	public final int imageSize;
	public final int cacheSize;

	public ImageLoader() {
		super();
		thumbnailSize = 16;
		imageSize = 100;
		cacheSize = 100;
		// This local cacheSize shadows the field, and the cast applies to maxMemory() before the
		// division; with a 256 MB heap the memory cache gets 268435456 / 8 = 33554432 bytes.
		int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		this.memoryCache = new BitmapSizeCache(cacheSize);
		this.executor = Executors.newFixedThreadPool(3);
		this.requestQueue = new LinkedList();
		this.concurrencySemaphore = new Semaphore(3);
		new Thread(new TaskRunner(this, 15)).start();
	}

	public static File getDiskCacheDir(Context context) {
		String cachePath = context.getExternalCacheDir() == null ?
		LogHelper.concat(new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()), File.separator, "TMMS")
				:
				context.getExternalCacheDir().getPath();
		// Internal cache is used only when external storage is both not "mounted" and removable;
		// unmounted storage that is not removable keeps the external path.
		if (!"mounted".equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
			cachePath = context.getCacheDir().getPath();
		}

		return new File(cachePath);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int width = options.outWidth;
		int height = options.outHeight;
		int inSampleSize = 1;
		// Example: a 400x300 source with a 100x100 request gives ratios 3 and 4, so 4 is used; a
		// source within both limits keeps 1.
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
}
