/*
 * Copies the drawable ids out of a typed array once, builds one dot per image, and lets a
 * ViewPager adapter create each page when it is needed. The page-change listener and the first
 * showDot(0) call keep the dots in step with the page on screen. Only the last page gets a click
 * handler; it opens the home page and finishes this screen, so Back does not return to the guide.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.et.chinaqiyun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页：R.array.guideImage 的图片逐页翻看，下方圆点指示当前页，最后一页点击进入首页
 */
public class GuideImageIndicatorActivity extends Activity {
	ViewPager viewPager;
	LinearLayout indicateView;
	List<ImageView> dots = new ArrayList<ImageView>();
	int[] images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indicator_guide);
		TypedArray ta = getResources().obtainTypedArray(R.array.guideImage);
		images = new int[ta.length()];
		for (int i = 0; i < images.length; i++) {
			// An entry that is not a resource yields 0 here.
			images[i] = ta.getResourceId(i, 0);
		}
		// The typed array must be recycled once the ids are copied out; the int array is used from
		// then on.
		ta.recycle();
		indicateView = (LinearLayout) findViewById(R.id.guide_indicate_view);
		// One dot per image, in the same order, so dots index i always matches page i.
		for (int i = 0; i < images.length; i++) {
			View dotLayout = View.inflate(this, R.layout.image_indicator_layout, null);
			dots.add((ImageView) dotLayout.findViewById(R.id.indicater_layout));
			indicateView.addView(dotLayout);
		}
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so identity
				// comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView imageView = new ImageView(GuideImageIndicatorActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setImageResource(images[position]);
				// With a single image the only page is also the last one and is clickable right
				// away.
				if (position == images.length - 1) {
					imageView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							startActivity(new Intent(GuideImageIndicatorActivity.this, HomePagerActivity.class));
							finish();
						}
					});
				}
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Undoes the addView in instantiateItem when the pager drops a page that is out of
				// range.
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
		// onPageSelected is not fired for the starting page, so dot 0 is highlighted here by hand.
		showDot(0);
	}

	/**
	 * Sets every dot, so the previously focused one is reset; a position outside the range leaves
	 * all dots plain.
	 */
	void showDot(int position) {
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setImageResource(i == position ? R.drawable.image_indicator_focus : R.drawable.image_indicator);
		}
	}
}
