package app.image.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 用于记录异步装载图片任务所需要的数据。
 * 包括该图片的url，将要装载到的视图以及异步装载到的图片。
 *
 */
public final class ImageLoadRequest {
	/**
	 * 异步装载到的图片。
	 */
	public Bitmap bitmap;

	/**
	 * 该图片的url。
	 */
	public String url;

	/**
	 * 将要装载到的视图。
	 */
	public ImageView imageView;
}
