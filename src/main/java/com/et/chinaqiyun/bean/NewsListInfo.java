/*
 * Read-only row of a coal news list: id, title, subtitle and publish time, each kept as a String.
 */
package com.et.chinaqiyun.bean;

/**
 * 煤炭新闻列表返回的字段
 */
public class NewsListInfo {

	String id;// id
	String title;// 标题
	String subTitle;// 副标题
	String pubTime;// 发布时间

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getPubTime() {
		return pubTime;
	}
}
