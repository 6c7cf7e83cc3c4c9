/*
 * Tests the webhook servlet end to end and then its helpers. The first test serves a station
 * holding the webhook service and a device manager. It expects an unlicensed POST to be refused
 * with 400 before the body reaches the manager, and any GET to be refused with 405. The second
 * test checks how ServletUtils normalises endpoint paths, reads bodies up to a limit and writes
 * JSON success and failure bodies.
 */
package solutions.onesight.ossChirpManager.webhook.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.Test;

import solutions.onesight.ossChirpManager.TestStation;
import solutions.onesight.ossChirpManager.manager.BOssChirpstackDeviceManager;
import solutions.onesight.ossChirpManager.request.HttpRequest;
import solutions.onesight.ossChirpManager.webhook.service.BOssChirpstackWebhookService;
import station.Station;

public class WebhookServletTest
{
	@Test
	public void refusesUnlicensedPostsAndAllGets() throws Exception
	{
		BOssChirpstackWebhookService service = new BOssChirpstackWebhookService();
		service.setEndpointPath("chirpstack");
		BOssChirpstackDeviceManager manager = new BOssChirpstackDeviceManager();
		service.add("DeviceManager", manager);
		TestStation.start(service);
		// Port 0 lets the server pick a free port; the real port is read back from its first
		// connector.
		Server server = Station.serve(0);
		try
		{
			String url = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/ossChirpManager/chirpstack";
			HashMap<String, String> headers = new HashMap<>();
			headers.put("Content-Type", "application/json");
			HttpRequest post = new HttpRequest(url, "POST", headers, "{\"devEUI\":\"a1\"}");
			// Newlines are removed so the error body can be compared as one line.
			post.setRemoveNewlines(true);
			assertFalse(post.sendRequest());
			assertEquals(400, post.getResponseCode());
			assertEquals("{\"success\":false,\"error\":\"ossChirpManager is not licensed\"}", post.getResponseError());
			// The manager's JSON input stays empty, which shows the refused post never reached it.
			assertEquals("", manager.getJsonInput());

			HttpRequest get = new HttpRequest(url, "GET");
			get.setRemoveNewlines(true);
			assertFalse(get.sendRequest());
			assertEquals(405, get.getResponseCode());
			assertEquals("{\"success\":false,\"error\":\"Invalid GET request\"}", get.getResponseError());
		}
		finally
		{
			// Stopping in finally frees the port even when an assertion fails.
			server.stop();
		}
	}

	@Test
	public void readsThePathAndBodyAndWritesJsonResponses()
	{
		// Surrounding spaces and repeated, leading and trailing slashes are dropped, and a leading
		// "ossChirpManager" segment is removed: " //ossChirpManager///chirpstack/ " becomes
		// "chirpstack".
		assertEquals("chirpstack", ServletUtils.getEndpointPath(TestStation.request(" //ossChirpManager///chirpstack/ ", "")));
		assertEquals("a/b", ServletUtils.getEndpointPath(TestStation.request("/a//b", "")));
		// The prefix match is case-sensitive, so "OSSCHIRPMANAGER" stays in the path.
		assertEquals("OSSCHIRPMANAGER/x", ServletUtils.getEndpointPath(TestStation.request("/OSSCHIRPMANAGER/x", "")));
		// The limit caps the body: 4 keeps the first four characters of {"a":1}, 0 still returns
		// one character, and 100 returns all of it.
		assertEquals("{\"a\"", ServletUtils.getRequestBody(TestStation.request("/", "{\"a\":1}"), 4));
		assertEquals("{", ServletUtils.getRequestBody(TestStation.request("/", "{\"a\":1}"), 0));
		assertEquals("{\"a\":1}", ServletUtils.getRequestBody(TestStation.request("/", "{\"a\":1}"), 100));
		// Characters beyond ASCII come through intact.
		assertEquals("{\"name\":\"Zoë €\"}", ServletUtils.getRequestBody(TestStation.request("/", "{\"name\":\"Zoë €\"}"), 100));

		StringWriter written = new StringWriter();
		int[] status = new int[1];
		// The proxy records the status passed to setStatus and hands out a writer over the
		// StringWriter; every other call returns null.
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletResponse.class },
			(proxy, method, args) -> {
				if (method.getName().equals("setStatus")) status[0] = (Integer) args[0];
				return method.getName().equals("getWriter") ? new PrintWriter(written) : null;
			});
		ServletUtils.successResponse(response, ServletRequest.RESPONSE_TYPE, ServletRequest.RESPONSE_DATA);
		assertEquals(200, status[0]);
		ServletUtils.failureResponse(response, 404, "Invalid endpoint path");
		assertEquals(404, status[0]);
		// Both bodies go to the same writer: the success body on one line, the failure body split
		// over two, each line ending in the platform separator.
		assertEquals(String.format("{\"success\":true}%n{\"success\":false,%n\"error\":\"Invalid endpoint path\"}%n"), written.toString());
	}
}
