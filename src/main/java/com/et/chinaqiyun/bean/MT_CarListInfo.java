/*
 * Holds one car-source listing as seven string fields with plain getters and setters.
 * MtCarListAdapter reads every field except id to fill its rows, so renaming a getter here means
 * updating that adapter too.
 */
package com.et.chinaqiyun.bean;

/**
 * 手机车源返回的列表字段
 *
 */
public class MT_CarListInfo {

	/**
	 * Fields are package-private and start as null; no setter checks its input.
	 */
	String id;// 手机货源列表id/手机车源列表id

	String loadingAddr;// 手机货源列表起始地/手机车源列表起始地

	String unloadingAddr;// 手机货源列表目的地/手机车源列表目的地

	String carNo;// 手机车源列表车牌号码

	String transFee;// 运输费/ 运费说明

	String carType;// 手机车源列表车辆类型

	String pubTime;// 发布时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLoadingAddr() {
		return loadingAddr;
	}

	public void setLoadingAddr(String loadingAddr) {
		this.loadingAddr = loadingAddr;
	}

	public String getUnloadingAddr() {
		return unloadingAddr;
	}

	public void setUnloadingAddr(String unloadingAddr) {
		this.unloadingAddr = unloadingAddr;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getTransFee() {
		return transFee;
	}

	public void setTransFee(String transFee) {
		this.transFee = transFee;
	}

	public String getPubTime() {
		return pubTime;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}
}
