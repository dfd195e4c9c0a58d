/*
 * Feeds TruckListInfo items to a list as item_lvhomepage rows that show a title, subtitle, publish
 * time and a remote picture. The constructor initialises the shared Universal Image Loader
 * singleton and takes display options from ImgDealTool. getView then binds the text and asks the
 * loader to put the item's image URI into the row's ImageView. The view fields are overwritten on
 * every getView call, so they hold only the views of the row bound most recently.
 */
package com.et.chinaqiyun.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.bean.TruckListInfo;
import com.et.chinaqiyun.tools.ImgDealTool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

//首页
public class LvHomepageAdapter extends BaseAdapter {
	Context context;
	List<TruckListInfo> list;
	
	RelativeLayout rlHomeitem;
	TextView tv_title;
	TextView tv_subtitle;
	TextView tv_pubtime;
	ImageView imgv_pic;
	
	public LvHomepageAdapter(Context context, List<TruckListInfo> list) {
		this.context = context;
		this.list = list;
		
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = ImgDealTool.getInterNetImg();
	}
	
	/**
	 * Field initialisers run before the constructor body, so this instance is already set when the
	 * constructor calls init, even though it is declared below the constructor.
	 */
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private DisplayImageOptions options;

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
			ll=(LinearLayout) View.inflate(context, R.layout.item_lvhomepage, null);
		}else {
			ll=(LinearLayout) convertView;
		}
		rlHomeitem=(RelativeLayout) ll.findViewById(R.id.rl_homeitem);
		
		tv_title=(TextView) ll.findViewById(R.id.tv_title);
		tv_subtitle=(TextView) ll.findViewById(R.id.tv_subtitle);
		tv_pubtime=(TextView) ll.findViewById(R.id.tv_pubtime);
		imgv_pic=(ImageView) ll.findViewById(R.id.imgv_leftpic);
		
		tv_title.setText(list.get(arg0).getTitle());
		tv_subtitle.setText(list.get(arg0).getSubTitle());
		tv_pubtime.setText(list.get(arg0).getPubTime());
		System.out.println("img==="+list.get(arg0).getImg());
		imageLoader.displayImage(list.get(arg0).getImg(), imgv_pic, options);
		
		return ll;
	}
}
