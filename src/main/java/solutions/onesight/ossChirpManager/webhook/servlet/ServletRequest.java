/*
 * Handles a webhook POST by passing it through a chain of checks, each of which writes a JSON
 * failure with its own status and returns. A missing, unlicensed, faulted or disabled service
 * gives 400, a path mismatch 404, failed auth 401 and a non-JSON content type 415. Only a request
 * that clears them all has its body stored on the service, gets the success reply, and is handed
 * to every device manager child.
 */
package solutions.onesight.ossChirpManager.webhook.servlet;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.Sys;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import solutions.onesight.ossChirpManager.license.OssChirpManagerLicense;
import solutions.onesight.ossChirpManager.log.OssModuleLog;
import solutions.onesight.ossChirpManager.manager.BOssChirpstackDeviceManager;
import solutions.onesight.ossChirpManager.webhook.service.BOssChirpstackWebhookService;

public 
class ServletRequest {
	
	public static final String RESPONSE_DATA = "{\"success\":true}";
	public static final String RESPONSE_TYPE = "application/json";
	public static final String REQUEST_TYPE = "application/json";
	
	public static void processRequest(HttpServletRequest request, HttpServletResponse response) {
		BOssChirpstackWebhookService webhookSvc = null;
		try {
			// A lookup that throws is treated the same as one returning null, so both end in the
			// 400 below.
			webhookSvc = (BOssChirpstackWebhookService) Sys.getService(BOssChirpstackWebhookService.TYPE);
		}
		catch (Exception e) {
			//Failed getting service
		}
		if (webhookSvc == null) {
			OssModuleLog.debug("OssWebhookService not found");
			ServletUtils.failureResponse(response, 400, "OssWebhookService not found");
			return;
		}
		if (!OssChirpManagerLicense.isLicensed()) {
			OssModuleLog.debug("ossChirpManager is not licensed");
			ServletUtils.failureResponse(response, 400, "ossChirpManager is not licensed");
			return;
		}
		if (webhookSvc.getStatus().isFault()) {
			webhookSvc.debugMsg("OssWebhookService fault: " + webhookSvc.getFaultCause());
			ServletUtils.failureResponse(response, 400, "OssWebhookService fault");
			return;
		}
		if (!webhookSvc.getEnabled()) {
			webhookSvc.debugMsg("OssWebhookService disabled");
			ServletUtils.failureResponse(response, 400, "OssWebhookService disabled");
			return;
		}
		
		//Check URL path
		String endpointPath = ServletUtils.getEndpointPath(request);
		webhookSvc.debugMsg("Endpoint path: " + endpointPath);
		// The configured path is trimmed and compared ignoring case against the request path,
		// which has already had its prefix and outer slashes removed.
		if (!endpointPath.equalsIgnoreCase(webhookSvc.getEndpointPath().trim())) {
			webhookSvc.debugMsg("Invalid endpoint path: " + endpointPath);
			ServletUtils.failureResponse(response, 404, "Invalid endpoint path");
			return;
		}
		
		//Get Post Data
		String postData = ServletUtils.getRequestBody(request, webhookSvc.getMaxPostSize());
		
		//Check authentication
		boolean authFailed = !webhookSvc.getAuthentication().checkAuth(request);
		if (authFailed) {
			webhookSvc.debugMsg("Request auth failed");
			ServletUtils.failureResponse(response, 401, "Unauthorized");
			return;
		}
		
		//Check content type, less its parameters such as charset
		if (!REQUEST_TYPE.equalsIgnoreCase(String.valueOf(request.getContentType()).split(";")[0].trim())) {
			webhookSvc.debugMsg("Invalid request type");
			ServletUtils.failureResponse(response, 415, "Invalid request type");
			return;
		}
		webhookSvc.setPayloadData(postData); //Store request body
		// The reply is flushed before the timestamp, event and device manager fan-out, so nothing
		// after this changes what the client receives.
		ServletUtils.successResponse(response, RESPONSE_TYPE, RESPONSE_DATA);
		webhookSvc.setLastUpdate(BAbsTime.now());
		webhookSvc.fireReceivedPayload(BBoolean.TRUE);
		BOssChirpstackDeviceManager[] devManagers = webhookSvc.getChildren(BOssChirpstackDeviceManager.class);
		for (BOssChirpstackDeviceManager devManager: devManagers) {
			devManager.setJsonInput(postData);
		}
		if (webhookSvc.getLogPayloads()) {
			webhookSvc.debugMsg("Payload[" + postData.length() + "]: " + postData);
		}
	}
	
	
}
