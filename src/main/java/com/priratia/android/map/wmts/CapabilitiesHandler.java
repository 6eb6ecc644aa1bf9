/*
 * Parses a WMTS capabilities document with SAX into one Capabilities object, which startDocument
 * creates. startElement records the open tag and the section (layer, bounding box, style or tile
 * matrix), and characters turns text into values according to both. When Contents ends, the
 * collected scales and formats become arrays and per-level resolutions. Tile matrix set, tile
 * size, top-left corner and start level keep their first value, while version, title, style,
 * bounding-box corners and CRS keep the last one seen.
 */
package com.priratia.android.map.wmts;

import android.util.Log;

import com.esri.core.geometry.SpatialReference;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CapabilitiesHandler extends DefaultHandler
{
	/**
	 * No stack is kept: leaving a Style nested in a Layer resets this to ELEM_NULL, so a Title
	 * that follows within that Layer is not taken.
	 */
	int eleTag = -1;
	final int ELEM_NULL = -1;
	final int ELEM_LAYER = 0;
	final int ELEM_BBOX = 1;
	final int ELEM_STYLE = 2;
	final int ELEM_TILEMATRIX = 3;

	/**
	 * Cleared at every end tag, so text after a closing tag matches no branch.
	 */
	String currentTag;
	Capabilities capabilities;
	int startLevel = -1;
	/**
	 * Every ScaleDenominator and Format anywhere in the document is appended, duplicates included,
	 * until Contents ends.
	 */
	ArrayList<Double> scaleArrayList = new ArrayList<Double>();
	ArrayList<String> formatArrayList = new ArrayList<String>();

	public Capabilities getCapabilities()
	{
		return capabilities;
	}

	@Override
	public void startDocument() throws SAXException
	{
		capabilities = new Capabilities();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		// Matching is case-insensitive on the local name, so prefixes such as ows: do not matter.
		// This relies on the namespace-aware parser that WMTSLayer configures.
		if ("LAYER".equalsIgnoreCase(localName))
			eleTag = ELEM_LAYER;
		if ("BoundingBox".equalsIgnoreCase(localName))
			eleTag = ELEM_BBOX;
		if ("Style".equalsIgnoreCase(localName))
			eleTag = ELEM_STYLE;
		if ("TileMatrix".equalsIgnoreCase(localName))
			eleTag = ELEM_TILEMATRIX;
		currentTag = localName;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		String dataString = new String(ch, start, length);
		if (!"".equals(dataString.trim()))
		{
			if ("ServiceTypeVersion".equalsIgnoreCase(currentTag))
				capabilities.setVersion(dataString);
			else if ("Title".equalsIgnoreCase(currentTag))
			{
				if (eleTag == ELEM_LAYER)
					capabilities.setLayer(dataString);
			} else if ("ServiceType".equalsIgnoreCase(currentTag))
			{
				// the service type is not used
			} else if ("LowerCorner".equalsIgnoreCase(currentTag))
			{
				if (eleTag == ELEM_BBOX)
				{
					// Splits on single spaces, e.g. "-180.0 -90.0" gives x -180.0 and y -90.0. A
					// doubled space leaves an empty piece, which makes parseDouble throw.
					String[] sa = dataString.split(" ");
					capabilities.setLowerCorner(new double[]{
							Double.parseDouble(sa[0]),
							Double.parseDouble(sa[1])});
				}
			} else if ("UpperCorner".equalsIgnoreCase(currentTag))
			{
				if (eleTag == ELEM_BBOX)
				{
					String[] sa = dataString.split(" ");
					capabilities.setUpperCorner(new double[]{
							Double.parseDouble(sa[0]),
							Double.parseDouble(sa[1])});
				}
			} else if ("Identifier".equalsIgnoreCase(currentTag))
			{
				if (eleTag == ELEM_STYLE)
					capabilities.setStyle(dataString);
				else if (eleTag == ELEM_TILEMATRIX)
					if (startLevel < 0)
						// "3" and "EPSG:3857:3" both give 3
						startLevel = Integer.parseInt(dataString
								.substring(dataString.lastIndexOf(":") + 1));
			} else if ("TileMatrixSet".equalsIgnoreCase(currentTag))
			{
				if (capabilities.getTileMatrixSet() == null)
					capabilities.setTileMatrixSet(dataString);
			} else if ("SupportedCRS".equalsIgnoreCase(currentTag))
			{
				// Handles three forms: WKT starting with GEOGCS is passed whole, a URN uses the
				// number after its last colon, and anything else falls back to WGS84.
				if (dataString.toUpperCase().startsWith("GEOGCS"))
				{
					capabilities.setSpatialReference(SpatialReference
							.create(dataString));
				} else if (dataString.toLowerCase().startsWith("urn"))
				{
					String epsg = dataString.substring(dataString
							.lastIndexOf(":") + 1);
					int wkid = Integer.parseInt(epsg);
					// E.g. urn:ogc:def:crs:EPSG::4490 gives 4490, which is treated like 4326. The
					// code 900913 becomes Web Mercator, and other codes are used unchanged.
					if (wkid == SpatialReference.WKID_WGS84 || wkid == 4490)
						capabilities.setSpatialReference(SpatialReference
								.create(SpatialReference.WKID_WGS84));
					else if (wkid == 900913)
						capabilities
								.setSpatialReference(SpatialReference
										.create(SpatialReference.WKID_WGS84_WEB_MERCATOR));
					else
						capabilities.setSpatialReference(SpatialReference
								.create(wkid));
				} else
				{
					capabilities.setSpatialReference(SpatialReference
							.create(SpatialReference.WKID_WGS84));
				}
			} else if ("TileWidth".equalsIgnoreCase(currentTag))
			{
				// Tile sizes start at 0, so the first positive value is kept and later matrices do
				// not change it.
				if (capabilities.getTileWidth() < 1)
					capabilities.setTileWidth(Integer.parseInt(dataString));
			} else if ("TileHeight".equalsIgnoreCase(currentTag))
			{
				if (capabilities.getTileHeight() < 1)
					capabilities.setTileHeight(Integer.parseInt(dataString));
			} else if ("TopLeftCorner".equalsIgnoreCase(currentTag))
			{
				if (capabilities.getTopLeftCorner() == null)
				{
					String[] sa = dataString.split(" ");
					capabilities.setTopLeftCorner(new double[]{
							Double.parseDouble(sa[0]),
							Double.parseDouble(sa[1])});
				}
			} else if ("ScaleDenominator".equalsIgnoreCase(currentTag))
			{
				scaleArrayList.add(Double.parseDouble(dataString));
			} else if ("Format".equalsIgnoreCase(currentTag))
			{
				formatArrayList.add(dataString);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		if ("LAYER".equalsIgnoreCase(localName))
			eleTag = ELEM_NULL;
		if ("BoundingBox".equalsIgnoreCase(localName))
			eleTag = ELEM_NULL;
		if ("Style".equalsIgnoreCase(localName))
			eleTag = ELEM_NULL;
		if ("TileMatrix".equalsIgnoreCase(localName))
			eleTag = ELEM_NULL;
		// Contents closes after all layers and matrix sets, so the lists are complete here. A
		// document without Contents leaves formats, scales and levelCount unset.
		if ("Contents".equalsIgnoreCase(localName))
		{
			String[] formats = null;
			if (formatArrayList != null && formatArrayList.size() > 0)
			{
				formats = new String[formatArrayList.size()];
				for (int i = 0; i < formatArrayList.size(); i++)
				{
					formats[i] = formatArrayList.get(i);
				}
			} else
			{
				formats = new String[1];
				formats[0] = "image/png";
			}
			capabilities.setFormats(formats);

			capabilities.setDpi(96);
			capabilities.setStartLevel(startLevel);
			// Both arrays hold exactly the parsed scales, and levelCount counts them.
			double[] scales = new double[scaleArrayList.size()];
			double[] resolutions = new double[scaleArrayList.size()];
			// A SupportedCRS must already have set the spatial reference; otherwise this throws
			// NullPointerException and the parse fails.
			boolean isWebMercator = capabilities.getSpatialReference()
					.isAnyWebMercator();
			for (int i = 0; i < scaleArrayList.size(); i++)
			{
				// E.g. a scale of 1000000 gives 280 meters per pixel for Web Mercator, or about
				// 0.0025181 degrees per pixel otherwise.
				scales[i] = scaleArrayList.get(i);
				// 0.28 mm standard pixel size; geographic systems divide by meters per degree
				if (!isWebMercator)
					resolutions[i] = (scales[i] * 0.00028) / 111194.872221777;
				else
					resolutions[i] = scales[i] * 0.00028;
				Log.i("resolution", String.valueOf(i) + "-"
						+ String.valueOf(resolutions[i]));
			}
			capabilities.setScaleArray(scales);
			capabilities.setResolutionArray(resolutions);
			capabilities.setLevelCount(scales.length);
		}
		currentTag = null;
	}

	@Override
	public void endDocument() throws SAXException
	{}
}
