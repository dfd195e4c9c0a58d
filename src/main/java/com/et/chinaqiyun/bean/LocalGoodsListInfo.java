/*
 * Read-only row of a local goods list. Dates, the fee and goodtypeId all stay Strings as received;
 * nothing is parsed here, so callers compare and format them as text.
 */
package com.et.chinaqiyun.bean;

/**
 * 本地货源列表返回的字段
 */
public class LocalGoodsListInfo {

	String id;// id
	String loadingAddr;// 起始地
	String carType;// 车型
	String goodsSendDate;// 发货日期
	String pubTime;// 发布时间
	String goodsName;// 货物名称
	String transFee;// 运费
	String goodtypeId;// 货源类型 1煤炭 2本地 3零担

	public String getId() {
		return id;
	}

	public String getLoadingAddr() {
		return loadingAddr;
	}

	public String getCarType() {
		return carType;
	}

	public String getGoodsSendDate() {
		return goodsSendDate;
	}

	public String getPubTime() {
		return pubTime;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getTransFee() {
		return transFee;
	}

	public String getGoodtypeId() {
		return goodtypeId;
	}
}
