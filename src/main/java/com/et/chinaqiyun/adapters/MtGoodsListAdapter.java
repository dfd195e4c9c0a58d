/*
 * Turns each MT_GoodListInfo in a list into one list row showing route, required vehicle type, fee
 * note, publish time, goods name and send date. It keeps the caller's list by reference and reuses
 * rows passed back by the list view, filling all six text views again on each call.
 */
package com.et.chinaqiyun.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.bean.MT_GoodListInfo;

import java.util.List;

/**
 * 货源适配器
 *
 */
public class MtGoodsListAdapter extends BaseAdapter {

	Context context;
	List<MT_GoodListInfo> list;

	public MtGoodsListAdapter(Context context, List<MT_GoodListInfo> list) {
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
			// A new row is inflated only when no recycled one is offered; reused rows must come
			// from the same LinearLayout-rooted layout for the cast to hold.
			ll = (LinearLayout) View.inflate(context, R.layout.mt_goodlist_adapter_temp, null);
		} else {
			ll = (LinearLayout) convertView;
		}
		TextView sendSourceDate=(TextView) ll.findViewById(R.id.sendSourceDate);
		TextView sEndText = (TextView) ll.findViewById(R.id.startend);
		TextView cartype = (TextView) ll.findViewById(R.id.cartype);
		TextView money = (TextView) ll.findViewById(R.id.money);
		TextView time = (TextView) ll.findViewById(R.id.time);
		TextView goodName=(TextView) ll.findViewById(R.id.goodname);
		// Each label is a fixed prefix plus the raw field, with no formatting or null check, so a
		// null field prints as "null".
		sEndText.setText(list.get(position).getLoadingAddr() + "-->" + list.get(position).getUnloadingAddr());
		cartype.setText("所需车辆：" + list.get(position).getCarType());
		money.setText("运费说明：" + list.get(position).getTransFee());
		time.setText(list.get(position).getPubTime());
		goodName.setText("货物名称："+list.get(position).getGoodsName());
		sendSourceDate.setText("发货日期："+list.get(position).getGoodsSendDate());
		return ll;
	}

}
