/*
 * Shared helpers for the webhook servlet that write JSON success or failure replies, take the
 * endpoint path out of the request URI, and read the body up to a size limit. Exceptions while
 * writing are swallowed, so a failed reply does not escape a handler.
 */
package solutions.onesight.ossChirpManager.webhook.servlet;

import java.io.BufferedReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServletUtils {
	public static final String URL_PREFIX = "/ossChirpManager";
	
	public static void successResponse (HttpServletResponse response, String contentType, String responseData) {
		response.setStatus(200);
		response.setContentType(contentType);
		try {
			response.getWriter().println(responseData);
			response.getWriter().flush();
		}
		catch (Exception e) {
			//Failed sending response
		}
	}
	
	public static void failureResponse (HttpServletResponse response, int statusCode, String jsonMessage) {
		response.setStatus(statusCode);
		response.setContentType("application/json");
		try {
			response.getWriter().println("{\"success\":false,\n\"error\":\"" + jsonMessage + "\"}");
			response.getWriter().flush();
		}
		catch (Exception e) {
			//Failed sending response
		}
	}
	
	//extract endpoint path from Uri
	public static String getEndpointPath (HttpServletRequest request) {
		String endpointPath = request.getRequestURI().trim();
		// Collapsing repeated slashes first lets the single-slash trims below suffice:
		// "//ossChirpManager//chirp/" becomes "/ossChirpManager/chirp/", then "/chirp/", then
		// "chirp".
		endpointPath = endpointPath.replaceAll("/+", "/");
		if (endpointPath.startsWith(URL_PREFIX)) endpointPath = endpointPath.substring(URL_PREFIX.length());
		if (endpointPath.startsWith("/")) endpointPath =  endpointPath.substring(1);
		if (endpointPath.endsWith("/")) endpointPath =  endpointPath.substring(0, endpointPath.length()-1);
		return endpointPath;
	}
	
	//Get request body as string
	public static String getRequestBody (HttpServletRequest request, int maxBodySize) {
		int currentChar;
		StringBuilder requestBody = new StringBuilder();
		
		try {
			BufferedReader reader = request.getReader();
			while ((currentChar = reader.read()) >= 0) {
				requestBody.append((char)currentChar);
				// Reading stops once maxBodySize chars are held, so the result never exceeds that
				// limit when it is at least one, and with zero or less one char is still kept.
				if (requestBody.length() >= maxBodySize) break;
			}
		}
		catch (Exception e) {
			
		}
		return requestBody.toString();
	}
}
