/*
 * Tests HttpJSONClient's post and get against LocalServer. Parameters are given in three forms, a
 * Map, a JSONObject and a JSON string, and each must reach the server as the same UTF-8
 * URL-encoded form, in the body for POST and in the query for GET. The parsed JSON answer is
 * returned, while a non-200 status, a non-JSON body, a non-JSON string parameter or a refused
 * connection gives null.
 */
package com.talmeria.xtzhsq.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talmeria.xtzhsq.LocalServer;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpJSONClientTest {
	/**
	 * Holds the same two pairs as params, so all three forms compare against one map; the values
	 * hold non-ASCII text, a space and an ampersand, all of which must be percent-encoded.
	 */
	private static final String PARAMS = "{\"name\":\"张三\",\"addr\":\"仙桃 1&2\"}";
	private LocalServer server;
	private final HttpJSONClient client = new HttpJSONClient();

	@Before
	public void start() throws Exception {
		server = new LocalServer();
		server.answer = "{\"reply\":\"收到\"}";
	}

	@After
	public void stop() {
		server.stop();
	}

	private static Map<String, Object> params() {
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("name", "张三");
		params.put("addr", "仙桃 1&2");
		return params;
	}

	/** The params as the server received them, decoded. */
	private static Map<String, Object> received(String encoded) throws Exception {
		Map<String, Object> got = new HashMap<>();
		for (String pair : encoded.split("&")) {
			String[] kv = pair.split("=", 2);
			got.put(kv[0], java.net.URLDecoder.decode(kv[1], "UTF-8"));
		}
		return got;
	}

	@Test
	public void postSendsUtf8FormInEachFormAndReturnsTheJson() throws Exception {
		String url = server.url("/post.php");
		assertEquals("收到", client.post(url, params()).getString("reply"));
		client.post(url, new JSONObject(PARAMS));
		client.post(url, PARAMS);

		assertEquals(3, server.requests.size());
		for (LocalServer.Request request : server.requests) {
			assertEquals("POST", request.method);
			assertEquals(params(), received(request.text()));
		}
		// Non-string JSON values are sent as their text, so 3 arrives as "3" and true as "true".
		client.post(url, new JSONObject("{\"floor\":3,\"lift\":true}"));
		assertEquals(4, server.requests.size());
		Map<String, Object> sent = received(server.requests.get(3).text());
		assertEquals("3", sent.get("floor"));
		assertEquals("true", sent.get("lift"));
	}

	@Test
	public void getPutsEncodedParamsInTheQueryInEachForm() throws Exception {
		String url = server.url("/get.php");
		assertEquals("收到", client.get(url, params()).getString("reply"));
		client.get(url, new JSONObject(PARAMS));
		client.get(url, PARAMS);

		assertEquals(3, server.requests.size());
		for (LocalServer.Request request : server.requests) {
			assertEquals("GET", request.method);
			assertEquals(params(), received(request.query));
		}
	}

	/** All on one client: a non-200 answer gives its connection back for the next request. */
	@Test
	public void failuresGiveNull() throws Exception {
		String url = server.url("/x.php");
		server.answer = "{\"reply\":\"ok\"}";
		server.status = 503;
		// After the 503 answer gives null, the next request on the same client must still succeed.
		assertNull(client.post(url, params()));
		server.status = 200;
		assertEquals("ok", client.post(url, params()).getString("reply"));
		server.status = 503;
		assertNull(client.get(url, params()));
		server.status = 200;
		assertEquals("ok", client.get(url, params()).getString("reply"));
		// A body that is not JSON gives null for both methods, and so does a string parameter that
		// does not parse as JSON.
		server.answer = "<html>not json</html>";
		assertNull(client.post(url, params()));
		assertNull(client.get(url, params()));
		assertNull(client.post(url, "not json"));

		int closed;
		// Binding port 0 and closing the socket at once leaves a port that nothing listens on, so
		// both requests below are refused and return null.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		assertNull(client.post("http://127.0.0.1:" + closed + "/x.php", params()));
		assertNull(client.get("http://127.0.0.1:" + closed + "/x.php", params()));
	}
}
