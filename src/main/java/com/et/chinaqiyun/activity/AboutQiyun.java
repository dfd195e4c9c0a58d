/*
 * Shows the app's about page: the about.html asset is read into a string by
 * CommonTools.readerFile, rendered as HTML into a text view, and the back image closes the
 * activity.
 */
package com.et.chinaqiyun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.et.chinaqiyun.R;
import com.et.chinaqiyun.tools.CommonTools;

import java.io.IOException;

public class AboutQiyun extends Activity{

	private TextView about_info;
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_car_info);
	      about_info = (TextView) findViewById(R.id.about_info);  
	      // Lets the text view scroll its own content, so long HTML text can be read inside the
	      // view itself.
	      about_info.setMovementMethod(ScrollingMovementMethod.getInstance());
	        try {
				about_info.setText(Html.fromHtml(CommonTools.readerFile(getResources().getAssets().open("about.html"), AboutQiyun.this)));
			} catch (IOException e) {
				
				// If the asset cannot be opened or read, the stack trace is printed and the view
				// keeps the text from the layout.
				e.printStackTrace();
			}        
	        back = (ImageView) findViewById(R.id.back);
	        back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					AboutQiyun.this.finish();
					
				}
			});
	}

}
