/*
 * Stand-in for the ArcGIS Runtime SDK for Android (10.x), which no registry serves. A plain tiled
 * layer: it keeps the spatial reference, extents and tile info that a subclass hands it, and draws
 * nothing. Subclasses fetch their own tiles in getTile.
 */
package com.esri.android.map;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

public abstract class TiledServiceLayer {

	private String url;
	private boolean initialized;
	private SpatialReference spatialReference;
	private Envelope fullExtent;
	private Envelope initialExtent;
	private TileInfo tileInfo;

	public TiledServiceLayer(String url) {
		this.url = url;
	}

	/**
	 * The subclass starts its own initialisation with initLayer().
	 */
	public TiledServiceLayer(boolean initLayer) {
	}

	public String getUrl() {
		return url;
	}

	protected void initLayer() {
		initialized = true;
	}

	public boolean isInitialized() {
		return initialized;
	}

	protected void setDefaultSpatialReference(SpatialReference spatialReference) {
		this.spatialReference = spatialReference;
	}

	public SpatialReference getSpatialReference() {
		return spatialReference;
	}

	protected void setFullExtent(Envelope fullExtent) {
		this.fullExtent = fullExtent;
	}

	public Envelope getFullExtent() {
		return fullExtent;
	}

	protected void setInitialExtent(Envelope initialExtent) {
		this.initialExtent = initialExtent;
	}

	public Envelope getInitialExtent() {
		return initialExtent;
	}

	protected void setTileInfo(TileInfo tileInfo) {
		this.tileInfo = tileInfo;
	}

	public TileInfo getTileInfo() {
		return tileInfo;
	}

	protected abstract byte[] getTile(int level, int col, int row) throws Exception;

	public static class TileInfo {
		private Point origin;
		private double[] scales;
		private double[] resolutions;
		private int levels;
		private int dpi;
		private int tileWidth;
		private int tileHeight;

		public TileInfo(Point origin, double[] scales, double[] resolutions, int levels, int dpi,
				int tileWidth, int tileHeight) {
			this.origin = origin;
			this.scales = scales;
			this.resolutions = resolutions;
			this.levels = levels;
			this.dpi = dpi;
			this.tileWidth = tileWidth;
			this.tileHeight = tileHeight;
		}

		public Point getOrigin() {
			return origin;
		}

		public double[] getScales() {
			return scales;
		}

		public double[] getResolutions() {
			return resolutions;
		}

		public int getLevels() {
			return levels;
		}

		public int getDPI() {
			return dpi;
		}

		public int getTileWidth() {
			return tileWidth;
		}

		public int getTileHeight() {
			return tileHeight;
		}
	}
}
