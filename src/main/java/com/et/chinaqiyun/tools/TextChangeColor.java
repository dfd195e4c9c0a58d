/*
 * Colors the TextView at index num with the hex color #03AD86 and colors every other TextView in
 * the list black.
 */
package com.et.chinaqiyun.tools;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.widget.TextView;

import java.util.List;

public class TextChangeColor {
	@SuppressLint("ResourceAsColor")
	public static void changeTextColor(List<TextView> tViewList, int num){
		for (int i = 0; i < tViewList.size(); i++) {
			// If num is outside the list's index range, every TextView turns black.
			if (num==i) {
				tViewList.get(i).setTextColor(Color.parseColor("#03AD86"));	
			}else {
				tViewList.get(i).setTextColor(Color.BLACK);	
			}	
		}
	}

}
