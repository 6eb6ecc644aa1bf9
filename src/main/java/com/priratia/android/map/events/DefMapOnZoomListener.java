/*
 * Watches a single map's zooms and shows a short toast when a zoom ends at either limit of its
 * resolution range. No other map is moved.
 */
package com.priratia.android.map.events;

import android.widget.Toast;

import com.esri.android.map.MapView;
import com.esri.android.map.event.OnZoomListener;

public class DefMapOnZoomListener implements OnZoomListener
{
	private static final long serialVersionUID = 1L;
	private MapView mapView;

	public DefMapOnZoomListener(MapView map)
	{
		this.mapView = map;
	}

	@Override
	public void preAction(float bsx, float bsy, double scale)
	{
		
	}

	@Override
	public void postAction(float bsx, float bsy, double scale)
	{
		// Exact equality is used, so only a zoom that lands precisely on a limit shows the
		// message.
		if (mapView.getResolution() == mapView.getMinResolution())
		{
			Toast.makeText(mapView.getContext(), "地图已经放大至最大级",
					Toast.LENGTH_SHORT).show();
		}
		if (mapView.getResolution() == mapView.getMaxResolution())
		{
			Toast.makeText(mapView.getContext(), "地图已经缩小至最小级",
					Toast.LENGTH_SHORT).show();
		}
	}
}
