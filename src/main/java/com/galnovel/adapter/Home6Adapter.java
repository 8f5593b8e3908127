package com.galnovel.adapter;

import android.content.Context;

import com.galnovel.bean.Home2Bean;

import java.util.List;

/** The same grid cells as Home2Adapter. */
public class Home6Adapter extends Home2Adapter {

	public Home6Adapter(Context context, List<Home2Bean> mList) {
		super(context, mList);
	}
}
