// Stand-in for UnionPay's payment plugin: pay(context, tn) hands the trade number to UnionPay's server, which here
// is the backend stand-in's pay gateway (services/payGateway, channel unionpay), and answers the plugin's result:
// "success" when the trade went through, "cancel" when it did not, "fail" when the server could not be reached.
// No money moves; only a test can mark a trade paid. It blocks: call it off the main thread.
package com.unionpay;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class UPPayAssistEx {
	private static final String GATEWAY = "http://gateway.unionpay.example/services/payGateway";

	private UPPayAssistEx() {
	}

	public static String pay(Context context, String tn) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(GATEWAY + "?channel=unionpay&trade="
					+ URLEncoder.encode(tn == null ? "" : tn, "UTF-8")).openConnection();
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return new JSONObject(out.toString("UTF-8")).optBoolean("paid") ? "success" : "cancel";
		} catch (Exception e) {
			return "fail";
		}
	}
}
