/*
 * Presents LingdancyListInfo records as rows built from lingdan_carlist_adapter_temp, reusing a
 * row the widget hands back instead of inflating a new one. getView writes the route, vehicle
 * type, plate, owner and publish time of the record at the given position into five text views.
 */
package com.et.chinaqiyun.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.bean.LingdancyListInfo;

import java.util.List;

//车源
public class LingDanCarListAdapter extends BaseAdapter {

	Context context;
	List<LingdancyListInfo> list;
	
	public LingDanCarListAdapter(Context context, List<LingdancyListInfo> list) {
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
		// The id is just the position, so it names a slot rather than a record; after the list is
		// reordered, the same id points at a different item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout ll=null;
		if (convertView==null) {
			ll=(LinearLayout) View.inflate(context, R.layout.lingdan_carlist_adapter_temp, null);
		}else {
			ll=(LinearLayout) convertView;
		}
		TextView sEndText=(TextView) ll.findViewById(R.id.startend);
		TextView cartype=(TextView) ll.findViewById(R.id.cartype);
		TextView carnum=(TextView) ll.findViewById(R.id.carnum);
		TextView personname=(TextView) ll.findViewById(R.id.personname);
		TextView time=(TextView) ll.findViewById(R.id.time);
		
		sEndText.setText(list.get(position).getLoadingAddr()+"-->"+list.get(position).getUnloadingAddr());
		cartype.setText("车辆类型："+list.get(position).getCarType());
		carnum.setText("车牌号码："+list.get(position).getCarNo());
		personname.setText("车主姓名："+list.get(position).getCarOwner());
		time.setText(list.get(position).getPubTime());
		return ll;
	}

}
