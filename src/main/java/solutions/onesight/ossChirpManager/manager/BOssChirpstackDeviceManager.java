/*
 * Builds a tree of device nodes from JSON payloads written into jsonInput and watches those
 * devices for staleness. Each non-empty write to jsonInput, while licensed and enabled, hands the
 * text to a DecodeTask that runs on its own. processDevice, part of the OssDigestMaster role that
 * is passed to each DecodeTask, then finds or creates the matching BOssChirpstackDevice under the
 * devices folder. A DeviceCheckTask owned by this component is started when the component starts
 * or is enabled, cancelled when it is disabled, and restarted when the check period changes. The
 * status fault bit and faultCause record license problems and errors, and each processed payload
 * clears them.
 */
package solutions.onesight.ossChirpManager.manager;

import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.UnitDatabase;
import javax.baja.util.BFormat;

import solutions.onesight.ossChirpManager.decode.DecodeTask;
import solutions.onesight.ossChirpManager.decode.OssDigestMaster;
import solutions.onesight.ossChirpManager.decode.PayloadData;
import solutions.onesight.ossChirpManager.device.BDeviceConfig;
import solutions.onesight.ossChirpManager.device.BOssChirpstackDevice;
import solutions.onesight.ossChirpManager.license.OssChirpManagerLicense;
import solutions.onesight.ossChirpManager.log.OssModuleLog;

@NiagaraType
@NiagaraProperties({
   // Turning this on or off sets the disabled bit of status and starts or cancels the device check
   // schedule in changed().
   @NiagaraProperty(name = "enabled", type = "boolean", defaultValue = "true"),
   @NiagaraProperty(name = "status", type = "BStatus", defaultValue="BStatus.ok", flags = 73),
   @NiagaraProperty(name = "faultCause", type = "String", defaultValue = "", flags = 65, facets = @Facet(name = "BFacets.FIELD_WIDTH", value = "BInteger.make(60)")),
   @NiagaraProperty(name = "jsonInput", type = "String", defaultValue = "", flags = 8, facets = @Facet(name = "BFacets.FIELD_WIDTH", value = "BInteger.make(60)")),
   @NiagaraProperty(name = "slotName", type = "BFormat", defaultValue = "BFormat.make( \"device_%devEUI%\" )", flags = Flags.HIDDEN, facets = @Facet(name = "BFacets.FIELD_WIDTH", value = "BInteger.make(60)")),
   @NiagaraProperty(name = "deviceConfig", type = "BDeviceConfig", defaultValue = "new BDeviceConfig()"),
   @NiagaraProperty(name = "historyConfig", type = "BDeviceHistory", defaultValue = "new BDeviceHistory()"),
   @NiagaraProperty(name = "deviceAlarm", type = "BDeviceAlarm", defaultValue = "new BDeviceAlarm()"),
   @NiagaraProperty(name = "devices", type = "BDeviceFolder", defaultValue = "new BDeviceFolder()"),
   @NiagaraProperty(name = "lastUpdate", type = "BAbsTime", defaultValue = "BAbsTime.NULL", flags = 9, facets = @Facet(name = "BFacets.SHOW_SECONDS", value = "BBoolean.make(true)")),
   @NiagaraProperty(name = "deviceCheckPeriod", type = "int", defaultValue = "15", flags = Flags.HIDDEN, facets = @Facet(name = "BFacets.UNITS", value = "UnitDatabase.getUnit( \"minute\" )")),
   @NiagaraProperty(name = "debugEnabled", type = "boolean", defaultValue = "false", flags = Flags.HIDDEN)
})
public class BOssChirpstackDeviceManager extends BComponent implements OssDigestMaster
{
//region Properties

	/**
    * Slot for the {@code enabled} property.
    * @see #getEnabled
    * @see #setEnabled
    */
	//@formatter:off		
	public static final Property enabled = newProperty(0, true, null);		
	public boolean getEnabled() { return getBoolean( enabled ); }		
	public void setEnabled(boolean v) { setBoolean( enabled, v, null ); }		
	//@formatter:on

	/**
	 * Slot for the Status property.
	 * @see #getStatus
	 * @see #setStatus
	 */
	//@formatter:off
	public static final Property status = newProperty( 73, BStatus.ok, null );
	public BStatus getStatus() { return (BStatus) get( status ); }
	public void setStatus(BStatus v) { set( status, v, null ); }
	//@formatter:on

	/**
	 * Slot for the faultCause property.
	 * @see #getFaultCause
	 * @see #setFaultCause
	 */
	//@formatter:off
	public static final Property faultCause = newProperty( 65, "", BFacets.make( BFacets.FIELD_WIDTH, BInteger.make( 60 ) ) );
	public String getFaultCause() { return getString( faultCause ); }
	public void setFaultCause(String v) { setString( faultCause, v, null ); }
	//@formatter:on

	/**
	 * Slot for the jsonInput property.
	 * @see #getJsonInput
	 * @see #setJsonInput
	 */
	//@formatter:off
	public static final Property jsonInput = newProperty( 8, "", BFacets.make( BFacets.FIELD_WIDTH, BInteger.make( 60 ) ) );
	public String getJsonInput() { return getString( jsonInput ); }
	public void setJsonInput(String v) { setString( jsonInput, v, null ); }
	//@formatter:on

   /**
    * Slot for the {@code slotName} property.
    * @see #getSlotName
    * @see #setSlotName
    */
	//@formatter:off		
	public static final Property slotName = newProperty(Flags.HIDDEN, BFormat.make("device_%devEUI%"), BFacets.make(BFacets.FIELD_WIDTH, BInteger.make(60)));		
	public BFormat getSlotName() { return (BFormat)get(slotName); }		
	public void setSlotName(BFormat v) { set(slotName, v, null); }		
	//@formatter:on

	/**
	 * Slot for the deviceConfig property.
	 * @see #getDeviceConfig
	 * @see #setDeviceConfig
	 */
	//@formatter:off		
	public static final Property deviceConfig = newProperty(0, new BDeviceConfig(), null);		
	public BDeviceConfig getDeviceConfig() { return (BDeviceConfig) get(deviceConfig); }		
	public void setDeviceConfig(BDeviceConfig v) { set(deviceConfig, v, null); }		
	//@formatter:on

	/**
	 * Slot for the historyConfig property.
	 * @see #getHistoryConfig
	 * @see #setHistoryConfig
	 */
	//@formatter:off
	public static final Property historyConfig = newProperty( 0, new BDeviceHistory(), null );
	public BDeviceHistory getHistoryConfig() { return (BDeviceHistory) get( historyConfig ); }
	public void setHistoryConfig(BDeviceHistory v) { set( historyConfig, v, null ); }
	//@formatter:on

   /**
    * Slot for the {@code deviceAlarm} property.
    * @see #getDeviceAlarm
    * @see #setDeviceAlarm
    */
	//@formatter:off		
	public static final Property deviceAlarm = newProperty(0, new BDeviceAlarm(), null);		
	public BDeviceAlarm getDeviceAlarm() { return (BDeviceAlarm)get(deviceAlarm); }		
	public void setDeviceAlarm(BDeviceAlarm v) { set(deviceAlarm, v, null); }		
	//@formatter:on

   /**
    * Slot for the {@code devices} property.
    * @see #getDevices
    * @see #setDevices
    */
	//@formatter:off		
	public static final Property devices = newProperty(0, new BDeviceFolder(), null);		
	public BDeviceFolder getDevices() { return (BDeviceFolder)get(devices); }		
	public void setDevices(BDeviceFolder v) { set(devices, v, null); }		
	//@formatter:on

	/**
	 * Slot for the lastUpdate property.
	 * @see #getLastUpdate
	 * @see #setLastUpdate
	 */
	//@formatter:off
	public static final Property lastUpdate = newProperty( 9, BAbsTime.NULL, BFacets.make( BFacets.SHOW_SECONDS, BBoolean.make(true) ) );
	public BAbsTime getLastUpdate() { return (BAbsTime) get( lastUpdate ); }
	public void setLastUpdate(BAbsTime v) { set( lastUpdate, v, null ); }
	//@formatter:on

   /**
    * Slot for the {@code deviceCheckPeriod} property.
    * @see #getDeviceCheckPeriod
    * @see #setDeviceCheckPeriod
    */
	//@formatter:off		
	public static final Property deviceCheckPeriod = newProperty(Flags.HIDDEN, 15, BFacets.make(BFacets.UNITS, UnitDatabase.getUnit("minute")));		
	public int getDeviceCheckPeriod() { return getInt(deviceCheckPeriod); }		
	public void setDeviceCheckPeriod(int v) { setInt(deviceCheckPeriod, v, null); }		
	//@formatter:on

   /**
    * Slot for the {@code debugEnabled} property.
    * @see #getDebugEnabled
    * @see #setDebugEnabled
    */
	//@formatter:off		
	public static final Property debugEnabled = newProperty(Flags.HIDDEN, false, null);		
	public boolean getDebugEnabled() { return getBoolean(debugEnabled); }		
	public void setDebugEnabled(boolean v) { setBoolean(debugEnabled, v, null); }		
	//@formatter:on	

//endregion Properties

//region Type

	@Override
	public Type getType()
	{
		return TYPE;
	}

	public static final Type TYPE = Sys.loadType(BOssChirpstackDeviceManager.class);

//endregion Type

//region Life Cycle

	@Override
	public void started()
	{
		// Without a license the component is faulted and the schedule is never started, and status
		// and faultCause stay as setFault left them.
		if ( !OssChirpManagerLicense.checkLicense() )
		{
			setFault( "ossChirpManager is not licensed" );
			return;
		}

		// startSchedule also returns early by itself when the manager is disabled or a schedule
		// already exists.
		if ( getEnabled() )
		{
			setStatus( BStatus.ok );
			deviceChecker.startSchedule();
		}
		else
		{
			setStatus( BStatus.disabled );
		}

		// Status was just replaced with ok or disabled, so any fault text from a previous run is
		// cleared to match.
		setFaultCause( "" );
	}

	@Override
	public void changed(Property p, Context context)
	{
		// Changes made before the component is running, such as while the station loads, are
		// ignored because started() sets up status and the schedule itself.
		if ( !isRunning() )
		{
			return;
		}

		if ( p == enabled )
		{
			if ( getEnabled() )
			{
				// makeDisabled changes only the disabled bit and keeps the other status bits as
				// they are.
				setStatus( BStatus.makeDisabled( getStatus(), false ) );
				deviceChecker.startSchedule();
			}
			else
			{
				setStatus( BStatus.makeDisabled( getStatus(), true ) );
				deviceChecker.cancelSchedule();
			}
		}
		else if ( p == deviceCheckPeriod )
		{
			if ( getEnabled() )
			{
				// reschedule so the new period takes effect
				deviceChecker.cancelSchedule();
				// The cancel above is needed because startSchedule does nothing while a schedule
				// handle is still set.
				deviceChecker.startSchedule();
			}
		}
		else if ( p == jsonInput )
		{
			// Each change to jsonInput starts a decode, so writing the payload text here is the
			// input path for device data.
			update( getJsonInput() );
		}

	}

//endregion Life Cycle

//region Update

	private void update(final String updateData)
	{

		// The license is checked again for each payload, not only at start, so an unlicensed
		// module faults on every update.
		if ( !OssChirpManagerLicense.isLicensed() )
		{
			setFault( "ossChirpManager is not licensed" );
			return;
		}

		if ( !getEnabled() )
		{
			return;
		}

		// Empty text and a single "-" are ignored and no decode task is started.
		if ( updateData.isEmpty() || updateData.equals( "-" ) )
		{
			return;
		}

		// The decode runs on its own after start(), so update returns before any device node
		// changes; the unique identifier field is read at this moment.
		final DecodeTask updateTask = new DecodeTask( this, updateData, getDeviceConfig().getUniqueIdentifierField() );
		updateTask.start();
	}

//endregion Update

//region OssDigestMaster

	public synchronized void processDevice(PayloadData payloadData)
	{
		// Decode tasks run one at a time here, so two payloads of a new device cannot both create it.
		// Devices are matched by devEUI anywhere under the devices folder, not by slot name, so
		// renamed or moved nodes are still found.
		BOssChirpstackDevice deviceNode = getDevices().findDevice( payloadData.devEUI );

		if ( deviceNode == null )
		{
			// The manager's settings are copied into the new node only once, when the device is
			// first seen; after that, existing devices keep their own values when the manager's
			// settings change.
			deviceNode = new BOssChirpstackDevice( payloadData.devEUI );

			// The raw JSON slot on the device is made read-only and hidden in the new node.
			deviceNode.setFlags( BOssChirpstackDevice.jsonIn, Flags.READONLY | Flags.HIDDEN );

			//manager device config
			deviceNode.getDeviceConfig().setKeyIgnoreList( getDeviceConfig().getKeyIgnoreList() );
			deviceNode.getDeviceConfig().setPinDecodeSlots( getDeviceConfig().getPinDecodeSlots() );
			deviceNode.getDeviceConfig().setRemoveOldSlots( getDeviceConfig().getRemoveOldSlots() );
			deviceNode.getDeviceConfig().setStaleAlarmPeriod( getDeviceConfig().getStaleAlarmPeriod() );
			deviceNode.getDeviceConfig().setUniqueIdentifierField( getDeviceConfig().getUniqueIdentifierField() );
			deviceNode.getDeviceConfig().setFlattenPayloadStructure( getDeviceConfig().getFlattenPayloadStructure() );
			deviceNode.getDeviceConfig().setFieldDecodeType( getDeviceConfig().getFieldDecodeType() );

			//special config for device digesting
			deviceNode.getDeviceConfig().setFlags( BDeviceConfig.uniqueIdentifierField, Flags.READONLY | Flags.HIDDEN );
			deviceNode.getDeviceConfig().setFlags( BDeviceConfig.flattenPayloadStructure, Flags.READONLY | Flags.HIDDEN );
			deviceNode.getDeviceConfig().setFlags( BDeviceConfig.fieldDecodeType, Flags.READONLY | Flags.HIDDEN );
			deviceNode.getDeviceConfig().setFlags( BDeviceConfig.enableStaleAlarm, 0 );
			deviceNode.getDeviceConfig().setFlags( BDeviceConfig.staleAlarmPeriod, 0 );
			//manager history config
			deviceNode.getDeviceHistory().setEnableAutoHistoryExtensions( getHistoryConfig().getEnableAutoHistoryExtensions() );
			deviceNode.getDeviceHistory().setIntervalHistoryFieldNames( getHistoryConfig().getIntervalHistoryFieldNames() );
			deviceNode.getDeviceHistory().setCovHistoryFieldNames( getHistoryConfig().getCovHistoryFieldNames() );
			deviceNode.getDeviceHistory().setDefaultInterval( getHistoryConfig().getDefaultInterval() );

			// The history settings copied above stay on the device but are hidden from view.
			deviceNode.setFlags( BOssChirpstackDevice.deviceHistory, Flags.HIDDEN );

			// The first payload is applied before naming, so the slot name format sees the values
			// it fills in.
			deviceNode.update( payloadData );

			// Escaping turns characters that are not allowed in a slot name into a legal slot name
			// before the format result is used as the child's name.
			final String slotName = SlotPath.escape( getSlotName().format( deviceNode ) );

			// If another child already uses this name, the new node is never added and its first
			// payload is lost from the tree; only a warning is logged.
			if (  getDevices().get( slotName ) == null)
			{
				getDevices().add( slotName, deviceNode );
			}
			else
			{
				OssModuleLog.getLog().warning( "[" + getName() + "] Node already exists: " + slotName );
			}
		}
		else
		{
			deviceNode.update( payloadData );
		}

		// Any processed payload clears the fault bit and faultCause, including a fault set earlier
		// for licensing or errors.
		clearFault();
		setLastUpdate( BAbsTime.now() );

	}

	// Walks up the parents while they are BDeviceFolders and returns the first manager found; for
	// example device, folder, folder, manager returns that manager, but a device under any other
	// kind of parent returns null.
	public static BOssChirpstackDeviceManager findManager(BComponent currentNode)
	{
		BOssChirpstackDeviceManager foundManager = null;

		try
		{
			BComplex searchNode = currentNode.getParent();

			while (searchNode instanceof BDeviceFolder || searchNode instanceof BOssChirpstackDeviceManager )
			{

				if ( searchNode instanceof BOssChirpstackDeviceManager )
				{
					foundManager = (BOssChirpstackDeviceManager) searchNode;
					break;
				}

				searchNode = searchNode.getParent();
			}

		}
		catch (Exception searchException)
		{
			// Any exception, including a null currentNode, is logged and null is returned instead
			// of thrown.
			OssModuleLog.getLog().severe( "DeviceDigesterManager search exception: " + searchException );
		}

		return foundManager;
	}

	public void clearFault()
	{
		// makeFault with false clears only the fault bit and leaves bits such as disabled in
		// place.
		setStatus( BStatus.makeFault( getStatus(), false ) );
		setFaultCause( "" );
	}

//endregion OssDigestMaster

//region Fault Handling

	public void setFault(final String faultMessage)
	{
		// Sets the fault bit on top of the current status bits, stores the message for display,
		// and logs it as severe.
		setStatus( BStatus.makeFault( getStatus(), true ) );
		setFaultCause( faultMessage );

		errorMsg( faultMessage );
	}

//endregion Fault Handling

//region Utility Methods

	public void errorMsg(String errorText)
	{
		// The component name is added to the front so log lines from several managers can be told
		// apart.
		OssModuleLog.getLog().severe( "[" + getName() + "] " + errorText );
	}

	public BIcon getIcon() { return BIcon.make("module://ossChirpManager/icons/oss-icon-16.png"); }

//endregion Utility Methods

//region Members

	private final DeviceCheckTask deviceChecker = new DeviceCheckTask( this );

//endregion Members

}
