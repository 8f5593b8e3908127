/*
 * Shows one product category as a pull-to-refresh grid fed ten items per page by the ProductList
 * endpoint. onCreate, a pull down and a pull up each set the shared page counter, show the loading
 * dialog and call getData. The reply either replaces the list (page 1) or appends to it, then both
 * refresh indicators are closed. Tapping a cell opens Details with that item as JSON.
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

import com.galnovel.adapter.Home4Adapter;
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

public class Home4 extends Activity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	
	private LinearLayout left,right;
	private TextView title;
	private GridView gridView;
	/**
	 * Backing list shared with the adapter; page-1 replies clear it in place and later pages
	 * append, so grid position i is mList.get(i).
	 */
	private List<Home2Bean> mList;
	private Home4Adapter adapter;
	/**
	 * One-based page sent in the request; 1 means the reply replaces the grid, anything higher
	 * means it is appended.
	 */
	private int page = 1;
	private Context context;
	private PullToRefreshView mPullToRefreshView;
	
	/**
	 * Page 1 is requested as soon as the views are wired, and the dialog shown here is dismissed
	 * by whichever getData callback runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home2);
		context = this;
		mList = new ArrayList<Home2Bean>();
		initView();
		if (Apps.isEnglish) {
			Apps.show(context, "Loading", true, null);
		} else {
			Apps.show(context, "加载中", true, null);
		}
		getData();
	}
	
	/**
	 * The left header view closes the screen; the right one is hidden.
	 */
	private void initView(){
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		gridView = (GridView) findViewById(R.id.gridView);
		left = (LinearLayout) findViewById(R.id.left);
		right = (LinearLayout) findViewById(R.id.right);
		title = (TextView) findViewById(R.id.title);
		if (Apps.isEnglish) {
			title.setText("Display Rack");
		} else {
			title.setText("精品展示架");
		}
		left.setOnClickListener(this);
		right.setVisibility(View.GONE);
		right.setOnClickListener(this);
		// The adapter starts on the empty list so the grid is attached before any data arrives.
		adapter = new Home4Adapter(Home4.this,mList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(Home4.this,Details.class);
				// Details receives the item as a JSON string under the key "json".
				intent.putExtra("json", mList.get(position).toJson().toString());
				startActivity(intent);
			}
		});
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}
	
	/**
	 * With page 2 shown this requests page 3; the callbacks drop the counter back to 2 if page 3
	 * fails or is empty.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page++;
		if (Apps.isEnglish) {
			Apps.show(context, "Loading", true, null);
		} else {
			Apps.show(context, "加载中", true, null);
		}
		getData();
	}

	/**
	 * Going back to page 1 makes the success callback clear the list and rebuild the adapter.
	 */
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

	/**
	 * Only the left view has a case; any other click does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		}
	}
	
	/**
	 * Both callbacks end both refresh indicators, since nothing records which pull started the
	 * load.
	 */
	private void getData(){
		FinalHttp fh = new FinalHttp();
		// For page 3 in English the request is Apps.Urls +
		// "ProductList?typeAlias=jpzsj&page=3&pageSize=10&languageType=2".
		String url = Apps.Urls + "ProductList?typeAlias=jpzsj&page=" + page + "&pageSize=10";
		if (Apps.isEnglish) {
			url += "&languageType=2";
		} else {
			url += "&languageType=1";
		}
		fh.get(url, new AjaxCallBack() {
			// Apps.dialog may be null here, so it is checked before dismissing.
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
			
			// The reply is a JSON object whose "List" array holds the items, each turned into a
			// Home2Bean.
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				if (Apps.dialog != null) {
					Apps.dialog.dismiss();
				}
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					// Starts empty so a reply without "List" counts as zero items in the checks
					// below.
					JSONArray array = new JSONArray();
					// The list is cleared before parsing so a page-1 reply replaces the old items
					// rather than adding to them.
					if(page == 1){
						mList.clear();
					}
					if (jsonObject.has("List")) {
						 array = jsonObject.getJSONArray("List");
						for (int i = 0; i < array.length(); i++) {
							Home2Bean bean = Home2Bean.createFromJson(array.getJSONObject(i));
							mList.add(bean);
						}
						// Zero items give a no-data toast on page 1 and an end-of-list toast on
						// later pages.
						if(array.length() == 0){
							if(page == 1){
								Toast.makeText(context, "没有数据~", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(context, "已经到底啦~", Toast.LENGTH_SHORT).show();
							}
						}
					}
					// Page 1 gets a fresh adapter over the same list; later pages only notify the
					// existing one.
					if(page == 1){
						adapter = new Home4Adapter(Home4.this,mList);
						gridView.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
						// An empty next page is asked for again by the next pull up.
						if (array.length() == 0) {
							page--;
						}
					}
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
					
				} catch (JSONException e) {
					// A reply that is not valid JSON is only logged and the indicators closed;
					// items already cleared or added stay as they are.
					e.printStackTrace();
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
				}
			}
		});
	}

}
