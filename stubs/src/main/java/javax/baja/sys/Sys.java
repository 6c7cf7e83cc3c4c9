/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

import java.io.File;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.license.LicenseManager;

/**
 * The host's registry: types, started services, the licence manager and the station's folder.
 */
public final class Sys
{
	public static Type loadType(Class<?> typeClass)
	{
		return TYPES.computeIfAbsent(typeClass, Type::new);
	}

	/**
	 * The most recently started service whose service types hold the type, else null.
	 */
	public static BComponent getService(Type type)
	{
		// No match gives null here; Niagara's Sys.getService throws ServiceNotFoundException.
		for (int i = SERVICES.size() - 1; i >= 0; i--)
		{
			for (Type serviceType : SERVICES.get(i).getServiceTypes())
			{
				if (serviceType == type)
				{
					return SERVICES.get(i);
				}
			}
		}
		return null;
	}

	static void registerService(BAbstractService service)
	{
		SERVICES.add(service);
	}

	public static LicenseManager getLicenseManager()
	{
		return LICENSE_MANAGER;
	}

	/**
	 * This machine's own id, made from its host name.
	 */
	public static String getHostId()
	{
		try
		{
			return "Host-" + InetAddress.getLocalHost().getHostName();
		}
		catch (Exception hostException)
		{
			return "Host-localhost";
		}
	}

	/**
	 * The station's folder: the system property baja.stationHome, else the working directory.
	 */
	public static File getStationHome()
	{
		return new File(System.getProperty("baja.stationHome", System.getProperty("user.dir")));
	}

	private static final Map<Class<?>, Type> TYPES = new ConcurrentHashMap<>();
	private static final List<BAbstractService> SERVICES = new CopyOnWriteArrayList<>();
	private static final LicenseManager LICENSE_MANAGER = new LicenseManager();
}
