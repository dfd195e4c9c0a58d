/*
 * Fills list rows with logistics-provider listings, one WlsListInfo per row, showing route,
 * provider name, contact person, phone and publish time. The caller's list is kept by reference,
 * and recycled rows are refilled rather than re-inflated.
 */
package com.et.chinaqiyun.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.bean.WlsListInfo;

import java.util.List;

/**
 * 物流商适配器
 *
 */
public class WlsListAdapter extends BaseAdapter {

	Context context;
	List<WlsListInfo> list;

	public WlsListAdapter(Context context, List<WlsListInfo> list) {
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
			// Inflation happens only for a null convertView; recycled rows are reused as they are
			// after the cast.
			ll = (LinearLayout) View.inflate(context, R.layout.wls_list_adapter_temp, null);
		} else {
			ll = (LinearLayout) convertView;
		}
		TextView sEndText = (TextView) ll.findViewById(R.id.startend);
		TextView wlsname = (TextView) ll.findViewById(R.id.wlsname);
		TextView personname = (TextView) ll.findViewById(R.id.personname);
		TextView phonenum = (TextView) ll.findViewById(R.id.phonenum);
		TextView time = (TextView) ll.findViewById(R.id.time);

		// The route reads origin, arrow, destination, so A and B give "A-->B"; id and wuliusid are
		// not shown.
		sEndText.setText(list.get(position).getLoadingAddr() + "-->" + list.get(position).getUnloadingAddr());
		wlsname.setText("物流商名称：" + list.get(position).getName());
		personname.setText("联系人：" + list.get(position).getContacts());
		phonenum.setText("联系电话：" + list.get(position).getPhone());
		// Publish time is set as stored, with no label or formatting.
		time.setText(list.get(position).getPubTime());
		return ll;
	}

}
