/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

/**
 * A named slot of a complex. A frozen slot is a static field of its class and takes that field's
 * name; a dynamic slot is named when it is added.
 */
public abstract class Slot
{
	Slot(Class<?> declaringClass, String name, int flags, BFacets facets)
	{
		this.declaringClass = declaringClass;
		this.name = name;
		this.flags = flags;
		this.facets = facets;
	}

	public String getName()
	{
		if (name == null)
		{
			BComplex.frozenSlots(declaringClass);
		}
		return name;
	}

	boolean isFrozen()
	{
		return declaringClass != null;
	}

	final Class<?> declaringClass;
	String name;
	final int flags;
	final BFacets facets;
}
