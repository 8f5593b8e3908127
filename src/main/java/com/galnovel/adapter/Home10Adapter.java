package com.galnovel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovel.bean.Home2Bean;
import com.galnovel.jingta.R;

import java.util.List;

/** News rows (item_newslist): each item's title and CreateTime. */
public class Home10Adapter extends Home2Adapter {

	public Home10Adapter(Context context, List<Home2Bean> mList) {
		super(context, mList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_newslist, parent, false);
		}
		Home2Bean bean = mList.get(position);
		((TextView) convertView.findViewById(R.id.textView1)).setText(bean.Title);
		((TextView) convertView.findViewById(R.id.creatTime)).setText(bean.CreateTime);
		return convertView;
	}
}
