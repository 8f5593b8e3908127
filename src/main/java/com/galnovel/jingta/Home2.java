/*
 * Lists products in a pull-to-refresh GridView, fetched ten at a time from ProductList with
 * typeAlias=cshj under Apps.Urls. onCreate loads page 1. onHeaderRefresh sets page back to 1 and
 * onFooterRefresh moves it forward, and both then call getData. getData's callbacks fill mList
 * with Home2Bean items from the List array, update the grid and stop both refresh indicators. A
 * tap on an item opens Details with that item's JSON.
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

public class Home2 extends Activity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private Context context;
	private TextView title;
	private PullToRefreshView mPullToRefreshView;
	private GridView gridView;
	private Home2Adapter adapter;
	/**
	 * Shared by the adapter, the item click handler and getData's success callback. It is emptied
	 * when page 1 arrives and extended by later pages.
	 */
	private List<Home2Bean> mList;
	
	private LinearLayout left, right;
	
	/**
	 * 1-based page number of the latest request. onHeaderRefresh resets it and onFooterRefresh
	 * advances it before getData runs; a failed or empty next page steps it back.
	 */
	private int page = 1;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home2);
		
		context = this;
		// Must exist before initView, which hands it to the first Home2Adapter.
		mList = new ArrayList<Home2Bean>();
		initView();
		if(Apps.isEnglish){
			// Opened before the first request; the callbacks close it through Apps.dialog when
			// that is non-null.
			Apps.show(context, "Loading", true, null);
		}else {
			Apps.show(context, "加载中", true, null);
		}
		getData();
	}
	
	private void initView() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		gridView = (GridView) findViewById(R.id.gridView);
		
		left = (LinearLayout) findViewById(R.id.left);
		right = (LinearLayout) findViewById(R.id.right);
		
		title=(TextView) findViewById(R.id.title);
		if(Apps.isEnglish){
			title.setText("Gondola shelf");
		}else {
			title.setText("超市货架");
		}
		
		left.setOnClickListener(this);
		
		// Hidden right button; onClick handles only the left id.
		right.setVisibility(View.GONE);
		right.setOnClickListener(this);
		
		adapter = new Home2Adapter(this, mList);
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(Home2.this, Details.class);
				 // The tapped item is sent to Details as a string built by toJson, under the key
				 // json.
				 intent.putExtra("json", mList.get(position).toJson().toString());
				 startActivity(intent);
			}
		});

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left:
			finish();
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: after page 1 is shown, a pull up sets page to 2 before the request is built.
		page+=1;
		if(Apps.isEnglish){
			Apps.show(context, "Loading", true, null);
		}else {
			Apps.show(context, "加载中", true, null);
		}
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page=1;
		if(Apps.isEnglish){
			Apps.show(context, "Loading", true, null);
		}else {
			Apps.show(context, "加载中", true, null);
		}
		getData();
	}

	private void getData() {
		final FinalHttp fh = new FinalHttp();
		// Example: page 1 in Chinese gives
		// ProductList?typeAlias=cshj&page=1&pageSize=10&languageType=1, appended to Apps.Urls.
		String url = Apps.Urls+"ProductList?typeAlias=cshj&page="+page+"&pageSize=10";
		if(Apps.isEnglish){
			url+="&languageType=2";
		}else {
			url+="&languageType=1";
		}
		// The request is asynchronous, so the callbacks see the page field as it stands when the
		// response arrives.
		fh.get(url, new AjaxCallBack() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if(Apps.dialog!=null){
					Apps.dialog.dismiss();
				}
				// Either pull may have started this request, so both indicators are stopped.
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				// A failed next page is asked for again by the next pull up.
				if(page>1){
					page-=1;
				}
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				if(Apps.dialog!=null){
					Apps.dialog.dismiss();
				}
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					// Holds an empty array when the response has no List, so the page>1 branch
					// below treats it as an empty page.
					JSONArray jsonArray = new JSONArray();
					// Only a first page replaces the shown items; later pages are appended.
					if(page==1){
						mList.clear();
					}
					if (jsonObject.has("List")) {
						jsonArray = jsonObject.getJSONArray("List");
						for (int i = 0; i < jsonArray.length(); i++) {
							Home2Bean bean = Home2Bean.createFromJson(jsonArray
									.getJSONObject(i));
							mList.add(bean);
						}
						
						// Shown only when List exists and is empty: no data on page 1, bottom
						// reached on later pages.
						if (jsonArray.length()==0) {
							if(page==1){
								Toast.makeText(context, "没有数据~", Toast.LENGTH_SHORT).show();
							}else {
								Toast.makeText(context, "已经到底啦~", Toast.LENGTH_SHORT).show();
							}
						}
					}
					
					
					// A new adapter over mList is set for page 1; for later pages the existing one
					// is told that items were added.
					if(page==1){
						adapter = new Home2Adapter(Home2.this, mList);
						gridView.setAdapter(adapter);
					}else {
						adapter.notifyDataSetChanged();
						// An empty next page is asked for again by the next pull up.
						if(jsonArray.length()==0){
							page-=1;
						}
					}
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
					// On a parse error the indicators still stop, and page keeps its value.
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
				}
			}
		});
	}

	
}
