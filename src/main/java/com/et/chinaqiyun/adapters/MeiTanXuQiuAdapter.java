/*
 * Supplies DemandListInfo records to a list as meitan_xuqiu_adapter_temp rows. getView reuses the
 * row the widget returns or inflates a new one. It then writes the title, purchase amount, area,
 * price and publish time of the record at that position into five text views. The constructor also
 * initialises the shared Universal Image Loader singleton and fetches display options from
 * ImgDealTool, the same set-up the image-showing adapters use.
 */
package com.et.chinaqiyun.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.bean.DemandListInfo;
import com.et.chinaqiyun.tools.ImgDealTool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class MeiTanXuQiuAdapter extends BaseAdapter {

	List<DemandListInfo> list;
	Context context;
	
	public MeiTanXuQiuAdapter(List<DemandListInfo> list, Context context) {
		this.list = list;
		this.context = context;
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = ImgDealTool.getInterNetImg();
	}
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private DisplayImageOptions options;
	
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
			ll=(LinearLayout) View.inflate(context, R.layout.meitan_xuqiu_adapter_temp, null);
		}else {
			// A reused convertView is cast straight to LinearLayout, which holds as long as the
			// widget only hands back rows this adapter inflated from the same layout.
			ll=(LinearLayout) convertView;
		}
		TextView titleName=(TextView) ll.findViewById(R.id.titlename);
		TextView qiugouliang=(TextView) ll.findViewById(R.id.qiugou_value);
		TextView diqu=(TextView) ll.findViewById(R.id.diqu_value);
		TextView price=(TextView) ll.findViewById(R.id.price_value);
		TextView time=(TextView) ll.findViewById(R.id.time);
		
		titleName.setText(list.get(position).getTitle());
		qiugouliang.setText(list.get(position).getPurchase());
		diqu.setText(list.get(position).getArea());
		price.setText(list.get(position).getPrice());
		time.setText(list.get(position).getPubTime());
		return ll;
	}

}
