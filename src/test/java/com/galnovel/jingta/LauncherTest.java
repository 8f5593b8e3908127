package com.galnovel.jingta;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.galnovel.application.Apps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Rule
	public final FakeApi api = new FakeApi();

	@Test
	public void eachEntryOpensItsSection() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] entries = { R.id.home1, R.id.home2, R.id.home3, R.id.home4, R.id.home5, R.id.home6,
				R.id.home7, R.id.home8, R.id.home9, R.id.home10 };
		Class<?>[] screens = { Home1.class, Home2.class, Home3.class, Home4.class, Home5.class,
				Home6.class, Home7.class, Home8.class, Home9.class, Home10.class };
		assertEquals("超市货架", ((TextView) main.findViewById(R.id.home2)).getText().toString());
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void switchOpensSectionsInEnglish() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView qiehuan = (TextView) main.findViewById(R.id.qiehuan);
		assertEquals("中文", qiehuan.getText().toString());
		qiehuan.performClick();
		assertEquals(true, Apps.isEnglish);
		assertEquals("English", qiehuan.getText().toString());

		main.findViewById(R.id.home2).performClick();
		Home2 home2 = Robolectric.buildActivity(Home2.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("Gondola shelf", ((TextView) home2.findViewById(R.id.title)).getText().toString());
		assertEquals("Loading", ((TextView) Apps.dialog.findViewById(R.id.message)).getText().toString());
		FakeApi.idleUntil(() -> !Apps.dialog.isShowing());
		assertEquals("ProductList?typeAlias=cshj&page=1&pageSize=10&languageType=2", api.requests.get(0));

		qiehuan.performClick();
		assertEquals(false, Apps.isEnglish);
	}
}
