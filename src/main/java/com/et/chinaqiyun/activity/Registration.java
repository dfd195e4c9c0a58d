/*
 * Shows the registration terms, read from the tiaokuan.html asset and rendered as HTML into a text
 * view, and the back area closes the screen. If the asset can't be read, the stack trace is
 * printed and the text view keeps its layout text.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.tools.CommonTools;

import java.io.IOException;

public class Registration extends Activity implements View.OnClickListener{
	TextView tiaokuan;
	LinearLayout tiaokuanfanhui;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tiaokuan);
		
		this.tiaokuanfanhui=(LinearLayout) findViewById(R.id.tiaokuanfanhui);
		this.tiaokuanfanhui.setOnClickListener(this);
		
		this.tiaokuan=(TextView) findViewById(R.id.tiaokuan);
		
		try {
			this.tiaokuan.setText(Html.fromHtml(CommonTools.readerFile(this.getResources().getAssets().open("tiaokuan.html"), Registration.this)));
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tiaokuanfanhui:
			Registration.this.finish();
			break;

		default:
			break;
		}
		
	}
}
