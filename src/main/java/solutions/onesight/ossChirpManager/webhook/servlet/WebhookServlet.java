/*
 * Servlet entry point for the webhook: GET is rejected with a 405 JSON error and logged as a
 * warning, while POST is handed to ServletRequest.processRequest, which does its own
 * authentication check.
 */
package solutions.onesight.ossChirpManager.webhook.servlet;

import javax.baja.web.servlets.UnauthenticatedServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import solutions.onesight.ossChirpManager.log.OssModuleLog;

public 
class WebhookServlet extends UnauthenticatedServlet {
	protected void doGet(HttpServletRequest request, HttpServletResponse response) {
		OssModuleLog.warning("Invalid GET request");
		ServletUtils.failureResponse(response, 405, "Invalid GET request");
	}
	
	protected void doPost(HttpServletRequest request, HttpServletResponse response) {
		ServletRequest.processRequest(request, response);
	}
}
