/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 * Workbench is a GUI host: this stand-in keeps its models and draws nothing.
 */
package javax.baja.workbench.mgr;

/**
 * The commands of a manager view.
 */
public abstract class MgrController
{
	public interface IMgrCommand
	{
	}

	/**
	 * A command a user can run from the view, when it is enabled.
	 */
	public static class MgrCommand implements IMgrCommand
	{
		public void setFlags(int flags)
		{
			this.flags = flags;
		}

		public void setEnabled(boolean enabled)
		{
			this.enabled = enabled;
		}

		public boolean isEnabled()
		{
			return enabled;
		}

		private int flags;
		private boolean enabled = true;
	}

	protected abstract IMgrCommand[] makeCommands();
}
