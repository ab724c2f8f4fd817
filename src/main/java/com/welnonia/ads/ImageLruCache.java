/*
 * Caches drawables by key in access order. It evicts the least recently used entries when either
 * the entry count or the summed pixel count of bitmap drawables goes over its limit. put, remove
 * and clear keep mCachedImageSize in step with the map. Eviction runs from removeEldestEntry,
 * which the map calls after each insertion.
 */
package com.welnonia.ads;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Access-ordered drawable cache bounded by entry count and total pixel count.
 */
public class ImageLruCache extends LinkedHashMap<String, Drawable> {
	public int mMaxImageCount;
	public int mMaxImageSize;
	public int mMaxCacheSize;
	/**
	 * Running total of width times height over cached BitmapDrawables. Other drawable types count
	 * as zero.
	 */
	public int mCachedImageSize;

	public ImageLruCache(int capacity, int maxImageSize, int maxCacheSize) {
		super(8, 0.75f, true);

		mMaxImageCount = capacity;
		mMaxImageSize = maxImageSize;
		mMaxCacheSize = maxCacheSize;
	}

	/**
	 * Measures pixels, not bytes: a 100x50 bitmap counts as 5000.
	 */
	private int sizeOf(Drawable value) {
		if (value == null)
			return 0;
		int bytes = 0;
		if (value instanceof BitmapDrawable) {
			BitmapDrawable drawable = (BitmapDrawable) value;
			Bitmap bitmap = drawable.getBitmap();
			bytes = bitmap.getWidth() * bitmap.getHeight();
		}
		return bytes;
	}

	/**
	 * Drops entries from the least recently used end until the total is at or under mMaxCacheSize.
	 */
	private void trimToSize() {
		if (mCachedImageSize > mMaxCacheSize) {
			Iterator<Map.Entry<String, Drawable>> iter = this.entrySet().iterator();
			while (iter.hasNext()) {
				mCachedImageSize -= sizeOf(iter.next().getValue());
				iter.remove();
				if (mCachedImageSize <= mMaxCacheSize)
					break;
			}
		}
	}

	@Override
	public void clear() {
		super.clear();
		mCachedImageSize = 0;
	}

	@Override
	public Drawable put(String key, Drawable value) {
		int i = sizeOf(value);
		// An image over mMaxImageSize is turned away without touching the cache, and null is
		// returned as if there were no previous value.
		if (i > mMaxImageSize) {
			return null;
		}
		// The new size is added before super.put, because super.put triggers removeEldestEntry,
		// which must see the new total.
		mCachedImageSize += i;
		Drawable previous = super.put(key, value);
		if (previous != null) {
			mCachedImageSize -= sizeOf(previous);
		}
		return previous;
	}

	@Override
	public Drawable remove(Object key) {
		Drawable value = super.remove(key);
		if (value != null) {
			mCachedImageSize -= sizeOf(value);
		}
		return value;
	}

	@Override
	public boolean removeEldestEntry(Map.Entry<String, Drawable> eldest) {
		// Removes the eldest entry through this class's remove so the pixel total drops as well.
		// It then returns false so the map does not remove that entry a second time. trimToSize
		// handles any pixel excess that remains.
		if (mCachedImageSize > mMaxCacheSize || size() > mMaxImageCount) {
			remove(eldest.getKey());
		}
		trimToSize();
		return false;
	}
}
