package com.et.chinaqiyun.bean;

/**
 * 县区返回的字段
 */
public class TownInfo {

	String name;// 县区名称
	String code;// 县区编码

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}
}
