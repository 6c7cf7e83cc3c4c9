package solutions.onesight.ossChirpManager;

import java.io.BufferedReader;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.sys.BComponent;
import javax.baja.util.BServiceContainer;
import javax.servlet.http.HttpServletRequest;

/**
 * Joins components into a started station as the host does, and makes webhook requests.
 */
public final class TestStation
{
	/**
	 * Adds the components under the Services of a new station, each named after its type, starts
	 * the station and returns the first.
	 */
	public static <T extends BComponent> T start(T first, BComponent... others)
	{
		BComponent station = new BComponent();
		BServiceContainer services = new BServiceContainer();
		station.add("Services", services);
		for (BComponent other : others)
		{
			// The name is the part of the type spec after the colon, so two components of the same
			// type would get the same name.
			services.add(other.getType().getTypeSpec().split(":")[1], other);
		}
		// first is added after the others, so the services it may look up are already in place
		// when the station starts.
		services.add(first.getType().getTypeSpec().split(":")[1], first);
		station.start();
		return first;
	}

	/**
	 * An alarm service that keeps what is routed to it.
	 */
	public static BAlarmService alarmService(List<BAlarmRecord> routed)
	{
		return new BAlarmService()
		{
			@Override
			public void routeAlarm(BAlarmRecord record)
			{
				routed.add(record);
			}
		};
	}

	/**
	 * A JSON request to the uri with the body and the header name, value pairs.
	 */
	public static HttpServletRequest request(String uri, String body, String... headers)
	{
		Map<String, String> headerMap = new HashMap<>();
		// Headers come as name and value pairs, and an odd count throws on the last name. A later
		// duplicate replaces an earlier one, and lookup is case sensitive.
		for (int i = 0; i < headers.length; i += 2)
		{
			headerMap.put(headers[i], headers[i + 1]);
		}
		// Methods not listed here return null, which makes the proxy throw for a method with a
		// primitive return type. Each getReader call gives a new reader over the whole body.
		return (HttpServletRequest) Proxy.newProxyInstance(TestStation.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
			(proxy, method, args) -> {
				switch (method.getName())
				{
					case "getRequestURI": return uri;
					case "getHeader": return headerMap.get(args[0]);
					case "getReader": return new BufferedReader(new StringReader(body));
					case "getContentType": return "application/json";
					default: return null;
				}
			});
	}
}
