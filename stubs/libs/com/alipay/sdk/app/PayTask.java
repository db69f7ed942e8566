// Stand-in for Alipay's SDK PayTask: pay(orderInfo) hands the order (out_trade_no="...") to Alipay's server, which
// here is the backend stand-in's pay gateway (services/payGateway, channel alipay), and answers the result text
// "resultStatus={9000};memo={};result={...}" when the trade went through, "resultStatus={6001};memo={...}" when it
// did not, "resultStatus={6002};memo={...}" when the server could not be reached. No money moves; only a test can
// mark a trade paid. It blocks: call it off the main thread.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PayTask {
	private static final String GATEWAY = "http://mapi.alipay.example/services/payGateway";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		Matcher m = Pattern.compile("out_trade_no=\"([^\"]*)\"").matcher(orderInfo == null ? "" : orderInfo);
		String trade = m.find() ? m.group(1) : "";
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(GATEWAY + "?channel=alipay&trade="
					+ URLEncoder.encode(trade, "UTF-8")).openConnection();
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			JSONObject answer = new JSONObject(out.toString("UTF-8"));
			if (answer.optBoolean("paid")) {
				return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
			}
			return "resultStatus={6001};memo={支付未完成};result={}";
		} catch (Exception e) {
			return "resultStatus={6002};memo={网络连接出错};result={}";
		}
	}
}
