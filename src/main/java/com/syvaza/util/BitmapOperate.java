package com.syvaza.util;

import android.graphics.Bitmap;

/**
 * 类名称：BitmapOperate
 */
public class BitmapOperate {
	/***
	 * 释放Bitmap对象的空间
	 * @param bit 需要进行检查的图片
	*/
	public static void BitmapRecycle(Bitmap bit){
		// Null or already recycled bitmaps are skipped, so repeated calls are harmless.
		if(BitmapOperate.checkBitmapIsNULL(bit)){
			
		}else{
			bit.recycle();
		}
	}

	/***
	 * 释放Bitmap对象的空间
	 * @param bit 需要进行检查的图片 集合
	*/
	public static void BitmapRecycle(Bitmap[] bit){
		// A null array is ignored, and null elements are skipped by the single-bitmap overload.
		if(bit!=null){
			for(Bitmap b:bit){
				BitmapRecycle(b);
			}
		}
	}
	
	/***
	 * 检查图片是否为空或已回收
	 * @param bit 需要进行检查的图片
	 * @return true 对象不能使用  false 对象能使用
	*/
	public static boolean checkBitmapIsNULL(Bitmap bit){
		if(bit==null || bit.isRecycled()){
			return true;
		}else{
			return false;
		}
	}
}
