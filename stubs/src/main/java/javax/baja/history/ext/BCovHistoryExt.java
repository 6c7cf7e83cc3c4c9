/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.history.ext;

/**
 * A history extension that would record on each change of value.
 */
public abstract class BCovHistoryExt extends BHistoryExt
{
}
