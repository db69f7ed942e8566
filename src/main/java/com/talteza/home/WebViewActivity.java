package com.talteza.home;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page whose address is passed as extra "url"; links open in the same view and back
 * returns through the visited pages before closing.
 */
public class WebViewActivity extends BaseActivity {
	private WebView webView;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_webview);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("");
		setRightButtonGone();
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				setTitle(title);
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;

		default:
			break;
		}
	}

}
