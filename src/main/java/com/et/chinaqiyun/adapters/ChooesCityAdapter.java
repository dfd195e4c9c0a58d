/*
 * Feeds a ListView from a list of CityInfo held by the caller, reusing row views. The row whose
 * position equals isShowTag gets the check image and a white background; every other row hides the
 * image and turns transparent.
 */
package com.et.chinaqiyun.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.graphics.Color;
import android.widget.TextView;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.bean.CityInfo;

import java.util.List;

/**
 * 城市列，选中的城市有标记
 */
public class ChooesCityAdapter extends BaseAdapter {
	Context context;
	List<CityInfo> list;
	/**
	 * -1 marks no row; any position outside the list marks none either.
	 */
	int isShowTag = -1;

	public ChooesCityAdapter(Context context, List<CityInfo> list) {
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
		// Reads the caller's list directly, so changes to it show only after notifyDataSetChanged.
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
		// Both states are always set because a recycled row may still carry the mark from the row
		// it showed before.
		ll.findViewById(R.id.img_rightflag).setVisibility(arg0 == isShowTag ? View.VISIBLE : View.INVISIBLE);
		ll.setBackgroundColor(arg0 == isShowTag ? Color.WHITE : Color.TRANSPARENT);
		return ll;
	}
}
