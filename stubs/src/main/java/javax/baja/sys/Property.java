/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

/**
 * A slot that holds a value. A frozen property keeps the default each instance starts from; a
 * dynamic one belongs to the complex it was added to.
 */
public final class Property extends Slot
{
	Property(Class<?> declaringClass, String name, int flags, BValue defaultValue, BFacets facets, BComplex owner)
	{
		super(declaringClass, name, flags, facets);
		this.defaultValue = defaultValue;
		this.owner = owner;
	}

	/**
	 * The type of the value the slot holds.
	 */
	public Type getType()
	{
		BValue value = owner == null ? defaultValue : owner.get(this);
		return value == null ? null : value.getType();
	}

	@Override
	public String toString()
	{
		return getName() + " (" + getType() + ")";
	}

	final BValue defaultValue;
	private final BComplex owner;
}
