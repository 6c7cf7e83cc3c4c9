/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

import javax.baja.status.BStatus;

/**
 * A station service: once started it is registered, so Sys.getService finds it by its types,
 * and then serviceStarted() runs.
 */
public abstract class BAbstractService extends BComponent
{
	public static final Property enabled = newProperty(0, true, null);
	public boolean getEnabled() { return getBoolean(enabled); }
	public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

	public static final Property status = newProperty(73, BStatus.ok, null);
	public BStatus getStatus() { return (BStatus) get(status); }
	public void setStatus(BStatus v) { set(status, v, null); }

	public static final Property faultCause = newProperty(65, "", null);
	public String getFaultCause() { return getString(faultCause); }
	public void setFaultCause(String v) { setString(faultCause, v, null); }

	public abstract Type[] getServiceTypes();

	public void serviceStarted() throws Exception
	{
	}

	@Override
	public void started() throws Exception
	{
		Sys.registerService(this);
		serviceStarted();
	}

	public void configFatal(String message)
	{
		setStatus(BStatus.makeFault(getStatus(), true));
		setFaultCause(message);
	}

	public void configOk()
	{
		setStatus(BStatus.makeFault(getStatus(), false));
		setFaultCause("");
	}
}
