/*
 * Runs DeviceLocationService through Robolectric's service controller with a shadowed
 * LocationManager. Each fix becomes a broadcast, destroying the service removes its GPS request, a
 * disabled GPS makes the service move to the network provider, and with location turned off it
 * waits on the passive provider.
 */
package com.priratia.android.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceLocationServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow wraps the LocationManager of the application that Robolectric provides for this
	 * test.
	 */
	private final ShadowLocationManager locations = shadowOf(
			app.getSystemService(LocationManager.class));

	@Test
	public void broadcastsEachFixUntilDestroyed() {
		ServiceController<DeviceLocationService> service = Robolectric
				.buildService(DeviceLocationService.class).create().startCommand(0, 1);

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(151.21);
		fix.setLatitude(-33.87);
		fix.setBearing(90);
		fix.setAccuracy(5);
		locations.simulateLocation(fix);
		// Fixes are delivered through the main looper, so it must be idled before the broadcasts
		// are read.
		shadowOf(Looper.getMainLooper()).idle();

		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(1, sent.size());
		assertEquals(DeviceLocationService.ACTION_LOCATION_CHANGED, sent.get(0).getAction());
		// The extra holds longitude, latitude, bearing and accuracy in that order: 151.21, -33.87,
		// 90, 5.
		assertArrayEquals(new double[] {151.21, -33.87, 90, 5}, sent.get(0)
				.getDoubleArrayExtra(DeviceLocationService.ACTION_LOCATION_CHANGED_KEY), 1e-9);

		service.destroy();
		// After destroy, no GPS request is left in place.
		assertTrue(locations.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
	}

	@Test
	public void choosesAgainWhenGpsIsDisabled() {
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Robolectric.buildService(DeviceLocationService.class).create().startCommand(0, 1);
		// With both GPS and network enabled, GPS is chosen and network gets no request.
		assertFalse(locations.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		assertEquals(0, locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).size());

		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// The provider change reaches the service through the main looper; after idling, the
		// service has chosen again and registered on network.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
	}

	@Test
	public void waitsOnThePassiveProviderWhileLocationIsOff() {
		// With location off for the whole device, the service still registers, on the passive
		// provider.
		locations.setLocationEnabled(false);
		Robolectric.buildService(DeviceLocationService.class).create().startCommand(0, 1);
		assertFalse(locations.getLocationRequests(LocationManager.PASSIVE_PROVIDER).isEmpty());
	}
}
