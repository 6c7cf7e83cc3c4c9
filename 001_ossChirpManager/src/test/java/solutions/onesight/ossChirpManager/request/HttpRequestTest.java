package solutions.onesight.ossChirpManager.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Test;

public class HttpRequestTest
{
	@Test
	public void readsSuccessAndErrorBodiesWithinTheSizeLimit() throws Exception
	{
		// Echoes the request body, with code 500 on /fail.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try
		{
			String base = "http://localhost:" + server.getAddress().getPort();
			HttpRequest success = new HttpRequest(base + "/echo", "POST", null, "hello");
			assertTrue(success.sendRequest());
			assertEquals(200, success.getResponseCode());
			assertEquals("hello", success.getResponseBody());

			HttpRequest failure = new HttpRequest(base + "/fail", "POST", null, "bad");
			assertFalse(failure.sendRequest());
			assertEquals(500, failure.getResponseCode());
			assertEquals("bad", failure.getResponseError());
			assertEquals("", failure.getResponseBody());
			assertTrue(failure.getFaultMessage().startsWith("Request failed: 500"));

			HttpRequest tooLarge = new HttpRequest(base + "/echo", "POST", null, "0123456789", 5000, 5000, 5);
			assertFalse(tooLarge.sendRequest());
			assertEquals("Maximum response size exceeded (5)", tooLarge.getFaultMessage());
			assertFalse(tooLarge.getConnectionFailure());
		}
		finally
		{
			server.stop(0);
		}
	}

	@Test
	public void reportsAConnectionFailureOnAClosedPort() throws Exception
	{
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			closedPort = socket.getLocalPort();
		}
		HttpRequest request = new HttpRequest("http://localhost:" + closedPort + "/", "GET");
		assertFalse(request.sendRequest());
		assertTrue(request.getConnectionFailure());
		assertEquals(0, request.getResponseCode());
		assertTrue(request.getFaultMessage().startsWith("Connection failed"));
	}
}
