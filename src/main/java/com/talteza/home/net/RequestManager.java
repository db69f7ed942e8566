package com.talteza.home.net;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.talteza.home.application.MyApplication;

/**
 * 网络图片加载：Volley 的 ImageLoader 跑在全局请求队列上，图片缓存在内存里（最多占可用内存的八分之一）。
 */
public class RequestManager {

	private static ImageLoader mImageLoader;

	/**
	 * mImageLoader 所用的请求队列
	 */
	private static RequestQueue mQueue;

	private RequestManager() {
	}

	private static ImageLoader getImageLoader() {
		// 应用重新创建后换用新的请求队列
		if (mImageLoader == null || mQueue != MyApplication.getmQueue()) {
			mQueue = MyApplication.getmQueue();
			int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
			mImageLoader = new ImageLoader(mQueue, new BitmapLruCache(cacheSize));
		}
		return mImageLoader;
	}

	/**
	 * 加载网络图片，须在主线程调用
	 * @param requestUrl 图片地址，null 时按加载失败处理
	 * @param imageListener 结果回调，如 ImageLoader.getImageListener(imageView, 默认图, 失败图)
	 */
	public static ImageContainer loadImage(String requestUrl,
			ImageListener imageListener) {
		return getImageLoader().get(requestUrl == null ? "" : requestUrl,
				imageListener);
	}

	private static class BitmapLruCache extends LruCache<String, Bitmap>
			implements ImageLoader.ImageCache {

		public BitmapLruCache(int maxSize) {
			super(maxSize);
		}

		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}
}
