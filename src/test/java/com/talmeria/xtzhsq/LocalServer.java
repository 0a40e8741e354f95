/*
 * Runs the JDK's built-in HttpServer on a free loopback port. Each request is recorded, then
 * answered with the current status and answer. The handler runs on the server's threads while
 * tests read requests and change status and answer, which is why those fields are volatile or
 * copy-on-write.
 */
package com.talmeria.xtzhsq;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** An HTTP server on 127.0.0.1 for the tests: it keeps each request and gives the answer set. */
public class LocalServer {
	/** One request as received: its method, raw query and body. */
	public static class Request {
		public String method;
		public String query;
		public byte[] body;

		public String text() {
			return new String(body, StandardCharsets.UTF_8);
		}
	}

	public final List<Request> requests = new CopyOnWriteArrayList<>();
	public volatile int status = 200;
	public volatile String answer = "{}";
	private final HttpServer server;

	public LocalServer() throws IOException {
		// Port 0 lets the system pick a free port, and url reads the chosen port back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			Request request = new Request();
			request.method = exchange.getRequestMethod();
			request.query = exchange.getRequestURI().getRawQuery();
			// The whole body is read before the answer is sent.
			request.body = exchange.getRequestBody().readAllBytes();
			requests.add(request);
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			// Sending the exact byte length as the content length lets the client read the answer
			// to its end.
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		// A delay of 0 stops the server at once, so later requests to its port fail to connect.
		server.stop(0);
	}
}
