/*
 * Checks that addSubfolder trims, escapes and numbers names as the points folder does for slots.
 * It also checks that findDevice matches a devEUI regardless of case and searches nested device
 * folders but not plain folders, returning the top-level device over a deeper one with the same
 * devEUI.
 */
package solutions.onesight.ossChirpManager.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.baja.sys.BString;
import javax.baja.util.BFolder;

import org.junit.Test;

import solutions.onesight.ossChirpManager.TestStation;
import solutions.onesight.ossChirpManager.device.BOssChirpstackDevice;

public class BDeviceFolderTest
{
	@Test
	public void addsSanitisedUniqueSubfoldersAndFindsDevicesBelow()
	{
		BDeviceFolder folder = TestStation.start(new BDeviceFolder());
		folder.addSubfolder(BString.make(" floor one "));
		folder.addSubfolder(BString.make("floor one"));
		folder.addSubfolder(BString.make("  "));
		assertTrue(folder.get("floor$20one") instanceof BDeviceFolder);
		assertTrue(folder.get("floor$20one1") instanceof BDeviceFolder);
		// Only the two named subfolders exist, because the blank name added nothing.
		assertEquals(2, folder.getDynamicPropertiesArray().length);

		BDeviceFolder floor = (BDeviceFolder) folder.get("floor$20one");
		floor.addSubfolder(BString.make("room"));
		BOssChirpstackDevice deep = new BOssChirpstackDevice("ab");
		((BDeviceFolder) floor.get("room")).add("sensor", deep);
		BFolder plain = new BFolder();
		folder.add("other", plain);
		plain.add("hidden", new BOssChirpstackDevice("cd"));
		// AB finds the device stored as ab two device folders down. cd is not found, because its
		// device sits inside a plain BFolder.
		assertSame(deep, folder.findDevice("AB"));
		assertNull(folder.findDevice("cd"));

		BOssChirpstackDevice near = new BOssChirpstackDevice("ab");
		folder.add("near", near);
		assertSame(near, folder.findDevice("ab"));
	}
}
