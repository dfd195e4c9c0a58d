/*
 * Read-only row of a coal demand list; every field, price and purchase included, stays a String as
 * received, so nothing is parsed or checked here.
 */
package com.et.chinaqiyun.bean;

/**
 * 煤炭需求列表返回的字段
 */
public class DemandListInfo {

	String id;// id
	String title;// 标题
	String purchase;// 求购量
	String area;// 地区
	String price;// 价格
	String pubTime;// 发布时间

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPurchase() {
		return purchase;
	}

	public String getArea() {
		return area;
	}

	public String getPrice() {
		return price;
	}

	public String getPubTime() {
		return pubTime;
	}
}
