/*
 * Holds a province's name and code plus its cities; only the city list has a setter, so it is
 * attached after the province is built.
 */
package com.et.chinaqiyun.bean;

import java.util.List;

/**
 * 省份返回的字段，下级列表另存
 */
public class ProInfo {

	String name;// 省份名称
	String code;// 省份编码
	/**
	 * Null until setCityListDate is called.
	 */
	List<CityInfo> cityListDate;

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public List<CityInfo> getCityListDate() {
		return cityListDate;
	}

	public void setCityListDate(List<CityInfo> cityListDate) {
		this.cityListDate = cityListDate;
	}
}
