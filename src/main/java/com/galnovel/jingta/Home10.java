/*
 * Lists news articles in a pull-to-refresh GridView, ten per request from the ArticleList endpoint
 * under Apps.Urls. onCreate fetches page 1. A header pull resets page to 1 and a footer pull
 * advances it, and each then calls getData. getData's callbacks parse the List array into
 * Home2Bean items in mList, refresh the grid and end both refresh indicators. Tapping an item
 * opens Details with that bean's JSON.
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

import com.galnovel.adapter.Home10Adapter;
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

public class Home10 extends Activity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private Context context;
	private TextView title;
	private PullToRefreshView mPullToRefreshView;
	private GridView gridView;
	private Home10Adapter adapter;
	/**
	 * Backing list of the adapter. It is cleared for page 1, appended to for later pages, and read
	 * by grid position when an item is tapped.
	 */
	private List<Home2Bean> mList;
	private LinearLayout left, right;
	/**
	 * 1-based page number of the request in flight or last made. Header refresh resets it and
	 * footer refresh advances it before fetching; a failed or empty next page steps it back.
	 */
	private int page = 1;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home10);
		
		context = this;
		// Created before initView, since the adapter set up there is given this list.
		mList = new ArrayList<Home2Bean>();
		initView();
		if(Apps.isEnglish){
			// Shown before the first fetch; getData's callbacks dismiss Apps.dialog when it is
			// non-null.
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
			
			title.setText("News");
		}else {
			title.setText("新闻资讯");
		}
		
		left.setOnClickListener(this);
		// The right button is hidden, and onClick has no case for it.
		right.setVisibility(View.GONE);
		right.setOnClickListener(this);
		
		adapter = new Home10Adapter(this, mList);
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(Home10.this, Details.class);
				 // The bean goes to Details as a JSON string under the key json.
				 intent.putExtra("json", mList.get(position).toJson().toString());
				 startActivity(intent);
			}
		});

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: with pages 1 and 2 shown, a pull up sets page to 3 and getData requests page=3.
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

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left:
			finish();
			break;
		}
	}
	
	private void getData() {
		final FinalHttp fh = new FinalHttp();
		// Example: page 2 in English gives
		// ArticleList?typeAlias=xwzx&page=2&pageSize=10&languageType=2, appended to Apps.Urls.
		String url = Apps.Urls+"ArticleList?typeAlias=xwzx&page="+page+"&pageSize=10";
		if(Apps.isEnglish){
			url+="&languageType=2";
		}else {
			url+="&languageType=1";
		}
		// The callbacks read the page field when the response arrives, not the value used to build
		// this URL.
		fh.get(url, new AjaxCallBack() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if(Apps.dialog!=null){
					Apps.dialog.dismiss();
				}
				// Both indicators are ended because the callback does not know which pull started
				// the request.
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
					// Starts empty so that a response without List counts as an empty page in the
					// step-back check below.
					JSONArray jsonArray = new JSONArray();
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
						
						// Toasts only when List is present but empty: no data on page 1, end of
						// list on later pages.
						if (jsonArray.length()==0) {
							if(page==1){
								Toast.makeText(context, "没有数据~", Toast.LENGTH_SHORT).show();
							}else {
								Toast.makeText(context, "已经到底啦~", Toast.LENGTH_SHORT).show();
							}
						}
					}
					
					
					// Page 1 sets a fresh adapter over the same list; later pages only notify the
					// existing adapter of the appended items.
					if(page==1){
						adapter = new Home10Adapter(Home10.this, mList);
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
					// A parse error still ends both refresh indicators but leaves page unchanged.
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
				}
			}
		});
	}

}
