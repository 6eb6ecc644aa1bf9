/*
 * Tests the Feedback singleton against an external stub process that is started once for the
 * class. The stub writes a line beginning with listening to stderr when it is ready, then writes
 * one stdout line per request, as the path, a space and the JSON body. A daemon thread moves those
 * lines into a queue, and receivedAt takes them one at a time. Covered are the suggestion post,
 * device info with and without a location fix, and the device facts read through Robolectric
 * shadows.
 */
package com.priratia.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Posts to stubs/feedback_service.py on port 80; stubs/hosts names feedback-host.example as
 * 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	/**
	 * Started once in startService and destroyed after the last test.
	 */
	private static Process service;
	/**
	 * Static, so the reader thread started once feeds the stub's output lines to every test.
	 */
	private static final BlockingQueue<String> received = new LinkedBlockingQueue<String>();

	private Application app;
	private Feedback feedback;

	@BeforeClass
	public static void startService() throws Exception {
		service = new ProcessBuilder("python3", "stubs/feedback_service.py").start();
		BufferedReader err = new BufferedReader(new InputStreamReader(service.getErrorStream()));
		// Blocks on the stub's first stderr line, so no test posts before the stub reports that it
		// is listening.
		assertTrue(err.readLine().startsWith("listening"));
		BufferedReader out = new BufferedReader(new InputStreamReader(service.getInputStream(),
				"UTF-8"));
		// Moves each stdout line into received on a daemon thread, which does not keep the JVM
		// alive; a read error just ends the loop.
		Thread reader = new Thread(() -> {
			try {
				for (String line; (line = out.readLine()) != null;)
					received.add(line);
			} catch (Exception e) {
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	@AfterClass
	public static void stopService() {
		service.destroy();
	}

	@Before
	public void setUp() throws Exception {
		// the singleton keeps the first context it was given: each test starts anew
		Field instance = Feedback.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The field is static, so the object passed to set is null.
		instance.set(null, null);
		app = RuntimeEnvironment.getApplication();
		feedback = Feedback.getInstance(app);
		// Drops lines left over from an earlier test, so receivedAt sees only this test's posts.
		received.clear();
	}

	/**
	 * Waits up to 15 seconds for the next line, checks that it begins with the path and a space,
	 * and parses the rest as JSON; with /api/Feedback, 13 characters, the JSON starts at index 14.
	 */
	private JSONObject receivedAt(String path) throws Exception {
		String line = received.poll(15, TimeUnit.SECONDS);
		assertNotNull("nothing received", line);
		assertTrue(line, line.startsWith(path + " "));
		return new JSONObject(line.substring(path.length() + 1));
	}

	@Test
	public void suggestionIsPosted() throws Exception {
		// The call returns the HTTP response itself, so the stub's 200 status can be checked
		// directly.
		assertEquals(200, feedback.feedbackSuggestion("app-1", "u1", "me@example.org", "好用")
				.getStatusLine().getStatusCode());
		JSONObject posted = receivedAt("/api/Feedback");
		// uuid carries Build.SERIAL, and the contact address is sent under the key contack.
		assertEquals(Build.SERIAL, posted.getString("uuid"));
		assertEquals("app-1", posted.getString("appid"));
		assertEquals("me@example.org", posted.getString("contack"));
		assertEquals("好用", posted.getString("content"));
		assertEquals("u1", posted.getString("userid"));

		// The overload that takes a resource id sends the resolved string, so android.R.string.ok
		// goes out as OK.
		feedback.feedbackSuggestion(android.R.string.ok, "u1", "c", "text");
		assertEquals("OK", receivedAt("/api/Feedback").getString("appid"));
	}

	@Test
	public void deviceInfoCarriesTheTokenAndAWesternLocation() throws Exception {
		// With fine location granted and a last known GPS fix in place, lat and long are taken
		// from that fix.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(40.71);
		fix.setLongitude(-74.01);
		shadowOf(app.getSystemService(LocationManager.class))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		feedback.feedbackDeviceInfo(Feedback.ACTION_TYPE_LAUNCH, "app-1", "tok-9", "u1", new Date());
		JSONObject posted = receivedAt("/api/DataCollection");
		assertEquals("tok-9", posted.getString("token"));
		assertEquals("app-1", posted.getString("appid"));
		assertEquals(Feedback.ACTION_TYPE_LAUNCH, posted.getInt("type"));
		assertEquals(40.71, posted.getDouble("lat"), 0);
		assertEquals(-74.01, posted.getDouble("long"), 0);
		assertEquals(feedback.getOSVersion(), posted.getString("os"));
		// Only the presence of crack is checked, not its value.
		assertTrue(posted.has("crack"));
	}

	@Test
	public void deviceInfoWithoutLocationLeavesCoordinatesOut() throws Exception {
		// No permission is granted and no last fix is set here, so lat and long must be absent
		// from the JSON.
		feedback.feedbackDeviceInfo(Feedback.ACTION_TYPE_GPS, android.R.string.ok, "t", "u1",
				new Date());
		JSONObject posted = receivedAt("/api/DataCollection");
		assertEquals("OK", posted.getString("appid"));
		assertFalse(posted.has("lat"));
		assertFalse(posted.has("long"));

		// the fix asked for, here and by getCurrentLocation, ends both requests
		assertNull(feedback.getCurrentLocation(app));
		ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
		assertEquals(2, locations.getLocationRequests(LocationManager.GPS_PROVIDER).size());
		locations.simulateLocation(new Location(LocationManager.GPS_PROVIDER));
		// Idling the main looper delivers the simulated fix to both listeners, and after that
		// neither has a GPS request left.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(locations.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
	}

	@Test
	public void deviceFacts() throws Exception {
		// The model, the phone-state permission, the IMEI and the version name are all set through
		// Robolectric shadows before they are read back.
		ShadowBuild.setModel("Pixel");
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("IMEI-1");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.versionName = "2.1";

		assertEquals(Build.SERIAL, feedback.getDeviceSerial(app));
		assertEquals("IMEI-1", feedback.getDeviceId(app));
		assertEquals("Pixel", feedback.getDeviceModel());
		// The expected string follows the Android version that the Robolectric runner simulates.
		assertEquals("android 15", feedback.getOSVersion());
		assertEquals("2.1", feedback.getAppVersionName(app));

		// no telephony id: the serial stands in
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(null);
		assertEquals(Build.SERIAL, feedback.getDeviceId(app));
	}
}
