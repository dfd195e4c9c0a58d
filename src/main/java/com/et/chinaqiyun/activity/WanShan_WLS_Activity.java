/*
 * Lets a logistics-company user review and complete a profile with name, phone, ID number, company
 * name and address, plus a licence image, and post it to the server. intObj fills the form from
 * the user info in ChinaAppliction. The image view opens SelectPicPopupWindow, and itemsOnClick
 * starts the camera, which writes into mCurrentPhotoFile, or the gallery. onActivityResult
 * compresses, crops and saves the result and keeps its path in headUrl. The submit button
 * validates, posts through BaseDatePostThread, and mHandler replaces the shared user info and
 * finishes the screen on success.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.bean.UserMsgInfo;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.myviews.SelectPicPopupWindow;
import com.et.chinaqiyun.threads.BaseDatePostThread;
import com.et.chinaqiyun.tools.ImgDealTool;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.LoadDialogDao;
import com.et.chinaqiyun.tools.PictureManageUtil;
import com.et.chinaqiyun.tools.SdCardTool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/*
 * 完善信息物流公司
 */
public class WanShan_WLS_Activity extends Activity implements
		View.OnClickListener {
	private EditText ed_name;// 姓名
	private EditText ed_phone;// 联系电话
	private EditText ed_sfz;// 身份证号
	private EditText ed_compName;// 公司名称
	private EditText ed_compAddress;// 公司地址
	private Button btn_submit;// 提交
	private DisplayImageOptions options;// Options配置
	/**
	 * Application object holding the logged-in user's info and password; both the form prefill and
	 * the submit read from it.
	 */
	ChinaAppliction chinaApp;
	/** 所选图片的本地路径 */
	String headUrl = "";
	ImageView addPic;// 添加图片
	SelectPicPopupWindow menuWindow; // 自定义的图片选择弹出框
	/**
	 * Camera captures are written here, under the path from SdCardTool, and onCreate creates the
	 * directory when it is absent.
	 */
	private final File PHOTO_DIR = new File(SdCardTool.getSDHomePath()
			+ File.separator + "chtakephoto");// 拍摄图片
	/**
	 * Request code of the capture, matched in onActivityResult; the gallery uses the literal 2.
	 */
	private final int CAMERA_WITH_DATA = 3023;

	private final int PHOTO_PICKED_WITH_DATA = 3021;

	/**
	 * Set by doTakePhoto just before the camera starts and survives recreation through
	 * onSaveInstanceState, because the camera result carries no file of its own.
	 */
	File mCurrentPhotoFile;
	private ImageLoader imageLoader = ImageLoader.getInstance();// 异步下载
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before the layout is built so a camera result that arrives after recreation can
		// still locate mCurrentPhotoFile.
		if (savedInstanceState != null) {
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
		}
		setContentView(R.layout.activity_wan_shan__wls_);
		// Must run before intObj, which reads chinaApp and options.
		chinaApp = (ChinaAppliction) getApplication();
		options = ImgDealTool.getFileImg();// 设置图片选项

		// mkdirs makes the directory and any missing parents, so the camera has a place to write.
		if (!PHOTO_DIR.exists() || !PHOTO_DIR.isDirectory()) {
			PHOTO_DIR.mkdirs();
		}
		intObj();
	}

	/**
	 * init控件
	 */
	public void intObj() {
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);// 返回
		ll_back.setOnClickListener(this);
		ed_name = (EditText) findViewById(R.id.et_wsname_gr);// 姓名
		ed_phone = (EditText) findViewById(R.id.et_wsphone_gr);// 联系电话
		ed_sfz = (EditText) findViewById(R.id.et_wssfz_gr);// 身份证号
		ed_compName = (EditText) findViewById(R.id.compname);// 公司名称
		ed_compAddress = (EditText) findViewById(R.id.compaddress);// 公司地址
		btn_submit = (Button) findViewById(R.id.btn_wssubmit_gr);// 提交
		btn_submit.setOnClickListener(this);
		addPic = (ImageView) findViewById(R.id.addpic);// 添加图片
		addPic.setOnClickListener(this);
		// Current values from the shared user info, so unchanged fields are sent back as they are.
		ed_name.setText(chinaApp.getUserInfo().getRealName());
		ed_phone.setText(chinaApp.getUserInfo().getUserPhone());
		ed_sfz.setText(chinaApp.getUserInfo().getIDNumber());
		ed_compName.setText(chinaApp.getUserInfo().getCompName());
		ed_compAddress.setText(chinaApp.getUserInfo().getCompAddr());
		// Loads the stored licence image asynchronously; a picture chosen later overrides it
		// through setImageBitmap.
		imageLoader.displayImage(chinaApp.getUserInfo().getLicenseUrl(), addPic,
				options);// 图片
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// ----------------------------返回----------------------------
		case R.id.ll_back:
			finish();
			break;
		// *图片选择*------------------------------------------------------------------
		case R.id.addpic:
			// 实例化SelectPicPopupWindow
			menuWindow = new SelectPicPopupWindow(WanShan_WLS_Activity.this,
					itemsOnClick);
			// 显示窗口
			menuWindow.showAtLocation(
					WanShan_WLS_Activity.this.findViewById(R.id.alllayout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;
		// ----------------------------提交完善个人信息----------------------------
		case R.id.btn_wssubmit_gr:
			String xm = ed_name.getText().toString();
			String lxdh = ed_phone.getText().toString();
			String shenfenzheng = ed_sfz.getText().toString();
			// A field is validated only when non-empty, so an empty field is posted as an empty
			// string. Validation sees the untrimmed text while the post sends trimmed text, so a
			// valid name followed by a space is rejected. break exits without sending.
			if (!xm.equals("")) {
				if (mingcheng(xm) == false) {
					Toast.makeText(this, "名字格式不正确", 1000).show();
					break;
				}
			}
			if (!lxdh.equals("")) {
				if (checkphone(lxdh) == false) {
					Toast.makeText(this, "联系电话格式不正确", 1000).show();
					break;
				}
			}
			if (!shenfenzheng.equals("")) {
				if (shenfenzheng(shenfenzheng) == false) {
					Toast.makeText(this, "身份证格式不正确", 1000).show();
					break;
				}
			}
			String url = "http://203.0.113.10/ttoc/userAction_updateUserInfo.action";// 提交
			LoadDialogDao dial = new LoadDialogDao(this, "加载中...");
			AjaxParams params = new AjaxParams();// 传递信息
			params.put("userId", chinaApp.getUserInfo().getUserId());
			params.put("password", chinaApp.getPassWord());
			params.put("realName", ed_name.getText().toString().trim());
			params.put("userPhone", ed_phone.getText().toString().trim());
			params.put("IDNumber", ed_sfz.getText().toString().trim());
			// Company name and address go out without any format check.
			params.put("compName", ed_compName.getText().toString().trim());
			params.put("compAddr", ed_compAddress.getText().toString().trim());
			// headUrl is non-empty only after onActivityResult saved a picture, so licenseFile is
			// attached only for a new image; a FileNotFoundException is printed and the post
			// continues without the file.
			if (!headUrl.equals("")) {
				try {
					params.put("licenseFile", new File(headUrl));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			// mHandler is a field declared further down, but it is already initialised when the
			// activity is constructed, before any click. The thread shows dial and reports back
			// with RESULT_OK or RESULT_FAIL.
			BaseDatePostThread basethread = new BaseDatePostThread(this,
					mHandler, dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
			basethread.thread(url);
			break;
		default:
			break;
		}
	}

	/** The camera app may outlive this screen; the file it writes to is kept with the state. */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
	}

	/* 拍摄图片获取图片返回 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			Bitmap photo = null;
			Log.d("www", "onActivityResult" + resultCode);
			// Cancelled or failed camera and picker results return here, so headUrl and the
			// preview keep their earlier values.
			if (resultCode != RESULT_OK) {
				return;
			}
			switch (requestCode) {
			case CAMERA_WITH_DATA:
				// 处理拍摄照片
				Bitmap bitmap = PictureManageUtil.getCompressBm(mCurrentPhotoFile.getAbsolutePath());
				int degree = PictureManageUtil.getCameraPhotoOrientation(mCurrentPhotoFile.getAbsolutePath());
				bitmap = ImgDealTool.rotateBitmap(bitmap, degree);
				bitmap = ImgDealTool.ImageCrop(bitmap);
				// The camera and gallery branches both save as "demopic", and headUrl keeps the
				// latest saved path.
				headUrl = ImgDealTool.saveMyBitmap("demopic", bitmap);// 默认获取这一张；
				// The transparent background replaces the placeholder so only the chosen bitmap is
				// visible.
				addPic.setBackgroundResource(R.drawable.transparent);
				addPic.setImageBitmap(bitmap);
				break;
			// 图片选择
			case 2:
				
				ContentResolver resolver = getContentResolver();
				try {
					// data holds the content URI picked from the gallery; the bitmap is read
					// through the ContentResolver and then shrunk by comp and cropped by
					// ImageCrop.
					photo = MediaStore.Images.Media.getBitmap(resolver,
							data.getData());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Bitmap smallBitmap = ImgDealTool.comp(photo);
				smallBitmap = ImgDealTool.ImageCrop(smallBitmap);
				
				headUrl = ImgDealTool.saveMyBitmap("demopic", smallBitmap);// 默认获取这一张；
				addPic.setBackgroundResource(R.drawable.transparent);
				addPic.setImageBitmap(smallBitmap);
				break;
			}
		}
	
	/**
	 * Runs the post's outcome on the main thread; only RESULT_OK is handled, and other codes reach
	 * default with no effect.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// *完善个人信息
			case ResultCode.RESULT_OK:
				String result = msg.getData().getString("result");
				try {
					// Only when Success equals the string "true" is the reply applied; otherwise,
					// or on a JSONException, the screen stays open without a message.
					if (JsonDealTool.getOnedata(result, "Success").equals(
							"true")) {
						String date = JsonDealTool.getOnedata(result, "Result");
						UserMsgInfo info = JsonDealTool
								.json2Bean(date, UserMsgInfo.class);
						// The Result object returned by the server becomes the shared user info
						// for the whole application before the screen closes.
						chinaApp.setUserInfo(info);// 更新User_info
						Toast.makeText(WanShan_WLS_Activity.this, "修改成功", Toast.LENGTH_LONG)
								.show();
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/***
	 * *图片选择点击*
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The popup is dismissed first, whichever button was pressed.
			menuWindow.dismiss();
			switch (v.getId()) {
			// 照相获取图片
			case R.id.btn_take_photo:
				// Capturing needs external storage for PHOTO_DIR; without mounted media the tap
				// does nothing.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					doTakePhoto();
				}
				break;

			// 相册选择图片
			case R.id.btn_pick_photo:
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				// The literal 2 is the request code that onActivityResult matches for gallery
				// picks.
				startActivityForResult(intent, 2);
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * 拍照获取图片
	 * 
	 */
	protected void doTakePhoto() {
		try {
			// The file is recorded before the camera is launched so the result and any saved state
			// refer to it; a new UUID name per capture avoids overwriting an earlier one.
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
			Intent intent = getTakePickIntent(mCurrentPhotoFile);
			this.startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "找不到相机", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 用随机UUID给取得的图片命名
	 * 
	 */
	public String getPhotoFileName() {
		// The UUID's 36-character text plus ".jpg" makes a 40-character name that is unique in
		// PHOTO_DIR.
		UUID uuid = UUID.randomUUID();
		return uuid + ".jpg";
	}

	/** 调用系统的拍照功能 */
	public static Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		// With EXTRA_OUTPUT the camera app stores the full-size image in f, given as a file URI,
		// rather than only a thumbnail in the result.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	/*
	 * 判断身份证
	 */
	private boolean shenfenzheng(String str) {
		// The whole string must be 15 or 18 characters of digits, and the final character may be x
		// or X. For example, 14 digits plus "x" passes, while 16 digits fail.
		return str.matches("\\d{14}[xX]|\\d{15}|\\d{17}[xX]|\\d{18}");
	}

	/*
	 * 判断名字
	 */
	private boolean mingcheng(String str) {
		// Exactly two or three characters in the range U+4E00 to U+9FA5; a single character or
		// four characters fail.
		return str.matches("[\u4e00-\u9fa5]{2,3}");
	}

	/*
	 * 判断是否为手机号
	 */
	private boolean checkphone(String str) {
		// 11 digits, starting with 1, then 3 to 9. For example, a number starting "13" with eleven
		// digits passes, while one starting "10" fails.
		return str.matches("[1][3-9]\\d{9}");
	}

}
