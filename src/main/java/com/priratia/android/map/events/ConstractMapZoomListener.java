/*
 * Keeps an auxiliary map showing the main map's extent after each zoom. It also shows a short
 * toast when the main map's resolution ends exactly at either end of its range.
 */
package com.priratia.android.map.events;

import android.widget.Toast;

import com.esri.android.map.MapView;
import com.esri.android.map.event.OnZoomListener;

public class ConstractMapZoomListener implements OnZoomListener {
	private static final long serialVersionUID = 1L;
	MapView mainMap, auxlMap;
	
	public ConstractMapZoomListener(MapView mainMap, MapView auxlMap){
		this.mainMap = mainMap;
		this.auxlMap = auxlMap;
	}

	@Override
	public void preAction(float bsx, float bsy, double scale) {
		
	}

	@Override
	public void postAction(float bsx, float bsy, double scale) {
		auxlMap.setExtent(mainMap.getExtent());
		// Minimum resolution is the most zoomed-in state. The two checks are independent, so a map
		// whose minimum and maximum resolutions are equal shows both toasts.
		if(mainMap.getResolution()==mainMap.getMinResolution()){
			Toast.makeText(mainMap.getContext(), "地图已经放大至最大级", Toast.LENGTH_SHORT).show();
		}
		if(mainMap.getResolution()==mainMap.getMaxResolution()){
			Toast.makeText(mainMap.getContext(), "地图已经缩小至最小级", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	

}
