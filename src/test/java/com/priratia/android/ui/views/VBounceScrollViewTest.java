/*
 * Checks that vertical over-scroll is capped at 100 dp, which at xhdpi density 2 is 200 px either
 * way.
 */
package com.priratia.android.ui.views;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class VBounceScrollViewTest {

	@Test
	@Config(qualifiers = "xhdpi")
	public void overScrollStopsAt100dp() {
		VBounceScrollView view = new VBounceScrollView(RuntimeEnvironment.getApplication());
		view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

		view.overScrollBy(0, -500, 0, 0, 0, 0, 0, 0, true);
		assertEquals(-200, view.getScrollY());
		// From scrollY -200, a delta of 1000 would reach 800 but stops at +200.
		view.overScrollBy(0, 1000, 0, -200, 0, 0, 0, 0, true);
		assertEquals(200, view.getScrollY());
	}
}
