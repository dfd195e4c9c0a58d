/*
 * Shows NewsListInfo items in item_meitanxinwen rows and handles taps on them itself. getView tags
 * each row container with its position and registers this adapter as its click listener. onClick
 * reads that tag back, looks up the item and starts MeitanxinwenInfoActivity with the item's id in
 * the extra named id. The tag is refreshed on every bind, which keeps a reused row pointing at the
 * item it currently displays.
 */
package com.et.chinaqiyun.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.activity.MeitanxinwenInfoActivity;
import com.et.chinaqiyun.bean.NewsListInfo;

import java.util.List;

//首页
public class LvMeitanxinwenAdapter extends BaseAdapter implements View.OnClickListener{
	List<NewsListInfo> list;
	Context context;
	
	RelativeLayout rlitem;
	TextView tv_title;
	TextView tv_subtitle;
	TextView tv_pubtime;
	
	public LvMeitanxinwenAdapter(List<NewsListInfo> list, Context context) {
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
		RelativeLayout ll=null;
		if (convertView==null) {
			ll=(RelativeLayout) View.inflate(context, R.layout.item_meitanxinwen, null);
		}else {
			ll=(RelativeLayout) convertView;
		}
		rlitem=(RelativeLayout) ll.findViewById(R.id.rl_mtxwitem);
		rlitem.setTag(arg0);
		rlitem.setOnClickListener(this);
		
		tv_title=(TextView) ll.findViewById(R.id.tv_tv1);
		tv_subtitle=(TextView) ll.findViewById(R.id.tv_tv2);
		tv_pubtime=(TextView) ll.findViewById(R.id.tv_tv3);
		
		tv_title.setText(list.get(arg0).getTitle());
		tv_subtitle.setText(list.get(arg0).getSubTitle());
		tv_pubtime.setText("发布时间："+list.get(arg0).getPubTime());
		return ll;
	}
	
	//点击事件
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.rl_mtxwitem:
			// The tag was set from an int in getView, so it unboxes to the current position; with
			// a tag of 3, list.get(3) supplies the id.
			int index = (Integer) arg0.getTag();
			Intent intent =new Intent();
			intent.setClass(context, MeitanxinwenInfoActivity.class);
			intent.putExtra("id", list.get(index).getId());
			context.startActivity(intent);
			break;

		default:
			break;
		}
	}
}
