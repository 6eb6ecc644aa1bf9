/*
 * Tells whether a service is running by asking ActivityManager for running services and matching a
 * fully qualified class name. The public method fetches the list and the private helper scans it.
 */
package com.priratia.android.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 说明：本地服务相关的操作
 */
public class LocalServiceUtils {
	
	/**
	 * 描述：判断服务是否开启
	 */
	public static boolean serviceIsRunning(Context context,String serviceName) throws Exception {
		try {
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Only up to 50 running services are returned, so a matching service beyond them
			// reports false.
			List<ActivityManager.RunningServiceInfo> list = manager
					.getRunningServices(50);
			return serviceIsStart(list, serviceName);
		} catch (Exception e) {
			throw e;
		}
	}
	private static boolean serviceIsStart(
			List<ActivityManager.RunningServiceInfo> services, String classname) {
		for (int i = 0; i < services.size(); i++) {
			// The match is exact on the full class name, e.g. MyService does not match
			// a.b.MyService.
			if (classname.equals(services.get(i).service.getClassName()))
				return true;
		}
		return false;
	}
	
}
