/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 * Workbench is a GUI host: this stand-in keeps its models and draws nothing.
 */
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;

/**
 * A row being edited in a manager view.
 */
public class MgrEditRow
{
	public MgrEditRow(BComponent target)
	{
		this.target = target;
	}

	public BComponent getTarget()
	{
		return target;
	}

	private final BComponent target;
}
