package com.galnovel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovel.bean.Home2Bean;
import com.galnovel.jingta.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * One grid cell (item_listview) per item of the screen's list, in its order: the item's logo and
 * its title. The screen keeps appending to the same list and then calls notifyDataSetChanged.
 */
public class Home2Adapter extends BaseAdapter {

	protected Context context;
	protected List<Home2Bean> mList;
	private FinalBitmap fb;

	public Home2Adapter(Context context, List<Home2Bean> mList) {
		this.context = context;
		this.mList = mList;
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview, parent, false);
		}
		Home2Bean bean = mList.get(position);
		fb.display(convertView.findViewById(R.id.imageView1), bean.LogoUrl);
		((TextView) convertView.findViewById(R.id.textView1)).setText(bean.Title);
		return convertView;
	}
}
