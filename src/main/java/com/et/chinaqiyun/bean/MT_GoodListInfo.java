/*
 * Holds one goods-source listing as eight string fields with plain getters and setters.
 * MtGoodsListAdapter reads every field but id and puts each one after a fixed label in its row.
 */
package com.et.chinaqiyun.bean;

/**
 * 手机货源返回的列表字段
 * 
 * 
 */
public class MT_GoodListInfo {
 
	/**
	 * The send date and publish time are plain strings that nothing here parses or validates, and
	 * all fields are null until set.
	 */
	String goodsSendDate;//手机货源列表发货日期
	
	String goodsName; //手机货源列表货物名称

	String id;// 手机货源列表id/手机车源列表id

	String loadingAddr;// 手机货源列表起始地/手机车源列表起始地

	String unloadingAddr;// 手机货源列表目的地/手机车源列表目的地

	/**
	 * transFee is text rather than a number, so no arithmetic is done on it here.
	 */
	String transFee;// 运输费/ 运费说明

	String carType;// 手机车源列表车辆类型

	String pubTime;// 发布时间

	public String getGoodsSendDate() {
		return goodsSendDate;
	}

	public void setGoodsSendDate(String goodsSendDate) {
		this.goodsSendDate = goodsSendDate;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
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

	public void setUnloadingAddr(String unloadingAddr) {
		this.unloadingAddr = unloadingAddr;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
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
