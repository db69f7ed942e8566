/*
 * Builds the server addresses used across the app from a few base URLs, grouped by backend. Each
 * endpoint constant is a base string plus a path segment. Many constants end up as the same
 * address, so callers must tell their operations apart through the parameters they send. getUrl is
 * the only logic: it turns a map of parameters into an encoded query string appended to one of
 * these addresses for GET requests.
 */
package com.talteza.home.net;

import com.talteza.home.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

public class URL {
	/**
	 * JAVA_URL, IMAGE_URL and the two upload constants all share this host; URL_SERVICE adds the
	 * services/ path that most Java endpoints build on.
	 */
	public static final String JAVA_URL = "http://java.service.example/";
	public static final String PHP_URL = "http://php.service.example/index.php/";
	public static final String IMAGE_URL = "http://java.service.example/";
	public static final String URL_SERVICE = "http://java.service.example/services/";
	// JAVA
	// 发现接口
	public static final String FIND_DATA = URL_SERVICE + "foundHandle";
	// 发现删除
	public static final String DELETE_FIND = URL_SERVICE + "foundHandle";

	// 好友发现
	public static final String FIND_LOCATION = URL_SERVICE + "foundHandle";

	/**
	 * This is the same address as USER_DETAIL, FRIEND_DETAILS and FRIENDS_RAISONS_DATA.
	 */
	public static final String CROWDFUNDING_RECORD = URL_SERVICE + "userDetail";

	// 家宝接口
	public static final String HAIJIABAO = URL_SERVICE + "haijiabaov2";

	// 家宝记录接口
	public static final String MY_HAIJIABAO_DATA = URL_SERVICE
			+ "ownInfo";

	// 托管现金接口
	public static final String MONEYINANDOUT = URL_SERVICE
			+ "ownInfo";

	// 我的代金券
	public static final String MY_VOUCHER_DATA = URL_SERVICE + "ownInfo";

	// 我的银行
	public static final String MY_BANK_DATA = URL_SERVICE
			+ "ownInfo";

	// 首页特价专区
	public static final String PROMOTION = URL_SERVICE + "promotion";

	// 免费设计
	public static final String FREE_DESIGN = URL_SERVICE + "free";

	// 专区商品列表
	public static final String TYPE_SHOP_LIST = URL_SERVICE + "promotion";
	// 商品菜单
	public static final String SHOP_MENU_DATA = URL_SERVICE + "goods";

	// 好友的详情
	public static final String USER_DETAIL = URL_SERVICE + "userDetail";

	// 包产品
	public static final String BAG_ORDER_LIST = URL_SERVICE + "case";

	// PHP
	// 商品列表
	public static final String SHOP_LIST = PHP_URL + "goods";

	// 首页滚动图片、限时抢购、二次团购、海家宝
	public static final String HOME_BANNER = PHP_URL + "display_area";
	/**
	 * The home-page constants mix backends: HOME_FLASH_SALE points at the Java service and matches
	 * ZEROBUY exactly, while its neighbours use the PHP base.
	 */
	public static final String MEMBER_CART = PHP_URL + "member_cart";
	public static final String HOME_FLASH_SALE = URL_SERVICE + "zeroBuy";
	public static final String HOME_GROUP_BUY = PHP_URL + "Groupbuy";
	public static final String HOME_HIFAMILY_SALE = PHP_URL + "Family_bao";

	// 一元众筹好友 memberid指自己的id，friendid指自己的好友id
	public static final String FRIEND_DETAILS = URL_SERVICE
			+ "userDetail";

	/**
	 * NEW_ADD_ADDRESS, MY_ADDRESS_LIST and EDIT_ADDRESS_UPDATE all give PHP_URL + member_address;
	 * deletion uses the separate member_address_del path.
	 */
	public static final String NEW_ADD_ADDRESS = PHP_URL + "member_address";
	public static final String MY_ORDER_DATA = PHP_URL + "member_order";
	public static final String PAY_BTLL_DATA = PHP_URL + "member_pay";
	public static final String MY_ADDRESS_LIST = PHP_URL
			+ "member_address";
	public static final String EDIT_ADDRESS_UPDATE = PHP_URL
			+ "member_address";
	public static final String AREAR_CHOOSE = PHP_URL + "area";
	/**
	 * EVA_LIST, PUBLISH_EVA and ADD_MERCHANDISE_COMMENT_DATA all give the same goods_comment
	 * address.
	 */
	public static final String EVA_LIST = PHP_URL + "goods_comment";
	public static final String MY_CARE_DATA = PHP_URL + "member_watch";

	public static final String PUBLISH_EVA = PHP_URL + "goods_comment";
	public static final String COLLECT_LIST_DATA = PHP_URL
			+ "member_favorite";

	// 保险柜
	public static final String PREFERENBOX = URL_SERVICE + "preferenBox";

	// 取消收藏接口、收藏接口
	public static final String COLLECT_GOOD = PHP_URL + "member_favorite";

	// 用户注册
	public static final String REGIST = URL_SERVICE + "userinfo";

	// 家装基地
	// 业主家装基地-查看日志详情
	public static final String MY_SHARE_DETAILS_DATA = PHP_URL
			+ "found_detail";
	// 墙面涂料
	// 涂料列表
	public static final String GOODS = URL_SERVICE + "goods";
	// 涂料网点查询

	public static final String GOODS_SEARCH = URL_SERVICE + "function";

	/**
	 * This is the same address as GOODS_SEARCH.
	 */
	public static final String STORE_INFORMATION_DATA = URL_SERVICE + "function";

	public static final String CASE_SHARE_DATA = PHP_URL + "cases";
	public static final String PHONE_VERIFY = PHP_URL + "check_phone";

	// 设计师档案
	public static final String DESIGNER_DASE_DATA = URL_SERVICE
			+ "userDesigner";

	// 工人档案的基础信息
	public static final String WORKER_BASE_DATE = URL_SERVICE
			+ "userWork";

	// 上下架通知
	public static final String UPDOWN_TONGZHI_DATA = PHP_URL
			+ "goods_notice";

	// IM即时聊天
	public static final String CHAT_RECORD_DATA = PHP_URL
			+ "chatrecord";

	public static final String ADD_FRIENDS_DATA = URL_SERVICE
			+ "newFriend";

	// 删除图片
	public static final String PIC_DELETE = JAVA_URL + "deleteimage";
	// 上传图片
	public static final String PIC_UPLOAD = JAVA_URL + "uploadimage";

	/** GET请求 */
	public static String getUrl(String url, HashMap<String, String> params) {
		// When params is null, the url is returned unchanged apart from the log call.
		if (params != null) {
			Iterator<String> it = params.keySet().iterator();
			// The buffer is created only when the first key arrives, so an empty map adds no "?"
			// at all.
			StringBuffer sb = null;
			while (it.hasNext()) {
				String key = it.next();
				String value = params.get(key);
				if (value != null) {
					try {
						// URLEncoder uses form encoding, so "a b&c" becomes "a+b%26c"; if the
						// charset is rejected, the raw value is kept.
						value = URLEncoder.encode(value, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				// The first pair gets "?" and every later pair gets "&"; for example, {id: "5", q:
				// "x y"} gives url?id=5&q=x+y, with the pair order set by the HashMap.
				if (sb == null) {
					sb = new StringBuffer();
					sb.append("?");
				} else {
					sb.append("&");
				}
				// Keys are appended without encoding, and a null value goes in as the text null
				// because StringBuffer.append writes a null String that way.
				sb.append(key);
				sb.append("=");
				sb.append(value);
			}
			if (sb != null) {
				url = url + sb.toString();
			}
		}
		// print url
		LogUtil.e("url---get", url);
		return url;
	}

	// 付款方式
	public static final String ALIPAY_URL = URL_SERVICE + "alipayv2";

	// 微信支付方式
	public static final String WEIXINPAY = URL_SERVICE + "weixinpay";
	// 购物车确认订单接口
	public static final String CART_ORDER_COMMIT = URL_SERVICE
			+ "orderCar";
	// 我的分享页面接口
	public static final String MY_SHARE_LIST_DATA = PHP_URL
			+ "found_each";
	public static final String MY_SHARE_DETAIL_DATA = PHP_URL
			+ "Myshare_details";

	public static final String PWD_FORGET = PHP_URL + "member";

	public static final String MY_SERVICE_EVA_DATA = PHP_URL
			+ "order_comment";

	public static final String MY_NOTIFICATION_DATA = PHP_URL
			+ "member_msg";

	public static final String MY_COMMENT_DELETE = PHP_URL
			+ "mycomment_del";
	public static final String MY_MEMBER_COMMENT_DATA = PHP_URL
			+ "my_comment";
	// 商品库存和其他参数查询:
	public static final String GOODS_COMMENT_COUNT = PHP_URL
			+ "goods_comment_count";

	// 获取商品评论，发布商品评论
	public static final String ADD_MERCHANDISE_COMMENT_DATA = PHP_URL
			+ "goods_comment";
	// 获取商品分类
	public static final String MERCHANDISE_TYPE_DATA = PHP_URL
			+ "talteza_type_goods";

	// 购物车
	public static final String ORDER_CART = URL_SERVICE
			+ "orderCar";

	// 公共支付
	public static final String MY_PUBLIC_PAY_DATA = PHP_URL
			+ "member_publicpay";
	// 一元众筹首页:
	public static final String ZEROBUY = URL_SERVICE + "zeroBuy";
	// 一元众筹商品详情:
	public static final String ZEROBUY_GOODSDETAILS = URL_SERVICE
			+ "zeroBuy";

	// 设计服务套餐预约
	public static final String PACKAGE_YUYUE_DATA = URL_SERVICE
			+ "case";
	// 设计服务套餐预约
	public static final String PACKAGE_YUYUE_DATA_FREE = PHP_URL
			+ "cases";

	// 天使基金记录
	public static final String FRIENDS_RAISONS_DATA = URL_SERVICE
			+ "userDetail";
	// 我的意见反馈页面
	public static final String FEEDBACK_DATA = PHP_URL
			+ "member_feedback";

	// 个人设置 收货地址请求
	public static final String FRIEND_DATA = PHP_URL + "contacts";

	/**
	 * CONTACT_DATA and FRIEND_DATA are the same address.
	 */
	public static final String CONTACT_DATA = PHP_URL + "contacts";

	// 我的房产信息管理页面
	public static final String MY_FLAT_INFO_DATA = PHP_URL
			+ "member_house";
	// 个人设置 账户安全
	public static final String PWD_MODIFY_DATA = PHP_URL
			+ "member_safe";
	// 修改密码
	public static final String PWD_MODIFY = URL_SERVICE + "userinfo";

	/**
	 * USER_INFO, REGIST and PWD_MODIFY all give the same userinfo address.
	 */
	public static final String USER_INFO = URL_SERVICE + "userinfo";

	/**
	 * USER_SETTING uses the Java service base, while USER_SETTING_UPDATE below uses the same path
	 * on the PHP base.
	 */
	public static final String USER_SETTING = URL_SERVICE
			+ "member_seting";

	public static final String USER_SETTING_UPDATE = PHP_URL
			+ "member_seting";
	// 删除地址
	public static final String DELETE_ADDRESS = PHP_URL
			+ "member_address_del";
	// 朋友圈大赏：
	public static final String DASHANG_DATA = PHP_URL
			+ "member_reward";

	// 包产品订单列表
	public static final String CASES_BAG_LIST = PHP_URL
			+ "cases_bag";

	// 好友圈好友发现
	public static final String SHARE_INFO = URL_SERVICE + "foundHandle";
	// 添加反馈意见
	public static final String FOUND_OPERATE_DATA = PHP_URL
			+ "Found_operate";
	// 在线客服服务商接口
	public static final String PHONECONTACT1 = URL_SERVICE
			+ "phoneContact";
	// 拉取手机联系人
	public static final String PHONECONTACT = URL_SERVICE
			+ "phoneContact?act=item_list";
}
