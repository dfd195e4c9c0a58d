package com.et.chinaqiyun.bean;

/**
 * 卡车资讯列表返回的字段
 */
public class TruckListInfo {

	String id;// id
	String title;// 标题
	String subTitle;// 副标题
	String pubTime;// 发布时间
	String img;// 图片地址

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

	public String getImg() {
		return img;
	}
}
