package com.et.chinaqiyun.tools;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.et.chinaqiyun.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：网络图片和本地图片的显示设置，压缩、裁剪、旋转和保存
 */
public class ImgDealTool {

	/**
	 * 网络图片：缓存在内存和磁盘
	 */
	public static DisplayImageOptions getInterNetImg() {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.addpic).showImageForEmptyUri(R.drawable.addpic)
				.showImageOnFail(R.drawable.addpic).cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * 已上传的证件图片：只缓存在内存，空地址时保留“添加”背景
	 */
	public static DisplayImageOptions getFileImg() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).build();
	}

	/**
	 * 按比例缩小到长边不超过 800 像素
	 */
	public static Bitmap comp(Bitmap image) {
		if (image == null) {
			return null;
		}
		int longer = Math.max(image.getWidth(), image.getHeight());
		if (longer <= 800) {
			return image;
		}
		float scale = 800f / longer;
		return Bitmap.createScaledBitmap(image, Math.max(1, (int) (image.getWidth() * scale)), Math.max(1, (int) (image.getHeight() * scale)), true);
	}

	/**
	 * 裁剪出居中的正方形
	 */
	public static Bitmap ImageCrop(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		if (bitmap == null || degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 保存为 JPEG，返回文件的绝对路径，失败时返回 ""
	 */
	public static String saveMyBitmap(String name, Bitmap bitmap) {
		if (bitmap == null || SdCardTool.getSDHomePath() == null) {
			return "";
		}
		File file = new File(SdCardTool.getSDHomePath(), name + ".jpg");
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
