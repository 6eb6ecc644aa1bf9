/*
 * Finds the class name of the activity on top of the front task and uses it to tell whether this
 * app is in front. isThisProjOnTop calls getTopActivityName and compares the result with the
 * package name by prefix.
 */
package com.priratia.android.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * 说明：工程操作
 */
public class ProjUtils {
	/**
	 * 说明：获取栈顶的Activity的Name
	 */
	public static String getTopActivityName(Context context) throws Exception {
		try {
			String className = null;
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);// 获得系统里正在运行的
																										// activities
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1); // 取得正在运行的栈队列的第一个栈
			if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
				ComponentName topActivity = runningTaskInfos.get(0).topActivity;// 取得栈顶的Activity
				className = topActivity.getClassName();
			}
			// null when no task is reported.
			return className;
		} catch (Exception e) {
			throw e;
		}
	}
	/**
	 * 说明：判断当前工程是否栈顶
	 */
	public static boolean isThisProjOnTop(Context context) throws Exception {
		try {
			boolean bRet = false;
			String packageName = context.getPackageName();
			String topClassName = getTopActivityName(context);
			// Empty or missing names count as not on top.
			if (packageName == null || topClassName == null || "".equals(packageName) || "".equals(topClassName))
				return false;
			// With package a.b, a top class a.b.ui.Main gives true and a class from another
			// package gives false.
			if (topClassName.startsWith(packageName)) {
				bRet = true;
			}
			return bRet;
		} catch (Exception e) {
			throw e;
		}
	}
}
