/*
 * A mutable pair of pixel width and height, set by the constructor.
 */
package com.syvaza.util;

/**
 * 宽高尺寸（像素）
 */
public class Size {
	public int Width;
	public int Height;

	public Size(int width, int height) {
		Width = width;
		Height = height;
	}
}
