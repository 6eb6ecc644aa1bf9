/*
 * Gives each test its own HTTP server: answer stores a reply body under an exact path and query,
 * url builds addresses on the bound port, and handle records each request before replying from
 * that map.
 */
package com.priratia.android;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * HTTP server on 127.0.0.1 for the tests: answers a request whose path and query were given a
 * body with 200 and that body, any other with 404, and keeps every request it received.
 */
public class LocalServer implements AutoCloseable {

	/** One received request. */
	public static class Request {
		public String method;
		public String uri;
		public String contentType;
		public String body;
	}

	/**
	 * Server threads add to this list while the test thread reads it, so it is a copy-on-write
	 * list; entries keep the order in which handle added them.
	 */
	public final List<Request> requests = new CopyOnWriteArrayList<Request>();
	private final Map<String, byte[]> answers = new ConcurrentHashMap<String, byte[]>();
	private final HttpServer server;

	public LocalServer() throws IOException {
		// Port 0 lets the system pick a free port, which url reads back later; a backlog of 0 asks
		// for the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url(String pathAndQuery) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + pathAndQuery;
	}

	public void answer(String pathAndQuery, byte[] body) {
		answers.put(pathAndQuery, body);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Request request = new Request();
		request.method = exchange.getRequestMethod();
		// The raw URI keeps the query string, so it must match an answer key such as /data?id=1
		// exactly; the same query in another order gets 404.
		request.uri = exchange.getRequestURI().toString();
		request.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		// The body is read in full before any reply and is decoded as UTF-8 whatever the
		// Content-Type says.
		request.body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		requests.add(request);
		byte[] body = answers.get(request.uri);
		// Length -1 sends the 404 with no body; a registered empty array gets 200 with length 0,
		// which HttpExchange sends chunked.
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null)
				out.write(body);
		}
	}

	@Override
	public void close() {
		// A delay of 0 stops at once, without waiting for exchanges still in progress.
		server.stop(0);
	}
}
