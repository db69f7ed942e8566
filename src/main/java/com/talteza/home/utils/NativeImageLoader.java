package com.talteza.home.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片缩略图加载：在后台线程按需要的尺寸缩小解码，结果放进内存缓存（最多占可用内存的四分之一），
 * 回调在主线程。
 */
public class NativeImageLoader {

	private static NativeImageLoader mInstance = new NativeImageLoader();

	private LruCache<String, Bitmap> mMemoryCache;

	private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(1);

	private Handler mHandler = new Handler(Looper.getMainLooper());

	private NativeImageLoader() {
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 4);
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	public static NativeImageLoader getInstance() {
		return mInstance;
	}

	/**
	 * 加载本地图片
	 * @param path 图片路径
	 * @param mPoint 需要的宽高，图片按它缩小解码；null 时按原图解码
	 * @param mCallBack 后台加载完后在主线程回调
	 * @return 缓存中已有时直接返回，否则返回 null 并在后台加载
	 */
	public Bitmap loadNativeImage(final String path, final Point mPoint,
			final NativeImageCallBack mCallBack) {
		Bitmap bitmap = mMemoryCache.get(path);
		if (bitmap == null) {
			mImageThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					final Bitmap mBitmap = decodeThumbBitmapForFile(path,
							mPoint == null ? 0 : mPoint.x,
							mPoint == null ? 0 : mPoint.y);
					if (mBitmap != null) {
						mMemoryCache.put(path, mBitmap);
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mCallBack.onImageLoader(mBitmap, path);
						}
					});
				}
			});
		}
		return bitmap;
	}

	/**
	 * 按要求的宽高计算缩放比例解码
	 */
	private Bitmap decodeThumbBitmapForFile(String path, int viewWidth,
			int viewHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = computeScale(options, viewWidth, viewHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private int computeScale(BitmapFactory.Options options, int viewWidth,
			int viewHeight) {
		int inSampleSize = 1;
		if (viewWidth <= 0 || viewHeight <= 0) {
			return inSampleSize;
		}
		int bitmapWidth = options.outWidth;
		int bitmapHeight = options.outHeight;
		if (bitmapWidth > viewWidth || bitmapHeight > viewHeight) {
			int widthScale = Math.round((float) bitmapWidth / (float) viewWidth);
			int heightScale = Math.round((float) bitmapHeight / (float) viewHeight);
			inSampleSize = widthScale < heightScale ? widthScale : heightScale;
		}
		return Math.max(inSampleSize, 1);
	}

	/**
	 * 加载本地图片的回调
	 */
	public interface NativeImageCallBack {
		/**
		 * @param bitmap 解码失败时为 null
		 * @param path 图片路径
		 */
		void onImageLoader(Bitmap bitmap, String path);
	}
}
