/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 * Workbench is a GUI host: this stand-in keeps its models and draws nothing.
 */
package javax.baja.workbench.mgr;

import javax.baja.sys.BComplex;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.workbench.BWbEditor;

/**
 * A column of a manager view: what it shows of a row, and how an edit is loaded and saved.
 */
public class MgrColumn
{
	public MgrColumn(String name)
	{
		this(name, 0);
	}

	public MgrColumn(String name, int flags)
	{
		this.name = name;
		this.flags = flags;
	}

	public String getName()
	{
		return name;
	}

	public Object get(Object row)
	{
		return null;
	}

	public String toDisplayString(Object row, Object value, Context cx)
	{
		return value == null ? "" : value.toString();
	}

	public BValue load(MgrEditRow row)
	{
		return (BValue) get(row.getTarget());
	}

	public void save(MgrEditRow row, BValue value, Context cx)
	{
	}

	public BWbEditor toEditor(MgrEditRow[] rows, int col, BWbEditor editor)
	{
		return editor;
	}

	public void fromEditor(MgrEditRow[] rows, int col, BWbEditor editor) throws Exception
	{
	}

	protected BWbEditor toFieldEditor(MgrEditRow[] rows, int col, BWbEditor editor, Property[] props)
	{
		return editor;
	}

	protected void fromFieldEditor(MgrEditRow[] rows, int col, BWbEditor editor, Property[] props) throws Exception
	{
	}

	/**
	 * The row's slot name.
	 */
	public static class Name extends MgrColumn
	{
		public Name()
		{
			super("Name");
		}

		@Override
		public Object get(Object row)
		{
			return ((BComplex) row).getName();
		}
	}

	/**
	 * The row's value of a property, or null for a row without it.
	 */
	public static class Prop extends MgrColumn
	{
		public Prop(Property prop)
		{
			this(prop, 0);
		}

		public Prop(Property prop, int flags)
		{
			super(prop.getName(), flags);
			this.prop = prop;
		}

		@Override
		public Object get(Object row)
		{
			return ((BComplex) row).get(prop.getName());
		}

		private final Property prop;
	}

	private final String name;
	private final int flags;
}
