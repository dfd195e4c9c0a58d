/*
 * Shows a looping image carousel: an auto-scrolling pager fills the layout, and a row of indicator
 * dots sits over its bottom edge. The constructor reads the dot drawables and dot alignment from
 * XML attributes and builds both child views, so setListurls works only after construction. Each
 * setListurls call replaces the URL list, creates a new adapter, rebuilds one dot per URL and
 * restarts the three-second auto-scroll. The adapter reports a near-endless page count and maps
 * each page to a URL by modulo. A page-change listener moves the focused dot and turns an optional
 * SwipeRefreshLayout on or off.
 */
package org.simple.chinaqiyun.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.tools.ImgDealTool;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CustomSlide extends RelativeLayout{
	/**
	 * The adapter reads this list on every getCount and instantiateItem call, so the page content
	 * follows whatever list was last set.
	 */
	private List<String> listurls=new ArrayList<String>();
	/**
	 * Holds one dot per URL, in URL order, so dot i stands for image i.
	 */
	private List<ImageView> dotsList=new ArrayList<ImageView>();
	private AutoScrollViewPager viewPager;
	private LinearLayout liner;
	private Drawable dots_focus,dots_normal;
	private SliderOnClickListener llis;
	private ImagePagerAdapter adapter;
	private ImagePagerAdapter adapter2;
	private SwipeRefreshLayout swipeRe;
	/**
	 * Filled in when an ImagePagerAdapter is constructed and then passed to every image load.
	 */
	private DisplayImageOptions options;
	
	public ImagePagerAdapter getAdapters() {
		return this.adapter;
	}
	public List<String> getListurls() {
		return listurls;
	}
	public void setListurls(final List<String> listurls) {
		this.listurls=listurls;
		// Clears the old dots first, so repeated calls don't pile up indicators from earlier
		// lists.
		liner.removeAllViews();
		dotsList.clear();
		// A fresh adapter on each call makes the pager build every page again from the new list.
		this.adapter= new ImagePagerAdapter();
		this.viewPager.setAdapter(adapter);
		for(int i=0;i<listurls.size();i++){
			ImageView dot=new ImageView(context);
			dot.setScaleType(ImageView.ScaleType.FIT_XY);
			dot.setImageDrawable(dots_normal);
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin=5;
			lp.rightMargin=5;
			dot.setLayoutParams(lp);
			liner.addView(dot);
			dotsList.add(dot);
		}
		this.viewPager.setInterval(3000);
		this.viewPager.startAutoScroll();
		this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int postion) {
				for (ImageView dot : dotsList) {
					dot.setImageDrawable(dots_normal);
				}
				// Virtual page positions wrap onto the dots, e.g. page 25 with 4 URLs gives 25 % 4
				// = 1 and focuses the second dot.
				dotsList.get(postion % listurls.size()).setImageDrawable(dots_focus);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged( int arg0) {
				// Pull-to-refresh is allowed only while the pager is idle and is blocked while the
				// pager is being dragged or is settling.
				enableDisableSwipeRefresh( arg0 == ViewPager.SCROLL_STATE_IDLE);
			}
		});
		// start in the middle of the virtual range so the user can swipe both ways
		this.viewPager.setCurrentItem(listurls.size()*6);
	}
	
	
	public void setSwipeRe(SwipeRefreshLayout swipeRe) {
		this.swipeRe = swipeRe;
	}
	
	/**
	 * Does nothing until setSwipeRe has supplied a layout.
	 */
	private void enableDisableSwipeRefresh(boolean enable) {
		if (swipeRe != null) {
			swipeRe.setEnabled(enable);
		}
	}
	
	public AutoScrollViewPager getViewPager() {
		return viewPager;
	}
	public void setSliderOnClickListener(SliderOnClickListener lis){
		this.llis=lis;
	}
	
	
	
	public void stopScroll(){
		viewPager.stopAutoScroll();
	}
	public void startScroll(){
		viewPager.startAutoScroll();
	}
	public class ImagePagerAdapter extends PagerAdapter{

		 
		
		ImagePagerAdapter(){
			options=ImgDealTool.getInterNetImg();
		}

		
		/**
		 * Returning POSITION_NONE makes the pager destroy and recreate every page on
		 * notifyDataSetChanged, and each such check also restarts auto-scroll.
		 */
		@Override
		public int getItemPosition( Object object) {
			viewPager.setInterval(3000);
			viewPager.startAutoScroll();
			return POSITION_NONE;
		}

		// effectively endless paging; positions wrap around via modulo
		@Override
		public int getCount() {
			return listurls.size()==0?0:Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Uses the same modulo mapping as the dots, so the page at a given position shows URL
			// position % size.
			ImageLoader.getInstance().displayImage(listurls.get(position%listurls.size()), imageView, options);
			imageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The listener gets the pager position as given and not reduced by the list
					// size.
					llis.onSliderClick(position);
				}
			});
			container.addView(imageView, 0);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
	public interface SliderOnClickListener{
		void onSliderClick(int index);
	}
	Context context;
	private SlidingMenu sm;
	public void setSlidemenu(SlidingMenu sm){
		this.sm=sm;
	}
	private int postion;
	public CustomSlide(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.zv_attr_slider);
			// A value of 0 puts the dots on the left, 1 on the right and 2 in the center, and any
			// other value keeps the LinearLayout's default gravity.
			postion=ta.getInt(R.styleable.zv_attr_slider_dots_postion, 0);
			dots_normal=ta.getDrawable(R.styleable.zv_attr_slider_dots_normal);
			dots_focus=ta.getDrawable(R.styleable.zv_attr_slider_dots_focus);
			// Recycled only after all attributes are read, because the TypedArray must not be used
			// after recycle.
			ta.recycle();
			viewPager = new AutoScrollViewPager(context);
			// The dot row's ALIGN_BOTTOM rule points at id 3, so the two values must stay equal.
			viewPager.setId(3);
			RelativeLayout.LayoutParams p=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			p.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
			viewPager.setLayoutParams(p);
			addView(viewPager);
			liner=new LinearLayout(context);
			liner.setOrientation(LinearLayout.HORIZONTAL);
			liner.setPadding(4, 4, 4, 4);
			switch (postion) {
			case 0:
				liner.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
				break;
			case 1:
				liner.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
				break;
			case 2:
				liner.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
				break;
			}
			RelativeLayout.LayoutParams pl=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			pl.addRule(RelativeLayout.ALIGN_BOTTOM,3);
			pl.bottomMargin=5;
			liner.setLayoutParams(pl);
			// Added after the pager, so the dots are drawn on top of the images.
			addView(liner);
	}
}
