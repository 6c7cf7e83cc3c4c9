/*
 * Runs HttpRequest against an HTTP server on the loopback interface and against a closed port. The
 * tests check a gzipped response, success and error bodies, the response size limit and the
 * connection-failure flag. Both the server and the socket bind port 0 so the system picks a free
 * port, which is then read back.
 */
package solutions.onesight.ossChirpManager.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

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
			// The declared length is the echoed body's byte count, so the client reads the whole
			// body.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		// Sends the text gzipped, its Content-Length being the compressed size.
		byte[] text = "20 € ".repeat(50).getBytes(StandardCharsets.UTF_8);
		// The repeated text holds a euro sign, three bytes in UTF-8, so 50 copies of its 5
		// characters make 250 characters but 350 bytes.
		server.createContext("/gzip", exchange -> {
			ByteArrayOutputStream compressed = new ByteArrayOutputStream();
			try (GZIPOutputStream gzip = new GZIPOutputStream(compressed))
			{
				gzip.write(text);
			}
			exchange.getResponseHeaders().add("Content-Encoding", "gzip");
			exchange.sendResponseHeaders(200, compressed.size());
			exchange.getResponseBody().write(compressed.toByteArray());
			exchange.close();
		});
		server.start();
		try
		{
			String base = "http://localhost:" + server.getAddress().getPort();
			HttpRequest gzipped = new HttpRequest(base + "/gzip", "GET");
			// sendRequest returns true for the 200 response, and the body comes back already
			// decompressed.
			assertTrue(gzipped.sendRequest());
			// the reader decodes in the platform charset; every char it gives is kept whole
			assertEquals(new String(text, Charset.defaultCharset()), gzipped.getResponseBody());

			HttpRequest success = new HttpRequest(base + "/echo", "POST", null, "hello");
			assertTrue(success.sendRequest());
			assertEquals(200, success.getResponseCode());
			assertEquals("hello", success.getResponseBody());

			// On 500, sendRequest returns false. The echoed body goes to the error body, the
			// normal body stays empty, and the fault message starts with the code.
			HttpRequest failure = new HttpRequest(base + "/fail", "POST", null, "bad");
			assertFalse(failure.sendRequest());
			assertEquals(500, failure.getResponseCode());
			assertEquals("bad", failure.getResponseError());
			assertEquals("", failure.getResponseBody());
			assertTrue(failure.getFaultMessage().startsWith("Request failed: 500"));

			// With a limit of 5, the ten-character echo exceeds it. This is reported as a fault
			// but not as a connection failure.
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
		// The socket is closed as soon as its port is read, leaving no listener. The request then
		// fails to connect and its response code stays 0.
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
