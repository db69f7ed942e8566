/*
 * Scales and decodes bitmaps while keeping their aspect ratio. Asset images are decoded and passed
 * to the size-bounded zoomImg, and the network-aware overload caps the longer side at 720 pixels.
 * decodeFile reads only the file's bounds first, then decodes at a reduced sample size. No method
 * enlarges an image, and both scaling overloads return the input Bitmap itself when no scaling is
 * needed.
 */
package com.talteza.home.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageIOUtil {

	private static final String TAG = "imageIOUtils";
	
	/**
	 * Returns null when the asset cannot be opened or decoded.
	 */
	public static Bitmap zoomImg(Context context, String img, int w, int h) {
		InputStream in;
		try {
			in = context.getAssets().open(img);
			Bitmap bm = BitmapFactory.decodeStream(in);
			if (bm != null) {
				return zoomImg(bm, w, h);
			} else {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		
		LogUtil.d(TAG,"图片的宽:"+width+",高:"+height);
		// 计算缩放比例
		Bitmap newbm;
		// Only one bound is used: width for portrait or square images, height for landscape ones,
		// and a single uniform factor scales both sides. For example, 1000x2000 with newWidth 500
		// gives scale 0.5 and a 500x1000 result.
		if(width<=height){
			if(newWidth<width){
				float scaleWidth = ((float) newWidth) / width;
				// 取得想要缩放的matrix参数
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleWidth);
				// 得到新的图片
				newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
				LogUtil.d(TAG, "新的图片的尺寸宽:"+newbm.getWidth()+",高:"+newbm.getHeight());
			}else{
				newbm=bm;
			}
		}else{
			if(newHeight<height){
				float scaleHeight = ((float) newHeight) / height;
				Matrix matrix = new Matrix();
				matrix.postScale(scaleHeight, scaleHeight);
				newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
				LogUtil.d(TAG, "新的图片的尺寸宽:"+newbm.getWidth()+",高:"+newbm.getHeight());
			}else{
				newbm = bm;
			}
		}
		return newbm;
	}

	public static Bitmap zoomImg(Bitmap bm, boolean isWifi) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		// Landscape images scale by 720/width and portrait ones by 720/height, so 1440x1080
		// becomes 720x540. isWifi only decides whether a landscape width of exactly 720 goes
		// through createBitmap, where the scale would be 1 either way.
		int max = 720;//最大边长
		if(width>=height){
			if(isWifi){
				if(width>max){
					float scaleWidth = ((float) max) / width;
					// 取得想要缩放的matrix参数
					Matrix matrix = new Matrix();
					matrix.postScale(scaleWidth, scaleWidth);
					// 得到新的图片
					bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
					LogUtil.d(TAG,"Wift横向图:新图的宽:"+bm.getWidth()+",高度:"+bm.getHeight());
				}
			}else{
				if(width>=max){
					float scaleWidth = ((float) max) / width;
					// 取得想要缩放的matrix参数
					Matrix matrix = new Matrix();
					matrix.postScale(scaleWidth, scaleWidth);
					// 得到新的图片
					bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
					LogUtil.d(TAG,"CNNET横向图:新图的宽:"+bm.getWidth()+",高度:"+bm.getHeight());
				}
			}
		}else{
			if(isWifi){
				if(height>=max){
					float scaleHeight = ((float) max) / height;
					// 取得想要缩放的matrix参数
					Matrix matrix = new Matrix();
					matrix.postScale(scaleHeight, scaleHeight);
					// 得到新的图片
					bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
					LogUtil.d(TAG,"Wifi横向图:新图的宽:"+bm.getWidth()+",高度:"+bm.getHeight());
				}
			}else{
				if(height>=max){
					float scaleHeight = ((float) max) / height;
					// 取得想要缩放的matrix参数
					Matrix matrix = new Matrix();
					matrix.postScale(scaleHeight, scaleHeight);
					// 得到新的图片
					bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
					LogUtil.d(TAG,"Wifi横向图:新图的宽:"+bm.getWidth()+",高度:"+bm.getHeight());
				}
			}
		}
		return bm;
	}
	
	public static Bitmap decodeFile(File filePath){
		try {
			Bitmap bitmap=null;
			 BitmapFactory.Options o = new BitmapFactory.Options();
			 // With inJustDecodeBounds set, the first decode fills only outWidth and outHeight,
			 // without allocating pixels.
			 o.inJustDecodeBounds = true;
			 BitmapFactory.decodeFile(filePath.getAbsolutePath(),o);
	         int width=o.outWidth;
	         int height=o.outHeight;
	         // A sample size of 3 is requested when the long side is at least 3600 and the short
	         // side at least 2000, otherwise 2, so the image is always reduced. For example,
	         // 4000x2500 asks for 3 and 3000x2000 for 2. The decoder may round the factor down to
	         // a power of two.
	         if(width>=height){
		         if(width >= 3600 && height >=2000){
		        	 o.inSampleSize=3;
		         }else{
		        	 o.inSampleSize=2;
		         }
	         }else{
	        	 if(height >= 3600 && width >=2000){
	        		 o.inSampleSize=3;
		         }else{
		        	 o.inSampleSize=2;
		         }
	         }
		     // The flag must be cleared before the second decode, or that decode would again
		     // return no bitmap.
		     o.inJustDecodeBounds = false;
		     o.inPreferredConfig=Bitmap.Config.ARGB_8888;
		     o.inPurgeable = true;
		     o.inInputShareable=true;
	         bitmap=BitmapFactory.decodeFile(filePath.getAbsolutePath(), o);
	         return bitmap;
	     } catch (Exception e) {
	    	 // Any exception is logged and yields null.
	    	 LogUtil.d("imageIO",e.getMessage());
	        e.printStackTrace();
	       try {
	    	   return null;
	       } catch (Exception ex){ }
	    }
		return null;
	}
}
