/*
 * Read-only row of a coal market list: id, title, subtitle and source, each kept as a String with
 * no setters.
 */
package com.et.chinaqiyun.bean;

/**
 * 煤炭行情列表返回的字段
 */
public class MarketListInfo {

	String id;// id
	String title;// 标题
	String subTitle;// 副标题
	String linkSource;// 来源

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getLinkSource() {
		return linkSource;
	}
}
