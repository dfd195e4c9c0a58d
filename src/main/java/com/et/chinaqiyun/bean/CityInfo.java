/*
 * Holds a city's name and code plus its towns; only the town list has a setter, so it is attached
 * after the city is built.
 */
package com.et.chinaqiyun.bean;

import java.util.List;

/**
 * 城市返回的字段，下级列表另存
 */
public class CityInfo {

	String name;// 城市名称
	String code;// 城市编码
	/**
	 * Null until setTownListDate is called.
	 */
	List<TownInfo> townListDate;

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public List<TownInfo> getTownListDate() {
		return townListDate;
	}

	public void setTownListDate(List<TownInfo> townListDate) {
		this.townListDate = townListDate;
	}
}
