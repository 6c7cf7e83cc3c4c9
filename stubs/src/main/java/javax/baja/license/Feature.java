/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.license;

/**
 * A licensed feature; the stand-in host never hands one out.
 */
public final class Feature
{
	private Feature()
	{
	}
}
