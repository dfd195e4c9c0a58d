/*
 * Lets the user edit their profile fields and attach three pictures (shown in addPic, addPic_Xcb
 * and addPic_Cpz, uploaded as driverLicenseFile, drivingCardFile and carNoPhotoFile), then posts
 * everything to the server. intObj fills the form from the application's current UserMsgInfo.
 * Tapping a picture sets the takePhoto/choosePhoto request codes, and the popup then launches the
 * camera or the gallery with them. onActivityResult routes each result by request code: it
 * compresses, crops and saves the image and keeps the saved path in headUrl, headUrl_xcb or
 * headUrl_cpz. On submit, the fields are validated and sent through BaseDatePostThread, and
 * mHandler receives the reply, stores the returned user and closes the screen.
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
import android.text.Editable;
import android.text.TextWatcher;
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

public class WanShan_CY_Activity extends Activity implements View.OnClickListener {
	private  EditText ed_name,ed_phone,ed_sfz,ed_cph,ed_cartype;
	private Button btn_submit;
	ChinaAppliction chinaApp;
	ImageView addPic,addPic_Xcb,addPic_Cpz;
	SelectPicPopupWindow menuWindow;
	/**
	 * Request codes for the picture tapped last; itemsOnClick and doTakePhoto read them, so
	 * onClick must set both before showing the popup.
	 */
	int takePhoto,choosePhoto;
	String tagKindText;
	/**
	 * carKindCode is what gets sent as carType; it starts from the stored user and is replaced
	 * only by the picker result with request code 3.
	 */
	String carKindName = "",carKindCode = "";
	/**
	 * Target file for the camera's output, read back in onActivityResult and carried across
	 * recreation through the saved state.
	 */
	File mCurrentPhotoFile;
	private final File PHOTO_DIR = new File(SdCardTool.getSDHomePath()+File.separator+"chtakephoto");
	private final int CAMERA_WITH_DATA = 3023;
	private final int PHOTO_PICKED_WITH_DATA = 3021;
	/**
	 * Each picture has its own camera and gallery code, so onActivityResult knows both the target
	 * view and the image source; none may equal 3, which is used for the car-kind picker.
	 */
	private final int TAKE_PHOTO_JSZ = 3000;
	private final int TAKE_PHOTO_XCB = 3001;
	private final int TAKE_PHOTO_CPZ = 3002;
	private final int CHOOSE_PHOTO_JSZ = 4000;
	private final int CHOOSE_PHOTO_XCB = 4001;
	private final int CHOOSE_PHOTO_CPZ = 4002;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Runs on the thread that created the activity; only RESULT_OK with Success "true" changes
	 * anything, and then Result is parsed into a UserMsgInfo that replaces the app-wide user
	 * before the screen finishes. Any other message, or Success not "true", is ignored and the
	 * screen stays open.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ResultCode.RESULT_OK:
				String result = msg.getData().getString("result");
				try {
					if(JsonDealTool.getOnedata(result, "Success").equals("true")){
						String date = JsonDealTool.getOnedata(result, "Result");
						UserMsgInfo info = JsonDealTool.json2Bean(date, UserMsgInfo.class);
						chinaApp.setUserInfo(info);
						
						Toast.makeText(WanShan_CY_Activity.this, "修改成功", Toast.LENGTH_LONG).show();
						
						finish();
						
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
	
	/**
	 * Three-state counter for the car-number watcher: 0 waits for a user edit, 1 means the text
	 * was just cleared, 2 means the upper-cased text was just re-appended.
	 */
	private int changeCase;
	private String carPhone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the camera result arrives after onCreate, so the photo path must be
		// restored here for onActivityResult to find the file.
		if (savedInstanceState != null) {
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
		}
		setContentView(R.layout.activity_wan_shan__cy_);
		chinaApp = (ChinaAppliction) getApplication();
		options = ImgDealTool.getFileImg();
		// The camera writes into this directory, so it must exist before doTakePhoto builds a file
		// inside it.
		if (!(PHOTO_DIR.exists()) || !(PHOTO_DIR.isDirectory()))
        {
           PHOTO_DIR.mkdirs();
        }
		intObj();
	}

	
	/**
	 * Requires chinaApp.getUserInfo() to be non-null, since every stored field is read from it.
	 */
	public void intObj() {
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		
		ed_name = (EditText) findViewById(R.id.et_wsname_gr);
		ed_phone = (EditText) findViewById(R.id.et_wsphone_gr);
		ed_sfz = (EditText) findViewById(R.id.et_wssfz_gr);
		ed_cph = (EditText) findViewById(R.id.et_wscph_gr);
		ed_cph.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trace for typing "ab": state 0 saves "AB", sets 1 and clears; the clear calls
				// back in state 1, which sets 2 and appends "AB"; that append calls back in state
				// 2, which resets to 0. When the text is empty, the state stays 0, so nothing is
				// re-appended.
				if (changeCase == 0) { //表示这步设置是为了让textWatcher 只调用一次
					carPhone = s.toString().toUpperCase(); //保存转成大写后的车牌号
					if(s.toString().equals("")){
						changeCase=0;
					}else{
						changeCase = 1;
					}
					s.clear();
				} else if (changeCase == 1) {
					changeCase = 2;
					s.append(carPhone);
				} else {
					changeCase = 0;
				}
			}
		});
		ed_cartype = (EditText) findViewById(R.id.cartype);
		ed_cartype.setOnClickListener(this);
		btn_submit = (Button) findViewById(R.id.btn_wssubmit_gr);
		btn_submit.setOnClickListener(this);
		addPic = (ImageView) findViewById(R.id.addpic);
		addPic.setOnClickListener(this);
		addPic_Xcb = (ImageView) findViewById(R.id.addpic_xcb);
		addPic_Xcb.setOnClickListener(this);
		addPic_Cpz = (ImageView) findViewById(R.id.addpic_cpz);
		addPic_Cpz.setOnClickListener(this);
		
		
		
		
		ed_name.setText(chinaApp.getUserInfo().getRealName());
		Log.d("tag", "==="+chinaApp.getUserInfo().getRealName());
		ed_phone.setText(chinaApp.getUserInfo().getUserPhone());
		ed_sfz.setText(chinaApp.getUserInfo().getIDNumber());
		// This passes through the watcher above, so the stored car number is shown upper-cased.
		ed_cph.setText(chinaApp.getUserInfo().getCarNo());
		ed_cartype.setText(chinaApp.getUserInfo().getCarType());
		carKindName = chinaApp.getUserInfo().getCarType();
		carKindCode = chinaApp.getUserInfo().getCarTypeCode();
		
		// The current pictures are only displayed from their URLs; the headUrl fields stay empty,
		// so unchanged pictures are not uploaded again.
		imageLoader.displayImage(chinaApp.getUserInfo().getDriverLicenseUrl(), addPic, options);
		imageLoader.displayImage(chinaApp.getUserInfo().getDrivingCardUrl(), addPic_Xcb,options);
		imageLoader.displayImage(chinaApp.getUserInfo().getCarNoPhoto(), addPic_Cpz,options);
	}
	
	/** The camera app may outlive this screen; the file it writes to is kept with the state. */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {   
        ContentResolver resolver;
        Bitmap photo;
        Bitmap smallBitmap;
		Log.d("www","onActivityResult"+resultCode);

        // Cancelled or failed results are ignored, so the previous image and saved path remain.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
            // Result of the car-kind picker started in onClick; it returns the display name and
            // the code under the extras "name" and "code".
            case 3:
            	carKindName = data.getExtras().getString("name");
				carKindCode = data.getExtras().getString("code");
				ed_cartype.setText(carKindName);
            	break;
            // Camera path: decode the file the camera wrote, rotate it by its recorded
            // orientation, crop it and save it under a fixed name, so a later shot for the same
            // picture overwrites the earlier file.
            case TAKE_PHOTO_JSZ:
				Bitmap bitmap = PictureManageUtil.getCompressBm(mCurrentPhotoFile.getAbsolutePath());
				int rotate = PictureManageUtil.getCameraPhotoOrientation(mCurrentPhotoFile.getAbsolutePath());
				bitmap = ImgDealTool.ImageCrop(ImgDealTool.rotateBitmap(bitmap,rotate));
				headUrl = ImgDealTool.saveMyBitmap("demopic", bitmap);
				// The background is made transparent so the placeholder does not show behind the
				// new bitmap.
				addPic.setBackgroundResource(R.drawable.transparent);
				addPic.setImageBitmap(bitmap);
            	break;
            // Gallery path: decode from the returned content Uri, compress with comp, crop and
            // save. If decoding throws, the exception is only printed and photo stays null.
            case CHOOSE_PHOTO_JSZ:
                resolver = getContentResolver();
                photo = null;
				try {
					photo = MediaStore.Images.Media.getBitmap(resolver, data.getData());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
                // 使用压缩格式进行压缩
                smallBitmap = ImgDealTool.comp(photo);
                smallBitmap = ImgDealTool.ImageCrop(smallBitmap);
                headUrl = ImgDealTool.saveMyBitmap("demopic",smallBitmap);
                addPic.setBackgroundResource(R.drawable.transparent);
                addPic.setImageBitmap(smallBitmap);
                break;
            case TAKE_PHOTO_XCB:
				Bitmap bitmap_XCB = PictureManageUtil.getCompressBm(mCurrentPhotoFile.getAbsolutePath());
				int rotate_XCB = PictureManageUtil.getCameraPhotoOrientation(mCurrentPhotoFile.getAbsolutePath());
				bitmap_XCB = ImgDealTool.ImageCrop(ImgDealTool.rotateBitmap(bitmap_XCB,rotate_XCB));
				// Each picture saves under its own name ("demopic", "demopic_XCB", "demopic_cpz"),
				// so the three uploads never overwrite each other.
				headUrl_xcb = ImgDealTool.saveMyBitmap("demopic_XCB", bitmap_XCB);
				addPic_Xcb.setBackgroundResource(R.drawable.transparent);
				addPic_Xcb.setImageBitmap(bitmap_XCB);
            	break;
            case CHOOSE_PHOTO_XCB:
            	ContentResolver resolver_XCB = getContentResolver();
                Bitmap photo_XCB = null;
				try {
					photo_XCB = MediaStore.Images.Media.getBitmap(resolver_XCB, data.getData());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
                // 使用压缩格式进行压缩
                Bitmap smallBitmap_XCB = ImgDealTool.comp(photo_XCB);
                smallBitmap_XCB = ImgDealTool.ImageCrop(smallBitmap_XCB);
                headUrl_xcb = ImgDealTool.saveMyBitmap("demopic_XCB", smallBitmap_XCB);
                addPic_Xcb.setBackgroundResource(R.drawable.transparent);
                addPic_Xcb.setImageBitmap(smallBitmap_XCB);
            	break;
            case TAKE_PHOTO_CPZ:
				Bitmap bitmap_CPZ = PictureManageUtil.getCompressBm(mCurrentPhotoFile.getAbsolutePath());
				int rotate_CPZ = PictureManageUtil.getCameraPhotoOrientation(mCurrentPhotoFile.getAbsolutePath());
				bitmap_CPZ = ImgDealTool.ImageCrop(ImgDealTool.rotateBitmap(bitmap_CPZ,rotate_CPZ));
				headUrl_cpz = ImgDealTool.saveMyBitmap("demopic_cpz", bitmap_CPZ);
				addPic_Cpz.setBackgroundResource(R.drawable.transparent);
				addPic_Cpz.setImageBitmap(bitmap_CPZ);
            	break;
            case CHOOSE_PHOTO_CPZ:
            	ContentResolver resolver_CPZ = getContentResolver();
                Bitmap photo_CPZ = null;
				try {
					photo_CPZ = MediaStore.Images.Media.getBitmap(resolver_CPZ, data.getData());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
                // 使用压缩格式进行压缩
                Bitmap smallBitmap_CPZ = ImgDealTool.comp(photo_CPZ);
                smallBitmap_CPZ = ImgDealTool.ImageCrop(smallBitmap_CPZ);
                headUrl_cpz = ImgDealTool.saveMyBitmap("demopic_cpz", smallBitmap_CPZ);
                addPic_Cpz.setBackgroundResource(R.drawable.transparent);
                addPic_Cpz.setImageBitmap(smallBitmap_CPZ);
            	break;
            default:
            	break;
            }

        }
    }
	
	/**
	 * An empty path means no new picture was chosen for that slot; submit attaches a file only
	 * when its path is non-empty.
	 */
	String headUrl = "";
	String headUrl_xcb = "";
	String headUrl_cpz = "";
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.cartype:
			Intent i3 = new Intent(WanShan_CY_Activity.this,
					ChooseCarKindsActivity.class);
			i3.putExtra("tag", "com.et.chinaqiyun.activity.WanShan_CY_Activity");
			// Request code 3 ties this launch to the case 3 branch in onActivityResult.
			startActivityForResult(i3, 3);
			break;
		// The same popup serves all three pictures; only the two request codes differ per picture.
		case R.id.addpic:
			tagKindText="jsz";
			takePhoto = TAKE_PHOTO_JSZ;
			choosePhoto = CHOOSE_PHOTO_JSZ;
			menuWindow = new SelectPicPopupWindow(WanShan_CY_Activity.this,itemsOnClick);
			menuWindow.showAtLocation(WanShan_CY_Activity.this.findViewById(R.id.alllayout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.addpic_xcb:
			tagKindText="xcb";
			takePhoto = TAKE_PHOTO_XCB;
			choosePhoto = CHOOSE_PHOTO_XCB;
			menuWindow = new SelectPicPopupWindow(WanShan_CY_Activity.this,itemsOnClick);
			menuWindow.showAtLocation(WanShan_CY_Activity.this.findViewById(R.id.alllayout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.addpic_cpz:
			tagKindText="cpz";
			takePhoto = TAKE_PHOTO_CPZ;
			choosePhoto = CHOOSE_PHOTO_CPZ;
			menuWindow = new SelectPicPopupWindow(WanShan_CY_Activity.this,itemsOnClick);
			menuWindow.showAtLocation(WanShan_CY_Activity.this.findViewById(R.id.alllayout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.btn_wssubmit_gr:
			String xm = ed_name.getText().toString();
			String lxdh = ed_phone.getText().toString();
			String shenfenzheng =ed_sfz.getText().toString();
			// Overwrites the watcher's saved value with the current text, which the watcher has
			// already upper-cased.
			carPhone  = ed_cph.getText().toString();
			// Each check runs only on a non-empty field, so blank fields pass and are sent as
			// empty strings. The checks use the untrimmed text, so " 张三" fails the name rule even
			// though the trimmed value would pass.
			if(!xm.equals("")&&!mingcheng(xm)){
				Toast.makeText(this, "名字格式不正确", 1000).show();
				return ;
			}
			if(!lxdh.equals("")&&!checkphone(lxdh)){
				Toast.makeText(this, "联系电话格式不正确", 1000).show();
				return ;
			}
			if(!shenfenzheng.equals("")&&!shenfenzheng(shenfenzheng)){
				Toast.makeText(this, "身份证格式不正确", 1000).show();
				return ;
			}
			if(!carPhone.equals("")&&!checkString(carPhone)){
				Toast.makeText(this, "车牌号格式不正确", 1000).show();
				return;
			}
			 
			String url = "http://203.0.113.10/ttoc/userAction_updateUserInfo.action";
			LoadDialogDao dial = new LoadDialogDao(WanShan_CY_Activity.this, "加载中...");
			AjaxParams params = new AjaxParams();
			// The stored password is sent with every update, together with the user id.
			params.put("userId", chinaApp.getUserInfo().getUserId());
			params.put("password", chinaApp.getPassWord());
			params.put("realName", ed_name.getText().toString().trim());
			params.put("userPhone", ed_phone.getText().toString().trim());
			params.put("IDNumber", ed_sfz.getText().toString().trim());
			params.put("carNo", ed_cph.getText().toString().trim());
			params.put("carType", carKindCode);
			// File parts are added only for slots replaced in this session.
			if (!headUrl.equals("")) {
				try {
					params.put("driverLicenseFile", new File(headUrl));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			if (!headUrl_xcb.equals("")) {
				try {
					params.put("drivingCardFile", new File(headUrl_xcb));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			if (!headUrl_cpz.equals("")) {
				try {
					params.put("carNoPhotoFile", new File(headUrl_cpz));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

			// The handler and both result codes are passed in, so the server reply comes back
			// through mHandler.handleMessage.
			BaseDatePostThread basethread = new BaseDatePostThread(WanShan_CY_Activity.this, mHandler, dial, params, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
			basethread.thread(url);
			break;

		default:
			break;
		}
	}
	
	private View.OnClickListener itemsOnClick = new View.OnClickListener(){
		
		@Override
		public void onClick(View v) {
			
			// The popup is dismissed first, so it closes whichever button was pressed.
			menuWindow.dismiss();
			
			switch (v.getId()) {
			case R.id.btn_take_photo:
				// Without mounted external storage, the tap does nothing at all, because the photo
				// file lives on external storage.
				String status = Environment.getExternalStorageState();
	            if (status.equals(Environment.MEDIA_MOUNTED)) { //判断是否有SD卡
	                doTakePhoto(); //用户点击了从照相机获取
	            }
				break;
			case R.id.btn_pick_photo:
				Intent intenti = new Intent(Intent.ACTION_PICK, null);
				intenti.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// The gallery result comes back under the choosePhoto code set by the last picture
				// tap.
				startActivityForResult(intenti, choosePhoto);
				break;
			default:
				break;
			}
			
		}
	};
	protected void doTakePhoto()
	{
		try
		{
			// A fresh UUID name is used for each shot, and it is stored in the field before
			// launching so the result handler reads the same file.
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
			Intent intent = getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, takePhoto);
		}
		catch (ActivityNotFoundException e)
		{
			Toast.makeText(this, "找不到相机", Toast.LENGTH_LONG).show();
		}
	}
	public String getPhotoFileName()    
    {
         UUID uuid=UUID.randomUUID();   
         return uuid+".jpg";
    }
 
     /**
      * EXTRA_OUTPUT makes the camera write the full image to f, which is why the camera branches
      * read mCurrentPhotoFile and ignore the returned intent.
      */
     public static Intent getTakePickIntent(File f) {    
          Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
          intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));     
          return intent;   
     }


	/**验证身份证**/
	private boolean shenfenzheng(String s){
		// matches needs the whole string to fit, so 15 or 18 digits pass, as do 14 or 17 digits
		// followed by x or X; 16 digits fail.
		return s.matches("\\d{14}[xX]|\\d{15}|\\d{17}[xX]|\\d{18}");
	}

	/**验证是否只包含两个或三个汉字**/
	private boolean mingcheng(String s){
		return s.matches("[\u4e00-\u9fa5]{2,3}");
	}
	/**验证电话号码**/
	private boolean checkphone(String s){
		// Exactly 11 digits, starting with 1 and then a digit from 3 to 9; "13800000000" passes,
		// while "12800000000" and any 10-digit string fail.
		return s.matches("[1][3-9]\\d{9}");
	}
	/**验证车牌号**/
	private boolean checkString(String s){
		// Seven characters: one CJK character, one upper-case letter, then five of A–Z, 0–9 or
		// underscore, so "京A12345" passes. Lower-case letters would fail, but the watcher
		// upper-cases the field first.
		return s.matches("[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}");
	}
}
