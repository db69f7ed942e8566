/*
 * Sends an HTTP request through Volley with string parameters supplied as a map and delivers the
 * response body, parsed as a JSON object, to a success listener. Volley calls getParams to build
 * the body, parseNetworkResponse on a worker thread to turn raw bytes into a JSONObject, and
 * deliverResponse to hand that object on.
 */
package com.talteza.home.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalPostRequest extends Request<JSONObject>{
		private Response.Listener<JSONObject> mListener;
		private Map<String, String> mMap;

		/**
		 * 存放post请求的参数
		 * @param url 请求URL
		 * @param listener 成功的回调 
		 * @param errorListener	失败的回调
		 * @param map post请求的参数
		 */
		public NormalPostRequest(String url,Response.Listener<JSONObject> listener,  
		           Response.ErrorListener errorListener, Map<String, String> map,int type) {  
		    // The caller picks the HTTP method through type, a Volley Request.Method constant, so
		    // the same class can send GET, POST or other requests.
		    super(type, url, errorListener);  
		    mListener = listener;
		    mMap = map;
		} 
		
		/** * 上传参数 */
		@Override  protected Map<String, String> getParams() throws AuthFailureError { 
		   return mMap;  
		 }  
		
		@Override  
		protected Response<JSONObject> parseNetworkResponse(  
				NetworkResponse response) {  
			 Response<JSONObject> response1;
		     try {  
		         // The charset comes from the Content-Type header, and Volley falls back to
		         // ISO-8859-1 when none is given; the text is trimmed so that surrounding
		         // whitespace does not break JSON parsing.
		         String jsonString = new String(response.data,  HttpHeaderParser.parseCharset(response.headers));  
		         response1 = Response.success(new JSONObject(jsonString.trim()),  
		                 HttpHeaderParser.parseCacheHeaders(response));  
		     } catch (UnsupportedEncodingException e) {  
		    	 // A decoding or JSON failure becomes a ParseError, which Volley passes to the
		    	 // error listener instead of deliverResponse.
		    	 response1 = Response.error(new ParseError(e)); 
		     } catch (JSONException je) {  
		    	 response1 = Response.error(new ParseError(je));   
		     }  
		     return response1;

		}  
		@Override  
		protected void deliverResponse(JSONObject response) {

		   	mListener.onResponse(response);
		}        

}
