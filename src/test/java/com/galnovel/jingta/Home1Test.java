package com.galnovel.jingta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.galnovel.application.Apps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Home1Test {

	@Rule
	public final FakeApi api = new FakeApi();

	/** Opens the about page and checks its title, the page loaded and the link shared. */
	private Home1 checkAboutPage(String title, String page) {
		Home1 home1 = Robolectric.buildActivity(Home1.class).setup().get();
		assertEquals(title, ((TextView) home1.findViewById(R.id.title)).getText().toString());
		WebView webView = (WebView) home1.findViewById(R.id.webView);
		assertEquals(Apps.Urls + page, shadowOf(webView).getLastLoadedUrl());

		home1.findViewById(R.id.right).performClick();
		Intent chooser = shadowOf(home1).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(Apps.Urls + page));
		return home1;
	}

	@Test
	public void aboutPageLoadsSharesAndCloses() {
		Home1 home1 = checkAboutPage("关于我们", "ArticleDetail?id=1");
		home1.findViewById(R.id.left).performClick();
		assertTrue(home1.isFinishing());
	}

	@Test
	public void englishAboutPageIsId14() {
		Apps.isEnglish = true;
		checkAboutPage("About Us", "ArticleDetail?id=14");
	}
}
