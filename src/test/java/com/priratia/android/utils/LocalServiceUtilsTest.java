/*
 * Gives the ActivityManager shadow a list of one running-service entry, then checks that
 * serviceIsRunning finds that service by its fully qualified class name.
 */
package com.priratia.android.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;

import com.priratia.android.services.DeviceLocationService;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalServiceUtilsTest {

	@Test
	public void findsARunningServiceByClassName() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		// The ComponentName is built from the service class, so its class name is the value that
		// name holds below.
		info.service = new ComponentName(app, DeviceLocationService.class);
		shadowOf(app.getSystemService(ActivityManager.class))
				.setServices(Collections.singletonList(info));

		String name = DeviceLocationService.class.getName();
		assertTrue(LocalServiceUtils.serviceIsRunning(app, name));
		// Appending 2 shows that a name which only begins with the service's name is not a match.
		assertFalse(LocalServiceUtils.serviceIsRunning(app, name + "2"));
	}
}
