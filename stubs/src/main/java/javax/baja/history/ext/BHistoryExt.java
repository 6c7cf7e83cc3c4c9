/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.history.ext;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.util.BFormat;

/**
 * A point extension that names the history its point would be recorded in. The history
 * database is the host's: the stand-in records nothing.
 */
public abstract class BHistoryExt extends BComponent
{
	public static final Property historyName = newProperty(0, BFormat.make("%parent.name%"), null);
	public void setHistoryName(BFormat v) { set(historyName, v, null); }

	public static final Property enabled = newProperty(0, false, null);
	public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
}
