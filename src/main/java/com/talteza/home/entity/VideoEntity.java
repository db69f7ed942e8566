/*
 * Plain holder with public fields and no accessors; callers assign directly.
 */
package com.talteza.home.entity;

/**
 * @Description:     视频源所以类
 */
public class VideoEntity {
	public int ID;
	public String title;
	public int duration;
	public int size;
	public String filePath;
}
