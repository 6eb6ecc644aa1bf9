/*
 * Checks, under Robolectric, how LocationUtils gets a location from the shadowed LocationManager.
 * lastKnown plants a fix and the tests toggle providers, then each test expects the very same fix
 * object back, the network fix when GPS is off, or null plus one GPS request that ends once a
 * location arrives.
 */
package com.priratia.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowLocationManager locations = shadowOf(
			app.getSystemService(LocationManager.class));

	private Location lastKnown(String provider) {
		Location fix = new Location(provider);
		fix.setLatitude(-33.87);
		fix.setLongitude(151.21);
		// The same instance is returned so tests can use assertSame, which fails if the utilities
		// hand back a copy.
		locations.setLastKnownLocation(provider, fix);
		return fix;
	}

	@Test
	public void gpsFixIsFound() {
		// Nothing enabled GPS here, so this relies on the shadow reporting it enabled by default.
		assertTrue(LocationUtils.isGPSSupport(app));
		Location fix = lastKnown(LocationManager.GPS_PROVIDER);

		assertSame(fix, LocationUtils.getCurrentLocation(app));
		assertSame(fix, LocationUtils.getCurrentLocation2(app));
		assertSame(fix, LocationUtils.getGPSLocation(app));
	}

	@Test
	public void networkFixStandsInForGps() {
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertFalse(LocationUtils.isGPSSupport(app));
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location fix = lastKnown(LocationManager.NETWORK_PROVIDER);

		assertSame(fix, LocationUtils.getCurrentLocation2(app));
		assertSame(fix, LocationUtils.getCurrentLocation(app));
	}

	@Test
	public void noFixGivesNullAndAsksForOneFix() {
		assertNull(LocationUtils.getCurrentLocation(app));
		assertNull(LocationUtils.getGPSLocation(app));
		// Two calls found no fix, yet only one GPS request is expected to be outstanding.
		assertEquals(1, locations.getLocationRequests(LocationManager.GPS_PROVIDER).size());

		locations.simulateLocation(new Location(LocationManager.GPS_PROVIDER));
		// Delivers the queued location on the main looper; without this step the request would
		// still be listed.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(locations.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
	}
}
