/*
 * Shows goods sources as numbered rows of loading address and required vehicle, one per
 * LocalGoodsListInfo. It inflates the same row layout as WlsCarSourceAdpater and differs only in
 * the bean type and the vehicle label.
 */
package com.et.chinaqiyun.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.bean.LocalGoodsListInfo;

import java.util.List;

/**
 * 物流商货源适配器
 *
 */
public class WlsGoodsSourceAdapter extends BaseAdapter {

	Context context;
	List<LocalGoodsListInfo> list;

	public WlsGoodsSourceAdapter(Context context, List<LocalGoodsListInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout ll;
		if (convertView == null) {
			// A fresh row is built only when the list view offers none to recycle.
			ll = (LinearLayout) View.inflate(context, R.layout.wulscarsource_layout_item, null);
		} else {
			ll = (LinearLayout) convertView;
		}
		TextView sEndText = (TextView) ll.findViewById(R.id.startd);
		TextView cartype = (TextView) ll.findViewById(R.id.cartype);

		// Row numbers start at 1, so the third record shows "3、" followed by its loading address.
		sEndText.setText((position + 1) + "、" + list.get(position).getLoadingAddr());
		cartype.setText("所需车辆：" + list.get(position).getCarType());
		return ll;
	}

}
