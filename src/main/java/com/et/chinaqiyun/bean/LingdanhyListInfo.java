/*
 * Holds one listing record as eight plain string fields with getters and setters and no other
 * logic. Its fields are the same eight as MT_GoodListInfo, so a record of one can be copied field
 * by field into the other.
 */
package com.et.chinaqiyun.bean;

/**
 * 零担货运返回的列表字段
 * 
 * 
 */
public class LingdanhyListInfo {

	
	
	
	
	/**
	 * Every field starts as null, and nothing here parses dates, times or fees, so their format is
	 * whatever the setter was given.
	 */
	String goodsSendDate;//手机货源列表发货日期

	String goodsName; //手机货源列表货物名称
	
	String id; // 手机货源列表id/手机车源列表id

	String loadingAddr;// 手机货源列表起始地/手机车源列表起始地

	String unloadingAddr;// 手机货源列表目的地/手机车源列表目的地

	String transFee;// 运输费/ 运费说明

	String carType;// 手机车源列表车辆类型

	String pubTime;// 发布时间

	public String getGoodsSendDate() {
		return goodsSendDate;
	}

	public void setGoodsSendDate(String goodsSendDate) {
		this.goodsSendDate = goodsSendDate;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}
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

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setUnloadingAddr(String unloadingAddr) {
		this.unloadingAddr = unloadingAddr;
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
