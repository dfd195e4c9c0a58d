/*
 * Binds a list of LocalCarListInfo records to rows of a list widget, one bd_carlist_adapter_temp
 * row per record. The widget asks getCount for the size and then calls getView for each visible
 * position. When a free row exists, the widget passes it back to be refilled. getView fills five
 * text views from the record at that position.
 */
package com.et.chinaqiyun.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.bean.LocalCarListInfo;

import java.util.List;

//车源
public class BenDiCarListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Held by reference and not copied, so changes the caller makes to this list change what
	 * getCount and getView report; it must be non-null before the first getCount.
	 */
	List<LocalCarListInfo> list;
	
	public BenDiCarListAdapter(Context context, List<LocalCarListInfo> list) {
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
			ll=(LinearLayout) View.inflate(context, R.layout.bd_carlist_adapter_temp, null);
		}else {
			ll=(LinearLayout) convertView;
		}
		TextView sEndText=(TextView) ll.findViewById(R.id.startend);
		TextView cartype=(TextView) ll.findViewById(R.id.cartype);
		TextView carnum=(TextView) ll.findViewById(R.id.carnum);
		TextView name=(TextView) ll.findViewById(R.id.personname);
		TextView time=(TextView) ll.findViewById(R.id.time);
		
		sEndText.setText(list.get(position).getLoadingAddr());
		cartype.setText("车辆类型："+list.get(position).getCarType());
		carnum.setText("车牌号码："+list.get(position).getCarNo());
		name.setText("车主名称："+list.get(position).getCarOwner());
		time.setText(list.get(position).getPubTime());
		return ll;
	}

}
