/*
 * Parses one payload string with Gson and extracts the device identity. The unique id is looked up
 * under the caller-supplied key, first at the top level and then inside a "deviceInfo" object, and
 * the device name is found the same way. Parse errors and non-object payloads set a fault on the
 * master and yield null. A missing id is reported through errorMsg and also yields null.
 */
package solutions.onesight.ossChirpManager.decode;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import solutions.onesight.ossChirpManager.utils.JsonUtils;

/**
 * Digest Payload data to Json format
 */

public class PayloadDecoder
{
	/**
	 * Decode payload into PayloadData Json Format
	 *
	 * @param master DecodeMaster
	 * @param payloadText Payload
	 * @param uniqueId UniqueID
	 *
	 * @return PayloadData
	 */
	
	public static PayloadData getPayloadData(OssDigestMaster master, String payloadText, String uniqueId)
	{
		JsonElement payloadElement;
		try
		{
			payloadElement = JsonParser.parseString(payloadText);
		}
		catch (JsonSyntaxException jsonException)
		{
			master.setFault("Invalid JSON: " + jsonException.getMessage());
			return null;
		}
		catch (Exception jsonException)
		{
			master.setFault("Invalid JSON: " + jsonException);
			return null;
		}
		PayloadData payloadData = null;
		if (payloadElement.isJsonObject())
		{
			JsonObject payloadObject = payloadElement.getAsJsonObject();
			JsonObject deviceInfoObject = null;
			if (payloadObject.has("deviceInfo"))
			{
				JsonElement deviceInfoElement = payloadObject.get("deviceInfo");
				if (deviceInfoElement.isJsonObject())
				{
					deviceInfoObject = deviceInfoElement.getAsJsonObject();
				}
			}
			String devEui = null;
			if (payloadObject.has(uniqueId))
			{
				devEui = JsonUtils.getString(payloadObject.get(uniqueId));
				// A top-level id that is not a string is read as a number and converted with
				// toString; the deviceInfo fallback accepts only a string.
				if (devEui == null) devEui = JsonUtils.getNumber(payloadObject.get(uniqueId)).toString();
			}
			else if (deviceInfoObject != null && deviceInfoObject.has(uniqueId))
			{
				devEui = JsonUtils.getString(deviceInfoObject.get(uniqueId));
			}
			if (devEui == null)
			{
				master.errorMsg("Invalid JSON data: No " + uniqueId);
				return null;
			}
			String deviceName = null;
			if (payloadObject.has("deviceName"))
			{
				deviceName = JsonUtils.getString(payloadObject.get("deviceName"));
			}
			else if (deviceInfoObject != null && deviceInfoObject.has("deviceName"))
			{
				deviceName = JsonUtils.getString(deviceInfoObject.get("deviceName"));
			}
			else
			{
				// With no name in either place, the lowercased id serves as the device name; a
				// name that is found keeps its case.
				deviceName = devEui.toLowerCase();
			}
			payloadData = new PayloadData();
			payloadData.devEUI = devEui.toLowerCase();
			// The whole payload object, including the id and deviceInfo, is passed on as point
			// data.
			payloadData.pointData = payloadObject;
			payloadData.deviceName = deviceName;
		}
		else if (payloadElement.isJsonArray())
		{
			master.setFault("JSON data invalid (array)");
		}
		else if (payloadElement.isJsonNull())
		{
			master.setFault("JSON data invalid (null)");
		}
		else
		{
			master.setFault("JSON data invalid");
		}
		return payloadData;
	}
}
