/*
 * Builds the sliding side menu for a logged-in user. It inflates the menu layout, and once the
 * activity exists it reads the user record held by the application object to fill in the id,
 * phone, avatar and VIP badge. The user type decides which rows stay visible, and a click on a row
 * opens a matching screen, starts a Umeng update check or logs out. Setup runs only when a user
 * record exists, and the click handler reads that record again.
 */
package com.et.chinaqiyun.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.activity.AboutQiyun;
import com.et.chinaqiyun.activity.ChinaAppliction;
import com.et.chinaqiyun.activity.HomePagerActivity;
import com.et.chinaqiyun.activity.MySend_CarActivity;
import com.et.chinaqiyun.activity.MySend_GoodsActivity;
import com.et.chinaqiyun.activity.SendCheYuanActivity;
import com.et.chinaqiyun.activity.SendHuoYuanActivity;
import com.et.chinaqiyun.activity.WLS_SendActivity;
import com.et.chinaqiyun.activity.WanShan_CY_Activity;
import com.et.chinaqiyun.activity.WanShan_HY_Activity;
import com.et.chinaqiyun.activity.WanShan_WLS_Activity;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import org.simple.chinaqiyun.view.CircleImageView;

public class HomePageFragmentMenu extends Fragment implements View.OnClickListener {

	View view;
	ImageButton ibtn_change;
	private RelativeLayout exit;

	CircleImageView imgv_userphoto;
	TextView tv_username;// 姓名
	TextView tv_userphone;
	RelativeLayout rl1;
	RelativeLayout rl2;
	RelativeLayout rl3;
	RelativeLayout rl4;
	RelativeLayout rl5;
	RelativeLayout rl6;
	RelativeLayout rl7;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself, and passing true would make that later add fail.
		View view = inflater.inflate(R.layout.homepage_fragment_menu, container,
				false);
		return view;
	}

	/**
	 * Assigned in onActivityCreated; it holds the current user record, which both the setup code
	 * and every click read.
	 */
	ChinaAppliction cmnapp;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		cmnapp = (ChinaAppliction) getActivity().getApplication();
		// Without a user record InItObj is skipped, so no row gets a click listener and the menu
		// keeps its layout defaults. InItObj reads the record many times and needs it to be
		// non-null.
		if (cmnapp.getUserInfo() != null) {
			InItObj();
		}
	}

	public void InItObj() {
		// Views are found through the activity, which searches the whole window hierarchy, so
		// these ids must be unique there.
		exit = (RelativeLayout) getActivity().findViewById(R.id.exit);
		exit.setOnClickListener(this);
		ImageView vipImage = (ImageView) getActivity().findViewById(
				R.id.vipimg);
		imgv_userphoto = (CircleImageView) getActivity().findViewById(
				R.id.imgv_userphoto);
		tv_username = (TextView) getActivity().findViewById(R.id.tv_username);
		tv_userphone = (TextView) getActivity()
				.findViewById(R.id.tv_userphone);
		rl1 = (RelativeLayout) getActivity().findViewById(R.id.rl_1);
		rl1.setOnClickListener(this);

		rl2 = (RelativeLayout) getActivity().findViewById(R.id.rl_2);
		rl2.setOnClickListener(this);

		rl3 = (RelativeLayout) getActivity().findViewById(R.id.rl_3);
		rl3.setOnClickListener(this);

		rl4 = (RelativeLayout) getActivity().findViewById(R.id.rl_4);
		rl4.setOnClickListener(this);

		rl5 = (RelativeLayout) getActivity().findViewById(R.id.rl_5);
		rl5.setOnClickListener(this);

		rl6 = (RelativeLayout) getActivity().findViewById(R.id.rl_6);
		rl6.setOnClickListener(this);

		rl7 = (RelativeLayout) getActivity().findViewById(R.id.rl_7);
		rl7.setOnClickListener(this);
		ibtn_change = (ImageButton) getActivity().findViewById(
				R.id.ibtn_changeuserinfo);
		ibtn_change.setOnClickListener(this);

		// Hides the rows that do not fit the role. Type "1" keeps rl2 and rl4, which open
		// MySend_GoodsActivity and SendHuoYuanActivity. Type "2" keeps rl1 and rl3, which open
		// MySend_CarActivity and SendCheYuanActivity. Both of these types lose rl5, while any
		// other type, such as "3", keeps every row. rl6 and rl7 are never hidden.
		String roleTag = cmnapp.getUserInfo().getUserType();
		if (roleTag.equals("1")) {
			rl1.setVisibility(View.GONE);
			rl3.setVisibility(View.GONE);
			rl5.setVisibility(View.GONE);
		} else if (roleTag.equals("2")) {
			rl2.setVisibility(View.GONE);
			rl4.setVisibility(View.GONE);
			rl5.setVisibility(View.GONE);
		}
		tv_username.setText(cmnapp.getUserInfo().getUserId());
		tv_userphone.setText(cmnapp.getUserInfo().getUserPhone());

		// Loading, an empty URI and a failure all show the same logo. With memory and disk caching
		// off, each run downloads the avatar again after a 1000 ms pause, decoding it at a
		// power-of-two subsample in ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.logoaaaa) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.logoaaaa) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.logoaaaa) // 设置图片加载或解码过程中发生错误显示的图片
				.resetViewBeforeLoading(false) // 设置图片在下载前是否重置，复位
				.delayBeforeLoading(1000) // 下载前的延迟时间
				.cacheInMemory(false) // true如果设置缓存在内存
				.cacheOnDisk(false) // true如果设置缓存SD卡
				.considerExifParams(false) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型
				.displayer(new SimpleBitmapDisplayer()) // 设置图片的显示方式
				.build();

		ImageLoader.getInstance().displayImage(
				cmnapp.getUserInfo().getHeadIcon(),
				imgv_userphoto, options);

		// The VIP badge shows only when the status equals "有效" exactly; any other value hides it.
		if (cmnapp.getUserInfo().getStatus().equals("有效")) {
			vipImage.setVisibility(View.VISIBLE);
		} else {
			vipImage.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ibtn_changeuserinfo:
			String userType = cmnapp.getUserInfo().getUserType();
			Intent i = new Intent();

			// Picks the profile-completion screen by user type "2", "3" or "1", using the same
			// role codes that InItObj uses for row visibility.
			if (userType.equals("2")) {
				i.setClass(getActivity(), WanShan_CY_Activity.class);
			} else if (userType.equals("3")) {
				i.setClass(getActivity(), WanShan_WLS_Activity.class);
			} else if (userType.equals("1")) {
				i.setClass(getActivity(), WanShan_HY_Activity.class);
			}
			startActivity(i);
			break;
		case R.id.rl_1:
			Intent intent1 = new Intent();
			intent1.setClass(getActivity(), MySend_CarActivity.class);
			startActivity(intent1);
			break;
		case R.id.rl_2:
			Intent intent2 = new Intent();
			intent2.setClass(getActivity(), MySend_GoodsActivity.class);
			startActivity(intent2);
			break;
		case R.id.rl_3:
			Intent intent3 = new Intent();
			intent3.setClass(getActivity(), SendCheYuanActivity.class);
			startActivity(intent3);
			break;
		case R.id.rl_4:
			Intent intent4 = new Intent();
			intent4.setClass(getActivity(), SendHuoYuanActivity.class);
			startActivity(intent4);
			break;
		case R.id.rl_5:
			Intent intent5 = new Intent();
			intent5.setClass(getActivity(), WLS_SendActivity.class);
			startActivity(intent5);
			break;
		case R.id.rl_6:
			checkUpdate();
			break;
		case R.id.rl_7:
			Intent intent = new Intent();
			intent.setClass(getActivity(), AboutQiyun.class);
			startActivity(intent);
			break;
		// Logs out. The user record is cleared first, so later reads of the application object see
		// no user. Then the menu is toggled shut, which needs the host to be a
		// SlidingFragmentActivity or the cast throws, and HomePagerActivity is started.
		case R.id.exit:
			((ChinaAppliction) getActivity().getApplication()).setUserInfo(null);
			Intent intents = new Intent();
			SlidingFragmentActivity sfm = (SlidingFragmentActivity) getActivity();
			sfm.toggle();
		
			intents.setClass(getActivity(), HomePagerActivity.class);
			startActivity(intents);
			break;

		}

	}

	private void checkUpdate() {
		// Auto popup is turned off so the listener below decides how each result is shown; only
		// status 0 opens the update dialog.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(getActivity(),
							updateInfo);
					break;
				case 1: // has no update
					Toast.makeText(getActivity(), "已经是最新版了啊！！！",
							Toast.LENGTH_SHORT).show();
					break;
				case 2: // none wifi
					Toast.makeText(getActivity(), "没有wifi连接， 只在wifi下更新",
							Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					Toast.makeText(getActivity(), "超时", Toast.LENGTH_SHORT)
							.show();
					break;

				}

			}

		});
		// The listener is registered before update is called so that the result reaches it. Status
		// values outside 0 to 3 are ignored.
		UmengUpdateAgent.update(getActivity());

	}

}
