package com.galnovel.jingta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.galnovel.application.Apps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

	@Rule
	public final FakeApi api = new FakeApi();

	@Test
	public void tappedItemShowsItsTitleAndPage() {
		Home10 news = Robolectric.buildActivity(Home10.class).setup().get();
		GridView grid = (GridView) news.findViewById(R.id.gridView);
		FakeApi.idleUntil(() -> grid.getChildCount() > 1);
		grid.performItemClick(grid.getChildAt(1), 1, 1);

		Details details = Robolectric.buildActivity(Details.class,
				shadowOf(news).getNextStartedActivity()).setup().get();
		assertEquals("xwzx 1 #2", ((TextView) details.findViewById(R.id.title)).getText().toString());
		WebView webView = (WebView) details.findViewById(R.id.webView);
		assertEquals(Apps.Urls + "item/2", shadowOf(webView).getLastLoadedUrl());
		assertEquals(View.GONE, details.findViewById(R.id.right).getVisibility());
		details.findViewById(R.id.left).performClick();
		assertTrue(details.isFinishing());
	}
}
