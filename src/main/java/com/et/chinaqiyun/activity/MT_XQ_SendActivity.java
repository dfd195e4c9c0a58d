/*
 * Reuses the supply form for coal demand: the constructor sets a different layout, send button,
 * type "demand" and seven field and key pairs before onCreate runs, and a layout without allPic
 * leaves the picture button unwired.
 */
package com.et.chinaqiyun.activity;

import com.et.chinaqiyun.R;

/**
 * 发布煤炭需求：同供应的表单，字段不同
 */
public class MT_XQ_SendActivity extends MT_GY_SendActivity {

	public MT_XQ_SendActivity() {
		layout = R.layout.activity_mt__xq__send;
		sendId = R.id.btn_xuqiufabu;
		type = "demand";
		fieldIds = new int[] { R.id.et_title_demand, R.id.et_price_demand, R.id.et_area_demand, R.id.et_phone_demand, R.id.et_purchase_demand,
				R.id.et_contact_demand, R.id.et_content_demand };
		keys = new String[] { "title", "price", "area", "phone", "purchase", "contact", "content" };
	}
}
