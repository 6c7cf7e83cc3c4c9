/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

/**
 * Slot flag bits, as the module's comments use them (65 is summary and read-only).
 */
public final class Flags
{
	public static final int READONLY = 1;
	public static final int HIDDEN = 4;
}
