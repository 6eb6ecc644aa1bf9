/*
 * Tiled map layer that builds each tile's URL itself from the layer URL and fetches it through
 * getServiceTileBytes. It can keep the fetched bytes on disk under
 * <folder>/<level>/R<row>/C<col>.tile and serve later requests from there. Both constructors call
 * initLayer after super(url). When no cache folder is given, every tile is fetched over the
 * network. Any exception in getTile makes it return null, and only fetch errors are printed.
 */
package com.priratia.android.map;

import android.annotation.SuppressLint;

import com.esri.android.map.TiledServiceLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.internal.io.handler.a;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LocalCachingAgsTiledServiceLayer extends TiledServiceLayer {

	protected File cacheFolder;

	public LocalCachingAgsTiledServiceLayer(String url) {
		super(url);

		// Initialisation runs in both constructors right after super(url); the two-argument
		// constructor sets and creates the cache folder first.
		initLayer();
	}
	
	public LocalCachingAgsTiledServiceLayer(String url, File cacheDir) {
		super(url);
		cacheFolder = cacheDir;
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		
		initLayer();
		
	}

	/**
	 * Public wrapper so outside code can set the initial extent, which is protected in the base
	 * class.
	 */
	public void initialExtent(Envelope ext) {
		super.setInitialExtent(ext);
	}

	@SuppressLint("NewApi")
	@Override
	protected byte[] getTile(final int level, final int col, final int row)
			throws Exception {
		
		try {
			// Row comes before column in the URL; for example, layer URL U with level 3, row 5 and
			// column 7 gives U/tile/3/5/7.
			String tiledUri = new StringBuffer(getUrl()).append("/tile/")
					.append(level).append("/").append(row).append("/")
					.append(col).toString();
			if (cacheFolder == null) {
				return getServiceTileBytes(tiledUri);
			} else {
				// The disk layout uses the same level, row and column as the URL, e.g.
				// <folder>/3/R5/C7.tile.
				StringBuffer sb = new StringBuffer();
				sb.append("C").append(col).append(".tile");
				String cacheName = sb.toString();
				
				sb = new StringBuffer();
				sb.append(cacheFolder.getAbsolutePath()).append("/")
						.append(level).append("/R").append(row);
				String cacheDir = sb.toString();
				File cacheDirFile = new File(cacheDir);
				if (!cacheDirFile.exists()) {
					cacheDirFile.mkdirs();
				}
				
				File cacheFile = new File(cacheDirFile, cacheName);
				// Zero-length files are treated as missing and fetched again.
				if (cacheFile.exists() && cacheFile.length() > 0) {

					FileInputStream inputStream = new FileInputStream(cacheFile);
					int len = 0;
					byte[] buf = new byte[1024];
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					while ((len = inputStream.read(buf)) != -1)
						out.write(buf, 0, len);
					inputStream.close();
					out.close();
					return out.toByteArray();
				} else {
					// If the fetch fails, getServiceTileBytes returns null, the length check below
					// throws, and the outer catch turns that into a null tile.
					byte[] bytes = getServiceTileBytes(tiledUri);
					// An empty response is returned but not cached, so it is requested again next
					// time.
					if (bytes.length > 0) {
						OutputStream outStream = new FileOutputStream(
								cacheFile);
						try {
							outStream.write(bytes);
							outStream.flush();
						} catch (IOException e) {
							// a partly written tile would be served from the cache later
							cacheFile.delete();
							throw e;
						} finally {
							outStream.close();
						}
					}
					return bytes;
				}

			}
		}catch (Exception e) {
			// All failures, including a write error rethrown above, reach the caller as null with
			// nothing printed.
			return null;
		}
		
	}

	/**
	 * Set the layer properties and initialize accordingly.
	 */
	protected void initLayer() {
		// Only delegates to the base initialisation.
		super.initLayer();
	}

	/**
	 * Get the bytes contained in a tile.
	 * 
	 * @param uri
	 *            the tile URI
	 * @return the tile bytes
	 */
	private byte[] getServiceTileBytes(String uri) {

		try {
			// Fetch bytes from the tile service
			return a.a(uri, null);
		} catch (Exception e) {
			e.printStackTrace();
			// Prints the failure and returns null instead of throwing, so getTile sees null bytes.
			return null;
		}

	}
}
