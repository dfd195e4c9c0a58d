package com.et.chinaqiyun.tools;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载对话框：show 显示，hide 关闭
 */
public class LoadDialogDao {
	ProgressDialog dialog;

	public LoadDialogDao(Context context, String message) {
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(false);
	}

	public void show() {
		dialog.show();
	}

	public void hide() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
