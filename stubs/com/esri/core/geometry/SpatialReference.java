/*
 * Stand-in for the ArcGIS Runtime SDK for Android (10.x), which no registry serves: a spatial
 * reference given by its well-known id or its well-known text. It projects nothing.
 */
package com.esri.core.geometry;

public class SpatialReference {

	public static final int WKID_WGS84 = 4326;
	public static final int WKID_WGS84_WEB_MERCATOR = 102113;

	private int id;
	private String text;

	private SpatialReference(int id, String text) {
		this.id = id;
		this.text = text;
	}

	public static SpatialReference create(int wkid) {
		return new SpatialReference(wkid, null);
	}

	public static SpatialReference create(String wkt) {
		return new SpatialReference(0, wkt);
	}

	public int getID() {
		return id;
	}

	public String getText() {
		return text;
	}

	/**
	 * True for the ids under which Web Mercator is known: 102113, 102100, 3857, 3785 and 900913.
	 */
	public boolean isAnyWebMercator() {
		return id == WKID_WGS84_WEB_MERCATOR || id == 102100 || id == 3857 || id == 3785
				|| id == 900913;
	}
}
