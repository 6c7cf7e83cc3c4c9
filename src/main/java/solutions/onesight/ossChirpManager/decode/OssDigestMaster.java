package solutions.onesight.ossChirpManager.decode;

/**
 * Decode Master Digest Interface
 *
 */

public interface OssDigestMaster
{
	/**
	 * When false, incoming data is dropped without decoding.
	 */
	boolean getEnabled();
	
	/**
	 * Process decoded device data
	 *
	 * @param payloadData Json
	 */
	
	void processDevice(PayloadData payloadData);
	
	/**
	 * Set Fault on input
	 *
	 * @param error Error text
	 */
	
	void setFault(String error);
	
	/**
	 * Report Error Message
	 *
	 * @param msg Error text
	 */

	void errorMsg(String msg);
	
	/**
	 * Whether debug output is enabled
	 *
	 */

	boolean getDebugEnabled();
}
