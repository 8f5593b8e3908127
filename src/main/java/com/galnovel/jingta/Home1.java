/*
 * Shows an about page. initView sets the header title and buttons, then setWebView configures the
 * WebView and loads the ArticleDetail page under Apps.Urls: id=14 when Apps.isEnglish is set, id=1
 * otherwise. The left header button closes the screen, and the right one opens a share sheet for
 * that same article URL. initView, setWebView and showShare each read Apps.isEnglish on their own
 * to pick their text and id.
 */
package com.galnovel.jingta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.galnovel.application.Apps;

public class Home1 extends Activity implements View.OnClickListener {

	private LinearLayout left, right;
	private WebView webView;
	private TextView title;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home1);
		
		initView();
	}

	private void initView() {
		title=(TextView) findViewById(R.id.title);
		if(Apps.isEnglish){
			title.setText("About Us");
		}else {
			title.setText("关于我们");
		}
		webView = (WebView) findViewById(R.id.webView);
		
		left = (LinearLayout) findViewById(R.id.left);
		right = (LinearLayout) findViewById(R.id.right);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		
		// Runs last because it uses webView, which is looked up above.
		setWebView();
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。

		webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕大小

		webSettings.setJavaScriptEnabled(true);// 是否允许执行js，默认为false。设置true时，会提醒可能造成XSS漏洞

		webView.setWebChromeClient(new WebChromeClient());
		if(Apps.isEnglish){
			webView.loadUrl(Apps.Urls+"ArticleDetail?id=14");
		}else {
			webView.loadUrl(Apps.Urls+"ArticleDetail?id=1");
		}

		
		
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 重写shouldOverrideUrlLoading方法，使得打开网页时不调用系统浏览器，
				// 而是在本webView中显示
				view.loadUrl(url);
				// Returning true tells the WebView the navigation has been handled here, so it
				// does not load the URL a second time.
				return true;
			}
		});
	}
	
	private void showShare() {

		// ShareSDK is initialized on every share tap, just before the OnekeyShare instance is
		// built.
		ShareSDK.initSDK(this);

		OnekeyShare oks = new OnekeyShare();

		oks.disableSSOWhenAuthorize();

		// title标题，印象笔记、邮箱、信息、微信、人人网使用

		if(Apps.isEnglish){
			oks.setTitle("About Us");
			// titleUrl是标题的网络链接，仅在人人网和QQ空间使用

			oks.setTitleUrl(Apps.Urls+"ArticleDetail?id=14");

			// text是分享文本，所有平台都需要这个字段

			oks.setText("About Us");

			// url在微信、Facebook等平台中使用

			oks.setUrl(Apps.Urls+"ArticleDetail?id=14");

			// comment是我对这条分享的评论，仅在人人网使用

			oks.setComment("About Us");

			// site是分享此内容的网站名称，仅在QQ空间使用

			oks.setSite(Apps.Urls+"ArticleDetail?id=14");

			// siteUrl是分享此内容的网站地址，仅在QQ空间使用

			oks.setSiteUrl(Apps.Urls+"ArticleDetail?id=14");
			
			// Both branches set the same seven fields. They differ only in the label and the
			// article id, which match the page loaded in setWebView.
			oks.show(this);
			
		}else {
			oks.setTitle("关于我们");

			// titleUrl是标题的网络链接，仅在人人网和QQ空间使用

			oks.setTitleUrl(Apps.Urls+"ArticleDetail?id=1");

			// text是分享文本，所有平台都需要这个字段

			oks.setText("关于我们");

			// url在微信、Facebook等平台中使用

			oks.setUrl(Apps.Urls+"ArticleDetail?id=1");

			// comment是我对这条分享的评论，仅在人人网使用

			oks.setComment("关于我们");

			// site是分享此内容的网站名称，仅在QQ空间使用

			oks.setSite(Apps.Urls+"ArticleDetail?id=1");

			// siteUrl是分享此内容的网站地址，仅在QQ空间使用

			oks.setSiteUrl(Apps.Urls+"ArticleDetail?id=1");
			
			oks.show(this);
		}


	}
	@Override
	public void onClick(View v) {
		// Only the left and right header views are registered with this listener.
		switch(v.getId()){
		case R.id.left:
			finish();
			break;
		case R.id.right:
			
			showShare();
			break;
		}
	}
}
