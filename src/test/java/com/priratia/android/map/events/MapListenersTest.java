/*
 * Tests, under Robolectric, that the pan and zoom listeners make the auxiliary map share the main
 * map's extent. They also check that the zoom listeners toast when the main map's resolution sits
 * at a limit. Each test instance builds fresh maps through map(), at resolution 10 between limits
 * 0.5 and 1000.
 */
package com.priratia.android.map.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.esri.android.map.MapView;
import com.esri.android.map.event.OnZoomListener;
import com.esri.core.geometry.Envelope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapListenersTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final MapView mainMap = map(new Envelope(0, 0, 10, 10));
	private final MapView auxlMap = map(new Envelope(5, 5, 6, 6));

	private MapView map(Envelope extent) {
		MapView map = new MapView(context);
		map.setExtent(extent);
		map.setMinResolution(0.5);
		map.setMaxResolution(1000);
		map.setResolution(10);
		return map;
	}

	@Test
	public void auxiliaryMapFollowsThePan() {
		ConstractMapPanListener listener = new ConstractMapPanListener(mainMap, auxlMap);
		listener.postPointerMove(0, 0, 5, 5);
		// assertSame demands the very Envelope object, not an equal one.
		assertSame(mainMap.getExtent(), auxlMap.getExtent());

		// A new main extent before pointer-up shows that the pan's end syncs again, not only its
		// moves.
		mainMap.setExtent(new Envelope(1, 1, 2, 2));
		listener.postPointerUp(0, 0, 5, 5);
		assertSame(mainMap.getExtent(), auxlMap.getExtent());
	}

	@Test
	public void auxiliaryMapFollowsTheZoomAndLimitsAreToasted() {
		ConstractMapZoomListener listener = new ConstractMapZoomListener(mainMap, auxlMap);
		listener.postAction(0, 0, 2);
		assertSame(mainMap.getExtent(), auxlMap.getExtent());
		assertToasts(listener);
	}

	@Test
	public void singleMapLimitsAreToasted() {
		assertToasts(new DefMapOnZoomListener(mainMap));
	}

	private void assertToasts(OnZoomListener listener) {
		listener.postAction(0, 0, 2);
		// At resolution 10, inside both limits, no toast may appear.
		assertNull(ShadowToast.getTextOfLatestToast());

		// 0.5 equals the minimum resolution set in map().
		mainMap.setResolution(0.5);
		listener.postAction(0, 0, 2);
		assertEquals("地图已经放大至最大级", ShadowToast.getTextOfLatestToast());

		mainMap.setResolution(1000);
		listener.postAction(0, 0, 0.5);
		assertEquals("地图已经缩小至最小级", ShadowToast.getTextOfLatestToast());
		// Exactly one toast per limit, two in all.
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
