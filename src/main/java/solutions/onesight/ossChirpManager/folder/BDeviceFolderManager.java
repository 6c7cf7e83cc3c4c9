/*
 * Provides a Workbench folder view for device folder components that lists child devices and
 * subfolders in one table. makeModel and makeController build the inner Model and Controller. The
 * Model limits rows to ChirpStack devices and device folders and returns the manager's cols array
 * as its columns. The Controller offers only the new-folder and edit commands. The custom columns
 * read each device's DevEUI and the stale-alarm settings in its device config, and write edited
 * values back into that config.
 */
package solutions.onesight.ossChirpManager.folder;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.folder.BFolderManager;
import javax.baja.workbench.mgr.folder.FolderController;
import javax.baja.workbench.mgr.folder.FolderModel;

import solutions.onesight.ossChirpManager.device.BDeviceConfig;
import solutions.onesight.ossChirpManager.device.BOssChirpstackDevice;
import solutions.onesight.ossChirpManager.manager.BDeviceFolder;

/**
 * The agent annotation registers this view for components of the DeviceFolder type.
 */
@NiagaraType(agent = @AgentOn(types = { "ossChirpManager:DeviceFolder" }))
public class BDeviceFolderManager extends BFolderManager {
    public Type getType()  
    { return TYPE; }
  
    public static final Type TYPE = Sys.loadType(BDeviceFolderManager.class);

    public void doLoadValue(BObject obj, Context cxt)
    {
      super.doLoadValue(obj, cxt);
    }

    protected MgrModel makeModel() {
      return new Model(this);
    }
    protected MgrController makeController()
    {
      return new Controller(this);
    }

    // The class is non-static so that makeColumns can reach the enclosing manager's cols field.
    class Model extends FolderModel {

      Model(BFolderManager manager)
      {
        super(manager);
      }

      protected MgrColumn[] makeColumns()
      {
        return cols;
      }

      /**
       * Only these two types appear as rows, so any other child components of the folder are not
       * listed.
       */
      public Type[] getIncludeTypes()
      {
        return new Type[] { BOssChirpstackDevice.TYPE, BDeviceFolder.TYPE };
      }

      /**
       * The folder type given to the base folder model matches the subfolder type that
       * getIncludeTypes lets into the table.
       */
      public Type getFolderType()
      {
        return BDeviceFolder.TYPE;
      }
    }

    static class Controller extends FolderController {
      Controller(BFolderManager localManager){
        super(localManager);

        // newFolder and edit are enabled with flags set, while new, match and tagIt are disabled
        // with their flags cleared.
        this.newFolder.setFlags(7);
        this.newFolder.setEnabled(true);
        this.edit.setFlags(7);
        this.edit.setEnabled(true);
        this.newCommand.setFlags(0);
        this.newCommand.setEnabled(false);
        this.match.setFlags(0);
        this.match.setEnabled(false);
        this.tagIt.setFlags(0);
        this.tagIt.setEnabled(false);
      }

      /**
       * The command array holds only the two commands enabled in the constructor.
       */
      protected MgrController.IMgrCommand[] makeCommands() 
      { return new MgrController.IMgrCommand[] { this.newFolder, this.edit }; }

      /**
       * Returns null, so the new command has no effect even if it is invoked; it is also disabled
       * in the constructor.
       */
      public CommandArtifact doNew(Context cxt) {
        return null;
      }

    }

    static class DevEuiColumn extends MgrColumn {
      public DevEuiColumn() { super("DevEUI"); }

      public Object get(Object row)
      {
        return getCellContents(row);
      }
  
      public String toDisplayString(Object row, Object value, Context cxt) {
        return getCellContents(row);
      }

      /**
       * Folder rows are not devices, so they keep the empty string and show a blank DevEUI cell.
       */
      public String getCellContents(Object row) {
        String cellContents = "";
        if (row instanceof BOssChirpstackDevice) {
          cellContents =((BOssChirpstackDevice) row).getDevEUI();
        }
        return cellContents;
      }
    }

    static class EnableStaleAlarmColumn extends MgrColumn {
      protected Property[] propList;

      public EnableStaleAlarmColumn() {
        super("Enable Stale Alarm", 1);

        // Naming the config property here lets toEditor and fromEditor build and read a field
        // editor for it.
        this.propList = new Property[] { BDeviceConfig.enableStaleAlarm };  
      }

      /**
       * Leases the device config so its properties are loaded before the read. Returns null for
       * folder rows.
       */
      public Boolean getDeviceValue(Object row) {
        if (row instanceof BOssChirpstackDevice) {
          BOssChirpstackDevice device = (BOssChirpstackDevice)row;
          device.getDeviceConfig().lease();

          return device.getDeviceConfig().getEnableStaleAlarm();
        }
        return null;
      }

      public Object get(Object row)
      {
        return getDeviceValue(row);
      }
      /**
       * Wraps the value as a BBoolean for the edit row, or returns null when the target is not a
       * device.
       */
      public BValue load(MgrEditRow row) {
        Boolean enableStaleAlarm = getDeviceValue(row.getTarget());
        if (null != enableStaleAlarm) {
          return BBoolean.make(enableStaleAlarm);
        }
        return null;
      }

      /**
       * Edits are dropped silently when the target is not a device or the new value is not a
       * BBoolean.
       */
      public void save(MgrEditRow row, BValue newValue, Context cx) {
        BComponent target = row.getTarget();
  
        if (target instanceof BOssChirpstackDevice && newValue instanceof BBoolean) {
          ((BOssChirpstackDevice)target).getDeviceConfig().setEnableStaleAlarm(((BBoolean)newValue).getBoolean());
        }
      }
  
      public BWbEditor toEditor(MgrEditRow[] rows, int col, BWbEditor editor) {
        return toFieldEditor(rows, col, editor, this.propList);
      }
              
      public void fromEditor(MgrEditRow[] rows, int col, BWbEditor editor) throws Exception
      {
        fromFieldEditor(rows, col, editor, this.propList);
      }

      /**
       * Ignores the passed value and reads the device again, so the text follows the current
       * config; folder rows give null.
       */
      public String toDisplayString(Object row, Object value, Context cx) {
        Boolean enableStaleAlarm = getDeviceValue(row);
        if (null != enableStaleAlarm) {
          return Boolean.toString(enableStaleAlarm);
        }
        return null;
      }
    }

    static class StaleAlarmPeriodColumn extends MgrColumn {
      protected Property[] propList;

      public StaleAlarmPeriodColumn() {
        super("Stale Alarm Period", 1);

        this.propList = new Property[] { BDeviceConfig.staleAlarmPeriod };  
      }

      /**
       * Uses the same lease-then-read pattern as the enable column and returns null for folder
       * rows.
       */
      public Integer getDeviceValue(Object row) {
        if (row instanceof BOssChirpstackDevice) {
          BOssChirpstackDevice device = (BOssChirpstackDevice)row;
          device.getDeviceConfig().lease();

          return device.getDeviceConfig().getStaleAlarmPeriod();
        }
        return null;
      }

      public Object get(Object row)
      {
        return getDeviceValue(row);
      }
      public BValue load(MgrEditRow row) {
        Integer staleAlarmPeriod = getDeviceValue(row.getTarget());
        if (null != staleAlarmPeriod) {
          return BInteger.make(staleAlarmPeriod);
        }
        return null;
      }

      /**
       * Writes only when the target is a device and the new value is a BInteger; any other case is
       * ignored.
       */
      public void save(MgrEditRow row, BValue newValue, Context cx) {
        BComponent target = row.getTarget();
  
        if (target instanceof BOssChirpstackDevice && newValue instanceof BInteger) {
          ((BOssChirpstackDevice)target).getDeviceConfig().setStaleAlarmPeriod(((BInteger)newValue).getInt());
        }
      }
  
      public BWbEditor toEditor(MgrEditRow[] rows, int col, BWbEditor editor) {
        return toFieldEditor(rows, col, editor, this.propList);
      }
              
      public void fromEditor(MgrEditRow[] rows, int col, BWbEditor editor) throws Exception
      {
        fromFieldEditor(rows, col, editor, this.propList);
      }

      /**
       * For example, a stored period of 90 is shown as the BRelTime text for 90 minutes rather
       * than as the bare number.
       */
      public String toDisplayString(Object row, Object value, Context cx) {
        Integer staleAlarmPeriod = getDeviceValue(row);
        if (null != staleAlarmPeriod) {
          // the period is shown as a duration in minutes
          return BRelTime.makeMinutes(staleAlarmPeriod).toString();
        }
        return null;
      }
    }

    MgrColumn colName = new MgrColumn.Name();
    MgrColumn colStatus = new MgrColumn.Prop(BOssChirpstackDevice.status);

    MgrColumn colEnabled = new MgrColumn.Prop(BOssChirpstackDevice.enabled, 1);

    MgrColumn colDevEui = new DevEuiColumn();
    MgrColumn colDeviceName = new MgrColumn.Prop(BOssChirpstackDevice.deviceName);
    MgrColumn colLastUpdate = new MgrColumn.Prop(BOssChirpstackDevice.lastUpdate);

    MgrColumn colEnableStaleAlarm = new EnableStaleAlarmColumn();
    MgrColumn colStaleAlarmPeriod = new StaleAlarmPeriodColumn();

    // The array order is the table's column order; the Model returns this same array from
    // makeColumns.
    MgrColumn[] cols = { colName, colStatus, colEnabled, colDevEui, colDeviceName, colLastUpdate, colEnableStaleAlarm, colStaleAlarmPeriod };
  }
