/*
 * Posts a coal supply form, optionally with one picture. The layout, send button, type and the
 * fieldIds and keys arrays are instance fields, so MT_XQ_SendActivity can swap them in its
 * constructor before onCreate reads them. Field i is read from fieldIds[i] and posted under
 * keys[i], and the first four are required. A picture goes through a popup, then the camera or the
 * gallery; onActivityResult compresses and crops it and saves it to picUrl, which the send step
 * attaches as imageFile.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.constants.ResultCode;
import com.et.chinaqiyun.myviews.SelectPicPopupWindow;
import com.et.chinaqiyun.threads.BaseDatePostThread;
import com.et.chinaqiyun.tools.ImgDealTool;
import com.et.chinaqiyun.tools.JsonDealTool;
import com.et.chinaqiyun.tools.LoadDialogDao;
import com.et.chinaqiyun.tools.PictureManageUtil;
import com.et.chinaqiyun.tools.SdCardTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 发布煤炭供应，可带一张图片
 */
public class MT_GY_SendActivity extends Activity implements View.OnClickListener{
	ChinaAppliction chinaApp;
	/**
	 * Field initialisers run before a subclass constructor body, so values the subclass assigns
	 * replace these defaults before onCreate runs.
	 */
	int layout = R.layout.activity_mt__gy__send;
	int sendId = R.id.btn_gongyingfabu;
	String type = "supply";
	/** The form's fields and the keys they are posted under; the first four must be filled. */
	int[] fieldIds = { R.id.et_title_supply, R.id.et_price_supply, R.id.et_area_supply, R.id.et_phone_supply, R.id.et_bussname_supply, R.id.et_content_supply };
	/**
	 * Must match fieldIds in length and order; field(i) is indexed by key position, so for example
	 * keys[4] "bussName" reads et_bussname_supply.
	 */
	String[] keys = { "title", "price", "area", "phone", "bussName", "content" };
	/**
	 * Request code for the camera; the gallery uses the literal 2, and onActivityResult branches
	 * on both values.
	 */
	private final int CAMERA_WITH_DATA = 3023;
	/** 所选图片的本地路径 */
	String picUrl = "";
	File mCurrentPhotoFile;
	SelectPicPopupWindow menuWindow; // 自定义的图片选择弹出框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera's target file when the screen is rebuilt while the camera app was in
		// front.
		if (savedInstanceState != null) {
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
		}
		setContentView(layout);
		chinaApp=(ChinaAppliction) getApplication();
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(sendId).setOnClickListener(this);
		if (findViewById(R.id.allPic) != null) {// 需求表单没有图片
			findViewById(R.id.allPic).setOnClickListener(this);
		}
	}

	/**
	 * Trimmed, so a field holding only spaces counts as empty.
	 */
	String field(int i) {
		return ((EditText) findViewById(fieldIds[i])).getText().toString().trim();
	}

	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.ll_back) {//返回
			finish();
		} else if (arg0.getId() == R.id.allPic) {//图片选择
			menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
			menuWindow.showAtLocation(findViewById(R.id.alllayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else if (field(0).equals("") || field(1).equals("") || field(2).equals("") || field(3).equals("")) {//发布
			Toast.makeText(this, "标题、价格、地区和电话不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			String url="http://203.0.113.10/ttoc/coalAction_addCoal.action";
			AjaxParams params=new AjaxParams();
			// The user id and IDCode come from the logged-in user stored in ChinaAppliction.
			params.put("userId", chinaApp.getUserInfo().getUserId());
			params.put("IDCode", chinaApp.getUserInfo().getIDCode());
			params.put("type", type);
			for (int i = 0; i < keys.length; i++) {
				params.put(keys[i], field(i));
			}
			if (!picUrl.equals("")) {
				try {
					// If the file cannot be opened, the exception is printed and the form is still
					// posted, without a picture.
					params.put("imageFile", new File(picUrl));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			LoadDialogDao dial=new LoadDialogDao(this, "发布中...");
			BaseDatePostThread basethread=new BaseDatePostThread(this, mHandler, dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
			basethread.thread(url);
		}
	}

	/**
	 * 拍照或从相册选择
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			// The camera is offered only when external storage is mounted; otherwise neither
			// branch matches and the click just closes the popup.
			if (v.getId() == R.id.btn_take_photo && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File dir = new File(SdCardTool.getSDHomePath() + File.separator + "chtakephoto");
				dir.mkdirs();
				// A random name gives each shot a new file, and that file is kept in
				// mCurrentPhotoFile for onActivityResult.
				mCurrentPhotoFile = new File(dir, UUID.randomUUID() + ".jpg");
				try {
					startActivityForResult(WanShan_HY_Activity.getTakePickIntent(mCurrentPhotoFile), CAMERA_WITH_DATA);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(MT_GY_SendActivity.this, "找不到相机", Toast.LENGTH_LONG).show();
				}
			} else if (v.getId() == R.id.btn_pick_photo) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 2);
			}
		}
	};

	/** The camera app may outlive this screen; the file it writes to is kept with the state. */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick returns early and keeps any picture chosen earlier.
		if (resultCode != RESULT_OK) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == CAMERA_WITH_DATA) {
			bitmap = PictureManageUtil.getCompressBm(mCurrentPhotoFile.getAbsolutePath());
			// The compressed camera image is rotated by the angle getCameraPhotoOrientation reads
			// from the same file.
			bitmap = ImgDealTool.rotateBitmap(bitmap, PictureManageUtil.getCameraPhotoOrientation(mCurrentPhotoFile.getAbsolutePath()));
		} else if (requestCode == 2) {
			try {
				bitmap = ImgDealTool.comp(MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Both sources meet here: the bitmap is cropped and saved under the name demopic, and the
		// returned path becomes picUrl.
		bitmap = ImgDealTool.ImageCrop(bitmap);
		picUrl = ImgDealTool.saveMyBitmap("demopic", bitmap);// 默认获取这一张；
		ImageView allPic = (ImageView) findViewById(R.id.allPic);
		// The transparent background replaces the placeholder so that only the chosen image shows.
		allPic.setBackgroundResource(R.drawable.transparent);
		allPic.setImageBitmap(bitmap);
	}

	//处理ui消息机制
	Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ResultCode.RESULT_OK://发布供需
				String result_fabu=msg.getData().getString("result");
				try {
					if(JsonDealTool.getOnedata(result_fabu, "Success").equals("true")){
						Toast.makeText(MT_GY_SendActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(MT_GY_SendActivity.this, JsonDealTool.getOnedata(result_fabu, "Error"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};
}
