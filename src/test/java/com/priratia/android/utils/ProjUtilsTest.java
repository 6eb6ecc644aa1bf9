/*
 * Checks that ProjUtils reads the top activity of the running tasks from the shadowed
 * ActivityManager and judges whether it belongs to this app.
 */
package com.priratia.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProjUtilsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Replaces the task list with a single task, so each call sets what counts as top.
	 */
	private void topActivity(String className) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("any.package", className);
		shadowOf(app.getSystemService(ActivityManager.class))
				.setTasks(Collections.singletonList(task));
	}

	@Test
	public void tellsWhetherThisAppIsOnTop() throws Exception {
		String main = app.getPackageName() + ".MainActivity";
		topActivity(main);
		assertEquals(main, ProjUtils.getTopActivityName(app));
		assertTrue(ProjUtils.isThisProjOnTop(app));

		// The component's package stays "any.package" in both cases, so only the class name's
		// prefix decides the result.
		topActivity("com.other.MainActivity");
		assertFalse(ProjUtils.isThisProjOnTop(app));
	}
}
