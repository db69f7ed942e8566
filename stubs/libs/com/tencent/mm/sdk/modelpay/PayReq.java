// Stand-in for WeChat's SDK pay request: the fields the app fills in from its server's prepay answer; send() hands
// it to WeChat's server, which here is the backend stand-in's pay gateway (services/payGateway, channel wechat),
// and answers the response code: 0 paid, -2 not paid (the user left), -1 the server could not be reached. No money
// moves; only a test can mark a trade paid. It blocks: call it off the main thread.
package com.tencent.mm.sdk.modelpay;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class PayReq {
	private static final String GATEWAY = "http://api.mch.weixin.example/services/payGateway";

	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	public int send() {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(GATEWAY + "?channel=wechat&trade="
					+ URLEncoder.encode(prepayId == null ? "" : prepayId, "UTF-8")).openConnection();
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return new JSONObject(out.toString("UTF-8")).optBoolean("paid") ? 0 : -2;
		} catch (Exception e) {
			return -1;
		}
	}
}
