/*
 * Stand-in for the ArcGIS Runtime SDK for Android (10.x), which no registry serves. It renders no
 * map: it keeps the extent it is given, and the resolution and its limits that a real map would
 * set while zooming.
 */
package com.esri.android.map;

import android.content.Context;
import android.view.View;

import com.esri.core.geometry.Envelope;

public class MapView extends View {

	private Envelope extent;
	private double resolution;
	private double minResolution;
	private double maxResolution;

	public MapView(Context context) {
		super(context);
	}

	public Envelope getExtent() {
		return extent;
	}

	public void setExtent(Envelope extent) {
		this.extent = extent;
	}

	public double getResolution() {
		return resolution;
	}

	public void setResolution(double resolution) {
		this.resolution = resolution;
	}

	public double getMinResolution() {
		return minResolution;
	}

	public void setMinResolution(double minResolution) {
		this.minResolution = minResolution;
	}

	public double getMaxResolution() {
		return maxResolution;
	}

	public void setMaxResolution(double maxResolution) {
		this.maxResolution = maxResolution;
	}
}
