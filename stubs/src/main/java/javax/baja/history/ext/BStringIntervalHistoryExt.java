/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.history.ext;

public class BStringIntervalHistoryExt extends BIntervalHistoryExt
{
}
