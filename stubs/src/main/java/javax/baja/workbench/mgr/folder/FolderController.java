/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 * Workbench is a GUI host: this stand-in keeps its models and draws nothing.
 */
package javax.baja.workbench.mgr.folder;

import javax.baja.workbench.mgr.MgrController;

/**
 * The commands of a folder's manager view.
 */
public class FolderController extends MgrController
{
	public FolderController(BFolderManager manager)
	{
	}

	@Override
	protected IMgrCommand[] makeCommands()
	{
		return new IMgrCommand[] { newCommand, newFolder, edit, match, tagIt };
	}

	public final MgrCommand newCommand = new MgrCommand();
	public final MgrCommand newFolder = new MgrCommand();
	public final MgrCommand edit = new MgrCommand();
	public final MgrCommand match = new MgrCommand();
	public final MgrCommand tagIt = new MgrCommand();
}
