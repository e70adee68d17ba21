/*
 * Saves and reads groups of string values in a private preferences file named on each call,
 * pairing keys with values by position.
 */
package com.bellazo.remote.control.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保存应用程序内到本应用程序中
 */
public class SharedHelper {

	private Context mContext;

	public SharedHelper(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Leaves mContext null, so save and read work only on instances made with the other
	 * constructor.
	 */
	public SharedHelper() {
		super();
	}

	/**
	 * @param keys
	 *            存储内容的关键字
	 * @param value
	 *            存储内容
	 */
	public void save(List<String> keys, List<String> value, String fileName) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit(); // 获取编辑器
		// Pairs keys and values by index, so value needs at least as many entries as keys; any
		// extra values are ignored.
		for (int i = 0; i < keys.size(); i++)
			editor.putString(keys.get(i), value.get(i));
		editor.commit();

	}

	/**
	 * @param keys
	 *            存储内容的关键字
	 * @return Map 返回的存储内容
	 */
	public Map<String, String> read(List<String> keys, String fileName) {
		Map<String, String> map = new HashMap<String, String>();
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				fileName, Context.MODE_PRIVATE);
		// A key that was never saved maps to an empty string, so the map has an entry for each
		// distinct requested key.
		for (int i = 0; i < keys.size(); i++)
			map.put(keys.get(i), sharedPreferences.getString(keys.get(i), ""));
		return map;
	}

}
