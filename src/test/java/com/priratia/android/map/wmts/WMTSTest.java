/*
 * Tests how CapabilitiesHandler parses WMTS capabilities, and how WMTSLayer sets itself up from a
 * document served by LocalServer. capabilities builds a small document with one layer, one style,
 * one format and one tile matrix set of two matrices; each test chooses the CRS, the scheme of
 * matrix identifiers and the corners. The handler tests check the parsed fields and the
 * resolutions derived from the scales. The layer test waits for initialization to finish, then
 * checks the tile info and that GetTile responses are stored in the cache folder and reused.
 */
package com.priratia.android.map.wmts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.esri.android.map.TiledServiceLayer.TileInfo;
import com.esri.core.geometry.Envelope;
import com.priratia.android.LocalServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WMTSTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Scale denominators of the two tile matrices, used both when building the document and as the
	 * expected values.
	 */
	private static final double[] SCALES = {2.958293554545656E8, 1.479146777272828E8};

	/**
	 * Matrix identifiers are idPrefix followed by firstId + i, so the prefix EPSG:3857: with first
	 * 0 gives EPSG:3857:0 and EPSG:3857:1; corners are space-separated pairs written into the XML
	 * as given.
	 */
	static String capabilities(String crs, String idPrefix, int firstId, String topLeftCorner,
			String lower, String upper) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<Capabilities xmlns=\"http://www.opengis.net/wmts/1.0\""
				+ " xmlns:ows=\"http://www.opengis.net/ows/1.1\" version=\"1.0.0\">"
				+ "<ows:ServiceIdentification><ows:Title>Service</ows:Title>"
				+ "<ows:ServiceType>OGC WMTS</ows:ServiceType>"
				+ "<ows:ServiceTypeVersion>1.0.0</ows:ServiceTypeVersion>"
				+ "</ows:ServiceIdentification><Contents><Layer><ows:Title>roads</ows:Title>"
				+ "<ows:BoundingBox><ows:LowerCorner>" + lower + "</ows:LowerCorner>"
				+ "<ows:UpperCorner>" + upper + "</ows:UpperCorner></ows:BoundingBox>"
				+ "<ows:Identifier>roads</ows:Identifier>"
				+ "<Style><ows:Identifier>default</ows:Identifier></Style>"
				+ "<Format>tiles</Format>"
				+ "<TileMatrixSetLink><TileMatrixSet>c</TileMatrixSet></TileMatrixSetLink></Layer>"
				+ "<TileMatrixSet><ows:Identifier>c</ows:Identifier>"
				+ "<ows:SupportedCRS>" + crs + "</ows:SupportedCRS>");
		for (int i = 0; i < SCALES.length; i++) {
			xml.append("<TileMatrix><ows:Identifier>").append(idPrefix).append(firstId + i)
					.append("</ows:Identifier><ScaleDenominator>").append(SCALES[i])
					.append("</ScaleDenominator><TopLeftCorner>").append(topLeftCorner)
					.append("</TopLeftCorner><TileWidth>256</TileWidth><TileHeight>256</TileHeight>"
							+ "</TileMatrix>");
		}
		return xml.append("</TileMatrixSet></Contents></Capabilities>").toString();
	}

	/**
	 * Geographic document in EPSG 4490, with matrices numbered 1 and 2 and the top-left corner
	 * written latitude first, 90 then -180.
	 */
	static final String GEOGRAPHIC = capabilities("urn:ogc:def:crs:EPSG::4490", "", 1,
			"90.0 -180.0", "-180.0 -90.0", "180.0 90.0");

	private static Capabilities parse(String xml) throws Exception {
		CapabilitiesHandler handler = new CapabilitiesHandler();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Namespace awareness makes the parser report each element by namespace URI and local
		// name, so the ows elements and the WMTS elements can be told apart.
		spf.setNamespaceAware(true);
		spf.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), handler);
		return handler.getCapabilities();
	}

	@Test
	public void handlerReadsAWebMercatorDocument() throws Exception {
		// tile matrices named as many services name them, e.g. EPSG:3857:0
		Capabilities c = parse(capabilities("urn:ogc:def:crs:EPSG::3857", "EPSG:3857:", 0,
				"-20037508.3427892 20037508.3427892", "-20037508.34 -20037508.34",
				"20037508.34 20037508.34"));

		assertEquals("roads", c.getLayer());
		assertEquals("default", c.getStyle());
		assertEquals("1.0.0", c.getVersion());
		assertEquals("c", c.getTileMatrixSet());
		assertEquals("tiles", c.getFormat(0));
		assertArrayEquals(new double[] {-20037508.34, -20037508.34}, c.getLowerCorner(), 0);
		assertArrayEquals(new double[] {20037508.34, 20037508.34}, c.getUpperCorner(), 0);
		assertArrayEquals(new double[] {-20037508.3427892, 20037508.3427892},
				c.getTopLeftCorner(), 0);
		assertEquals(256, c.getTileWidth());
		assertEquals(256, c.getTileHeight());
		// The CRS urn ending in ::3857 gives spatial reference 3857.
		assertEquals(3857, c.getSpatialReference().getID());
		// The start level comes from the number at the end of the first matrix identifier, 0 here.
		assertEquals(0, c.getStartLevel());
		assertEquals(2, c.getLevelCount());
		assertArrayEquals(SCALES, c.getScaleArray(), 0);
		// Projected resolution is the scale times 0.00028 m per pixel; for example,
		// 2.958293554545656E8 * 0.00028 ≈ 82832.22.
		assertArrayEquals(new double[] {SCALES[0] * 0.00028, SCALES[1] * 0.00028},
				c.getResolutionArray(), 1e-6);
	}

	@Test
	public void handlerReadsAGeographicDocumentStartingAtOne() throws Exception {
		Capabilities c = parse(GEOGRAPHIC);

		// EPSG 4490 is read as 4326, and matrices 1 and 2 give start level 1 with two levels.
		assertEquals(4326, c.getSpatialReference().getID());
		assertEquals(1, c.getStartLevel());
		assertEquals(2, c.getLevelCount());
		assertArrayEquals(SCALES, c.getScaleArray(), 0);
		// degrees per pixel: 0.28 mm pixels over 111194.87 m a degree
		assertArrayEquals(new double[] {0.7449, 0.3725}, c.getResolutionArray(), 1e-4);
	}

	@Test
	public void layerSetsItselfUpFromTheServiceAndCachesGetTile() throws Exception {
		try (LocalServer server = new LocalServer()) {
			// The layer asks for capabilities with exactly this query, which LocalServer matches
			// character for character.
			server.answer("/wmts?request=GetCapabilities&service=wmts", GEOGRAPHIC.getBytes("UTF-8"));
			// getTile(0, 26, 5) becomes TILEMATRIX=1, that is the start level plus 0, with row 5
			// and column 26.
			String getTile = "/wmts?SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0&LAYER=roads"
					+ "&STYLE=default&TILEMATRIXSET=c&TILEMATRIX=1&TILEROW=5&TILECOL=26&FORMAT=tiles";
			byte[] tile = {7, 8, 9};
			server.answer(getTile, tile);
			File cache = tmp.newFolder();

			WMTSLayer layer = new WMTSLayer(server.url("/wmts"), cache);
			// Polls for about five seconds at most, idling the main looper each time so that work
			// posted to it can run.
			for (int i = 0; i < 500 && !layer.isInitialized(); i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue(layer.isInitialized());

			assertEquals(4326, layer.getSpatialReference().getID());
			Envelope full = layer.getFullExtent();
			assertArrayEquals(new double[] {-180, -90, 180, 90}, new double[] {full.getXMin(),
					full.getYMin(), full.getXMax(), full.getYMax()}, 0);
			assertEquals(180, layer.getInitialExtent().getXMax(), 0);
			TileInfo info = layer.getTileInfo();
			// The origin is -180, 90: the latitude-first top-left corner turned into x, y.
			assertEquals(-180, info.getOrigin().getX(), 0);
			assertEquals(90, info.getOrigin().getY(), 0);
			assertArrayEquals(SCALES, info.getScales(), 0);
			assertEquals(2, info.getResolutions().length);
			assertEquals(2, info.getLevels());
			assertEquals(96, info.getDPI());
			assertEquals(256, info.getTileWidth());
			assertEquals(256, info.getTileHeight());

			assertArrayEquals(tile, layer.getTile(0, 26, 5));
			// Request 0 was GetCapabilities, so the first GetTile is request 1.
			assertEquals(getTile, server.requests.get(1).uri);
			assertArrayEquals(tile, Files.readAllBytes(
					new File(cache, "L01/R00000005/C0000001a.tile").toPath()));
			assertArrayEquals(tile, layer.getTile(0, 26, 5));
			// The second call is served from the file, so the count stays at two.
			assertEquals(2, server.requests.size());
		}
	}
}
