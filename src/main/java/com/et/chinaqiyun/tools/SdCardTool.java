/*
 * Works out a folder named qy for the app's files and keeps its path in static fields. When
 * external storage is mounted, CreatePath sets SDHomePath and creates the folder if it is absent.
 * Otherwise it sets HomePath, but only when the internal folder already exists. Callers read the
 * paths through the getters once CreatePath has run.
 */
package com.et.chinaqiyun.tools;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class SdCardTool {
	private static String HomePath = null;	//内存存放文件的文件夹
	private static String SDHomePath = null;//SD卡存放文件夹

/**
* 初始化软件目录 
*/

public static void CreatePath() {
	String sdcardState = Environment.getExternalStorageState();
	try {
		if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {//SD卡存在情况
			File sdDir = null;
			sdDir = Environment.getExternalStorageDirectory();
			setSDHomePath(sdDir + File.separator + "qy");
			File TempHomeDir = new File(getSDHomePath());
			if (!TempHomeDir.exists()) {
				TempHomeDir.mkdirs();
			}
		}
		else {//没有SD卡情况内存中建立文件夹
			File TempHomeDir = new File( Environment .getDataDirectory() + File.separator+ "data"+ File.separator + "qy");
			// Without an existing folder here, HomePath is never set and stays null.
			if (TempHomeDir.exists()) {
				setHomePath(TempHomeDir + "");
				File HomeDir = new File(getHomePath());
				if (!HomeDir.exists()) {
					HomeDir.mkdirs();
				}
			}
		}
	}
	catch (Exception e) {
		Log.e("SdCardTool CreatePath Exception", e.getMessage());
		e.printStackTrace();
	}
}

/**
 * Null until CreatePath has run while external storage was mounted.
 */
public static String getSDHomePath() {
	return SDHomePath;
}

public static void setSDHomePath(String sDHomePath) {
	SDHomePath = sDHomePath;
}

public static String getHomePath() {
	return HomePath;
}

public static void setHomePath(String homePath) {
	HomePath = homePath;
}

}
