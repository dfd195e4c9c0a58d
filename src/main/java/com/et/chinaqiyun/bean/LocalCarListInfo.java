/*
 * Read-only row of a local vehicle list with only a loading address. carTypeId is kept as a
 * String, so it has to be compared as text, not as a number.
 */
package com.et.chinaqiyun.bean;

/**
 * 本地车源列表返回的字段
 */
public class LocalCarListInfo {

	String id;// id
	String loadingAddr;// 起始地
	String carType;// 车型
	String carNo;// 车牌号
	String carOwner;// 车主
	String pubTime;// 发布时间
	String carTypeId;// 车源类型 1煤炭 2本地 3零担

	public String getId() {
		return id;
	}

	public String getLoadingAddr() {
		return loadingAddr;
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

	public String getCarTypeId() {
		return carTypeId;
	}
}
