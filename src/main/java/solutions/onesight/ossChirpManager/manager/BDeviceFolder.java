/*
 * A folder component that holds devices and nested folders, with an action that adds a subfolder
 * and a depth-first search for a device by its devEUI. The action handler sanitises the requested
 * name before adding a new folder. The search checks direct device children before recursing into
 * child folders.
 */
package solutions.onesight.ossChirpManager.manager;

import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BIcon;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

import solutions.onesight.ossChirpManager.device.BOssChirpstackDevice;
import solutions.onesight.ossChirpManager.utils.StrUtils;

@NiagaraType
@NiagaraAction( name = "addSubfolder", parameterType = "BString", defaultValue = "BString.make(\"folder\")" )
public class BDeviceFolder extends BFolder
{
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Action "addSubfolder"

  /**
   * Slot for the {@code addSubfolder} action.
   * @see #addSubfolder(BString parameter)
   */
  public static final Action addSubfolder = newAction(0, BString.make("folder"), null);

  /**
   * Invoke the {@code addSubfolder} action.
   * @see #addSubfolder
   */
  public void addSubfolder(BString parameter) { invoke(addSubfolder, parameter, null); }

  //endregion Action "addSubfolder"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDeviceFolder.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    public BDeviceFolder() {}

    public void doAddSubfolder( BString newFolderName )
    {
        // A null result from the sanitiser means the name is unusable, and no folder is added.
        String folderName = StrUtils.sanitiseSlotName( newFolderName );
        if ( folderName != null )
        {
            // trailing "?" lets the framework make the slot name unique
            this.add( folderName + "?", new BDeviceFolder() );
        }
    }

    public BOssChirpstackDevice findDevice( String devEUI )
    {
        return findDevice( this, devEUI );
    }

    /**
     * Returns the first direct device child whose devEUI matches, ignoring case; otherwise it
     * searches each child BDeviceFolder in order and returns the first match, or null if none is
     * found. Only BDeviceFolder children are descended into, so devices inside other folder types
     * are not reached. Example: for a device in sub1/sub2, the top-level devices are checked
     * first, then sub1's devices, then sub2's.
     */
    public BOssChirpstackDevice findDevice( BFolder deviceParent, String devEUI )
    {
        BOssChirpstackDevice foundDevice = null;
        for ( BOssChirpstackDevice currentDevice : deviceParent.getChildren( BOssChirpstackDevice.class ) )
        {
            if ( currentDevice.getDevEUI().equalsIgnoreCase( devEUI ) )
            {
                foundDevice = currentDevice;
                break;
            }
        }
        if ( foundDevice == null )
        {
            for ( BDeviceFolder childFolder : deviceParent.getChildren( BDeviceFolder.class ) )
            {
                foundDevice = findDevice( childFolder, devEUI );
                if ( foundDevice != null )
                {
                    return foundDevice;
                }
            }
        }
        return foundDevice;
    }

    @Override
    public BIcon getIcon()
    {
        return BIcon.make( "module://ossChirpManager/icons/oss-folder.png" );
    }
}
