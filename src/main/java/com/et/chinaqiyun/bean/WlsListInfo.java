/*
 * Holds one logistics-provider listing as string fields with plain getters and setters;
 * WlsListAdapter reads the route, name, contacts, phone and publish time from it.
 */
package com.et.chinaqiyun.bean;

/**
 * 物流商返回的列表字段
 *
 */
public class WlsListInfo {

	String id;//id

	/**
	 * wuliusid is a second identifier kept apart from id; WlsListAdapter shows neither, and
	 * nothing here links them.
	 */
	String wuliusid;//物流商id


	public String getWuliusid() {
		return wuliusid;
	}

	public void setWuliusid(String wuliusid) {
		this.wuliusid = wuliusid;
	}

	/**
	 * These fields are declared after the wuliusid accessors, which has no effect in Java; all
	 * start as null.
	 */
	String loadingAddr;// 起始地

	String unloadingAddr;// 目的地

	String name;// 物流商名称

	String phone;// 物流商 电话

	String contacts;// 物流商  联系人

	String pubTime;// 发布时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLoadingAddr() {
		return loadingAddr;
	}

	public void setLoadingAddr(String loadingAddr) {
		this.loadingAddr = loadingAddr;
	}

	public String getUnloadingAddr() {
		return unloadingAddr;
	}

	public void setUnloadingAddr(String unloadingAddr) {
		this.unloadingAddr = unloadingAddr;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getPubTime() {
		return pubTime;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}
}
