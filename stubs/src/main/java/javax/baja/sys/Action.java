/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

/**
 * A slot that runs the component's do&lt;Name&gt; method when invoked.
 */
public final class Action extends Slot
{
	Action(Class<?> declaringClass, int flags, BFacets facets)
	{
		super(declaringClass, null, flags, facets);
	}
}
