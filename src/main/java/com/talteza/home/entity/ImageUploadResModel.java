package com.talteza.home.entity;

import java.util.List;

/**
 * 图片上传的返回。status "1" means the upload succeeded.
 */
public class ImageUploadResModel {

	private String status;
	private List<String> images;//上传后的图片地址

	public String getStatus() {
		return status;
	}

	public List<String> getImages() {
		return images;
	}
}
