package com.talteza.home.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 请求：不管响应头声明的编码，应答一律按 UTF-8 解码成 JSONObject。
 */
public class JsonUTF8Request extends JsonObjectRequest {

	/**
	 * @param method 请求方式 Request.Method
	 * @param url 请求URL
	 * @param jsonRequest 作为请求体发送的 JSON，可为 null
	 * @param listener 成功的回调
	 * @param errorListener 失败的回调
	 */
	public JsonUTF8Request(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data, "UTF-8");
			return Response.success(new JSONObject(jsonString.trim()),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}
}
