/*
 * Builds meitan_gongying_adapter_temp rows for SupplyListInfo records, each with a head image,
 * title, area, price and publish time. Before any row is bound, the constructor initialises the
 * Universal Image Loader singleton with its default configuration and loads display options from
 * ImgDealTool. getView fills the four text views, then hands the record's image URI, the row's
 * ImageView and those options to displayImage.
 */
package com.et.chinaqiyun.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.bean.SupplyListInfo;
import com.et.chinaqiyun.tools.ImgDealTool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class MeiTanGongYingAdapter extends BaseAdapter {

	List<SupplyListInfo> list;
	Context context;
	
	public MeiTanGongYingAdapter(List<SupplyListInfo> list, Context context) {
		this.list = list;
		this.context = context;
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = ImgDealTool.getInterNetImg();
	}
	/**
	 * Declared after the constructor, yet Java assigns it before the constructor body runs, so the
	 * init call above finds it set. It is the loader's process-wide instance, the same one the
	 * other adapters get from getInstance.
	 */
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
			ll=(LinearLayout) View.inflate(context, R.layout.meitan_gongying_adapter_temp, null);
		}else {
			ll=(LinearLayout) convertView;
		}
		ImageView headImg=(ImageView) ll.findViewById(R.id.headimg);
		TextView titleName=(TextView) ll.findViewById(R.id.titlename);
		TextView diqu=(TextView) ll.findViewById(R.id.diqu_value);
		TextView price=(TextView) ll.findViewById(R.id.price_value);
		TextView time=(TextView) ll.findViewById(R.id.time);
		
		titleName.setText(list.get(position).getTitle());
		diqu.setText(list.get(position).getArea());
		price.setText(list.get(position).getPrice());
		time.setText(list.get(position).getPubTime());
		imageLoader.displayImage(list.get(position).getImage(), headImg, options);
		return ll;
	}

}
