/*
 * Reads two success flags by reflectively calling a static isInitSuc(int) method on a class named
 * at runtime, and flattens a JSON config string into a map of integer values. Every failure is
 * logged through StatLogger, and the caller gets a null array or a partially filled map instead of
 * an exception.
 */
package com.baidu.techain.x24.config;

import android.text.TextUtils;

import com.baidu.techain.x24.util.StatLogger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 链获取初始化状态辅助类
 * 
 *
 */
public final class InitStateHelper {

	/**
	 * Returns {first flag, second flag} as 1 or 0, or null if the class or method is missing or
	 * any call throws.
	 */
	public static int[] probeInitState(String path) {
		try {
			Class<?> obj1 = Class.forName(path);
			Method method = obj1.getMethod("isInitSuc", int.class);
			if (method != null) {
				method.setAccessible(true);
				boolean result1 = (Boolean) method.invoke(obj1, 1);
				// The second flag is 1 if either id reports success; the fallback id is queried
				// only when the first one returns false.
				boolean result2 = (Boolean) method.invoke(obj1, 100028);
				if (!result2) {
					result2 = (Boolean) method.invoke(obj1, 100040);
				}

				return new int[] { result1 ? 1 : 0, result2 ? 1 : 0 };
			}

		} catch (Throwable t) {
			StatLogger.logError();
		}
		return null;
	}

	public static Map<String, Integer> parseConfigMap(String str) {
		Map<String, Integer> map = new HashMap<String, Integer>();
		if (TextUtils.isEmpty(str)) {
			return map;
		}

		try {
			JSONObject jsObj = new JSONObject(str);
			map.put("-1", jsObj.optInt("1"));
			// If key "5" is absent, optJSONObject returns null and the next put throws; the catch
			// then leaves only the "-1" entry in the map.
			JSONObject jsObjFive = jsObj.optJSONObject("5");
			map.put("6", jsObjFive.optInt("6"));
			map.put("7", jsObjFive.optInt("7"));
			map.put("8", jsObjFive.optInt("8"));
			map.put("15", jsObjFive.optInt("15"));
			map.put("16", jsObjFive.optInt("16"));
		} catch (Throwable t) {
			StatLogger.logError();
		}

		return map;
	}
}
