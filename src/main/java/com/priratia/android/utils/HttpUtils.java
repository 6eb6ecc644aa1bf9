/*
 * Static helpers that send HTTP requests and hand back the raw response, or an unconnected
 * connection, for the caller to read. Each Apache HttpClient method builds a new
 * DefaultHttpClient, sets the connect timeout and the socket read timeout to the same millisecond
 * value, attaches one kind of body (none, JSON bytes, a JSON string, URL-encoded form pairs, or
 * text fields plus a file) and executes synchronously. Each overload without a timeout delegates
 * to its timed twin with a fixed default: 10000 ms for GET and 5000 ms for the rest. The
 * HttpURLConnection helper only configures a GET and leaves connecting and reading to the caller.
 */
package com.priratia.android.utils;

import android.annotation.SuppressLint;
import android.content.ContentValues;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * 说明：在线HTTP请求的操作
 */
public class HttpUtils {
	//----------Get------------
	//通过httpClient以HttpGet的形式请求PC
	public static HttpResponse httpClientExcuteGet(String uri) throws Exception {
		// Delegates with 10000 ms, used both for connecting and for each socket read; the catch
		// rethrows the exception unchanged.
		try {
			//连接10秒超时
			return httpClientExcuteGet(uri, 10000);
		} catch (Exception e) {
			throw e;
		}
	}
	//通过httpClient以HttpGet的形式请求PC
	public static HttpResponse httpClientExcuteGet(String uri,int timeOut) throws Exception {
		try {
			// A new client per call means no connections or cookies carry over from one call to
			// the next.
			HttpClient httpClient = new DefaultHttpClient();
			//设置超时时间
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeOut);
			// CONNECTION_TIMEOUT bounds setting up the connection and SO_TIMEOUT bounds each wait
			// for data, both in milliseconds, e.g. 10000 from the one-argument overload.
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeOut);
			HttpGet request = new HttpGet(uri);
			// Blocks the calling thread until the response arrives or a timeout fires; a non-2xx
			// status comes back as a normal response, not as an exception.
			return httpClient.execute(request);
		} catch (Exception e) {
			throw e;
		}
	}
	
	//----------Post------------
	//通过httpClient以HttpPost的形式请求PC
	public static HttpResponse httpClientExcutePost(String serviceUri, JSONObject jsonObj)
			throws Exception {
		// Delegates with 5000 ms, half the GET default.
		try {
			//连接5秒超时
			return httpClientExcutePost(serviceUri, jsonObj, 5000);
		} catch (Exception e) {
			throw e;
		}
	}
	//通过httpClient以HttpPost的形式请求PC
	public static HttpResponse httpClientExcutePost(String serviceUri, JSONObject jsonObj,int timeOut)
			throws Exception {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			//设置超时时间
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeOut);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeOut);
 
			HttpPost httpPost = new HttpPost(serviceUri);
			// The JSON text is encoded as UTF-8 bytes explicitly, so non-ASCII characters do not
			// depend on the platform default charset; a null jsonObj throws NullPointerException
			// here, before any request.
			byte[] arrayBytes = jsonObj.toString().getBytes("UTF-8");
			ByteArrayEntity bae = new ByteArrayEntity(arrayBytes);
			httpPost.setEntity(bae);

			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type",
					"application/x-www-form-urlencoded");

			return httpClient.execute(httpPost);
		} catch (Exception e) {
			throw e;
		}
	}
	//通过httpClient以HttpPost的形式请求PC
	public static HttpResponse httpClientExcutePost(String serviceUri, String json)
			throws Exception {
		try {
			//连接5秒超时
			return httpClientExcutePost(serviceUri, json, 5000);
		} catch (Exception e) {
			throw e;
		}
	}
	//通过httpClient以HttpPost的形式请求PC
	public static HttpResponse httpClientExcutePost(String serviceUri, String json,int timeOut)
			throws Exception {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			
			//设置超时时间
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeOut);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeOut);
			
			HttpPost request = new HttpPost(serviceUri);
			
			// StringEntity with HTTP.UTF_8 encodes the text as UTF-8, and the header set next
			// declares it as application/json.
			request.setEntity(new StringEntity(json, HTTP.UTF_8));
			request.setHeader("Content-Type", "application/json");
			return httpClient.execute(request);
		} catch (Exception e) {
			throw e;
		}
	}
	//通过httpClient以HttpPost的形式请求PC
	public static HttpResponse httpClientExcutePost(String serviceUri,
			List<NameValuePair> nvp) throws Exception {
		// Delegates with 5000 ms.
		try {
			//连接5秒超时
			return httpClientExcutePost(serviceUri, nvp, 5000);
		} catch (Exception e) {
			throw e;
		}
	}
	//通过httpClient以HttpPost的形式请求PC
	public static HttpResponse httpClientExcutePost(String serviceUri,
			List<NameValuePair> nvp,int timeOut) throws Exception {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			//设置超时时间
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeOut);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeOut);
			
			HttpPost httppost = new HttpPost(serviceUri);
			// UrlEncodedFormEntity joins the pairs as name=value separated by &, percent-encoded
			// in UTF-8, e.g. (a,1) and (b,x y) become a=1&b=x+y; repeated names are sent as they
			// appear in the list.
			httppost.setEntity(new UrlEncodedFormEntity(nvp, HTTP.UTF_8));
			return httpClient.execute(httppost);
		} catch (Exception e) {
			throw e;
		}

	}
	// 通过httpClient以HttpPost的形式请求PC
	@SuppressLint("NewApi")
	public static HttpResponse httpClientExcutePost(String serviceUri,
			File uploadfile, String fileMIME, String fileTag, ContentValues attrValues) throws Exception {
		// Delegates with 5000 ms.
		try {
			//连接5秒超时
			return httpClientExcutePost(serviceUri, uploadfile, fileMIME, fileTag, attrValues, 5000);
		} catch (Exception e) {
			throw e;
		}
	}
	// 通过httpClient以HttpPost的形式请求PC
	@SuppressLint("NewApi")
	public static HttpResponse httpClientExcutePost(String serviceUri,
			File uploadfile, String fileMIME, String fileTag, ContentValues attrValues,int timeOut) throws Exception {
		try {
			// Text fields are added first, in the iteration order of the attrValues key set, then
			// the file part; a null attrValues throws before any network activity.
			MultipartEntity multipartEntity = new MultipartEntity();
			for (Iterator<String> iterator = attrValues.keySet().iterator(); iterator.hasNext();) {
				String attrkey =  iterator.next();
				// getAsString turns non-string values into text with toString, so numbers are sent
				// as their decimal form.
				String attrvalue = attrValues.getAsString(attrkey);
				//以UTF-8编码
				ContentBody cBody = new StringBody(attrvalue,Charset.forName("UTF-8"));
				multipartEntity.addPart(attrkey, cBody);
			}
			// FileBody reads the file when the request is written, labels it with fileMIME and
			// sends it under the form field name fileTag, with the file's own name as the file
			// name.
			ContentBody contentbody = new FileBody(uploadfile, fileMIME);
			multipartEntity.addPart(fileTag, contentbody);

			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(serviceUri);
			//设置超时时间
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeOut);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeOut);
			httpPost.setEntity(multipartEntity);
			return httpClient.execute(httpPost);
		} catch (Exception e) {
			throw e;
		}

	}
	
	//----------------------------------------------------------------------------
	// 通过HttpURLConnection请求请求资源
	//----------------------------------------------------------------------------
	// 通过HttpURLConnection请求请求资源
	public static HttpURLConnection urlHttpURLConnectionGet(String serviceUri)
			throws Exception {
		// Delegates with a 5000 ms connect timeout.
		try {
			//5秒超时
			return urlHttpURLConnectionGet(serviceUri, 5000);
		} catch (Exception e) {
			throw e;
		}
	}
	// 通过HttpURLConnection请求请求资源
	public static HttpURLConnection urlHttpURLConnectionGet(String serviceUri,int timeOut)
			throws Exception {
		try {
			URL url = new URL(serviceUri);
			// openConnection does not connect; the connect timeout applies once the caller calls
			// connect or getInputStream, and no read timeout is set, so reads use the default of
			// waiting without limit.
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(timeOut);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Accept-Language", "zh-CN");
			conn.setRequestProperty("Charset", "UTF-8");// 设置编码语言
			conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接

			// Nothing has been sent yet; the caller owns the connection and its streams.
			return conn;
		} catch (Exception e) {
			throw e;
		}
	}
}
