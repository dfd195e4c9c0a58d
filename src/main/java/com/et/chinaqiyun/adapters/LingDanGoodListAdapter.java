/*
 * Adapts LingdanhyListInfo goods listings to list rows from lingdan_goodlist_adapter_temp. For
 * each requested position, getView reuses or inflates a row and finds six text views by id. It
 * fills them with the send date, route, goods name, expected fee, publish time and required
 * vehicle type of that record.
 */
package com.et.chinaqiyun.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.bean.LingdanhyListInfo;

import java.util.List;

//货源
public class LingDanGoodListAdapter extends BaseAdapter {

	Context context;
	List<LingdanhyListInfo> list;
	
	public LingDanGoodListAdapter(Context context, List<LingdanhyListInfo> list) {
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
			ll=(LinearLayout) View.inflate(context, R.layout.lingdan_goodlist_adapter_temp, null);
		}else {
			ll=(LinearLayout) convertView;
		}
		
		TextView sendSourceDate=(TextView) ll.findViewById(R.id.sendSourceDate);
		sendSourceDate.setText("发货日期："+list.get(position).getGoodsSendDate());
		
		TextView sEndText=(TextView) ll.findViewById(R.id.startend);
		TextView goodname=(TextView) ll.findViewById(R.id.goodname);
		TextView money=(TextView) ll.findViewById(R.id.money);
		TextView time=(TextView) ll.findViewById(R.id.time);
		TextView typename=(TextView) ll.findViewById(R.id.typename);//所需车辆类型
		
		// The route joins the loading and unloading addresses with an arrow: loading A and
		// unloading B give A-->B. A null address appears as the literal text null because of
		// string concatenation.
		sEndText.setText(list.get(position).getLoadingAddr()+"-->"+list.get(position).getUnloadingAddr());
		goodname.setText("货物名称："+list.get(position).getGoodsName());
		money.setText("期望运费："+list.get(position).getTransFee());
		time.setText(list.get(position).getPubTime());
		typename.setText("所需车辆："+list.get(position).getCarType());
		return ll;
	}

}
