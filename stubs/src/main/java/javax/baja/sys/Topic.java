/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

/**
 * A slot that fires events; the stand-in has no links, so they reach no one.
 */
public final class Topic extends Slot
{
	Topic(Class<?> declaringClass, int flags, BFacets facets)
	{
		super(declaringClass, null, flags, facets);
	}
}
