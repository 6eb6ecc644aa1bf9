/*
 * Stand-in for the ArcGIS Runtime SDK for Android (10.x), which no registry serves: a point.
 */
package com.esri.core.geometry;

public class Point {

	private double x;
	private double y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
