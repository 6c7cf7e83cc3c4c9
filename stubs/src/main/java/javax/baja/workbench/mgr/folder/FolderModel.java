/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 * Workbench is a GUI host: this stand-in keeps its models and draws nothing.
 */
package javax.baja.workbench.mgr.folder;

import javax.baja.workbench.mgr.MgrModel;

/**
 * The model of a folder's manager view.
 */
public abstract class FolderModel extends MgrModel
{
	protected FolderModel(BFolderManager manager)
	{
	}
}
