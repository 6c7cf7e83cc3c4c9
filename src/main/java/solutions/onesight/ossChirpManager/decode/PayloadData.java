package solutions.onesight.ossChirpManager.decode;

import com.google.gson.JsonObject;

/**
 * All the data from "any" payload decode
 *
 */

public class PayloadData
{
	/**
	 * Always stored in lower case.
	 */
	public String devEUI; // lowercase unique device id
	public String deviceName;
	public JsonObject pointData;
	/**
	 * Left false by the decoder shown.
	 */
	public boolean isChirpstackData;
}
