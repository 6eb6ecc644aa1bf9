/*
 * Drives HttpUtils against LocalServer and checks what the server recorded. GETs go through both
 * HttpClient and HttpURLConnection; POSTs send a JSONObject, a JSON string, URL-encoded form pairs
 * and a multipart file upload with an extra field.
 */
package com.priratia.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.priratia.android.LocalServer;
import com.priratia.android.LocalServer.Request;

import java.io.File;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void getsThroughHttpClientAndHttpURLConnection() throws Exception {
		try (LocalServer server = new LocalServer()) {
			// Only the exact path and query /data?id=1 gets this body.
			server.answer("/data?id=1", "hello".getBytes("UTF-8"));

			HttpResponse resp = HttpUtils.httpClientExcuteGet(server.url("/data?id=1"));
			assertEquals(200, resp.getStatusLine().getStatusCode());
			assertEquals("hello", EntityUtils.toString(resp.getEntity()));

			HttpURLConnection conn = HttpUtils.urlHttpURLConnectionGet(server.url("/data?id=1"));
			assertEquals(200, conn.getResponseCode());
			assertEquals("hello", new String(conn.getInputStream().readAllBytes(), "UTF-8"));
			// A 404 comes back as a response whose status can be read, not as an exception.
			assertEquals(404, HttpUtils.httpClientExcuteGet(server.url("/none"))
					.getStatusLine().getStatusCode());
			// Request 0 is the first HttpClient GET.
			assertEquals("GET", server.requests.get(0).method);
		}
	}

	@Test
	public void postsJsonFormPairsAndFiles() throws Exception {
		try (LocalServer server = new LocalServer()) {
			String url = server.url("/post");
			// An empty body registered here answers every post to /post with 200, so each call
			// completes.
			server.answer("/post", new byte[0]);

			HttpUtils.httpClientExcutePost(url, new JSONObject().put("name", "地图"));
			HttpUtils.httpClientExcutePost(url, "{\"a\":1}");
			HttpUtils.httpClientExcutePost(url, Arrays.<NameValuePair>asList(
					new BasicNameValuePair("a", "1"), new BasicNameValuePair("b", "地")));
			File upload = tmp.newFile("note.txt");
			Files.write(upload.toPath(), "file body".getBytes("UTF-8"));
			ContentValues attrs = new ContentValues();
			attrs.put("owner", "王");
			assertEquals(200, HttpUtils.httpClientExcutePost(url, upload, "text/plain", "upload",
					attrs).getStatusLine().getStatusCode());

			Request json = server.requests.get(0);
			assertEquals("POST", json.method);
			// The Chinese text arrives intact in the body that LocalServer decodes as UTF-8.
			assertEquals("{\"name\":\"地图\"}", json.body);
			// A JSON string is sent with a Content-Type of exactly application/json.
			assertEquals("application/json", server.requests.get(1).contentType);
			assertEquals("{\"a\":1}", server.requests.get(1).body);
			// Form values are URL-encoded from UTF-8: 地 becomes its three bytes, %E5%9C%B0.
			assertEquals("a=1&b=%E5%9C%B0", server.requests.get(2).body);
			assertTrue(server.requests.get(2).contentType.startsWith(
					"application/x-www-form-urlencoded"));
			Request multipart = server.requests.get(3);
			assertTrue(multipart.contentType.startsWith("multipart/form-data"));
			// The regex requires the owner field first, then the file part with its name, file
			// name, content type and contents in that order.
			assertTrue(multipart.body, multipart.body.matches("(?s).*name=\"owner\".*王.*"
					+ "name=\"upload\"; filename=\"note.txt\".*text/plain.*file body.*"));
		}
	}
}
