/*
 * LRU cache whose budget counts bitmap bytes rather than entries, so every stored value must be a
 * Bitmap.
 */
package app.image.cache;

import android.graphics.Bitmap;

import android.util.LruCache;

public final class BitmapSizeCache extends LruCache<Object, Object> {
	public BitmapSizeCache(int size) {
		super(size);
	}

	@Override
	protected final int sizeOf(Object key, Object value) {
		Bitmap bitmap = (Bitmap) value;
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
