/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 * Workbench is a GUI host: this stand-in keeps its models and draws nothing.
 */
package javax.baja.workbench.mgr.folder;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrModel;

/**
 * A manager view of a folder: its rows are the folder's children of the model's include types.
 */
public abstract class BFolderManager extends BWbEditor
{
	/**
	 * Makes the model and controller (here, not in the constructor, since a subclass sets up its
	 * columns after it) and loads the rows.
	 */
	public void doLoadValue(BObject value, Context cx)
	{
		model = makeModel();
		controller = makeController();
		for (BComponent child : ((BComponent) value).getChildComponents())
		{
			for (Type includeType : model.getIncludeTypes())
			{
				if (child.getType() == includeType)
				{
					model.getRows().add(child);
				}
			}
		}
	}

	protected abstract MgrModel makeModel();

	protected abstract MgrController makeController();

	public MgrModel getModel()
	{
		return model;
	}

	public MgrController getController()
	{
		return controller;
	}

	private MgrModel model;
	private MgrController controller;
}
