/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 * Workbench is a GUI host: this stand-in keeps its models and draws nothing.
 */
package javax.baja.ui;

/**
 * What a command leaves behind to be undone.
 */
public interface CommandArtifact
{
}
