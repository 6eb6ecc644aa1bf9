/*
 * Holds the values read from a WMTS capabilities document that a tiled layer needs to build its
 * tile grid and request URLs. CapabilitiesHandler fills it through the setters while parsing, and
 * WMTSLayer reads it through the getters after parsing ends. Arrays are stored and returned by
 * reference with no copy, so a caller that changes a returned array changes this object's state.
 */
package com.priratia.android.map.wmts;

import com.esri.core.geometry.SpatialReference;

public class Capabilities
{
	String url;
	String version;
	String layer;
	String style;
	String tileMatrixSet;
	String tileMatrix;
	String[] formats;
	/**
	 * When filled by the handler, both arrays have one entry per parsed ScaleDenominator, in
	 * document order, and resolutionArray[i] is derived from scaleArray[i].
	 */
	double[] scaleArray;
	double[] resolutionArray;
	/**
	 * Corners are two-element arrays in the order the document text gives them. The layer swaps
	 * topLeftCorner when its first value is not negative.
	 */
	double[] lowerCorner;
	double[] upperCorner;
	double[] topLeftCorner;
	int tileWidth;
	int tileHeight;
	/**
	 * Starts at 96, and the handler also sets 96 explicitly.
	 */
	int dpi = 96;
	/**
	 * Added to a zero-based level to form the server's tile matrix number. The handler passes -1
	 * when no TileMatrix Identifier was parsed.
	 */
	int startLevel;
	int levelCount;
	String format;

	SpatialReference spatialReference;

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public void setLayer(String layer)
	{
		this.layer = layer;
	}

	public void setStyle(String style)
	{
		this.style = style;
	}

	public void setTileMatrixSet(String tileMatrixSet)
	{
		this.tileMatrixSet = tileMatrixSet;
	}

	public void setTileMatrix(String tileMatrix)
	{
		this.tileMatrix = tileMatrix;
	}

	public void setFormats(String[] formats)
	{
		this.formats = formats;
	}

	public void setScaleArray(double[] scales)
	{
		this.scaleArray = scales;
	}

	public void setResolutionArray(double[] resolutions)
	{
		this.resolutionArray = resolutions;
	}

	public void setLowerCorner(double[] corner)
	{
		this.lowerCorner = corner;
	}

	public void setUpperCorner(double[] corner)
	{
		this.upperCorner = corner;
	}

	public void setTopLeftCorner(double[] corner)
	{
		this.topLeftCorner = corner;
	}

	public void setTileWidth(int width)
	{
		this.tileWidth = width;
	}

	public void setTileHeight(int height)
	{
		this.tileHeight = height;
	}

	public void setDpi(int dpi)
	{
		this.dpi = dpi;
	}

	public void setStartLevel(int level)
	{
		this.startLevel = level;
	}

	public void setLevelCount(int count)
	{
		this.levelCount = count;
	}

	public void setSpatialReference(SpatialReference reference)
	{
		this.spatialReference = reference;
	}

	public String getUrl()
	{
		return this.url;
	}

	public String getVersion()
	{
		return this.version;
	}

	public String getLayer()
	{
		return this.layer;
	}

	public String getStyle()
	{
		return this.style;
	}

	public String getTileMatrixSet()
	{
		return this.tileMatrixSet;
	}

	public String getTileMatrix()
	{
		return this.tileMatrix;
	}

	public String[] getFormats()
	{
		return this.formats;
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException for an index outside formats, and NullPointerException
	 * while formats is unset.
	 */
	public String getFormat(int i)
	{
		return this.formats[i];
	}

	public double[] getScaleArray()
	{
		return this.scaleArray;
	}

	public double[] getResolutionArray()
	{
		return this.resolutionArray;
	}

	public double[] getLowerCorner()
	{
		return this.lowerCorner;
	}

	public double[] getUpperCorner()
	{
		return this.upperCorner;
	}

	public double[] getTopLeftCorner()
	{
		return this.topLeftCorner;
	}

	public int getTileWidth()
	{
		return this.tileWidth;
	}

	public int getTileHeight()
	{
		return this.tileHeight;
	}

	public int getDpi()
	{
		return this.dpi;
	}

	public int getStartLevel()
	{
		return this.startLevel;
	}

	public int getLevelCount()
	{
		return this.levelCount;
	}

	public SpatialReference getSpatialReference()
	{
		return this.spatialReference;
	}
}
