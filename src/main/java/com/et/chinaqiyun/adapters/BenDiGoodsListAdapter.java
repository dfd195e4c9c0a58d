/*
 * Supplies rows of local goods listings to a list widget: getCount exposes the list size, and
 * getView inflates or reuses a bd_goodslist_adapter_temp row. getView then writes six fields of
 * the LocalGoodsListInfo at that position into the row's text views. Each text view is set on
 * every call, so a reused row never shows text left from the item it displayed before.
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

//货源
public class BenDiGoodsListAdapter extends BaseAdapter {

	Context context;
	List<LocalGoodsListInfo> list;
	
	public BenDiGoodsListAdapter(Context context, List<LocalGoodsListInfo> list) {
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
		LinearLayout ll=null;
		if (convertView==null) {
			// The inflated root is cast to LinearLayout, so the layout's root element must be one;
			// the same cast is applied to every reused convertView.
			ll=(LinearLayout) View.inflate(context, R.layout.bd_goodslist_adapter_temp, null);
		}else {
			ll=(LinearLayout) convertView;
		}
		TextView sendSourceDate=(TextView) ll.findViewById(R.id.sendSourceDate);
		TextView sEndText=(TextView) ll.findViewById(R.id.startend);
		TextView cartype=(TextView) ll.findViewById(R.id.cartype);
		TextView time=(TextView) ll.findViewById(R.id.time);
		
		sEndText.setText(list.get(position).getLoadingAddr());
		cartype.setText("车辆类型："+list.get(position).getCarType());
		sendSourceDate.setText("发货日期："+list.get(position).getGoodsSendDate());
		time.setText(list.get(position).getPubTime());
		
		TextView goodName=(TextView) ll.findViewById(R.id.goodname);
		goodName.setText("货物名称："+list.get(position).getGoodsName());
		
		TextView yunFei=(TextView) ll.findViewById(R.id.yunfei);
		yunFei.setText("期望运费："+list.get(position).getTransFee());
		
		return ll;
	}

}
