/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.control;

import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;

/**
 * A control point: execute() lets the point work out its out value and status.
 */
public abstract class BControlPoint extends BComponent
{
	public static final Property proxyExt = newProperty(0, new BComponent(), null);

	public void execute()
	{
		onExecute((BStatusValue) get("out"), null);
	}

	public void onExecute(BStatusValue out, Context cx)
	{
	}
}
