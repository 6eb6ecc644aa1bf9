/*
 * Stand-in for the ArcGIS Runtime SDK for Android (10.x), which no registry serves: its internal
 * HTTP helper, as the library calls it.
 */
package com.esri.core.internal.io.handler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class a {

	/**
	 * The body of an HTTP GET of url, sent with the given headers (null for none). A failed
	 * request or an error status throws.
	 */
	public static byte[] a(String url, Map<String, String> headers) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		try (InputStream in = conn.getInputStream()) {
			return in.readAllBytes();
		} finally {
			conn.disconnect();
		}
	}
}
