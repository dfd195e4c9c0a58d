/*
 * Backs the province column of the picker with a caller-owned list of ProInfo. setIsShowTag stores
 * the chosen position and redraws; getView then gives only that row the check image and a white
 * background, and recycled rows are reset.
 */
package com.et.chinaqiyun.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.graphics.Color;
import android.widget.TextView;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.bean.ProInfo;

import java.util.List;

/**
 * 省份列，选中的省份有标记
 */
public class ChooesProAdapter extends BaseAdapter {
	Context context;
	List<ProInfo> list;
	/**
	 * -1 means no province is marked; a position outside the list also marks none.
	 */
	int isShowTag = -1;

	public ChooesProAdapter(Context context, List<ProInfo> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Marks the picked row and redraws the column.
	 */
	public void setIsShowTag(int position) {
		this.isShowTag = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup container) {
		View ll = convertView == null ? View.inflate(context, R.layout.choosecity_adapter_temp, null) : convertView;
		((TextView) ll.findViewById(R.id.name)).setText(list.get(arg0).getName());
		// Visibility and background are set on every call so a reused row never keeps a stale
		// mark.
		ll.findViewById(R.id.img_rightflag).setVisibility(arg0 == isShowTag ? View.VISIBLE : View.INVISIBLE);
		ll.setBackgroundColor(arg0 == isShowTag ? Color.WHITE : Color.TRANSPARENT);
		return ll;
	}
}
