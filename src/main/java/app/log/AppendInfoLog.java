/*
 * Keeps a static, insertion-ordered map of labelled log values, each stamped with the current
 * time, that is filled only while enabled is true.
 */
package app.log;

import android.text.TextUtils;

import com.iflytek.cloud.msc.util.log.DebugLog;

import java.util.LinkedHashMap;

/**
 * 定制APPEND日志信息
 */
public class AppendInfoLog {
	
	public static LinkedHashMap<String, String> infoMap = new LinkedHashMap<String, String>();
	public static String kvSeparator = "=";
	public static String pairSeparator = ":";
	public static String itemSeparator = ";";
	public static String divider = "=========================================================\r\n";
	public static boolean enabled = false;//控制是否开启日志记录功能
	
	/**
	 * 保存日志信息，如果key重复只保存新的VALUE
	 */
	public static synchronized void appendInfo(String key, String value){
		if(!enabled)
			return;
		DebugLog.LogS("appendInfo:" + key + "," + value);
        // For example, appendInfo("net", "ok") stores "ok:" followed by the millisecond time,
        // while an empty or null value stores only the time. A repeated key keeps its first
        // position in the map but takes the newer value.
        value  = TextUtils.isEmpty(value)? "" : value + pairSeparator;
        infoMap.put(key, value + System.currentTimeMillis());
	}

}
