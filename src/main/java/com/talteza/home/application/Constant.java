/*
 * Holds shared string constants: message attribute names, item keys, and image sizes written as
 * decimal text.
 */
package com.talteza.home.application;

public class Constant {

	/**
	 * These two attribute names are distinct strings, so a message can carry a video-call flag and
	 * a voice-call flag separately.
	 */
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String ACCOUNT_REMOVED = "account_removed";

	/**
	 * These three keys have distinct values, so items looked up by them do not collide.
	 */
	public static final String SHOP_NUM = "item_shop_num";
	public static final String CONSTRUCTION_NUM = "item_construction_num";
	public static final String DESIGN_NUM = "item_design_num";

	/*
	 * 规定图片的大小 PUBLISH_FIND_IMAGE_SIZE：发布图文时的图片尺寸：长 X 宽
	 * WORKER_DESIGNER_PIC_SIZE：工长页面图片尺寸：长 X 宽 //用户背景图
	 * USER_BACKGROUND_WIDTH：用户背景图 宽 USER_BACKGROUND_HEIGHT：用户背景图 高 //用户头像
	 * USER_PORTRAIT_SIZE：用户中心头像 长X 宽
	 */
	public static final String PUBLISH_FIND_IMAGE_SIZE = "320";
	/**
	 * Size values are strings rather than ints, so they can be joined into text as they stand,
	 * such as "300".
	 */
	public static final String WORKER_DESIGNER_PIC_SIZE = "300";
	
	public static final String ORDER_EVA_IMAGE_SIZE = "300";
	
	/**
	 * Width and height are stored separately because the background image is not square: 720 by
	 * 400.
	 */
	public static final String USER_BACKGROUND_WIDTH = "720";
	public static final String USER_BACKGROUND_HEIGHT = "400";
	

	/**
	 * One value serves both sides of the portrait.
	 */
	public static final String USER_PORTRAIT_SIZE = "240";
	
	/**
	 * 新的朋友
	 */
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	/**
	 * 群聊
	 */
	public static final String GROUP_USERNAME = "item_groups";
	
	
}
