/*
 * Menu screen with six entries that each open another activity. onCreate registers the screen with
 * ChinaAppliction and then binds the entries in initObj. initObj reads the stored user's type to
 * hide at most one entry, and every click is dispatched in onClick.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.et.chinaqiyun.R;

public class MeitanzxActivity extends Activity implements View.OnClickListener{
	LinearLayout ll_back;
	RelativeLayout rl1;
	RelativeLayout rl2;
	RelativeLayout rl3;
	RelativeLayout rl4;
	RelativeLayout rl5;
	RelativeLayout rl6;
	
	ChinaAppliction cmnapp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meitanzx);
		
		// Must come before initObj, which reads getUserInfo from this same application object.
		cmnapp=(ChinaAppliction)getApplication();
		cmnapp.addActivity(this);
		initObj();
	}
	
	
	public void initObj(){
		
		ll_back=(LinearLayout)findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		rl1=(RelativeLayout)findViewById(R.id.rl_mtzx1);
		rl1.setOnClickListener(this);
		rl2=(RelativeLayout)findViewById(R.id.rl_mtzx2);
		rl2.setOnClickListener(this);
		rl3=(RelativeLayout)findViewById(R.id.rl_mtzx3);
		rl3.setOnClickListener(this);
		rl4=(RelativeLayout)findViewById(R.id.rl_mtzx4);
		rl4.setOnClickListener(this);
		rl5=(RelativeLayout)findViewById(R.id.rl_mtzx5);
		rl5.setOnClickListener(this);
		rl6=(RelativeLayout)findViewById(R.id.rl_mtzx6);
		rl6.setOnClickListener(this);
		// If getUserInfo returns null, all six entries stay visible. Type "1" hides rl2, type "2"
		// hides rl3, and any other type hides none.
		if(cmnapp.getUserInfo()!=null){
			String roleTag = cmnapp.getUserInfo().getUserType();
			if(roleTag.equals("1")){
				rl2.setVisibility(View.GONE);
			}else if(roleTag.equals("2")){
				rl3.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Each entry starts its target with an empty explicit intent, without finishing this
		// screen. Only the back layout finishes it.
		switch(v.getId()){
		case R.id.ll_back:
			this.finish();
			break;
        case R.id.rl_mtzx1:
			Intent intent1=new Intent();
			intent1.setClass(this, MtHangQingActivity.class);
			startActivity(intent1);
			break;
        case R.id.rl_mtzx2:
			Intent intent2=new Intent();
			intent2.setClass(this, Mt_Search_GoodsListActivity.class);
			startActivity(intent2);
			break;
        case R.id.rl_mtzx3:
			Intent intent3=new Intent();
			intent3.setClass(this, Mt_Search_CarListActivity.class);
			startActivity(intent3);
			break;
        case R.id.rl_mtzx4:
			Intent intent4=new Intent();
			intent4.setClass(this, MeiTanGXActivity.class);
			startActivity(intent4);
			break;
        case R.id.rl_mtzx5:
			Intent intent5=new Intent();
			intent5.setClass(this, MeitanxinwenActivity.class);
			startActivity(intent5);
			break;
        case R.id.rl_mtzx6:
			Intent intent6=new Intent();
			intent6.setClass(this, YunFeiHangQingActivity.class);
			startActivity(intent6);
			break;
		default:
			break;
		}
	}
}
