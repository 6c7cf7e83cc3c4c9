/*
 * Loads a device folder into the manager view and checks its rows, its columns and the commands
 * its controller offers. The folder holds a device, a device subfolder and a plain folder. Only
 * the device and the subfolder become rows. Columns that read device properties give null or an
 * empty string for the subfolder row.
 */
package solutions.onesight.ossChirpManager.folder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.baja.status.BStatus;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.util.BFolder;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEditRow;

import org.junit.Test;

import solutions.onesight.ossChirpManager.TestStation;
import solutions.onesight.ossChirpManager.device.BOssChirpstackDevice;
import solutions.onesight.ossChirpManager.manager.BDeviceFolder;

public class BDeviceFolderManagerTest
{
	@Test
	public void showsDevicesAndFoldersAndSavesStaleSettingsOnDevicesOnly()
	{
		BDeviceFolder folder = new BDeviceFolder();
		BOssChirpstackDevice device = new BOssChirpstackDevice("a1");
		folder.add("device_a1", device);
		folder.addSubfolder(BString.make("floor"));
		folder.add("other", new BFolder());
		TestStation.start(folder);
		BDeviceFolder floor = (BDeviceFolder) folder.get("floor");

		BDeviceFolderManager view = new BDeviceFolderManager();
		// Loading with a null context fills the model, and the plain BFolder named other gets no
		// row.
		view.doLoadValue(folder, null);
		assertEquals(Arrays.asList(device, floor), view.getModel().getRows());
		MgrColumn[] columns = view.getModel().getColumns();
		String[] names = new String[columns.length];
		for (int i = 0; i < columns.length; i++)
		{
			names[i] = columns[i].getName();
		}
		// The last two columns show the stale settings held in the device's config component. For
		// a new device they display false and 2880 minutes.
		assertArrayEquals(new String[] { "Name", "status", "enabled", "DevEUI", "deviceName", "lastUpdate", "Enable Stale Alarm", "Stale Alarm Period" }, names);
		assertEquals("device_a1", columns[0].get(device));
		assertEquals(BStatus.ok, columns[1].get(device));
		assertEquals("a1", columns[3].toDisplayString(device, null, null));
		assertEquals("false", columns[6].toDisplayString(device, null, null));
		assertEquals("2880 minutes", columns[7].toDisplayString(device, null, null));
		// For the subfolder row, the status column gives null and the DevEUI column an empty
		// string, while both stale columns give null, both when displayed and when loaded for
		// editing.
		assertNull(columns[1].get(floor));
		assertEquals("", columns[3].get(floor));
		assertNull(columns[6].toDisplayString(floor, null, null));
		assertNull(columns[7].load(new MgrEditRow(floor)));

		// The period column stores a BInteger. The BString 45 saved after 30 leaves the loaded
		// value at 30, as does the save on the subfolder row.
		columns[6].save(new MgrEditRow(device), BBoolean.TRUE, null);
		columns[7].save(new MgrEditRow(device), BInteger.make(30), null);
		columns[7].save(new MgrEditRow(device), BString.make("45"), null);
		columns[7].save(new MgrEditRow(floor), BInteger.make(45), null);
		assertTrue(device.getDeviceConfig().getEnableStaleAlarm());
		assertEquals(BInteger.make(30), columns[7].load(new MgrEditRow(device)));

		BDeviceFolderManager.Controller controller = (BDeviceFolderManager.Controller) view.getController();
		// The controller offers only the new-folder and edit commands, both enabled, while its
		// new, match and tag-it commands stay disabled.
		assertArrayEquals(new MgrController.IMgrCommand[] { controller.newFolder, controller.edit }, controller.makeCommands());
		assertTrue(controller.newFolder.isEnabled() && controller.edit.isEnabled());
		assertFalse(controller.newCommand.isEnabled() || controller.match.isEnabled() || controller.tagIt.isEnabled());
	}
}
