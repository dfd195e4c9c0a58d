/*
 * Holds process-wide state that screens reach by casting getApplication(): the logged-in user and
 * password, two province lists, the location client and the pages registered for exit.
 * Application.onCreate runs before any screen is created, so the location client and the image
 * loader are ready when the first page starts.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.baidu.location.LocationClient;
import com.et.chinaqiyun.bean.ProInfo;
import com.et.chinaqiyun.bean.UserMsgInfo;
import com.et.chinaqiyun.tools.SdCardTool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局数据：登录用户（null 为游客）、密码、省市县两棵树（取到前为 null）、定位客户端和已打开的页面
 */
public class ChinaAppliction extends Application {

	public LocationClient mLocationClient;
	UserMsgInfo userInfo;
	String passWord;
	List<ProInfo> proListDate;
	List<ProInfo> proListDate_No1;
	/**
	 * Keeps strong references to every page passed to addActivity until exit clears the list;
	 * pages are never removed one at a time.
	 */
	List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(getApplicationContext());
		// Universal Image Loader has to be initialised once before any screen displays an image
		// through ImageLoader.getInstance().
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		SdCardTool.CreatePath();
	}

	public UserMsgInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserMsgInfo userInfo) {
		this.userInfo = userInfo;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public List<ProInfo> getProListDate() {
		return proListDate;
	}

	public void setProListDate(List<ProInfo> proListDate) {
		this.proListDate = proListDate;
	}

	public List<ProInfo> getProListDate_No1() {
		return proListDate_No1;
	}

	public void setProListDate_No1(List<ProInfo> proListDate_No1) {
		this.proListDate_No1 = proListDate_No1;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * Finishes the registered pages; the process and the pages started since stay.
	 */
	public void exit(Context context) {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Clearing drops the references so finished pages can be collected and a later exit starts
		// from an empty list.
		activityList.clear();
	}
}
