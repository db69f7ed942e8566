package com.talteza.home.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * 提示：Toast、进度框（同一时间只有一个，createDialog 建，closeProgressDialog 关），以及手机号、
 * 身份证号、银行卡号的格式校验。
 */
public class PromptUtil {

	private static ProgressDialog progressDialog;

	/**
	 * 手机号：1 开头的 11 位数字，第二位 3-9
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 身份证号：15 位数字，或 17 位数字加一位数字/X
	 */
	private static final Pattern ID_CARD = Pattern
			.compile("^(\\d{15}|\\d{17}[\\dXx])$");

	/**
	 * 18 位身份证号前 17 位的加权因子和校验码
	 */
	private static final int[] ID_WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7,
			9, 10, 5, 8, 4, 2 };
	private static final char[] ID_CHECK = { '1', '0', 'X', '9', '8', '7', '6',
			'5', '4', '3', '2' };

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 新建进度框（还未显示，调用 show()）。之前的进度框若还开着先关掉。
	 */
	public static Dialog createDialog(Context context) {
		closeProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("加载中...");
		progressDialog.setCanceledOnTouchOutside(false);
		return progressDialog;
	}

	/**
	 * 修改进度框的文字，如上传进度 "45%"
	 */
	public static void setProgress(String msg) {
		if (progressDialog != null) {
			progressDialog.setMessage(msg);
		}
	}

	public static void closeProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	public static boolean checkMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/**
	 * 18 位的还要核对最后一位校验码
	 */
	public static boolean checkIdCard(String idCard) {
		if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
			return false;
		}
		if (idCard.length() == 15) {
			return true;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * ID_WEIGHT[i];
		}
		return ID_CHECK[sum % 11] == Character.toUpperCase(idCard.charAt(17));
	}

	/**
	 * 银行卡号：15 到 19 位数字，并通过 Luhn 校验
	 */
	public static boolean checkBankCard(String cardId) {
		if (cardId == null || !cardId.matches("^\\d{15,19}$")) {
			return false;
		}
		int sum = 0;
		boolean doubleIt = false;
		for (int i = cardId.length() - 1; i >= 0; i--) {
			int n = cardId.charAt(i) - '0';
			if (doubleIt) {
				n *= 2;
				if (n > 9) {
					n -= 9;
				}
			}
			sum += n;
			doubleIt = !doubleIt;
		}
		return sum % 10 == 0;
	}
}
