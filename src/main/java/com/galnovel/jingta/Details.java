package com.galnovel.jingta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovel.bean.Home2Bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the item tapped in a list: its Title in the title bar and its Url in the WebView. The
 * item comes as the "json" extra, written by Home2Bean.toJson.
 */
public class Details extends Activity implements View.OnClickListener {

	private LinearLayout left, right;
	private WebView webView;
	private TextView title;

	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home1);

		Home2Bean bean;
		try {
			bean = Home2Bean.createFromJson(new JSONObject(getIntent().getStringExtra("json")));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		title = (TextView) findViewById(R.id.title);
		title.setText(bean.Title);

		left = (LinearLayout) findViewById(R.id.left);
		right = (LinearLayout) findViewById(R.id.right);
		left.setOnClickListener(this);
		right.setVisibility(View.GONE);

		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this WebView, not in the system browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(bean.Url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		}
	}
}
