/*
 * Runs as a started, unbound Android service that follows the device position and rebroadcasts
 * each fix. onCreate fetches the LocationManager and builds the listener; onStart picks a provider
 * and registers for updates; onDestroy unregisters that same listener. When a provider is switched
 * on or off, the listener reruns the provider choice, so the registration follows what is
 * available.
 */
package com.priratia.android.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.priratia.android.utils.LocationUtils;

public class DeviceLocationService extends Service {

	public static final String ACTION_LOCATION_CHANGED = "com.priratia.android."
			+ "service.actions.locationchanged";
	public final static String ACTION_LOCATION_CHANGED_KEY = "device_location";

	LocationManager locationManager;
	LocationListener locationListener;
	Location currentLocation;
	String locationProvider;

	@Override
	public IBinder onBind(Intent intent) {

		// Returning null refuses binding, so the service is reached only through start requests.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		locationProvider = LocationManager.GPS_PROVIDER;

		initLocationListener();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// Runs on every start request, re-reading the last fix and registering again with the same
		// listener.
		setLocationProvider();
	}

	@Override
	public void onDestroy() {
		locationManager.removeUpdates(locationListener);
		super.onDestroy();
	}

	/**
	 * Prefers GPS when LocationUtils reports support. Otherwise it asks for the best enabled
	 * provider with fine accuracy, allowing cost and high power.
	 */
	protected void setLocationProvider() {
		if (LocationUtils.isGPSSupport(this)) {
			locationProvider = LocationManager.GPS_PROVIDER;
		} else {
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_HIGH);
			criteria.setSpeedRequired(false);

			locationProvider = locationManager
					.getBestProvider(criteria, true);
			// With location switched off none is enabled: the passive provider waits until it is on.
			if (locationProvider == null) {
				locationProvider = LocationManager.PASSIVE_PROVIDER;
			}
		}

		// Null when the chosen provider has no cached fix.
		currentLocation = locationManager
				.getLastKnownLocation(locationProvider);
		// Updates arrive at most every 30 seconds and only after a move of at least 10 metres.
		locationManager.requestLocationUpdates(locationProvider, 30 * 1000,
				10, locationListener);
	}

	protected void initLocationListener() {
		locationListener = new LocationListener() {

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
				setLocationProvider();
			}

			@Override
			public void onProviderDisabled(String provider) {
				setLocationProvider();
			}

			@Override
			public void onLocationChanged(Location location) {
				double x = location.getLongitude();
				double y = location.getLatitude();
				double precision = location.getAccuracy();
				double direction = location.getBearing();

				Intent intent = new Intent();
				intent.setAction(ACTION_LOCATION_CHANGED);
				// Receivers read the extra as a double array in the order longitude, latitude,
				// bearing, accuracy.
				double[] values = new double[] { x, y, direction, precision };
				intent.putExtra(ACTION_LOCATION_CHANGED_KEY, values);
				sendBroadcast(intent);

				postBackLocation();
			}
		};
	}

	/**
	 * Empty here, so nothing follows the broadcast unless a subclass overrides it.
	 */
	protected void postBackLocation() {

	}
}
