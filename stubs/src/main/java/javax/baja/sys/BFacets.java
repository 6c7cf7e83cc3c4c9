/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values that describe a slot, or the data of an alarm.
 */
public final class BFacets extends BSimple
{
	public static final String FIELD_WIDTH = "fieldWidth";
	public static final String UNITS = "units";
	public static final String SHOW_SECONDS = "showSeconds";
	public static final String MIN = "min";

	public static BFacets make(String key, BObject value)
	{
		BFacets facets = new BFacets(new LinkedHashMap<>());
		facets.values.put(key, value);
		return facets;
	}

	public static BFacets make(String key1, BObject value1, String key2, BObject value2)
	{
		BFacets facets = make(key1, value1);
		facets.values.put(key2, value2);
		return facets;
	}

	private BFacets(Map<String, BObject> values)
	{
		super(values);
		this.values = values;
	}

	private final Map<String, BObject> values;
}
