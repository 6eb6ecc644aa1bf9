/*
 * Stand-in for the ArcGIS Runtime SDK for Android (10.x), which no registry serves: a rectangle
 * given by its corners.
 */
package com.esri.core.geometry;

public class Envelope {

	private double xmin;
	private double ymin;
	private double xmax;
	private double ymax;

	public Envelope(double xmin, double ymin, double xmax, double ymax) {
		this.xmin = xmin;
		this.ymin = ymin;
		this.xmax = xmax;
		this.ymax = ymax;
	}

	public double getXMin() {
		return xmin;
	}

	public double getYMin() {
		return ymin;
	}

	public double getXMax() {
		return xmax;
	}

	public double getYMax() {
		return ymax;
	}
}
