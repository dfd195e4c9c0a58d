/*
 * Backs the town column with a caller-owned list of TownInfo; it has no selection mark, only
 * names.
 */
package com.et.chinaqiyun.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.bean.TownInfo;

import java.util.List;

/**
 * 县区列
 */
public class ChooesTownAdapter extends BaseAdapter {
	Context context;
	List<TownInfo> list;

	public ChooesTownAdapter(Context context, List<TownInfo> list) {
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
		// The row layout is shared with the city and province columns; a reused row has only its
		// name replaced.
		View ll = convertView == null ? View.inflate(context, R.layout.choosecity_adapter_temp, null) : convertView;
		((TextView) ll.findViewById(R.id.name)).setText(list.get(arg0).getName());
		return ll;
	}
}
