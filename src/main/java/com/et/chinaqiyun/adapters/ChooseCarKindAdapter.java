/*
 * Shows car type names in a grid, one text view per CarKindsInfo, reusing recycled cells.
 */
package com.et.chinaqiyun.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.bean.CarKindsInfo;

import java.util.List;

/**
 * 车型网格
 */
public class ChooseCarKindAdapter extends BaseAdapter {
	Context context;
	List<CarKindsInfo> list;

	public ChooseCarKindAdapter(Context context, List<CarKindsInfo> list) {
		this.context = context;
		this.list = list;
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
		// The item layout's root has to be a TextView, or this cast throws ClassCastException.
		TextView tv = convertView == null ? (TextView) View.inflate(context, R.layout.dialog_grideview_item, null) : (TextView) convertView;
		tv.setText(list.get(arg0).getName());
		return tv;
	}
}
