/*
 * Runs one payload decode on its own thread. run calls processDeviceJson, which drops null, empty
 * or "-" input and does nothing while the master is disabled. Otherwise it parses the text through
 * PayloadDecoder and passes any result to the master's processDevice. An exception escaping the
 * decode becomes a fault on the master, with a stack trace printed only when debug is on.
 */
package solutions.onesight.ossChirpManager.decode;

/**
 * Produces the Json Object from DigestMaster
 */

public class DecodeTask extends Thread
{
	private final OssDigestMaster master;
	private final String updateData;
	private final String uniqueId;
	
	/**
	 * Constructor
	 */
	
	public DecodeTask(OssDigestMaster newMaster, String newUpdateData, String newUniqueId)
	{
		master = newMaster;
		updateData = newUpdateData;
		uniqueId = newUniqueId;
		setName("OSS-ChirpManagerDecodeTask");
	}
	
	/**
	 * Task: Handle each device's data
	 */

	@Override
	public void run()
	{
		Thread.currentThread().setName("OSS-ChirpManagerDecodeTask-" + this.getId());
		try
		{
			processDeviceJson();
		}
		catch (Exception updateException)
		{
			master.setFault("Update exception: " + updateException);
			if (master.getDebugEnabled())
			{
				updateException.printStackTrace();
			}
		}
	}

	/**
	 * Process Json Data: Handle each device's data
	 */

	private void processDeviceJson()
	{
		if (updateData == null || updateData.isEmpty() || updateData.equals("-"))
		{
			return;
		}
		if (! master.getEnabled())
		{
			return;
		}
		PayloadData payloadData = PayloadDecoder.getPayloadData(master, updateData, uniqueId);
		if (payloadData != null)
		{
			master.processDevice(payloadData);
		}
	}
}
