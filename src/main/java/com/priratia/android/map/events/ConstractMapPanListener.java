/*
 * Keeps an auxiliary map showing the same extent as a main map while the user pans. After each
 * pointer move, and again when the pointer lifts, the main map's current extent is copied onto the
 * auxiliary map.
 */
package com.priratia.android.map.events;

import com.esri.android.map.MapView;
import com.esri.android.map.event.OnPanListener;

public class ConstractMapPanListener implements OnPanListener{
	private static final long serialVersionUID = 1L;
	MapView mainMap, auxlMap;
	
	public ConstractMapPanListener(MapView mainMap, MapView auxlMap){
		this.mainMap = mainMap;
		this.auxlMap = auxlMap;
	}

	@Override
	public void postPointerMove(float fromx, float fromy, float tox, float toy) {
		auxlMap.setExtent(mainMap.getExtent());
	}

	@Override
	public void postPointerUp(float fromx, float fromy, float tox, float toy) {
		auxlMap.setExtent(mainMap.getExtent());
	}

	@Override
	public void prePointerMove(float fromx, float fromy, float tox, float toy) {}

	@Override
	public void prePointerUp(float fromx, float fromy, float tox, float toy) {}
	
}
