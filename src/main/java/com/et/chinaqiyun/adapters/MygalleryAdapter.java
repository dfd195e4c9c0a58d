/*
 * Feeds image URLs to a Gallery as a seemingly endless strip: it reports a huge count and maps
 * every position back onto the list with a modulo. Each row is an inflated layout whose ImageView
 * is handed to the shared Universal Image Loader instance. The constructor sets up that loader
 * with default settings and takes display options from ImgDealTool.
 */
package com.et.chinaqiyun.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.tools.ImgDealTool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class MygalleryAdapter extends BaseAdapter {
    Context context;
	List<String> list;
	/**
	 * Overwritten on every getView call, so it holds only the last image view bound.
	 */
	ImageView imgv;
	//初始化图片加载类对象
	private ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	//图片显示的配置对象
	private DisplayImageOptions options;

	public MygalleryAdapter(Context context, List<String> list) {
		super();
		this.context = context;
		this.list = list;
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = ImgDealTool.getInterNetImg();
	}

	// 无限循环显示
	@Override
	public int getCount() {
		// Positions wrap around the list: with three URLs, position 7 gives 7 % 3 = 1, the second
		// URL; an empty list makes the modulo throw ArithmeticException.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position%list.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout ll;
		if(convertView==null){
			ll=(LinearLayout) View.inflate(context, R.layout.item_mygallery, null);
			ll.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		}else{
			ll=(LinearLayout) convertView;
		}
		imgv=(ImageView) ll.findViewById(R.id.imgv_mygalleryimg);
		imageLoader.displayImage(list.get(position%list.size()), imgv, options);
		return ll;
	}

	// ViewHolder静态类
		private static class ViewHolder
		{
		   ImageView imageView;
		}
		
}
