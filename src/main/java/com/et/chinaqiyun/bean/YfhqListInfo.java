package com.et.chinaqiyun.bean;

/**
 * 运费行情列表返回的字段
 */
public class YfhqListInfo {

	String loadingAddr;// 起始地
	String unloadingAddr;// 目的地
	String contact;// 联系人
	String phone;// 电话
	String price;// 价格
	String pubTime;// 发布时间

	public String getLoadingAddr() {
		return loadingAddr;
	}

	public String getUnloadingAddr() {
		return unloadingAddr;
	}

	public String getContact() {
		return contact;
	}

	public String getPhone() {
		return phone;
	}

	public String getPrice() {
		return price;
	}

	public String getPubTime() {
		return pubTime;
	}
}
