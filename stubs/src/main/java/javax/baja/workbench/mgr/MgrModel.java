/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 * Workbench is a GUI host: this stand-in keeps its models and draws nothing.
 */
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.Type;

/**
 * The rows and columns of a manager view.
 */
public abstract class MgrModel
{
	protected abstract MgrColumn[] makeColumns();

	public Type[] getIncludeTypes()
	{
		return new Type[0];
	}

	public MgrColumn[] getColumns()
	{
		if (columns == null)
		{
			columns = makeColumns();
		}
		return columns;
	}

	public List<BComponent> getRows()
	{
		return rows;
	}

	private MgrColumn[] columns;
	private final List<BComponent> rows = new ArrayList<>();
}
