package com.galnovel.jingta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovel.application.Apps;
import com.galnovel.view.PullToRefreshView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

	@Rule
	public final FakeApi api = new FakeApi();
	private Activity screen;
	private GridView grid;
	private PullToRefreshView pull;

	private static String text(Object view) {
		return ((TextView) view).getText().toString();
	}

	/** Starts the screen, checks its title and the loading dialog, and waits for its answer. */
	private void start(Class<? extends Activity> type, String title, String loading) {
		screen = Robolectric.buildActivity(type).setup().get();
		grid = (GridView) screen.findViewById(R.id.gridView);
		pull = (PullToRefreshView) screen.findViewById(R.id.main_pull_refresh_view);
		assertEquals(title, text(screen.findViewById(R.id.title)));
		assertEquals(loading, text(Apps.dialog.findViewById(R.id.message)));
		awaitAnswer();
	}

	private void awaitAnswer() {
		FakeApi.idleUntil(() -> !Apps.dialog.isShowing());
	}

	private String lastRequest() {
		return api.requests.get(api.requests.size() - 1);
	}

	/** The job of one list screen: its request, its items in order, and a tap opening Details. */
	private void checkList(Class<? extends Activity> type, String title, String request, String item) throws Exception {
		start(type, title, "加载中");
		assertEquals(request, lastRequest());
		FakeApi.idleUntil(() -> grid.getChildCount() > 1);
		assertEquals(item + " #1", text(grid.getChildAt(0).findViewById(R.id.textView1)));
		assertEquals(item + " #2", text(grid.getChildAt(1).findViewById(R.id.textView1)));
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent details = shadowOf(screen).getNextStartedActivity();
		assertEquals(Details.class.getName(), details.getComponent().getClassName());
		assertEquals(item + " #2", new JSONObject(details.getStringExtra("json")).getString("Title"));
	}

	@Test
	public void home2ListsSupermarketShelvesWithLogos() throws Exception {
		checkList(Home2.class, "超市货架", "ProductList?typeAlias=cshj&page=1&pageSize=10&languageType=1", "cshj 1");
		ImageView logo = (ImageView) grid.getChildAt(0).findViewById(R.id.imageView1);
		FakeApi.idleUntil(() -> logo.getDrawable() != null);
	}

	@Test
	public void home3ListsStorageRacking() throws Exception {
		checkList(Home3.class, "仓储货架", "ProductList?typeAlias=cchj&page=1&pageSize=10&languageType=1", "cchj 1");
	}

	@Test
	public void home4ListsDisplayRacks() throws Exception {
		checkList(Home4.class, "精品展示架", "ProductList?typeAlias=jpzsj&page=1&pageSize=10&languageType=1", "jpzsj 1");
	}

	@Test
	public void home5ListsWoodenProducts() throws Exception {
		checkList(Home5.class, "木制品", "ProductList?typeAlias=mzp&page=1&pageSize=10&languageType=1", "mzp 1");
	}

	@Test
	public void home6ListsCarts() throws Exception {
		checkList(Home6.class, "手推车", "ProductList?typeAlias=stcxl&page=1&pageSize=10&languageType=1", "stcxl 1");
	}

	@Test
	public void home7ListsAccessories() throws Exception {
		checkList(Home7.class, "附件类", "ProductList?typeAlias=fjl&page=1&pageSize=10&languageType=1", "fjl 1");
	}

	@Test
	public void home8ListsProductionProcess() throws Exception {
		checkList(Home8.class, "生产工艺流程", "ArticleList?typeAlias=scgylc&page=1&pageSize=10&languageType=1", "scgylc 1");
	}

	@Test
	public void home9ListsSuccessCases() throws Exception {
		checkList(Home9.class, "成功案例", "ArticleList?typeAlias=cgal&page=1&pageSize=10", "cgal -");
	}

	@Test
	public void home10ListsNewsWithTheirTime() throws Exception {
		checkList(Home10.class, "新闻资讯", "ArticleList?typeAlias=xwzx&page=1&pageSize=10&languageType=1", "xwzx 1");
		assertEquals("2016-01-02", text(grid.getChildAt(1).findViewById(R.id.creatTime)));
	}

	@Test
	public void englishScreensAskWithLanguageType2ButSuccessCasesStayChinese() {
		Apps.isEnglish = true;
		Object[][] screens = { { Home3.class, "Storage racking" }, { Home4.class, "Display Rack" },
				{ Home5.class, "Wooden Display" }, { Home6.class, "Shopping cart" },
				{ Home7.class, "Accessories" }, { Home8.class, "Production" }, { Home10.class, "News" } };
		for (Object[] s : screens) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) s[0];
			start(type, (String) s[1], "Loading");
			assertTrue(lastRequest(), lastRequest().endsWith("&page=1&pageSize=10&languageType=2"));
		}
		start(Home9.class, "成功案例", "加载中");
		assertEquals("ArticleList?typeAlias=cgal&page=1&pageSize=10", lastRequest());
	}

	private void scrollTo(int position) {
		grid.setSelection(position);
		FakeApi.idleUntil(() -> grid.getLastVisiblePosition() >= position && grid.getFirstVisiblePosition() <= position);
	}

	@Test
	public void pullUpAppendsTheNextPageAndPullDownReloadsTheFirst() {
		start(Home2.class, "超市货架", "加载中");
		scrollTo(9);
		FakeApi.drag(pull, -200);
		assertTrue(Apps.dialog.isShowing());
		assertEquals(56, pull.getScrollY());
		awaitAnswer();
		assertEquals("ProductList?typeAlias=cshj&page=2&pageSize=10&languageType=1", lastRequest());
		assertEquals(12, grid.getAdapter().getCount());
		assertEquals("cshj 1 #11", ((com.galnovel.bean.Home2Bean) grid.getAdapter().getItem(10)).Title);
		assertEquals(0, pull.getScrollY());

		scrollTo(0);
		FakeApi.drag(pull, 200);
		assertEquals(-56, pull.getScrollY());
		awaitAnswer();
		assertEquals("ProductList?typeAlias=cshj&page=1&pageSize=10&languageType=1", lastRequest());
		assertEquals(10, grid.getAdapter().getCount());
		assertEquals(0, pull.getScrollY());
	}

	@Test
	public void pullsThatStopShortOrStartMidListLoadNothing() {
		start(Home2.class, "超市货架", "加载中");
		FakeApi.idleUntil(() -> grid.getChildCount() > 0);
		FakeApi.drag(pull, 30);
		FakeApi.drag(pull, -200);
		scrollTo(9);
		FakeApi.drag(pull, 200);
		assertEquals(0, pull.getScrollY());
		assertEquals(1, api.requests.size());
		assertEquals("下拉刷新", text(pull.findViewById(R.id.pull_to_refresh_text)));
	}

	@Test
	public void emptyPagesToastNoDataThenTheEnd() {
		api.total = 0;
		start(Home2.class, "超市货架", "加载中");
		assertEquals("没有数据~", ShadowToast.getTextOfLatestToast());
		FakeApi.drag(pull, -200);
		awaitAnswer();
		assertEquals("已经到底啦~", ShadowToast.getTextOfLatestToast());
	}

	/** A failed or empty next page is asked for again by the next pull up, on every list screen. */
	@Test
	public void failedOrEmptyNextPagesAreAskedForAgain() {
		api.total = 10;
		Object[][] screens = { { Home2.class, "超市货架" }, { Home3.class, "仓储货架" }, { Home4.class, "精品展示架" },
				{ Home5.class, "木制品" }, { Home6.class, "手推车" }, { Home7.class, "附件类" },
				{ Home8.class, "生产工艺流程" }, { Home9.class, "成功案例" }, { Home10.class, "新闻资讯" } };
		for (Object[] s : screens) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) s[0];
			start(type, (String) s[1], "加载中");
			scrollTo(9);
			api.status = 500;
			FakeApi.drag(pull, -200);
			awaitAnswer();
			api.status = 200;
			for (int i = 0; i < 2; i++) {
				FakeApi.drag(pull, -200);
				awaitAnswer();
				assertTrue(lastRequest(), lastRequest().contains("&page=2&"));
			}
			assertEquals("已经到底啦~", ShadowToast.getTextOfLatestToast());
			assertEquals(10, grid.getAdapter().getCount());
		}
	}

	@Test
	public void failedRequestsCloseTheDialogAndBothIndicators() {
		api.status = 500;
		start(Home2.class, "超市货架", "加载中");
		FakeApi.drag(pull, 200);
		assertEquals(-56, pull.getScrollY());
		awaitAnswer();
		assertEquals(0, pull.getScrollY());
		assertEquals("下拉刷新", text(pull.findViewById(R.id.pull_to_refresh_text)));
		FakeApi.drag(pull, -200);
		assertEquals(56, pull.getScrollY());
		awaitAnswer();
		assertEquals(0, pull.getScrollY());
		assertEquals("上拉加载更多", text(pull.findViewById(R.id.pull_to_load_text)));
		assertEquals(3, api.requests.size());
	}
}
