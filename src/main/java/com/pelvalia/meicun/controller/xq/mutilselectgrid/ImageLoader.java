package com.pelvalia.meicun.controller.xq.mutilselectgrid;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local image files into ImageViews for the photo picker: scaled down to the view, cached in
 * memory, decoded on a few worker threads. With LIFO the most recently asked image is decoded
 * first, so the rows on screen come before the ones scrolled past.
 */
public class ImageLoader {

	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader mInstance;

	private LruCache<String, Bitmap> mLruCache;
	private ExecutorService mThreadPool;
	private Type mType;
	private final LinkedList<Runnable> mTasks = new LinkedList<Runnable>();
	private Handler mUIHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(int threadCount, Type type) {
		mLruCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
		mThreadPool = Executors.newFixedThreadPool(threadCount);
		mType = type;
	}

	/**
	 * The first call fixes the thread count and order; later calls get the same loader.
	 */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (mInstance == null) {
			mInstance = new ImageLoader(threadCount, type);
		}
		return mInstance;
	}

	public void loadImage(final String path, final ImageView imageView) {
		// The tag marks the path the view shows now; a recycled view drops a late older result.
		imageView.setTag(path);
		Bitmap bitmap = mLruCache.get(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		final int size = imageView.getWidth() > 0 ? imageView.getWidth()
				: imageView.getResources().getDisplayMetrics().widthPixels / 3;
		Runnable task = new Runnable() {
			@Override
			public void run() {
				final Bitmap bm = decode(path, size);
				if (bm == null) {
					return;
				}
				mLruCache.put(path, bm);
				mUIHandler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bm);
						}
					}
				});
			}
		};
		synchronized (mTasks) {
			if (mType == Type.LIFO) {
				mTasks.addFirst(task);
			} else {
				mTasks.addLast(task);
			}
		}
		// Each run takes whichever task is at the head of the queue at that moment.
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Runnable next;
				synchronized (mTasks) {
					next = mTasks.poll();
				}
				next.run();
			}
		});
	}

	/**
	 * Decodes the file at a power-of-two reduction that keeps both sides at least size pixels.
	 */
	private static Bitmap decode(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
