/*
 * Builds two dialogs. dialog asks a guest to log in: its positive button opens LoginActivity with
 * the caller's class name and then calls app.exit, and its negative button only dismisses.
 * GrideViewDialog lays the given titles out four per row in a GridView on a translucent untitled
 * dialog. It shows that dialog and returns it, so the caller can dismiss it after a click.
 */
package com.et.chinaqiyun.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.activity.ChinaAppliction;
import com.et.chinaqiyun.activity.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogTool {
	public static void dialog(final Context context, final String classname,final ChinaAppliction app) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("您为游客，请先登录");
		builder.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent();
				i.setClass(context, LoginActivity.class);
				Bundle b = new Bundle();
				// LoginActivity receives the caller's class name as the "classname" extra.
				b.putString("classname", classname);
				i.putExtras(b);
				context.startActivity(i);
				// Runs after startActivity, so the login screen has already been requested when
				// exit is called with this context.
				app.exit(context);
			}
		});
		
		builder.setNegativeButton("先看看", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {				
				dialog.dismiss();
			}
		});
		
		builder.create().show();
	}
	
	/**
	 * 用于显示网格列表的dialog
	 * @param context
	 * @param titles 包括文字的string数组
	 * @param listener
	 * @return
	 */
	public static Dialog GrideViewDialog(Context context,  String[] titles, AdapterView.OnItemClickListener listener) {
		// One map per title under the key "title", which the SimpleAdapter binds to the g_title
		// view of each cell.
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		GridView grideView = new GridView(context);
		grideView.setPadding(10, 20, 10, 20);
		grideView.setNumColumns(4);// 设置每行列数
		grideView.setHorizontalSpacing(10);// 水平间隔
		grideView.setVerticalSpacing(10);
		grideView.setGravity(Gravity.CENTER);
		grideView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		grideView.setSelector(android.R.color.transparent);	
		grideView.setBackgroundColor(Color.WHITE);
		// An empty titles array gives an empty grid; the order here sets the cell order.
		for (int i = 0; i < titles.length; i++) {
			HashMap<String, Object> temp = new HashMap<String, Object>();
			temp.put("title", titles[i]);
			lstImageItem.add(temp);
		}
		SimpleAdapter adpater = new SimpleAdapter(context, 
				lstImageItem, R.layout.dialog_grideview_item, 
				new String[]{"title"}, new int[] {R.id.g_title});
		grideView.setAdapter(adpater);
		// The position passed to the listener equals the index into titles, because each title
		// became one list entry in order.
		grideView.setOnItemClickListener(listener);
		Dialog dialog = new Dialog(context, R.style.Translucent_NoTitle);
		dialog.setContentView(grideView);
		dialog.setCanceledOnTouchOutside(true);
		// Already shown when returned, so callers need not call show themselves.
		dialog.show();
		return dialog;
	}

}
