/*
 * Lists MarketListInfo entries in item_lvmthq rows, each showing a title, a subtitle and a
 * prefixed link source. getView reuses or inflates the row, looks up its views into shared fields
 * and fills them from the entry at the given position. Those fields therefore refer to whichever
 * row was bound last.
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
import com.et.chinaqiyun.bean.MarketListInfo;

import java.util.List;

//首页
public class LvMeitanhqAdapter extends BaseAdapter {
	List<MarketListInfo> list;
	Context context;
	
	RelativeLayout rlitem;
	TextView tv_title;
	TextView tv_subtitle;
	TextView tv_linksource;
	
	public LvMeitanhqAdapter(List<MarketListInfo> list, Context context) {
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
			ll=(LinearLayout) View.inflate(context, R.layout.item_lvmthq, null);
		}else {
			ll=(LinearLayout) convertView;
		}
		
		tv_title=(TextView) ll.findViewById(R.id.tv_title);
		tv_subtitle=(TextView) ll.findViewById(R.id.tv_subtitle);
		tv_linksource=(TextView) ll.findViewById(R.id.tv_linksource1);
		rlitem=(RelativeLayout) ll.findViewById(R.id.rl_mthqitem);
		// Stores the boxed position on the row container; it is rewritten on each bind, so a
		// reused row carries the index it now shows, not its old one.
		rlitem.setTag(arg0);
		
		tv_title.setText(list.get(arg0).getTitle());
		tv_subtitle.setText(list.get(arg0).getSubTitle());
		tv_linksource.setText("来源："+list.get(arg0).getLinkSource());
		return ll;
	}
}
