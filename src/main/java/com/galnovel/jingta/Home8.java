/*
 * Shows a paged grid of article items fetched from the server for one fixed type alias, with the
 * title and loading text in English or Chinese depending on Apps.isEnglish. onCreate builds the
 * views and requests page 1. Pulling down resets the page to 1 and pulling up advances it; both
 * then call getData, whose callback replaces the list for page 1 or appends to it for later pages.
 * The page field is shared between the refresh handlers and the asynchronous callback, which rolls
 * it back after a failed or empty later page. Tapping an item opens Details with that item's JSON.
 */
package com.galnovel.jingta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovel.adapter.Home2Adapter;
import com.galnovel.application.Apps;
import com.galnovel.bean.Home2Bean;
import com.galnovel.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home8 extends Activity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Backing list shared with the adapter; the success callback clears it for page 1 and appends
	 * to it for later pages, and item clicks index into it by grid position.
	 */
	private List<Home2Bean> mList;
	private Home2Adapter adapter;
	private GridView gridView;
	private LinearLayout left, right;
	private TextView title;
	private Context context;
	/**
	 * 1-based page number sent with each request; the callback reads it when the response arrives,
	 * so it reflects any pull made while the request was still running.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home2);
		context = this;
		mList = new ArrayList<Home2Bean>();

		initView();
		// The loading indicator is shown before each request, and both callbacks dismiss it
		// through Apps.dialog.
		if (Apps.isEnglish) {
			Apps.show(context, "Loading", true, null);
		} else {
			Apps.show(context, "加载中", true, null);
		}
		getData();
	}

	private void initView() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		gridView = (GridView) findViewById(R.id.gridView);

		left = (LinearLayout) findViewById(R.id.left);
		right = (LinearLayout) findViewById(R.id.right);
		title = (TextView) findViewById(R.id.title);
		if (Apps.isEnglish) {
			title.setText("Production");
		} else {
			title.setText("生产工艺流程");
		}
		left.setOnClickListener(this);
		// Hidden but still given the click listener; onClick handles only the left id, so a click
		// here would do nothing.
		right.setVisibility(View.GONE);
		right.setOnClickListener(this);

		adapter = new Home2Adapter(this, mList);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(Home8.this, Details.class);
				// The bean is turned back into a JSON string so Details can receive it as an
				// Intent extra under the key "json".
				intent.putExtra("json", mList.get(position).toJson().toString());
				startActivity(intent);
			}
		});

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: with pages 1 and 2 shown, page becomes 3; if that page fails or comes back
		// empty, the callback sets it back to 2.
		page++;
		if (Apps.isEnglish) {
			Apps.show(context, "Loading", true, null);
		} else {
			Apps.show(context, "加载中", true, null);
		}
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		if (Apps.isEnglish) {
			Apps.show(context, "Loading", true, null);
		} else {
			Apps.show(context, "加载中", true, null);
		}
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		}
	}

	private void getData() {

		FinalHttp fh = new FinalHttp();
		// Ten items per page; languageType 2 is sent for English and 1 otherwise.
		String url = Apps.Urls + "ArticleList?typeAlias=scgylc&page=" + page
				+ "&pageSize=10";
		if (Apps.isEnglish) {
			url += "&languageType=2";
		} else {
			url += "&languageType=1";
		}
		fh.get(url,

		new AjaxCallBack() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (Apps.dialog != null) {
					Apps.dialog.dismiss();
				}
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				// A failed next page is asked for again by the next pull up.
				if (page > 1) {
					page--;
				}
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				if (Apps.dialog != null) {
					Apps.dialog.dismiss();
				}
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					// Starts empty so that a response without a "List" key counts as an empty page
					// in the checks below.
					JSONArray array = new JSONArray();
					// The list is cleared only after the response has parsed, so a refresh that
					// fails or cannot be parsed keeps the items already shown.
					if (page == 1) {
						mList.clear();
					}
					if (jsonObject.has("List")) {
						array = jsonObject.getJSONArray("List");
						for (int i = 0; i < array.length(); i++) {
							Home2Bean bean = Home2Bean.createFromJson(array
									.getJSONObject(i));
							mList.add(bean);
						}
						// An empty page 1 means there is no data at all. An empty later page means
						// the end was reached.
						if (array.length() == 0) {
							if (page == 1) {
								Toast.makeText(context, "没有数据~",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, "已经到底啦~",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
					// Page 1 gets a fresh adapter over the cleared and refilled list, while later
					// pages only notify the existing adapter of the appended items.
					if (page == 1) {
						adapter = new Home2Adapter(Home8.this, mList);
						gridView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
						// An empty next page is asked for again by the next pull up.
						if (array.length() == 0) {
							page--;
						}
					}
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
				} catch (JSONException e) {
					// On a parse error the list is left unchanged and page is not rolled back,
					// unlike the failure and empty-page paths.
					e.printStackTrace();
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
				}

			}

		});
	}

}
