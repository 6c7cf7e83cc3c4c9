/*
 * Stand-in for the Niagara host's station, which no registry serves: it holds the module's
 * components, starts them as the host does and serves the webhook servlet on localhost.
 */
package station;

import java.net.InetSocketAddress;

import javax.baja.alarm.BAlarmService;
import javax.baja.sys.BComponent;
import javax.baja.util.BServiceContainer;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import solutions.onesight.ossChirpManager.manager.BOssChirpstackDeviceManager;
import solutions.onesight.ossChirpManager.webhook.service.BOssChirpstackWebhookService;
import solutions.onesight.ossChirpManager.webhook.servlet.ServletUtils;
import solutions.onesight.ossChirpManager.webhook.servlet.WebhookServlet;

/**
 * Builds Services with the alarm service and the webhook service holding a device manager,
 * starts them and serves the webhook until stopped. The port is the system property station.port
 * (default 8080).
 */
public final class Station
{
	public static void main(String[] args) throws Exception
	{
		BComponent station = new BComponent();
		BServiceContainer services = new BServiceContainer();
		station.add("Services", services);
		services.add("AlarmService", new BAlarmService());
		BOssChirpstackWebhookService webhookService = new BOssChirpstackWebhookService();
		webhookService.setEndpointPath("chirpstack");
		webhookService.add("DeviceManager", new BOssChirpstackDeviceManager());
		services.add("OssChirpstackWebhookService", webhookService);
		station.start();

		int port = Integer.getInteger("station.port", 8080);
		Server server = serve(port);

		printTree(station);
		System.out.println("Listening on http://localhost:" + port + ServletUtils.URL_PREFIX + "/" + webhookService.getEndpointPath());
		// join blocks until the server stops, so main keeps serving.
		server.join();
	}

	/**
	 * Serves WebhookServlet at ServletUtils.URL_PREFIX + "/*" on localhost, as the station's web
	 * server does; port 0 takes a free port.
	 */
	public static Server serve(int port) throws Exception
	{
		// Binding to localhost accepts requests from this machine only.
		Server server = new Server(new InetSocketAddress("localhost", port));
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(new ServletHolder(new WebhookServlet()), ServletUtils.URL_PREFIX + "/*");
		server.setHandler(context);
		server.start();
		return server;
	}

	private static void printTree(BComponent parent)
	{
		for (BComponent child : parent.getChildComponents())
		{
			// Only children with a status slot show status and faultCause.
			String state = child.get("status") == null ? "" : " " + child.get("status") + " " + child.get("faultCause");
			System.out.println(child.getSlotPath().getBody() + state);
			printTree(child);
		}
	}
}
