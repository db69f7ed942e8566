package com.talteza.home.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 位图处理
 */
public class BitmapUtil {

	/**
	 * 显示用的最大宽高
	 */
	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	/**
	 * 按比例缩小读取图片文件，宽高不超过 480x800
	 * @return 解码失败时返回 null
	 */
	public static Bitmap compressImageFromFile(String srcPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int sampleSize = 1;
		while (options.outWidth / sampleSize > MAX_WIDTH
				|| options.outHeight / sampleSize > MAX_HEIGHT) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(srcPath, options);
	}
}
