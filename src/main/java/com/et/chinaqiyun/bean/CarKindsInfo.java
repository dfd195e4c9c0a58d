/*
 * Read-only holder for a car type's name and code; it has no setters.
 */
package com.et.chinaqiyun.bean;

/**
 * 车辆类型返回的字段
 */
public class CarKindsInfo {

	String name;// 类型名称
	String code;// 类型编号

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}
}
