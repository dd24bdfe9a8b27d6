package com.pelvalia.meicun.infrastructure;

import android.util.LruCache;

/** A memory cache holding at most maxSize entries. */
public class LruMemoryCache<K, V> extends LruCache<K, V> {

	public LruMemoryCache(int maxSize) {
		super(maxSize);
	}
}
