/*
 * Sends user suggestions synchronously and device-information reports asynchronously to fixed HTTP
 * endpoints, through one lazily created shared instance. getInstance must run first with a
 * Context, because every send and lookup reads m_context, which only the call that creates the
 * instance sets; contexts passed to later calls are ignored. Both suggestion overloads end in
 * m_feedbackSuggestion, and both device-info overloads start a FeedbackDeviceInfoTask, which gets
 * a location on the calling thread and then gathers identifiers, app version, model, OS version
 * and root status in the background before posting JSON. The identifier helpers fall back on each
 * other: getDeviceSerial falls back to a system property, and getDeviceId falls back to the
 * serial.
 */
package com.priratia.android.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.priratia.android.utils.HttpUtils;
import com.priratia.android.utils.LocationUtils;

import java.io.DataOutputStream;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

/**
 * 反馈服务，包括用户意见反馈和设备信息反馈。
 * 
 */
public class Feedback {

	/**
	 * 手势设置密码动作（反馈参数）
	 */
	public static final int ACTION_TYPE_GESTUREPASSWORD = 0;
	/**
	 * 启动软件动作（反馈参数）
	 */
	public static final int ACTION_TYPE_LAUNCH = 1;
	/**
	 * 启动GPS定位动作（反馈参数）
	 */
	public static final int ACTION_TYPE_GPS = 2;

	/**
	 * Assigned once, when getInstance creates the instance, and read by every send and device
	 * lookup below.
	 */
	Context m_context;
	private static Feedback instance;
	/**
	 * Guards only the creation step in getInstance, so at most one Feedback is built even when
	 * threads race.
	 */
	private static Lock instanceLock = new ReentrantLock();

	/*
	 * 单件模式
	 */
	public static Feedback getInstance(Context context) {
		// The unlocked check lets later calls return without locking; the second check under the
		// lock stops a thread that passed this line while another was creating the instance from
		// creating a second one.
		if (instance == null) {
			instanceLock.lock();
			try {
				if (instance == null) {
					instance = new Feedback();
					instance.m_context = context;
				}
			} catch (Exception e) {
			} finally {
				// Released in finally so the lock is freed even if creation throws, since that
				// exception is swallowed.
				instanceLock.unlock();
			}
		}
		return instance;
	}

	/**
	 * 用户意见反馈（同步）
	 * 
	 * @param appid
	 *            应用的唯一标识（由服务端分配）
	 * @param userid
	 *            用户Id
	 * @param contack
	 *            用户联系方式
	 * @param content
	 *            用户意见
	 */
	public HttpResponse feedbackSuggestion(String appid, String userid,
			String contack, String content) throws Exception {
		try {
			// Any exception from building or posting the request reaches the caller unchanged.
			return m_feedbackSuggestion(appid, userid, contack, content);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 用户意见反馈（同步）
	 * 
	 * @param appidRes
	 *            应用的唯一标识（由服务端分配）在string.xml的reference
	 * @param userid
	 *            用户Id
	 * @param contack
	 *            用户联系方式
	 * @param content
	 *            用户意见
	 */
	public HttpResponse feedbackSuggestion(int appidRes, String userid,
			String contack, String content) throws Exception {
		try {
			// The resource id is resolved through the stored context first, so an unknown id
			// throws from getString and reaches the caller before any request is built.
			return m_feedbackSuggestion(
					m_context.getString(appidRes),
					userid, contack, content);
		} catch (Exception e) {
			throw e;
		}
	}

	HttpResponse m_feedbackSuggestion(String appid, String userid, String
			contack, String content) throws Exception {
		try {
			String uri = "http://feedback-host.example/api/Feedback";

			// The hardware serial is preferred; only a null or empty serial falls back to
			// getDeviceId, which gives the IMEI when there is one.
			String uuid = getDeviceSerial(m_context);// 设备唯一标识
			if (uuid == null || "".equals(uuid))
				uuid = getDeviceId(m_context);

			// Keys are sent exactly as written, including "contack"; renaming any of them changes
			// the payload the server receives.
			JSONObject feedback = new JSONObject();
			feedback.put("uuid", uuid);
			feedback.put("appid", appid);
			feedback.put("contack", contack);
			feedback.put("content", content);
			feedback.put("userid", userid);

			// The response is handed back unread, so checking the HTTP status is up to the caller.
			return HttpUtils.httpClientExcutePost(uri, feedback, 3000);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 自动收集设备信息并反馈到服务端。（异步）
	 * 
	 * @param actionType
	 *            判断是登录或者手势设置时上传（ACTION_TYPE_LAUNCH表示启动软件
	 *            ACTION_TYPE_GESTUREPASSWORD表示手势设置）
	 * @param appid
	 *            应用的唯一标识（由服务端分配）
	 * @param token
	 *            L3s服务需求
	 * @param userid
	 *            用户Id
	 * @param trail
	 *            L3s服务需求
	 */
	public void feedbackDeviceInfo(int actionType, String appid, String token,
			String userid, Date trail) {
		// The argument 0 is never read by doInBackground; the call returns at once and the caller
		// gets no result or error back.
		new FeedbackDeviceInfoTask(actionType, appid, token, userid, trail).execute(0);

	}

	/**
	 * 自动收集设备信息并反馈到服务端。（异步）
	 * 
	 * @param actionType
	 *            判断是登录或者手势设置时上传（ACTION_TYPE_LAUNCH表示启动软件
	 *            ACTION_TYPE_GESTUREPASSWORD表示手势设置）
	 * @param appidRes
	 *            应用的唯一标识（由服务端分配）在string.xml的配置name
	 * @param token
	 *            L3s服务需求
	 * @param userid
	 *            用户Id
	 * @param trail
	 *            L3s服务需求
	 */
	public void feedbackDeviceInfo(int actionType, int appidRes, String token,
			String userid, Date trail) {
		// getString runs on the calling thread before the task exists, so a bad resource id throws
		// here instead of being swallowed in the task.
		new FeedbackDeviceInfoTask(actionType, m_context.getString(appidRes),
				token, userid, trail).execute(0);

	}

	/**
	 * Holds the caller's values from construction and the location found in onPreExecute, then
	 * posts everything from doInBackground.
	 */
	class FeedbackDeviceInfoTask extends AsyncTask<Integer, Integer, Boolean> {
		String appid;
		String token;
		String userid;
		Date trail;
		int type;
		/**
		 * Stays null when no fix was found; lat and long are then left out of the payload.
		 */
		Location location;
		String uri = "http://feedback-host.example/api/DataCollection";

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the thread that called execute, so this lookup finishes before
			// the background work starts.
			location = LocationUtils.getCurrentLocation2(m_context);
			super.onPreExecute();
		}

		FeedbackDeviceInfoTask(int type, String appid, String token,
				String userid, Date trail) {
			this.appid = appid;
			this.userid = userid;
			this.trail = trail;
			this.type = type;
			this.token = token;
		}

		@Override
		protected Boolean doInBackground(Integer... params) {

			try {
				String uuid = getDeviceSerial(m_context);
				// Both identifiers are sent; uuid2 can equal uuid when the device has no IMEI and
				// getDeviceId falls back to the serial.
				String uuid2 = getDeviceId(m_context);

				String appversion = getAppVersionName(m_context);
				String model = getDeviceModel();
				String os = getOSVersion();
				// Runs the su probe here on the background thread, since it waits for a process to
				// exit.
				Boolean crack = getDeviceIsRoot();

				// These defaults are never sent: coordinates go into the JSON only when location
				// is non-null.
				double lat = 0.0;
				double lon = 0.0;
				if (location != null) {
					lat = location.getLatitude();
					lon = location.getLongitude();
				}
				JSONObject colDataJson = new JSONObject();
				colDataJson.put("uuid", uuid);
				colDataJson.put("uuid2", uuid2);
				colDataJson.put("appid", appid);
				colDataJson.put("appversion", appversion);
				colDataJson.put("token", token);
				colDataJson.put("model", model);
				colDataJson.put("os", os);
				colDataJson.put("trail", trail);
				colDataJson.put("userid", userid);
				colDataJson.put("type", type);
				colDataJson.put("crack", crack);
				// Coordinates are sent whenever a location was found.
				if (location != null) {
					colDataJson.put("lat", lat);
					colDataJson.put("long", lon);
				}
				// The response is ignored and any exception lands in the empty catch, so a failed
				// report leaves no trace.
				HttpUtils.httpClientExcutePost(uri, colDataJson, 3000);

			} catch (Exception e) {
			}
			// The task returns null whether or not the post worked, so onPostExecute gets no
			// success flag.
			return null;
		}

	}

	/**
	 * 获取设备唯一编号
	 * 
	 * @param context
	 * @return
	 */
	@SuppressLint("NewApi")
	public String getDeviceSerial(Context context) {
		// Build.SERIAL is tried first; if it is null or empty, the ro.serialno property is read by
		// reflection with "unknown" as its default, and if reflection throws, the original null or
		// empty value is returned.
		String id = Build.SERIAL;
		if (id == null || id.equals("")) {
			try {
				Class<?> c = Class.forName("android.os.SystemProperties");
				Method get = c.getMethod("get", String.class, String.class);
				id = (String) (get.invoke(c, "ro.serialno", "unknown"));
			} catch (Exception e) {
			}
		}
		return id;
	}

	/**
	 * 获取设备IMEI码
	 * 
	 * @param context
	 * @return if Host not support tablet will return Serial
	 */
	public String getDeviceId(Context context) {
		// Returns "" when getting the telephony service or the IMEI throws; otherwise it returns
		// the IMEI, or the serial when the IMEI is null or empty.
		String deviceId = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
			if (deviceId == null || deviceId.equals(""))
				deviceId = getDeviceSerial(context);
		} catch (Exception e) {
		}
		return deviceId;
	}

	/**
	 * 获取设备型号
	 * 
	 * @return
	 */
	public String getDeviceModel() {
		String model = "";
		try {
			model = Build.MODEL;
		} catch (Exception e) {
		}
		return model;
	}

	/**
	 * 获取OS版本信息
	 * 
	 * @return
	 */
	public String getOSVersion() {
		String version = "";
		try {
			// Lowercases the release and prefixes "android " unless that word is already there,
			// e.g. "4.4.2" becomes "android 4.4.2"; a null release throws, is caught, and leaves
			// "".
			version = Build.VERSION.RELEASE.toLowerCase();
			if (version.indexOf("android") < 0) {
				version = "android " + version;
			}
		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * 获取设备root情况
	 * 
	 * @return
	 */
	public Boolean getDeviceIsRoot() {
		// Counts the device as rooted whenever starting su and talking to it throw nothing,
		// whatever su's exit code; when su can't be started, exec throws and the result is false.
		Boolean isRoot = false;
		try {
			Process process = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			os.writeBytes("exit\n");
			os.flush();
			process.waitFor();
			os.close();
			process.destroy();
			isRoot = true;
		} catch (Exception e) {
			isRoot = false;
		}
		return isRoot;
	}

	/**
	 * 获取软件版本号
	 * 
	 * @param context
	 * @return
	 */
	public String getAppVersionName(Context context) {
		// Any failure, such as the package info not being found, gives "".
		try {
			String packageName = context.getPackageName();
			String versionName = context.getPackageManager().getPackageInfo(
					packageName, 0).versionName;
			return versionName;
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * 通过位置服務獲取定位信息
	 * 
	 * @param context
	 * @return
	 */
	Location getCurrentLocation(Context context) {
		// Picks the best enabled provider for fine accuracy. If there is no last fix, one update is
		// requested, then getLastKnownLocation is polled for about 5000 ms. The method returns
		// null if no fix arrives in that time.
		try {
			LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_HIGH);
			criteria.setSpeedRequired(false);

			// enabledOnly is true, so only providers that are switched on are considered; with
			// none, the null provider makes a later call throw and the method returns null.
			String provider = locationManager.getBestProvider(criteria, true);
			Location location = locationManager.getLastKnownLocation(provider);

			if (location == null) {
				// The listener does nothing; the request matters only because a new fix becomes
				// what getLastKnownLocation returns in the loop below.
				locationManager.requestSingleUpdate(provider, locationListener, null);
			}

			Date startTime = new Date();
			long elapsed = 0;
			while (true) {
				location = locationManager.getLastKnownLocation(provider);
				if (location != null)
					return location;
				else {
					Date time = new Date();
					elapsed = time.getTime() - startTime.getTime();
					// On this path location is null, so the method gives up with null once more
					// than 5000 ms have passed.
					if (elapsed > 5000)
						return location;
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * All callbacks are empty; this listener is only handed to requestSingleUpdate.
	 */
	LocationListener locationListener = new LocationListener() {
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onLocationChanged(Location location) {
		}
	};

}
