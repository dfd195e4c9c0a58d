/*
 * Read-only row of a part-load vehicle list, with both loading and unloading addresses; every
 * field stays a String as received, and there are no setters, so values come only from whatever
 * builds the object.
 */
package com.et.chinaqiyun.bean;

/**
 * 零担车源列表返回的字段
 */
public class LingdancyListInfo {

	String id;// id
	String loadingAddr;// 起始地
	String unloadingAddr;// 目的地
	String carType;// 车型
	String carNo;// 车牌号
	String carOwner;// 车主
	String pubTime;// 发布时间

	public String getId() {
		return id;
	}

	public String getLoadingAddr() {
		return loadingAddr;
	}

	public String getUnloadingAddr() {
		return unloadingAddr;
	}

	public String getCarType() {
		return carType;
	}

	public String getCarNo() {
		return carNo;
	}

	public String getCarOwner() {
		return carOwner;
	}

	public String getPubTime() {
		return pubTime;
	}
}
