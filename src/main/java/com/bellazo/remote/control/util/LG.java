/*
 * Logs through android.util.Log, tagged with the caller class's simple name, and drops all output
 * while the static isDebug flag is false.
 */
package com.bellazo.remote.control.util;

import android.util.Log;

public class LG {
	/**true开启log,false关闭log*/ 
	public static boolean  isDebug = true ;
	/**错误信息 */
	public static void e(Class<?> cls,String text){
		// Prepending "" turns a null text into the string "null".
		if(isDebug){Log.e(cls.getSimpleName(),""+text); }
	}
	/**警告信息 */
	public static void w(Class<?> cls,String text){
		if(isDebug){Log.w(cls.getSimpleName(),""+text); }
		
	}
	/**一般信息 */
	public static void i(Class<?> cls,String text){
		if(isDebug){Log.i(cls.getSimpleName(),""+text);}
		
	}
	
}
