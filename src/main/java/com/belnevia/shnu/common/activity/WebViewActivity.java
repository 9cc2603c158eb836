package com.belnevia.shnu.common.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belnevia.shnu.R;

/**
 * The in-app browser: shows the page of the extra url (ManyUtils.toActivity type "9").
 */
public class WebViewActivity extends UMActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_plain);
		((TextView) findViewById(R.id.plain_title)).setText(R.string.web_view_screen_title);
		WebView webView = new WebView(this);
		// Links open in this view, not in another browser.
		webView.setWebViewClient(new WebViewClient());
		((ViewGroup) findViewById(R.id.plain_content)).addView(webView);
		String url = getIntent().getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}
}
