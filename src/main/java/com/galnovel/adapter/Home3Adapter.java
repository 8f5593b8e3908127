package com.galnovel.adapter;

import android.content.Context;

import com.galnovel.bean.Home2Bean;

import java.util.List;

/** The same grid cells as Home2Adapter. */
public class Home3Adapter extends Home2Adapter {

	public Home3Adapter(Context context, List<Home2Bean> mList) {
		super(context, mList);
	}
}
