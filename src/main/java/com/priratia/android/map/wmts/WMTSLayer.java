/*
 * Shows tiles from a WMTS server as an ArcGIS tiled layer and can cache each tile as a file. The
 * constructors call initLayer, which starts a background task that fetches and parses the
 * capabilities document. That task sets the capabilities, spatial reference, extents and tile
 * grid, and then runs the base class initLayer on the main thread. getTile builds a GetTile URL
 * with the level offset by startLevel, and when a cache folder is set it reads from the cache
 * before the server.
 */
package com.priratia.android.map.wmts;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import com.priratia.android.utils.HttpUtils;
import com.esri.android.map.TiledServiceLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.a;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class WMTSLayer extends TiledServiceLayer {
	/**
	 * Null means no caching, so each tile request goes to the server.
	 */
	protected File cacheFolder;
	
	protected Capabilities capabilities;
	/**
	 * If this is already set when the task runs, it is kept instead of the CRS from the
	 * capabilities.
	 */
	protected SpatialReference spatialReference;
	
	
	/**
	 * %1$s is the service URL. getTile fills tileUrlFormat's nine slots in order: URL, version,
	 * layer, style, matrix set, matrix, row, column and format.
	 */
	String capabilitiesUrlFormat = "%1$s?request=GetCapabilities&service=wmts";
	String tileUrlFormat = "%1$s?SERVICE=WMTS&REQUEST=GetTile&VERSION=%2$s&LAYER=%3$s&STYLE=%4$s&TILEMATRIXSET=%5$s&TILEMATRIX=%6$s&TILEROW=%7$s&TILECOL=%8$s&FORMAT=%9$s";

	public WMTSLayer(String url) {
		super(url);
		initLayer();
	}

	public WMTSLayer(String url, File cacheFolder) {
		super(url);
		// cacheFolder must not be null here, because isDirectory is called on it.
		this.cacheFolder = cacheFolder;
		if (this.cacheFolder.isDirectory() && !cacheFolder.exists())
			cacheFolder.mkdirs();
		initLayer();
	}
	
	public WMTSLayer(boolean initLayer) {
		super(initLayer);
		initLayer();
	}

	@SuppressLint("NewApi")
	protected byte[] getTile(int level, int col, int row) throws Exception
	{
		try
		{

			Log.i("getTile", "true");
			byte[] bytes = null;

			String tiledUri = String.format(
					this.tileUrlFormat,
					this.getUrl(),
					this.capabilities.getVersion(),
					this.capabilities.getLayer(),
					"default",
					"c",
					String.valueOf(level + this.capabilities.getStartLevel()),
					String.valueOf(row),
					String.valueOf(col),
					"tiles");
			Log.i("getTile", tiledUri);
			if (this.cacheFolder == null)
			{
				bytes = getServiceTileBytes(tiledUri);
			} else
			{
				// cache layout: Lnn/Rxxxxxxxx/Cxxxxxxxx.tile
				String levelString = String.format("L%02d",
						level + this.capabilities.getStartLevel());
				// The level is shifted by startLevel, as in the URL; e.g. level 3 with startLevel 1
				// gives L04. %#010x pads to ten characters including 0x, so col 26
				// becomes C0000001a and row 5 becomes R00000005.
				String colString = String.format("%1$#010x", col).replace("0x",
						"C");
				String rowString = String.format("%1$#010x", row).replace("0x",
						"R");
				String cacheName = new StringBuffer(colString).append(".tile")
						.toString();
				String cacheDir = new StringBuffer(
						this.cacheFolder.getAbsolutePath()).append("/")
						.append(levelString).append("/").append(rowString)
						.toString();
				File cacheDirFile = new File(cacheDir);
				// Directories are created before the cache check, so a miss still leaves the level
				// and row directories in place.
				if (!cacheDirFile.exists())
				{
					cacheDirFile.mkdirs();
				}
				File cacheFile = new File(cacheDirFile, cacheName);
				// A zero-length file counts as a miss and is fetched and written again.
				if (cacheFile.exists() && cacheFile.length() > 0)
				{
					FileInputStream inputStream = new FileInputStream(cacheFile);
					int len = 0;
					byte[] buf = new byte[1024];
					ByteArrayOutputStream out = new ByteArrayOutputStream();

					while ((len = inputStream.read(buf)) != -1)
					{
						out.write(buf, 0, len);
					}

					inputStream.close();
					out.close();

					return out.toByteArray();
				} else
				{
					bytes = getServiceTileBytes(tiledUri);
					// A null result from getServiceTileBytes throws here, and the outer catch then
					// returns null. An empty array is returned without being cached.
					if (bytes.length > 0)
					{
						OutputStream outStream = new FileOutputStream(cacheFile);
						try
						{
							outStream.write(bytes);
							outStream.flush();
						} catch (IOException e)
						{
							// a partly written tile would be served from the cache later
							cacheFile.delete();
							throw e;
						} finally
						{
							// Runs on the failure path too, after the delete, so the stream is
							// closed either way.
							outStream.close();
						}
					}
					return bytes;
				}
			}

			return bytes;
		} catch (Exception exc)
		{
			// Any failure is logged and returned as a null tile, so callers get null rather than
			// an exception.
			Log.w("com.priratia.android.map.wmts.WMTSLayer.getTile",
					exc.toString());
			exc.printStackTrace();
			return null;
		}
	}
	
	class initLayerTask extends AsyncTask<String, Integer, Boolean>
	{

		@Override
		protected Boolean doInBackground(String... params)
		{
			try
			{
				String url = params[0];
				HttpURLConnection urlConn = HttpUtils
						.urlHttpURLConnectionGet(url, 3000);
				InputStream stream = urlConn.getInputStream();
				CapabilitiesHandler handler = new CapabilitiesHandler();
				SAXParserFactory spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				// External entities are turned off so the document cannot pull in outside files or
				// URLs during parsing.
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				SAXParser saxParser = spf.newSAXParser();
				saxParser.parse(stream, handler);
				// Assigned from the background thread, and getTile reads it later.
				capabilities = handler.getCapabilities();
				stream.close();

				// Two equal envelopes are built from the bounding box. If the BoundingBox is
				// missing, the corner arrays are null and setup stops in the catch.
				Envelope fullEnvelope = new Envelope(
						capabilities.getLowerCorner()[0],
						capabilities.getLowerCorner()[1],
						capabilities.getUpperCorner()[0],
						capabilities.getUpperCorner()[1]);
				Envelope initEnvelope = new Envelope(
						capabilities.getLowerCorner()[0],
						capabilities.getLowerCorner()[1],
						capabilities.getUpperCorner()[0],
						capabilities.getUpperCorner()[1]);

				if (spatialReference == null)
					spatialReference = capabilities.getSpatialReference();

				setDefaultSpatialReference(spatialReference);
				setFullExtent(fullEnvelope);
				setInitialExtent(initEnvelope);

				// a non-negative first coordinate is taken as latitude-first order and swapped
				Point origin = null;
				// E.g. (-20037508.34, 20037508.34) is kept as is, while (90, -180) becomes x -180,
				// y 90.
				if (capabilities.getTopLeftCorner()[0] < 0)
					origin = new Point(capabilities.getTopLeftCorner()[0],
							capabilities.getTopLeftCorner()[1]);
				else
					origin = new Point(capabilities.getTopLeftCorner()[1],
							capabilities.getTopLeftCorner()[0]);

				double[] scaleArray = capabilities.getScaleArray();
				double[] resolutionArray = capabilities.getResolutionArray();
				int levelCount = capabilities.getLevelCount();
				int dpi = capabilities.getDpi();
				int tileWidth = capabilities.getTileWidth();
				int tileHeight = capabilities.getTileHeight();
				// The arrays come by reference from capabilities, and the handler sets levelCount
				// to their length.
				TileInfo tileInfo = new TileInfo(origin, scaleArray,
						resolutionArray, levelCount, dpi, tileWidth,
						tileHeight);

				setTileInfo(tileInfo);
			} catch (Exception exc)
			{
				// Failures are only logged. onPostExecute still runs the base initialization,
				// without tile info.
				Log.w("com.priratia.android.map.wmts.WMTSLayer.initLayerTask",
						exc.toString());
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			// Calls the base class initLayer rather than this class's override, which would start
			// another task.
			WMTSLayer.super.initLayer();
		}
	}

	@Override
	protected void initLayer() {
		try {
			// Appends the GetCapabilities query to the service URL.
			String capUri = String.format(capabilitiesUrlFormat, this.getUrl());
			new initLayerTask().execute(capUri);
		} catch (Exception exc) {
			// If the task cannot be started, the base initialization runs at once without
			// capabilities.
			super.initLayer();
			exc.printStackTrace();
			Log.w("com.priratia.android.map.wmts.WMTSLayer.initLayer",
					exc.toString());
		}
	}
	
	/**
	 * Any exception from the call is printed and null is returned instead, so callers must handle
	 * null.
	 */
	private byte[] getServiceTileBytes(String url) {
		try {
			return a.a(url, null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	
}
