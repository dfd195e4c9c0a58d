/*
 * Gathers the server base address and the relative paths of the backend's actions as string
 * constants, with nothing computed at run time. Each path has the form xxxAction_method.action and
 * is grouped by its action prefix, such as userAction, commonAction, goodsSourceAction or
 * carSourceAction. Every path begins with a slash and the base ends without one, so appending a
 * path to IP gives exactly one separator between them.
 */
package com.et.chinaqiyun.constants;

/**
 * Every member is a public static final String, so the compiler inlines each value into the
 * classes that use it. If a value changes, those classes must be recompiled as well, or they keep
 * the old text.
 */
public class UrlConstants {

	/**
	 * Base address including the application's context segment, with no trailing slash because
	 * each path below starts with one. Changing the host or context here moves every endpoint at
	 * once, since no path repeats the base.
	 */
	public static final String IP = "http://203.0.113.10/ttoc";
	// 获取最近交易 即可交易货源
	public static final String GetCoalSource = "/goodsSourceAction_queryCoalSource.action";
	// 获取即可交易车源
	public static final String GetCarSource = "/carSourceAction_queryCoalCarSource.action";
	// 获取本地货源
	public static final String GetLocalGoods = "/goodsSourceAction_localGoodsSource.action";
	// 获取本地车源
	public static final String GetLocalCars = "/carSourceAction_localCarSource.action";
	// 获取零担货源
	public static final String GetLdGoods = "/goodsSourceAction_ltlGoodsSource.action";
	// 获取零担车源
	public static final String GetLdCar = "/carSourceAction_ltlCarSource.action";
	// 获取物流返回物流信息
	public static final String WlsGoodsSource = "/goodsSourceAction_wlsGoodsSource.action";
	// 获取物流返回车辆信息
	public static final String WuliusCarList = "/carSourceAction_wlsCarSource.action";
	// 登录接口
	public static final String Login = "/userAction_login.action";
	// 获取验证码
	public static final String GetCode = "/userAction_getCode.action";
	// 获取市列表
	public static final String GetCityList = "/commonAction_getCityList.action";
	// 获取省列表
	public static final String GetProvList = "/commonAction_getProvList.action";
	// 获取区县列表
	public static final String GetXianyList = "/commonAction_getTownList.action";
	// 获取运费列表
	public static final String GetYfhq = "/transpFeeAction_queryList.action";
	// 获取物流公司列表
	public static final String GetWslList = "/logisticsAction_getLogisticsList.action";
	// 获取物流公司详情
	public static final String GetWslInfo = "/logisticsAction_logisticsInfo.action";
	// 发布货运源
	public static final String AddGoodsSource = "/goodsSourceAction_addGoodsSource.action";
	// 设置密码
	public static final String SetPassword = "/userAction_setPwd.action";
	// 获取车辆种类
	public static final String GetCarKindList = "/commonAction_getCarTypeList.action";
	// 注册

	public static final String Register = "/userAction_register.action";
	// 注册车源货主
	public static final String RegisterA = "/userAction_registerA.action";
	// 完善用户信息
	public static final String WANSHAN = "/userAction_updateUserInfo.action";
	// 添加车源信息
	public static final String AddCarSource = "/carSourceAction_addCarSource.action";
	// 获取翻页图片
	public static final String GetTurnsImg = "/commonAction_indexTurnsImg.action";
	// 添加物流
	public static final String AddWls = "/logisticsAction_addLogistics.action";
	// 发布运费
	public static final String AddYfhq = "/transpFeeAction_add.action";
	// 发布供求信息
	public static final String AddSupplyDemand = "/coalAction_addCoal.action";
	// 获取供求信息列表
	public static final String GetSupplyDemand = "/coalAction_coalList.action";
	// 获取供求信息详情
	public static final String GetSupplyDemandInfo = "/coalAction_coalInfo.action";
	// 获取煤炭资讯
	public static final String GetNewsList = "/coalAction_coalNewsList.action";
	// 获取煤炭资讯详情
	public static final String GetNewsInfo = "/coalAction_coalNewsInfo.action";
	// 获取货车列表
	public static final String GetTruckList = "/truckAction_truckInfoList.action";
	// 获取货车详情
	public static final String GetTruckInfo = "/truckAction_truckInfoDetail.action";
	//获取地址数据
	public static final String GET_PROALL = "/commonAction_getProvCityTown.action";
	//获取货车类型
	public static final String GET_CARD_KIND = "/commonAction_getCarTypeList.action";
	
	
	// 删除货源
	public static final String DelGoods = "/goodsSourceAction_delGoodsSource.action";
	// 获取我的货源列表
	public static final String GetMyGoodsList = "/goodsSourceAction_myGoodsSource.action";
	// 获取货源详情
	public static final String GetMyGoodsInfo = "/goodsSourceAction_goodsSourceInfo.action";
	// 获取我的车源列表
	public static final String GetMyCarList = "/carSourceAction_myCarSource.action";
	// 获取车源详情
	public static final String GetCarInfo = "/carSourceAction_carSourceInfo.action";

	// 获取市场价格列表
	public static final String GetMarketList = "/coalAction_marketList.action";
	// 获取市场价格详情
	public static final String GetMarketInfo = "/coalAction_marketInfo.action";

}
