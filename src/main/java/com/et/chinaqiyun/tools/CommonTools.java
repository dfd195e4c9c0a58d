/*
 * Static helpers: a date picker that writes yyyy-MM-dd into an EditText, conversions between that
 * text, Date and Calendar, stretching HTML images to full width with Jsoup, looking up an area
 * code from a server list, and reading text resources into one string. showDateDialog seeds the
 * picker from the field's text through StringToDate and DateToCalendar. When the field is blank,
 * it uses the shared Calendar instead.
 */
package com.et.chinaqiyun.tools;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.EditText;

import com.et.chinaqiyun.threads.HttpUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CommonTools {
	/**
	 * Created once when the class loads, so a blank field opens the picker at that moment's date,
	 * not today's.
	 */
	private static Calendar calendar = Calendar.getInstance();

	public static void showDateDialog(final Context context,
			final EditText date) {
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int mYear,
					int mMonth, int mDay) {
				// DatePicker months run 0 to 11, hence the +1; months and days below 10 get a
				// leading zero, so year Y, month 2, day 5 becomes "Y-03-05".
				date.setText(mYear + "-"
						+ ((mMonth + 1 < 10) ? "0" + (mMonth + 1) : mMonth + 1)
						+ "-" + ((mDay < 10) ? "0" + mDay : mDay));
			}
		};
		DatePickerDialog dialog;
		if (date.getText().toString().trim().length() == 0) {

			dialog = new DatePickerDialog(context, dateListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
		} else {
			// Shadows the static calendar. The text must parse as yyyy-MM-dd, because StringToDate
			// returns null otherwise and setTime then throws.
			Calendar calendar = DateToCalendar(StringToDate(date.getText()
					.toString().trim()));
			dialog = new DatePickerDialog(context, dateListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
		}
		dialog.show();
	}

	/**
	 * Date转换Calendar
	 * 
	 * @param date
	 * @return
	 */
	public static Calendar DateToCalendar(Date date) {
		Calendar startdate = Calendar.getInstance();
		startdate.setTime(date);
		return startdate;
	}

	/**
	 * String转换Date 日期格式 yyyy-MM-dd
	 * 
	 * @param str
	 * @return Date
	 */
	private static Date StringToDate(String str) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date time = null;
		try {
			// The format is lenient by default and reads only a leading match, so a month of 13
			// rolls into the next year and trailing text is ignored.
			time = format.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	public static String resetImageSize(String content){
		Document doc=Jsoup.parse(content);
		
		Elements imags=doc.getElementsByTag("img");
		if(imags.size()!=0){
			for(Element element:imags){
				// The style attribute is replaced, not extended, so any inline style the image
				// already had is lost.
				element.attr("style", "width:100%");
			}
		}
		
		// Jsoup wraps the input in html, head and body elements, and all of them appear in the
		// returned text.
		return doc.toString();
	}
	//获取行政编码
	public static String getCode(String url, String name){
		try {
			JSONObject province = new JSONObject(HttpUtil.http_GetMethod_Request(url));
			Log.i("开始数据", url);
			if (province.getString("Success").equals("true")) {
				JSONObject res = province.getJSONObject("Result");
				Log.i("数据结果", res.toString());
				JSONArray provinces = res.getJSONArray("data");					
				for (int i = 0; i < provinces.length(); i++) {
					// 获得父地区的区域编码
					if (name.trim().contains(provinces.getJSONObject(i).getString("name").trim())) {
						Log.i("测试数据问题", provinces.getJSONObject(i).getString("code")+"编号"+name);						
						return provinces.getJSONObject(i).getString("code");
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on any exception, a Success other than "true", or no matching entry.
		return "";
	}
	
	public static String readerFile(String filename,Context context){
		// Looks the name up on the class path through the class loader.
		InputStream ios = context.getClassLoader().getResourceAsStream(filename);
		BufferedReader in=new BufferedReader(new InputStreamReader(ios));
		StringBuffer buffer=new StringBuffer();
		try {
			String line="";
			// readLine strips line breaks, so the lines are joined with nothing between them.
			while((line=in.readLine())!=null){
			buffer.append(line);
			}
			in.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return buffer.toString();
	}
	
	/**
	 * Same joining as above, but reads a stream the caller supplies and leaves closing it to the
	 * caller.
	 */
	public static String readerFile(InputStream ios,Context context){
		BufferedReader in=new BufferedReader(new InputStreamReader(ios));
		StringBuffer buffer=new StringBuffer();
		try {
			String line="";
			while((line=in.readLine())!=null){
			buffer.append(line);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return buffer.toString();
	}

}
