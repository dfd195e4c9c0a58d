/*
 * Publishes a goods-source listing of one of three kinds picked from a tab strip: local,
 * less-than-truckload or coal. Tapping a tab slides an underline image, sets sendTag and resets
 * the car-type and date fields. The start, end and car-type fields open chooser screens, and their
 * results come back through onActivityResult into startList, endList, carKindName and carKindCode.
 * The publish button checks the required fields for the current kind, builds AjaxParams from the
 * views and the chosen place lists, and starts a background post whose reply reaches mHandler. The
 * place lists survive recreation through the saved-instance Bundle.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.threads.BaseDatePostThread;
import com.et.chinaqiyun.tools.CommonTools;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.LoadDialogDao;
import com.et.chinaqiyun.tools.TextChangeColor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 发布货源   地区选择
 *
 */
public class SendHuoYuanActivity extends Activity implements View.OnClickListener{
	EditText sendStart,sendend,carkind,personname,phonenum,goodsName,menoynum,beizhu;
	Button sendBtn;
	ChinaAppliction chinaApp;
	String startText,endText,phoneText;
	/**
	 * Filled only by onActivityResult or by the saved Bundle; index 0 is the text shown in the
	 * field, and indexes 1 to 3 are read at submit as province, city and town.
	 */
	ArrayList<String> startList,endList;

	LinearLayout endLayout;
	
	/**
	 * Also used by onClick to refuse the car-type chooser while the coal tab (index 2) is
	 * selected.
	 */
	int local;//记录选项卡选中的下标
	
	/**
	 * Markers for required fields: submit makes each missing field's marker visible, and only a
	 * tab tap hides them all again.
	 */
	private ImageView starxuanzeqishi,starxuanzezhongzhi,starxinghao,stardate,
					  starlianxiren,starhuoming,staryunfei,starphone;//必填标记
	
	
	/**
	 * Server code for the listing kind: tab 0 maps to "2", tab 1 to "3" and tab 2 to "1". It picks
	 * the validation branch and the place parameters sent.
	 */
	String sendTag = "2";//货源类型   默认本地货源
	
	private HorizontalScrollView mHorizontalScrollView;// 上部选项卡的HorizontalScrollView
	private LinearLayout mLinearLayout;// 上部选项的LinearLayout
	private ImageView mImageView;// 动画图片
	/**
	 * Width of one tab and of the underline image, about a third of the screen: on a 1080-pixel
	 * screen, (int)(360 + 0.5) gives 360.
	 */
	private int item_width = 0;// 单个Item宽度
	private int mScreenWidth = 0;// 屏幕的宽度
	private String[] kinds = {"本地货源","零担货源","煤炭货源"};
	List<TextView> textList = new ArrayList<TextView>();
	private EditText delivery_dat;//发布日期
	/**
	 * carKindCode "0" means no car type has been chosen, and submit rejects it; the coal tab fixes
	 * it at "6".
	 */
	String stardat,carKindName = "",carKindCode = "";//发布日期
	String chezhuming;//车主名
	String starxinghao1;//型号
	String starhuowuming;//货物名
	String yunfei;


	/**
	 * Restores the place lists before the layout is set, measures the screen so the tab width can
	 * be derived, then builds the tabs and wires the form. The star markers and fields used by tab
	 * clicks exist once InInObj has run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			startList = savedInstanceState.getStringArrayList("startList");
			endList = savedInstanceState.getStringArrayList("endList");
		}
		setContentView(R.layout.activity_send_huo_yuan);
		chinaApp = (ChinaAppliction) getApplication();
		
		//获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;//宽度
		
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.login_view);
		mLinearLayout = (LinearLayout) findViewById(R.id.login_content);
		mImageView = (ImageView) findViewById(R.id.img3);		
		item_width = (int) (mScreenWidth / 3.0 + 0.5f);// 一个Item宽度
		mImageView.getLayoutParams().width = item_width;//设置图片宽度
		
		initNav();
		InInObj();
	}
	
	/**
	 * 初始化加载 对象
	 */
	public void InInObj(){
		// Must run after setContentView. Hooks the clickable fields to onClick and prefills car
		// type, contact name and phone from the application's user info. The user's car type code
		// is kept, so submit can pass without opening the chooser.
		delivery_dat = (EditText) findViewById(R.id.delivery_dat);
		// df is a field initializer, so it is already built here even though it is declared at the
		// end of the class; the date defaults to today as yyyy-MM-dd.
		delivery_dat.setText(df.format(new Date()));
		delivery_dat.setOnClickListener(this);//设置发布日期的点击事件
		
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.ll_back);
		backBtn.setOnClickListener(this);
		
		starxuanzeqishi = (ImageView) findViewById(R.id.starxuanzeqishi);//起始地必填
		starxuanzezhongzhi = (ImageView) findViewById(R.id.starxuanzezhongzhi);//终止地必填
		starxinghao = (ImageView) findViewById(R.id.starxinghao);//型号必填
		stardate = (ImageView) findViewById(R.id.stardate);//发布日期必填
		starlianxiren = (ImageView) findViewById(R.id.starlianxiren);//联系人必填
		starphone = (ImageView) findViewById(R.id.starphone);//手机号必填
		starhuoming = (ImageView) findViewById(R.id.starhuoming);//货物名称必填
		staryunfei = (ImageView) findViewById(R.id.staryunfei);//运费必填
		
		
		endLayout = (LinearLayout) findViewById(R.id.endlayout);
		sendStart = (EditText) findViewById(R.id.sendstart);
		sendStart.setOnClickListener(this);//起始地事件
		sendend = (EditText) findViewById(R.id.sendend);
		sendend.setOnClickListener(this);//终止地事件
		carkind = (EditText) findViewById(R.id.carkind);
		carkind.setOnClickListener(this);//车型
		personname = (EditText) findViewById(R.id.personname);//联系人
		phonenum = (EditText) findViewById(R.id.phonenum);//手机号
		goodsName = (EditText) findViewById(R.id.goodsname);//货物名称
		menoynum = (EditText) findViewById(R.id.menoynum);//运费
		beizhu = (EditText) findViewById(R.id.beizhu);//备注
		
		sendBtn = (Button) findViewById(R.id.btn_fabu_meitancheyuan);
		sendBtn.setOnClickListener(this);//发布按钮
		
		carKindName = chinaApp.getUserInfo().getCarType();
		carKindCode = chinaApp.getUserInfo().getCarTypeCode();
		carkind.setText(carKindName);
		personname.setText(chinaApp.getUserInfo().getRealName());
		phonenum.setText(chinaApp.getUserInfo().getUserPhone());
	}
	
	
	// 添加上部分选项卡
	public void initNav(){
		RelativeLayout mLayout = null;
		RelativeLayout.LayoutParams mLayoutParams = null;
		TextView mTextView = null;
		// Builds one tab per entry of kinds, each a RelativeLayout centring its label, and records
		// the labels in textList in tab order so TextChangeColor can recolour them by index.
		for (int i = 0; i < kinds.length; i++) {
			mLayout = new RelativeLayout(getBaseContext());

			mTextView = new TextView(getBaseContext());//选项卡文字
			mTextView.setTextColor(Color.BLACK);
			mTextView.setText(kinds[i]);
			mTextView.setTextSize(14f);
			
			// Tab 0 starts highlighted, matching the default sendTag "2" and the underline at
			// offset 0.
			if(i==0){
				mTextView.setTextColor(Color.parseColor("#03AD86"));		
			}
			textList.add(mTextView);

			mLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			mLayout.addView(mTextView, mLayoutParams);

			// The tab cell is a third of the screen wide and 80 pixels high; the width is computed
			// with integer division before the 0.5 is added, so it can differ by a pixel from
			// item_width.
			mLinearLayout.addView(mLayout, (int) (mScreenWidth / 3 + 0.5f), 80);
			mLayout.setOnClickListener(new DhListener());

			// 设置Tag 用于区分具体点击了哪个
			mLayout.setTag(i);
		}

	}
	/**
	 * X offset in pixels where the underline animation last ended, so the next slide starts from
	 * the current tab rather than from 0.
	 */
	int start = 0;
	
	/**
	 * Handles a tab tap: clears all required markers, slides the underline, highlights the label,
	 * and switches the form to the chosen kind.
	 */
	public class DhListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			starxuanzeqishi.setVisibility(View.INVISIBLE);
			starxuanzezhongzhi.setVisibility(View.INVISIBLE);
			starxinghao.setVisibility(View.INVISIBLE);
			stardate.setVisibility(View.INVISIBLE);
			starlianxiren.setVisibility(View.INVISIBLE);
			starphone.setVisibility(View.INVISIBLE);
			starhuoming.setVisibility(View.INVISIBLE);
			staryunfei.setVisibility(View.INVISIBLE);
			
			
			local = (Integer) v.getTag();
			// Slides from the last position to the tapped tab, e.g. with item_width 360, moving
			// from tab 0 to tab 2 animates x from 0 to 720.
			Animation mAnimation = new TranslateAnimation(start, item_width
					* local, 0, 0);

			// Fill-after keeps the image at its end position, since the view's layout position
			// never changes and only the animation moves it.
			mAnimation.setFillAfter(true);
			mAnimation.setDuration(100);
			mImageView.startAnimation(mAnimation);
			mHorizontalScrollView.invalidate();
			start = item_width * local;
			TextChangeColor.changeTextColor(textList, local);
			if(local==0){
				//本地货源
				sendTag = "2";
				// Clearing the text and resetting carKindCode to "0" forces a new car-type choice
				// on the local and less-than-truckload tabs; the end-place row is hidden here
				// because local listings send only a start place.
				carkind.setText("");
				carKindCode = "0";
				carkind.setEnabled(true);
				delivery_dat.setText(df.format(new Date()));
				endLayout.setVisibility(View.GONE);
			}else if(local==1){
				//零担
				sendTag = "3";
				carkind.setText("");
				carkind.setEnabled(true);
				delivery_dat.setText(df.format(new Date()));
				carKindCode = "0";
				endLayout.setVisibility(View.VISIBLE);
			}else if(local==2){
				//煤炭
				sendTag = "1";
				// Coal listings use one fixed car type: the field is disabled, and onClick also
				// skips the chooser when local is 2.
				carkind.setText("半挂车");
				delivery_dat.setText(df.format(new Date()));
				carkind.setEnabled(false);
				carKindCode = "6";
				endLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	
	/** The places shown are restored with the screen, so their codes are kept with the state. */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList("startList", startList);
		outState.putStringArrayList("endList", endList);
	}

	/**
	 * Handles only RESULT_OK. Request 1 stores the start list and request 2 the end list, each
	 * showing entry 0; request 3 stores the car type's name and code extras. A cancelled chooser
	 * leaves the earlier values unchanged.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			if(requestCode == 1){
				startList = data.getExtras().getStringArrayList("result");
				sendStart.setText(startList.get(0));
			}else if(requestCode == 2){
				endList = data.getExtras().getStringArrayList("result");
				sendend.setText(endList.get(0));
			}else if(requestCode == 3){
				carKindName = data.getExtras().getString("name");
				carKindCode = data.getExtras().getString("code");
				carkind.setText(carKindName);
			}
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onClick(View arg0) {
		// Each chooser is started with a request code (1 start, 2 end, 3 car type) that
		// onActivityResult uses to decide which field gets the result.
		switch (arg0.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.sendstart://起始地
			Intent i = new Intent(SendHuoYuanActivity.this,ChooseCityActivity.class);
			i.putExtra("tag", "com.et.chinaqiyun.activity.SendHuoYuanActivity");
			startActivityForResult(i, 1);
			break;
		case R.id.sendend://终止地
			Intent i1 = new Intent(SendHuoYuanActivity.this,ChooseCityActivity.class);
			i1.putExtra("tag", "com.et.chinaqiyun.activity.SendHuoYuanActivity");
			startActivityForResult(i1, 2);
			break;
		case R.id.carkind://车型
			if(local != 2){
				Intent i2 = new Intent(SendHuoYuanActivity.this,ChooseCarKindsActivity.class);
				i2.putExtra("tag", "com.et.chinaqiyun.activity.SendHuoYuanActivity");
				startActivityForResult(i2, 3);
			}
			break;
		case R.id.btn_fabu_meitancheyuan:
					
				// The field text is read into fields first, so the per-kind checks below and the
				// emptiness tests all see the same snapshot.
				startText = sendStart.getText().toString();
				endText = sendend.getText().toString();
				phoneText = phonenum.getText().toString();
				starxinghao1 = carkind.getText().toString();
				stardat = delivery_dat.getText().toString();
				chezhuming = personname.getText().toString();
				starhuowuming = goodsName.getText().toString();
				yunfei = menoynum.getText().toString();
				
				//1   煤炭
				//2   本地货源
				//3   零担
				if(sendTag.equals("2")){//本地货源
					
					// When fields are missing, the toast names only the first one in this order,
					// but every missing field gets its marker; submission stops. The end place is
					// not required for local listings.
					if(startText.equals("")||phoneText.equals("")||starxinghao1.equals("")||stardat.equals("")||chezhuming.equals("")||yunfei.equals("")||starhuowuming.equals("")){//必填项检查
						
						if(startText.equals("")){
							Toast.makeText(SendHuoYuanActivity.this, "请选择起始地点",1000).show();
							
						}else if(starxinghao1.equals("")){
							Toast.makeText(SendHuoYuanActivity.this, "请选择型号",1000).show();
						}else if(stardat.equals("")){
							Toast.makeText(SendHuoYuanActivity.this, "请输入发货日期",1000).show();
						}else if(chezhuming.equals("")){
							Toast.makeText(SendHuoYuanActivity.this, "请输入车主名称",1000).show();
						}else if(phoneText.equals("")){
							Toast.makeText(SendHuoYuanActivity.this, "请输入手机号",1000).show();
						}
						else if(yunfei.equals("")){
							Toast.makeText(SendHuoYuanActivity.this, "请说明运费",1000).show();
						}else if(starhuowuming.equals("")){
							Toast.makeText(SendHuoYuanActivity.this, "请输入货物名称",1000).show();
						}
						
							
							if(startText.equals("")){
								starxuanzeqishi.setVisibility(View.VISIBLE);
							}
							if(phoneText.equals("")){
								starphone.setVisibility(View.VISIBLE);
							}
							if(starxinghao1.equals("")){
								starxinghao.setVisibility(View.VISIBLE);
							}
							if(stardat.equals("")){
								stardate.setVisibility(View.VISIBLE);
							}
							if(chezhuming.equals("")){
								starlianxiren.setVisibility(View.VISIBLE);
							}
							if(starhuowuming.equals("")){
								starhuoming.setVisibility(View.VISIBLE);
							}
							if(yunfei.equals("")){
								staryunfei.setVisibility(View.VISIBLE);
							}
						
						return;
					}else {
						
						
						// The name is known to be non-empty here, so mingcheng effectively accepts
						// 1 to 3 characters.
						if (!mingcheng(chezhuming)) {//只能填写中文  1到3个中文汉子
							Toast.makeText(SendHuoYuanActivity.this, "名字格式不正确", 1000).show();
							return;
						}
						if(!checkphone(phoneText)){
							Toast.makeText(SendHuoYuanActivity.this, "手机号格式不正确",1000).show();	
							return;
						}
						
					}
				}else if(sendTag.equals("3")){//零担
					
					
					
					// Same check as the local branch, with the end place also required and placed
					// second in the toast order.
					if(startText.equals("")||phoneText.equals("")||starxinghao1.equals("")||stardat.equals("")||chezhuming.equals("")||yunfei.equals("")||starhuowuming.equals("")||endText.equals("")){//必填项检查
						
						if(startText.equals("")){
							Toast.makeText(SendHuoYuanActivity.this, "请选择起始地点",1000).show();
						}else if(endText.equals("")){
							Toast.makeText(SendHuoYuanActivity.this, "请选择终止地点",1000).show();
						}else if(starxinghao1.equals("")){
							Toast.makeText(SendHuoYuanActivity.this, "请选择型号",1000).show();
							
						}else if(stardat.equals("")){
							Toast.makeText(SendHuoYuanActivity.this, "请输入发货日期",1000).show();
						}else if(chezhuming.equals("")){
							Toast.makeText(SendHuoYuanActivity.this, "请输入车主名称",1000).show();
						}else if(phoneText.equals("")){
							Toast.makeText(SendHuoYuanActivity.this, "请输入手机号",1000).show();
						}
						else if(yunfei.equals("")){
							Toast.makeText(SendHuoYuanActivity.this, "请说明运费",1000).show();
						}else if(starhuowuming.equals("")){
							Toast.makeText(SendHuoYuanActivity.this, "请输入货物名称",1000).show();
						}
						
						
						if(startText.equals("")){
							starxuanzeqishi.setVisibility(View.VISIBLE);
						}
						if(phoneText.equals("")){
							starphone.setVisibility(View.VISIBLE);
						}
						if(starxinghao1.equals("")){
							starxinghao.setVisibility(View.VISIBLE);
						}
						if(stardat.equals("")){
							stardate.setVisibility(View.VISIBLE);
						}
						if(chezhuming.equals("")){
							starlianxiren.setVisibility(View.VISIBLE);
						}
						if(endText.equals("")){
							starxuanzezhongzhi.setVisibility(View.VISIBLE);
						
						}
						if(starhuowuming.equals("")){
							starhuoming.setVisibility(View.VISIBLE);
						}
						if(yunfei.equals("")){
							staryunfei.setVisibility(View.VISIBLE);
						}
						
						return;
					}else {
						
						
						if (!mingcheng(chezhuming)) {//只能填写中文  1到3个中文汉子
							Toast.makeText(SendHuoYuanActivity.this, "名字格式不正确", 1000).show();
							return;
						}
						if(!checkphone(phoneText)){			
							Toast.makeText(SendHuoYuanActivity.this, "手机号格式不正确",1000).show();	
							return;
						}
						
					}
				}else
					
				if(sendTag.equals("1")){//1   煤炭
					
					
					// Coal uses the same required set and order as less-than-truckload.
					if(startText.equals("")||phoneText.equals("")||starxinghao1.equals("")||stardat.equals("")||chezhuming.equals("")||yunfei.equals("")||starhuowuming.equals("")||endText.equals("")){//必填项检查
						
						
						if(startText.equals("")){
							Toast.makeText(SendHuoYuanActivity.this, "请选择起始地点",1000).show();
						}else if(endText.equals("")){
							Toast.makeText(SendHuoYuanActivity.this, "请选择终止地点",1000).show();
						}else if(starxinghao1.equals("")){
							Toast.makeText(SendHuoYuanActivity.this, "请选择型号",1000).show();
							
						}else if(stardat.equals("")){
							Toast.makeText(SendHuoYuanActivity.this, "请输入发货日期",1000).show();
						}else if(chezhuming.equals("")){
							Toast.makeText(SendHuoYuanActivity.this, "请输入车主名称",1000).show();
						}else if(phoneText.equals("")){
							Toast.makeText(SendHuoYuanActivity.this, "请输入手机号",1000).show();
						}
						else if(yunfei.equals("")){
							Toast.makeText(SendHuoYuanActivity.this, "请说明运费",1000).show();
						}else if(starhuowuming.equals("")){
							Toast.makeText(SendHuoYuanActivity.this, "请输入货物名称",1000).show();
						}
						
						
							
							if(startText.equals("")){
								starxuanzeqishi.setVisibility(View.VISIBLE);
							}
							if(phoneText.equals("")){
								starphone.setVisibility(View.VISIBLE);
							}
							if(starxinghao1.equals("")){
								starxinghao.setVisibility(View.VISIBLE);
							}
							if(stardat.equals("")){
								stardate.setVisibility(View.VISIBLE);
							}
							if(chezhuming.equals("")){
								starlianxiren.setVisibility(View.VISIBLE);
							}
							if(endText.equals("")){
								starxuanzezhongzhi.setVisibility(View.VISIBLE);
							
							}
							if(starhuowuming.equals("")){
								starhuoming.setVisibility(View.VISIBLE);
							}
							if(yunfei.equals("")){
								staryunfei.setVisibility(View.VISIBLE);
							}
						
						return;
					}else {
						
						if (!mingcheng(chezhuming)) {//只能填写中文  1到3个中文汉子
							Toast.makeText(SendHuoYuanActivity.this, "名字格式不正确", 1000).show();
							return;
						}
						if(!checkphone(phoneText)){			
							Toast.makeText(SendHuoYuanActivity.this, "手机号格式不正确",1000).show();	
							return;
						}
					}
				}
			   String url = "http://203.0.113.10/ttoc/goodsSourceAction_addGoodsSource.action";
			   // The parameters are built after validation; the user id and IDCode come from the
			   // application's current user.
			   AjaxParams params=new AjaxParams(); 

			   params.put("userId",chinaApp.getUserInfo().getUserId());
			   params.put("IDCode", chinaApp.getUserInfo().getIDCode());
			   
			   params.put("goodsSourceType", sendTag);//1   煤炭  2  本地货源    3 零担
			   if(sendTag.equals("2")){//本地货源
				   
					   // Entries 1 to 3 of the chooser result are sent as province, city and town,
					   // so startList must hold at least four entries, which a non-empty start
					   // field implies because only the chooser result sets its text.
					   params.put("loadingProv", startList.get(1));//起点是省市县   
					   params.put("loadingCity", startList.get(2));
					   params.put("loadingTown", startList.get(3));
					   
				   }else if(sendTag.equals("3")){//零担
					   
					   
					     if(endText.equals("")){
								Toast.makeText(SendHuoYuanActivity.this, "填写必要信息",Toast.LENGTH_SHORT).show();	
								return;
							}
						   params.put("loadingProv", startList.get(1));
						   params.put("loadingCity", startList.get(2));
						   params.put("loadingTown", startList.get(3));
						   // The end place is sent only for less-than-truckload and coal, using
						   // the same index layout as the start list.
						   params.put("unloadingProv", endList.get(1));
						   params.put("unloadingCity", endList.get(2));
						   params.put("unloadingTown", endList.get(3));
						}else if(sendTag.equals("1")){
							
							if(endText.equals("")){
								Toast.makeText(SendHuoYuanActivity.this, "填写必要信息",Toast.LENGTH_SHORT).show();	
								return;
							}
						   params.put("loadingProv", startList.get(1));
						   params.put("loadingCity", startList.get(2));
						   params.put("loadingTown", startList.get(3));
						   params.put("unloadingProv", endList.get(1));//终点是省市县
						   params.put("unloadingCity", endList.get(2));
						   params.put("unloadingTown", endList.get(3));
						}
				   
			   	   // Applies to every kind: a blank car-type field or code "0" stops submission.
			   	   // On the coal tab this always passes because the code is fixed at "6".
			   	   if(carkind.getText().toString().trim().length()==0||carKindCode.trim().equals("0")){
			   		Toast.makeText(SendHuoYuanActivity.this, "填写车辆车型!",Toast.LENGTH_SHORT).show();	
			   		   return;
			   	   }
				   // Values are trimmed here but were checked untrimmed above, so a field holding
				   // only spaces passes the required check and is sent empty.
				   params.put("sendSourcedate", delivery_dat.getText().toString().trim());//发货日期
				   Log.i("发货日期", delivery_dat.getText().toString().trim());
				   params.put("goodsOwner", personname.getText().toString().trim());//车主
				   params.put("goodsName", goodsName.getText().toString().trim());//货物名称
				   Log.d("tag", "===***=="+goodsName.getText().toString().trim());
				   params.put("carType", carKindCode);//车型
				   params.put("phone", phonenum.getText().toString().trim());//手机号
				   params.put("transFee", menoynum.getText().toString().trim());//运费
				   params.put("detail",beizhu.getText().toString().trim());//备注
				   
				   // The loading dialog and mHandler are passed to the post thread together with
				   // the success and failure codes that handleMessage switches on.
				   LoadDialogDao dial = new LoadDialogDao(SendHuoYuanActivity.this, "正在发布...");
				   BaseDatePostThread sendThread = new BaseDatePostThread(SendHuoYuanActivity.this,mHandler,dial,params,ResultCode.RESULT_OK,ResultCode.RESULT_FAIL);
				   sendThread.thread(url);
			break;
		case R.id.delivery_dat://发布日期
			// Opens a date picker that writes the chosen date into delivery_dat.
			CommonTools.showDateDialog(SendHuoYuanActivity.this, delivery_dat);
		default:
			break;
			
		}
	}
	
	
	 //匹配中文汉子的方法
	 private boolean mingcheng(String name){
		  
		  // Accepts 0 to 3 characters from the CJK unified ideograph range; a four-character name,
		  // or one with Latin letters or spaces, fails.
		  return name.matches("[\u4e00-\u9fa5]{0,3}");
	 }
	//验证手机号正确性
		private  boolean checkphone(String mobile) {
			// Requires exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits;
			// anything else, including spaces or a country prefix, fails.
			return mobile.matches("[1][3-9]\\d{9}");
		}
	
	/**
	 * Runs on the main thread and receives the server reply under the "result" key of the message
	 * data.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ResultCode.RESULT_OK:
				String result = msg.getData().getString("result");
				try {
					// The "Success" value is compared as a string; only "true" counts as success,
					// and then the screen closes.
					String Success = JsonDealTool.getOnedata(result, "Success");
					if(Success.equals("true")){
						Toast.makeText(SendHuoYuanActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						// On any other value, the server's "Error" text is shown and the form
						// stays open so the user can retry.
						Toast.makeText(SendHuoYuanActivity.this, JsonDealTool.getOnedata(result, "Error"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A reply that is not valid JSON is only logged, and no message is shown to
					// the user.
					e.printStackTrace();
				}
				
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * SimpleDateFormat is not thread-safe; here it is used only from UI callbacks.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
}
