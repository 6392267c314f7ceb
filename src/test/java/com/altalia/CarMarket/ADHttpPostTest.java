/*
 * Starts a local HTTP server that records each request's method, URI and body, and points the
 * JVM's plain HTTP traffic at it. It then checks that ADHttpPost.post sends one form POST with the
 * phone model to the report URL, and that after init(false) a further post sends nothing.
 */
package com.altalia.CarMarket;

import android.os.Build;

import com.altalia.CarMarket.utilities.ADHttpPost;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ADHttpPostTest
{
	@Test
	public void senderThreadPostsTheFormToTheReportUrl() throws Exception
	{
		final BlockingQueue<String> received = new LinkedBlockingQueue<>();
		// Port 0 lets the OS pick a free port; the real one is read back from getAddress for the
		// proxy port property.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = exchange.getRequestBody();
			for (int b; (b = in.read()) != -1; )
				body.write(b);
			received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
			// A length of -1 sends headers with no response body, so the client's read ends at
			// once.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		// The report host can't be reached here: the JVM's proxy setting brings its requests to this server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try
		{
			Game.launch();
			ADHttpPost.post("1", "2", "3");
			assertEquals("POST http://listen.ads.example/user/recvAds from=1&type=2&status=3&from_id=0&phone_model=" + Build.MODEL,
					received.poll(10, TimeUnit.SECONDS));

			ADHttpPost.init(false);
			Thread.sleep(200);
			ADHttpPost.post("1", "2", "-1");
			// The one-second wait is the window in which a send would have arrived; null means
			// none did.
			assertNull(received.poll(1, TimeUnit.SECONDS));
		}
		finally
		{
			server.stop(0);
		}
	}
}
