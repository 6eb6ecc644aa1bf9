/*
 * Stand-in for the ArcGIS Runtime SDK for Android (10.x), which no registry serves: a tiled layer
 * of an ArcGIS map service, fetching each tile from <url>/tile/<level>/<row>/<col>.
 */
package com.esri.android.map.ags;

import com.esri.android.map.TiledServiceLayer;
import com.esri.core.internal.io.handler.a;

public class ArcGISTiledMapServiceLayer extends TiledServiceLayer {

	public ArcGISTiledMapServiceLayer(String url) {
		super(url);
	}

	@Override
	protected byte[] getTile(int level, int col, int row) throws Exception {
		return a.a(getUrl() + "/tile/" + level + "/" + row + "/" + col, null);
	}
}
