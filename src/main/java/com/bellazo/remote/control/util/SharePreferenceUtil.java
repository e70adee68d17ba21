/*
 * Stores per-device settings (mac, channel number, head number, mac_one, mac_two and an
 * authorization code) in the app's private preferences through a lazily created instance that
 * reuses one editor. The static setParam and getParam read and write the same file, choosing the
 * typed put or get from the boxed class of the value or the default. Every write commits at once.
 */
package com.bellazo.remote.control.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellazo.remote.control.activity.WiFiLightHmw;

/**
 * 管理程序的个人配置工具类
 */
public class SharePreferenceUtil {

	public static final String SAVE_USER = "";
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * Created on the first getInstance call; the constructor is public, so other instances over
	 * the same file can also exist.
	 */
	private static SharePreferenceUtil instance;

	public static SharePreferenceUtil getInstance() {
		if (instance == null) {
			instance = new SharePreferenceUtil();
		}
		return instance;
	}

	/**
	 * Needs the WiFiLightHmw instance to exist, because the preferences are opened through it; the
	 * editor is taken once here and reused by every setter.
	 */
	public SharePreferenceUtil() {
		sp = WiFiLightHmw.getInstance().getSharedPreferences("",
				WiFiLightHmw.getInstance().MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * 设置当前用户的mac地址
	 * 
	 * @param value
	 *            value
	 */
	public void setMac(String value) {
		editor.putString("mac", value);
		// commit writes synchronously, so the value is persisted before the setter returns.
		editor.commit();
	}

	/**
	 * 获取当前用户的mac地址
	 */
	public String getMac() {
		// Returns an empty string when no mac was saved.
		String value = sp.getString("mac", "");
		return value;
	}
	
	/**
	 * 设置当前设备的第几路
	 * 
	 * @param value
	 *            value
	 */
	public void setChannelNumber(int value) {
		editor.putInt("channel_number", value);
		editor.commit();
	}

	/**
	 * 获取当前设备的第几路
	 */
	public int GetChannelNumber() {
		// Returns 1 when nothing was stored, the same default used for head_number, mac_one and
		// mac_two.
		int value = sp.getInt("channel_number", 1);
		return value;
	}
	
	/**
	 * 设置当前设备的第几路的起始灯数
	 * 
	 * @param value
	 *            value
	 */
	public void setHeadNumber(int value) {
		editor.putInt("head_number", value);
		editor.commit();
	}

	/**
	 * 获取当前设备的第几路的起始灯数
	 */
	public int GetHeadNumber() {
		int value = sp.getInt("head_number", 1);
		return value;
	}
	
	/**
	 * 设置当前设备的第几个DMX512IC
	 * 
	 * @param value
	 *            value
	 */
	public void setMacOne(int value) {
		editor.putInt("mac_one", value);
		editor.commit();
	}

	/**
	 * 获取当前设备的第几个DMX512IC
	 */
	public int GetMacOne() {
		int value = sp.getInt("mac_one", 1);
		return value;
	}
	
	/**
	 * 设置当前设备的第几个DMX512IC的起始灯数
	 * 
	 * @param value
	 *            value
	 */
	public void setMacTwo(int value) {
		editor.putInt("mac_two", value);
		editor.commit();
	}

	/**
	 * 获取当前设备的第几个DMX512IC的起始灯数
	 */
	public int GetMacTwo() {
		int value = sp.getInt("mac_two", 1);
		return value;
	}
	
	/**
	 * 设置当前授权码
	 * 
	 * @param value
	 *            value
	 */
	public void setAuthorizationCode(String value) {
		editor.putString("authorization_code", value);
		editor.commit();
	}

	/**
	 * 获取当前授权码
	 */
	public String getAuthorizationCode() {
		String value = sp.getString("authorization_code", "");
		return value;
	}
	
	
	/**
	 * 利用SharedPreferences保存数据
	 * 
	 * @param context
	 *            Context对象
	 * @param key
	 *            键
	 * @param value
	 *            值
	 */
	public static void setParam(Context context, String key, Object value) {
		// The value's simple class name picks the put method, so a null value throws here; a type
		// outside the five listed writes nothing, but commit still runs.
		String type = value.getClass().getSimpleName();
		// Uses the same file name as the singleton, so keys written here are visible to its
		// getters.
		SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		if ("String".equals(type)) {
			editor.putString(key, (String) value);
		} else if ("Integer".equals(type)) {
			editor.putInt(key, (Integer) value);
		} else if ("Boolean".equals(type)) {
			editor.putBoolean(key, (Boolean) value);
		} else if ("Float".equals(type)) {
			editor.putFloat(key, (Float) value);
		} else if ("Long".equals(type)) {
			editor.putLong(key, (Long) value);
		}

		editor.commit();
	}

	/**
	 * 从SharedPreferences取出数据
	 * 
	 * @param context
	 *            Context对象
	 * @param key
	 *            键
	 * @param defaultObject
	 *            默认值
	 * @return SharedPreferences取到的值
	 */
	public static Object getParam(Context context, String key,
			Object defaultObject) {
		// The default's type picks the getter and the result type, so getParam(ctx,
		// "channel_number", 1) returns an Integer; any other default type returns null.
		String type = defaultObject.getClass().getSimpleName();
		SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);

		if ("String".equals(type)) {
			return sp.getString(key, (String) defaultObject);
		} else if ("Integer".equals(type)) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if ("Boolean".equals(type)) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if ("Float".equals(type)) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if ("Long".equals(type)) {
			return sp.getLong(key, (Long) defaultObject);
		}
		return null;
	}

}
