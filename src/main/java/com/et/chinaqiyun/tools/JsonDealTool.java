package com.et.chinaqiyun.tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Reads the server's JSON replies as text: a value comes back as its text (objects and arrays as
 * their JSON), and a missing key as "".
 */
public class JsonDealTool {

	public static String getOnedata(String json, String key) throws JSONException {
		if (json == null) {
			throw new JSONException("no JSON text");
		}
		Object value = new JSONObject(json).opt(key);
		return value == null || value == JSONObject.NULL ? "" : value.toString();
	}

	public static String[] getArray(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		String[] items = new String[array.length()];
		for (int i = 0; i < items.length; i++) {
			items[i] = array.get(i).toString();
		}
		return items;
	}

	/**
	 * A new bean whose String fields are set from the keys of the same name that are present; the
	 * other fields keep their initial values.
	 */
	public static <T> T json2Bean(String json, Class<T> cls) throws JSONException {
		JSONObject object = new JSONObject(json);
		try {
			T bean = cls.newInstance();
			for (Field field : cls.getDeclaredFields()) {
				if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers()) && object.has(field.getName())
						&& !object.isNull(field.getName())) {
					field.setAccessible(true);
					field.set(bean, object.get(field.getName()).toString());
				}
			}
			return bean;
		} catch (InstantiationException e) {
			throw new JSONException(e.toString());
		} catch (IllegalAccessException e) {
			throw new JSONException(e.toString());
		}
	}
}
