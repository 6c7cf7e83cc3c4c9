/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.web.servlets;

import javax.servlet.http.HttpServlet;

/**
 * A servlet the station's web server serves without a login.
 */
public abstract class UnauthenticatedServlet extends HttpServlet
{
}
