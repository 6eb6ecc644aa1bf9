/*
 * Obtains a device location from LocationManager, mostly from cached last-known fixes. A shared
 * listener that ignores every callback is passed to requestSingleUpdate so the provider works on a
 * fresh fix that later getLastKnownLocation calls can find. getCurrentLocation returns at once
 * from the best enabled provider, while getCurrentLocation2 and getGPSLocation poll in a loop for
 * up to 5 s and 3 s, blocking the caller meanwhile. The location getters return null instead of
 * throwing on failure; isGPSSupport reports whether the GPS provider is enabled.
 */
package com.priratia.android.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Date;

/**
 * 说明：GPS操作
 */
public class LocationUtils {

	/**
	 * @说明：获取当前定位信息
	 * @先从GPS获取，GPS获取不了再从网络获取
	 */
	public static Location getCurrentLocation2(Context context)
	{ 
		try 
		{ 
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// 只请求一次定位，定到后监听即移除
			locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, listener, null); 
			// 尝试从GPS获得位置信息
			Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			Date startDate = new Date();
			// Loops without sleeping: the GPS cache is read once before the loop, then each pass
			// reads only the network cache until a fix appears or more than 5000 ms have passed.
			while(true)
			{
 				if (location != null)  
	 			{
	 				break;
	 			}
			
				// 如果GPS无法获得位置信息，则尝试从网络获得位置信息
 				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (location != null) 
				{
					break;
				}
					
				Date currentDate = new Date();
				long diff = currentDate.getTime() - startDate.getTime();
				// Strictly greater, so the loop can run a little past 5000 ms; on timeout location
				// is still null.
				if(diff > 5000)
				{
					break;
				}
			}
			
			return location;
		} 
		catch (Exception e) {
			e.printStackTrace(); 
			return null;
		}
		
	}
	
	public static Location getCurrentLocation(Context context)
	{ 
		try 
		{ 
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		  
		    // Asks for a fine, high-power provider that may cost money; with enabledOnly true,
		    // getBestProvider considers only enabled providers and can return null when none fits.
		    Criteria cri = new Criteria(); 
		    cri.setAccuracy(Criteria.ACCURACY_FINE); 
		    cri.setAltitudeRequired(false); 
		    cri.setBearingRequired(false); 
		    cri.setCostAllowed(true); 
		    cri.setPowerRequirement(Criteria.POWER_HIGH); 
		    cri.setSpeedRequired(false); 
		     
		    String bestProvider = locationManager.getBestProvider(cri, true); 
		 
		    // Falls back to GPS even if it is disabled; getLastKnownLocation then gives its cached
		    // fix or null.
		    if (bestProvider == null || bestProvider.equals("")) 
		    { 
		    	bestProvider = LocationManager.GPS_PROVIDER; 
		    } 
			
		    Location location = locationManager.getLastKnownLocation(bestProvider);
		     
		    // With no cached fix this returns null at once. The single update request only lets a
		    // later call find a fix.
		    if (location == null)
		    { 
		      locationManager.requestSingleUpdate(bestProvider, listener, null); 
		    } 
			
			return location;
		} 
		catch (Exception e)
		{ 
			// Any failure, including a missing location permission, gives null.
			return null;
		}
		
	}

	/**
	 * Every callback is empty, so fixes delivered here are dropped; the request only refreshes the
	 * provider's last known location, and this one static listener is shared by all the methods.
	 */
	private static LocationListener listener = new LocationListener()
	{ 
		@Override
		public void onLocationChanged(Location location) {} 
		@Override
		public void onProviderDisabled(String provider) {} 
		@Override
		public void onProviderEnabled(String provider) {} 
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {} 
	};
	
	/**
	 * 说明：判断GPS是否开启
	 */
	public static boolean isGPSSupport(Context context) {
		try {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Reflects only the GPS setting, not whether a fix exists; any exception gives false.
			if (!locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * @说明：获取当前定位信息  只从GPS获取
	 */
	public static Location getGPSLocation(Context context)
	{ 
		try 
		{ 
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// 尝试从GPS获得位置信息
			Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			 
	    	// Unlike getCurrentLocation2, a fresh fix is requested only when the GPS cache is
	    	// empty.
	    	if (location == null)
	    	{ 
	    		locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, listener, null); 
	    	} 
	 
			Date startDate = new Date();
			// Re-reads the GPS cache on each pass, without sleeping, until a fix appears or more
			// than 3000 ms pass; the first pass repeats the read just made.
			while(true)
			{
				// 反复尝试从GPS获得位置信息，最多3秒
				location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location != null) 
				{
					break;
				}
					
				Date currentDate = new Date();
				long diff = currentDate.getTime() - startDate.getTime();
				if(diff > 3000)
				{
					break;
				}
			}  
			
			return location;
		} 
		catch (Exception e) {
			return null;
		}
		
	}
}
