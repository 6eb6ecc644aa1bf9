/*
 * Reads the first 20 levels of both constant tables by reflection and checks that each resolution
 * is 156543.033928 halved i times, and that each scale is that resolution times 96 dpi over 0.0254
 * m per inch.
 */
package com.priratia.android.map;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GoogleMapsTablesTest {

	@Test
	public void eachLevelHalvesTheOneBeforeAndScaleIsResolutionAt96Dpi() throws Exception {
		for (int i = 0; i < 20; i++) {
			double resolution = level(GoogleMapsResolution.class, i);
			double scale = level(GoogleMapsScale.class, i);
			assertEquals(156543.033928 / Math.pow(2, i), resolution, resolution * 1e-9);
			// At level 0, 156543.033928 * 96 / 0.0254 ≈ 5.9166e8; the tolerance is relative, 1e-5
			// of the scale.
			assertEquals(scale, resolution * 96 / 0.0254, scale * 1e-5);
		}
	}

	private static double level(Class<?> table, int i) throws Exception {
		// LEVEL_i are public static fields, so getDouble takes null.
		return table.getField("LEVEL_" + i).getDouble(null);
	}
}
