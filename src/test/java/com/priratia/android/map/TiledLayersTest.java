/*
 * Tests the two caching ArcGIS tiled layers against LocalServer. getTile(level, col, row) requests
 * tile/level/row/col; for example, getTile(3, 7, 5) fetches /MapServer/tile/3/5/7 and writes
 * 3/R5/C7.tile in the cache folder. Later calls read that file without another request, while a
 * layer built without a folder goes to the server every time. A helper counts open descriptors to
 * show that cached reads close their files.
 */
package com.priratia.android.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.esri.core.geometry.Envelope;
import com.priratia.android.LocalServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TiledLayersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The only bytes the server answers with; a tile that was not registered gets 404.
	 */
	private final byte[] tile = {1, 2, 3};

	// each tile read from the cache leaves no file open
	private void servedFromCacheClosingTheFile(Callable<byte[]> getTile) throws Exception {
		// Counts this process's open descriptors through /proc/self/fd before 20 cached reads; a
		// descriptor left open by each read would add at least 20.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++) {
			assertArrayEquals(tile, getTile.call());
		}
		assertTrue(new File("/proc/self/fd").list().length < open + 20);
	}

	@Test
	public void cacheLayerKeepsTheTileAndServesItFromTheCacheNextTime() throws Exception {
		try (LocalServer server = new LocalServer()) {
			server.answer("/MapServer/tile/3/5/7", tile);
			File cache = tmp.newFolder();
			CacheAgsTiledServiceLayer layer = new CacheAgsTiledServiceLayer(
					server.url("/MapServer"), cache);

			assertArrayEquals(tile, layer.getTile(3, 7, 5));
			File cached = new File(cache, "3/R5/C7.tile");
			assertArrayEquals(tile, Files.readAllBytes(cached.toPath()));
			servedFromCacheClosingTheFile(() -> layer.getTile(3, 7, 5));
			// One request in total: the 20 reads in the helper were all served from the file.
			assertEquals(1, server.requests.size());

			// a zero-length cache file counts as missing
			Files.write(cached.toPath(), new byte[0]);
			assertArrayEquals(tile, layer.getTile(3, 7, 5));
			// The empty file forced a second fetch, and the file now holds the tile again.
			assertEquals(2, server.requests.size());
			assertArrayEquals(tile, Files.readAllBytes(cached.toPath()));
		}
	}

	@Test
	public void cacheLayerWithoutCacheFolderAsksTheServiceEachTime() throws Exception {
		try (LocalServer server = new LocalServer()) {
			server.answer("/MapServer/tile/3/5/7", tile);
			// This constructor takes no cache folder, so there is nothing to read back and every
			// call reaches the server.
			CacheAgsTiledServiceLayer layer = new CacheAgsTiledServiceLayer(server.url("/MapServer"));

			assertArrayEquals(tile, layer.getTile(3, 7, 5));
			assertArrayEquals(tile, layer.getTile(3, 7, 5));
			assertEquals(2, server.requests.size());
			// Level 4 was not registered, so the server's 404 comes back from getTile as null.
			assertNull(layer.getTile(4, 0, 0));
		}
	}

	@Test
	public void localCachingLayerRequestsRowBeforeColumnAndCachesTheTile() throws Exception {
		try (LocalServer server = new LocalServer()) {
			server.answer("/MapServer/tile/3/5/7", tile);
			File cache = tmp.newFolder();
			LocalCachingAgsTiledServiceLayer layer = new LocalCachingAgsTiledServiceLayer(
					server.url("/MapServer"), cache);
			Envelope extent = new Envelope(1, 2, 3, 4);
			// The envelope given to initialExtent is what getInitialExtent returns later.
			layer.initialExtent(extent);

			assertArrayEquals(tile, layer.getTile(3, 7, 5));
			assertArrayEquals(tile, Files.readAllBytes(new File(cache, "3/R5/C7.tile").toPath()));
			servedFromCacheClosingTheFile(() -> layer.getTile(3, 7, 5));
			assertEquals(1, server.requests.size());
			// getTile(3, 7, 5) means level 3, column 7, row 5, and the URL puts the row before the
			// column.
			assertEquals("/MapServer/tile/3/5/7", server.requests.get(0).uri);
			assertEquals(extent, layer.getInitialExtent());
			assertNull(layer.getTile(4, 0, 0));
		}
	}
}
