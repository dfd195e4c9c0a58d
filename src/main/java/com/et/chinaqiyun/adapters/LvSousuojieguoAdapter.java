/*
 * Renders YfhqListInfo search results as item_sousuojieguo rows. getView reuses or inflates a row
 * and fetches five text views into instance fields. It then writes the route, contact, prefixed
 * phone, price description and publish time of the result at that position.
 */
package com.et.chinaqiyun.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.bean.YfhqListInfo;

import java.util.List;

//搜索页搜索
public class LvSousuojieguoAdapter extends BaseAdapter {
	Context context;
	List<YfhqListInfo> list;
	
	RelativeLayout rlitem;
	TextView tv_l_unl;
	TextView tv_contact;
	TextView tv_phone;
	TextView tv_price;
	TextView tv_pubtime;
	
	public LvSousuojieguoAdapter(List<YfhqListInfo> list, Context context) {
		super();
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
		LinearLayout ll=null;
		if (convertView==null) {
			ll=(LinearLayout) View.inflate(context, R.layout.item_sousuojieguo, null);
		}else {
			ll=(LinearLayout) convertView;
		}
		// Ids tv_tv1, tv_tv2, tv_tv2_right, tv_tv3 and tv_tv5 are matched to route, contact,
		// phone, price and time below; the lookup order has no effect, only the id-to-value
		// pairing matters.
		tv_price=(TextView) ll.findViewById(R.id.tv_tv3);
		tv_l_unl=(TextView) ll.findViewById(R.id.tv_tv1);
		tv_contact=(TextView) ll.findViewById(R.id.tv_tv2);
		tv_phone=(TextView) ll.findViewById(R.id.tv_tv2_right);
		tv_pubtime=(TextView) ll.findViewById(R.id.tv_tv5);
		
		tv_l_unl.setText(list.get(arg0).getLoadingAddr()+"-->"+list.get(arg0).getUnloadingAddr());
		tv_contact.setText(list.get(arg0).getContact());
		tv_phone.setText("联系电话："+list.get(arg0).getPhone());
		tv_price.setText("价位描述："+list.get(arg0).getPrice());
		tv_pubtime.setText("发布时间："+list.get(arg0).getPubTime());
		return ll;
	}
}
