/*
 * Read-only row of a coal supply list; image holds only an address string, and no picture is
 * fetched here.
 */
package com.et.chinaqiyun.bean;

/**
 * 煤炭供应列表返回的字段
 */
public class SupplyListInfo {

	String id;// id
	String title;// 标题
	String area;// 地区
	String price;// 价格
	String pubTime;// 发布时间
	String image;// 图片地址

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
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

	public String getImage() {
		return image;
	}
}
