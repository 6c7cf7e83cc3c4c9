/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

/**
 * The context a change or action runs in; the stand-in passes none.
 */
public interface Context
{
}
