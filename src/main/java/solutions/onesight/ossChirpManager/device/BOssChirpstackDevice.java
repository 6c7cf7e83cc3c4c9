package solutions.onesight.ossChirpManager.device;

import javax.baja.alarm.BSourceState;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraTopic;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

import solutions.onesight.ossChirpManager.decode.DecodeTask;
import solutions.onesight.ossChirpManager.decode.OssDigestMaster;
import solutions.onesight.ossChirpManager.decode.PayloadData;
import solutions.onesight.ossChirpManager.license.OssChirpManagerLicense;
import solutions.onesight.ossChirpManager.log.OssModuleLog;
import solutions.onesight.ossChirpManager.manager.BDeviceHistory;
import solutions.onesight.ossChirpManager.manager.BOssChirpstackDeviceManager;

/**
 * One ChirpStack device. JSON written to jsonIn is decoded on a separate task, and the results are
 * written into the points folder. A device counts as managed when jsonIn carries the hidden flag.
 */
@NiagaraType
@NiagaraProperty (
		name = "enabled",
		type = "boolean",
		defaultValue = "true"
)
@NiagaraProperty (
		name = "status",
		type = "BStatus",
		defaultValue = "BStatus.ok",
		flags = 73
)
@NiagaraProperty (
		name = "faultCause",
		type = "String",
		defaultValue = "",
		flags = 65,
		facets = {
				@Facet(name = "BFacets.FIELD_WIDTH", value = "BInteger.make(60)")
		}
)
@NiagaraProperty (
		name = "jsonIn",
		type = "String",
		defaultValue = "",
		flags = 8,
		facets = {
				@Facet(name = "BFacets.FIELD_WIDTH", value = "BInteger.make(60)")
		}
)
@NiagaraProperty (
		name = "devEUI",
		type = "String",
		defaultValue = "",
		flags = 73,
		facets = {
				@Facet(name = "BFacets.FIELD_WIDTH", value = "BInteger.make(20)")
		}
)
@NiagaraProperty (
		name = "deviceName",
		type = "String",
		defaultValue = "",
		flags = 65,
		facets = {
				@Facet(name = "BFacets.FIELD_WIDTH", value = "BInteger.make(60)")
		}
)
@NiagaraProperty (
		name = "deviceConfig",
		type = "BDeviceConfig",
		defaultValue = "new BDeviceConfig()"
)
@NiagaraProperty (
		name = "deviceHistory",
		type = "BDeviceHistory",
		defaultValue = "new BDeviceHistory()"
)
@NiagaraProperty (
		name = "points",
		type = "BPointsFolder",
		defaultValue = "new BPointsFolder()"
)
@NiagaraProperty (
		name = "lastUpdate",
		type = "BAbsTime",
		defaultValue = "BAbsTime.NULL",
		flags = 73,
		facets = {
				@Facet(name = "BFacets.SHOW_SECONDS", value = "BBoolean.make(true)")
		}
)
@NiagaraProperty (
		name = "debugEnabled",
		type = "boolean",
		defaultValue = "false",
		flags = Flags.HIDDEN
)
@NiagaraAction (
		name = "changeDevEui",
		parameterType = "BString",
		defaultValue = "BString.DEFAULT"
)
@NiagaraAction (
		name = "duplicateDevice"
)

@NiagaraTopic (
		name = "deviceUpdated",
		eventType = "BBoolean"
)

public class BOssChirpstackDevice extends BComponent implements OssDigestMaster {
	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
	
	////////////////////////////////////////////////////////////////
	// Property "enabled"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code enabled} property.
	 * @see #getEnabled
	 * @see #setEnabled
	 */
	public static final Property enabled = newProperty(0, true, null);
	
	/**
	 * Get the {@code enabled} property.
	 * @see #enabled
	 */
	@Override
	public boolean getEnabled() { return getBoolean(enabled); }
	
	/**
	 * Set the {@code enabled} property.
	 * @see #enabled
	 */
	public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "status"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code status} property.
	 * @see #getStatus
	 * @see #setStatus
	 */
	public static final Property status = newProperty(73, BStatus.ok, null);
	
	/**
	 * Get the {@code status} property.
	 * @see #status
	 */
	public BStatus getStatus() { return (BStatus)get(status); }
	
	/**
	 * Set the {@code status} property.
	 * @see #status
	 */
	public void setStatus(BStatus v) { set(status, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "faultCause"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code faultCause} property.
	 * @see #getFaultCause
	 * @see #setFaultCause
	 */
	public static final Property faultCause = newProperty(65, "", BFacets.make(BFacets.FIELD_WIDTH, BInteger.make(60)));
	
	/**
	 * Get the {@code faultCause} property.
	 * @see #faultCause
	 */
	public String getFaultCause() { return getString(faultCause); }
	
	/**
	 * Set the {@code faultCause} property.
	 * @see #faultCause
	 */
	public void setFaultCause(String v) { setString(faultCause, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "jsonIn"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code jsonIn} property.
	 * @see #getJsonIn
	 * @see #setJsonIn
	 */
	public static final Property jsonIn = newProperty(8, "", BFacets.make(BFacets.FIELD_WIDTH, BInteger.make(60)));
	
	/**
	 * Get the {@code jsonIn} property.
	 * @see #jsonIn
	 */
	public String getJsonIn() { return getString(jsonIn); }
	
	/**
	 * Set the {@code jsonIn} property.
	 * @see #jsonIn
	 */
	public void setJsonIn(String v) { setString(jsonIn, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "devEUI"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code devEUI} property.
	 * @see #getDevEUI
	 * @see #setDevEUI
	 */
	public static final Property devEUI = newProperty(73, "", BFacets.make(BFacets.FIELD_WIDTH, BInteger.make(20)));
	
	/**
	 * Get the {@code devEUI} property.
	 * @see #devEUI
	 */
	public String getDevEUI() { return getString(devEUI); }
	
	/**
	 * Set the {@code devEUI} property.
	 * @see #devEUI
	 */
	public void setDevEUI(String v) { setString(devEUI, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "deviceName"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code deviceName} property.
	 * @see #getDeviceName
	 * @see #setDeviceName
	 */
	public static final Property deviceName = newProperty(65, "", BFacets.make(BFacets.FIELD_WIDTH, BInteger.make(60)));
	
	/**
	 * Get the {@code deviceName} property.
	 * @see #deviceName
	 */
	public String getDeviceName() { return getString(deviceName); }
	
	/**
	 * Set the {@code deviceName} property.
	 * @see #deviceName
	 */
	public void setDeviceName(String v) { setString(deviceName, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "deviceConfig"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code deviceConfig} property.
	 * @see #getDeviceConfig
	 * @see #setDeviceConfig
	 */
	public static final Property deviceConfig = newProperty(0, new BDeviceConfig(), null);
	
	/**
	 * Get the {@code deviceConfig} property.
	 * @see #deviceConfig
	 */
	public BDeviceConfig getDeviceConfig() { return (BDeviceConfig)get(deviceConfig); }
	
	/**
	 * Set the {@code deviceConfig} property.
	 * @see #deviceConfig
	 */
	public void setDeviceConfig(BDeviceConfig v) { set(deviceConfig, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "deviceHistory"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code deviceHistory} property.
	 * @see #getDeviceHistory
	 * @see #setDeviceHistory
	 */
	public static final Property deviceHistory = newProperty(0, new BDeviceHistory(), null);
	
	/**
	 * Get the {@code deviceHistory} property.
	 * @see #deviceHistory
	 */
	public BDeviceHistory getDeviceHistory() { return (BDeviceHistory)get(deviceHistory); }
	
	/**
	 * Set the {@code deviceHistory} property.
	 * @see #deviceHistory
	 */
	public void setDeviceHistory(BDeviceHistory v) { set(deviceHistory, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "points"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code points} property.
	 * @see #getPoints
	 * @see #setPoints
	 */
	public static final Property points = newProperty(0, new BPointsFolder(), null);
	
	/**
	 * Get the {@code points} property.
	 * @see #points
	 */
	public BPointsFolder getPoints() { return (BPointsFolder)get(points); }
	
	/**
	 * Set the {@code points} property.
	 * @see #points
	 */
	public void setPoints(BPointsFolder v) { set(points, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "lastUpdate"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code lastUpdate} property.
	 * @see #getLastUpdate
	 * @see #setLastUpdate
	 */
	public static final Property lastUpdate = newProperty(73, BAbsTime.NULL, BFacets.make(BFacets.SHOW_SECONDS, BBoolean.make(true)));
	
	/**
	 * Get the {@code lastUpdate} property.
	 * @see #lastUpdate
	 */
	public BAbsTime getLastUpdate() { return (BAbsTime)get(lastUpdate); }
	
	/**
	 * Set the {@code lastUpdate} property.
	 * @see #lastUpdate
	 */
	public void setLastUpdate(BAbsTime v) { set(lastUpdate, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Property "debugEnabled"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code debugEnabled} property.
	 * @see #getDebugEnabled
	 * @see #setDebugEnabled
	 */
	public static final Property debugEnabled = newProperty(Flags.HIDDEN, false, null);
	
	/**
	 * Get the {@code debugEnabled} property.
	 * @see #debugEnabled
	 */
	@Override
	public boolean getDebugEnabled() { return getBoolean(debugEnabled); }
	
	/**
	 * Set the {@code debugEnabled} property.
	 * @see #debugEnabled
	 */
	public void setDebugEnabled(boolean v) { setBoolean(debugEnabled, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Action "changeDevEui"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code changeDevEui} action.
	 * @see #changeDevEui(BString parameter)
	 */
	public static final Action changeDevEui = newAction(0, BString.DEFAULT, null);
	
	/**
	 * Invoke the {@code changeDevEui} action.
	 * @see #changeDevEui
	 */
	public void changeDevEui(BString parameter) { invoke(changeDevEui, parameter, null); }
	
	////////////////////////////////////////////////////////////////
	// Action "duplicateDevice"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code duplicateDevice} action.
	 * @see #duplicateDevice()
	 */
	public static final Action duplicateDevice = newAction(0, null);
	
	/**
	 * Invoke the {@code duplicateDevice} action.
	 * @see #duplicateDevice
	 */
	public void duplicateDevice() { invoke(duplicateDevice, null, null); }
	
	////////////////////////////////////////////////////////////////
	// Topic "deviceUpdated"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code deviceUpdated} topic.
	 * @see #fireDeviceUpdated
	 */
	public static final Topic deviceUpdated = newTopic(0, null);
	
	/**
	 * Fire an event for the {@code deviceUpdated} topic.
	 * @see #deviceUpdated
	 */
	public void fireDeviceUpdated(BBoolean event) { fire(deviceUpdated, event, null); }
	
	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////
	
	@Override
	public Type getType() { return TYPE; }
	// Loads the Niagara type for this class. It is needed for getType() and for the framework to
	// create and register instances.
	public static final Type TYPE = Sys.loadType(BOssChirpstackDevice.class);
	
	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	public BOssChirpstackDevice(){
	
	}
	
	// Creates a device that is already bound to one DevEUI. Only payloads whose DevEUI matches it,
	// ignoring case, will update this device.
	public BOssChirpstackDevice( String newDevEui ){
		setDevEUI( newDevEui );
	}
	
	// Shows the stale alarm settings only for managed devices. Flags are set to 0 to show them and
	// to Flags.HIDDEN to hide them, and this runs on every start so the display follows how jsonIn
	// is flagged.
	@Override
	public void started(){
		// show the stale alarm slots only if the device is managed
		
		if( deviceIsManaged() ){
			getDeviceConfig().setFlags(BDeviceConfig.enableStaleAlarm, 0);
			getDeviceConfig().setFlags(BDeviceConfig.staleAlarmPeriod, 0);
		}
		else{
			getDeviceConfig().setFlags( BDeviceConfig.enableStaleAlarm, Flags.HIDDEN);
			getDeviceConfig().setFlags( BDeviceConfig.staleAlarmPeriod, Flags.HIDDEN);
		}
		
	}
	
	//region properties and actions
	@Override
	public void changed(Property property, Context context){
		// Skips processing while the component is not running, so loading a saved jsonIn value or
		// enabled flag does not start a decode or a status change.
		if( ! isRunning() )return;
		
		// An empty jsonIn is ignored, so clearing the slot never starts a decode.
		if( property == jsonIn ){
			if( ! getJsonIn().isEmpty() ) {
				decodeJsonInput( getJsonIn() );
			}
		}
		else if( property == enabled ){
			// Only the disabled bit of the status is changed. Fault and other bits are kept.
			if( getEnabled() ){
				setStatus( BStatus.makeDisabled( getStatus(), false ) );
			}
			else{
				setStatus( BStatus.makeDisabled( getStatus(), true ) );
			}
		}
		

	}
	
	/**
	 * Changes the device id of the device.
	 *
	 * @param newDevEui The new DevEUI
	 */
	public void doChangeDevEui( BString newDevEui ){
		// Surrounding whitespace is removed, so a pasted ID with spaces still matches incoming
		// payloads.
		setDevEUI( newDevEui.getString().trim() );
	}
	
	/**
	 * Adds a copy of the device to its parent component.
	 */
	public void doDuplicateDevice(){
		
		// Does nothing when the parent is not a component, for example when the device has not
		// been added to a station.
		BComplex parent = getParent();
		if( parent instanceof BComponent ){
			
			BComponent deviceParent = (BComponent)parent;
			
			// The trailing "?" makes the add pick a unique name, so repeated duplicates become
			// device_duplicate1, device_duplicate2 and so on. The copy keeps the same DevEUI.
			deviceParent.add( "device_duplicate1?", newCopy() );
		}
	}
	
	//endregion
	
	/**
	 * Takes the JSON update string and starts a task to decode it.
	 *
	 * @param updateData the JSON update string
	 */
	private void decodeJsonInput( String updateData ){
		
		// The license check comes first, so an unlicensed module shows a fault even when the
		// device is disabled.
		if( ! OssChirpManagerLicense.isLicensed() ){
			setFault( "ossChirpManager is not licensed" );
			return;
		}
		
		// A disabled device drops the input without recording any fault.
		if( ! getEnabled() )return;
		
		
		// verify that there is data to decode
		if( updateData.isEmpty() || ( updateData.equals( "-" ) ) ) {
			// A lone "-" is treated the same as no data.
			return;
		}
		
		
		// Decoding runs on its own task rather than in the changed() callback. The task calls
		// processDevice() back with the result.
		DecodeTask updateTask = new DecodeTask( this,
				updateData, getDeviceConfig().getUniqueIdentifierField() );
		updateTask.start();
		
	}
	
	/**
	 * Updates the device if the payload belongs to it.
	 * @param payloadData The decoded Chirpstack device payload data
	 */
	@Override
	public void processDevice( PayloadData payloadData ) {
		// The device ID is taken from the payload if it has not been set yet
		
		if( getDevEUI().isEmpty() ){
			// The first payload to arrive claims an empty device. Its DevEUI is stored, and later
			// payloads must match it.
			setDevEUI( payloadData.devEUI );
			update( payloadData );
		}
		else if( payloadData.devEUI.equalsIgnoreCase( getDevEUI() ) ){
			update( payloadData );
		}
		
	}
	
	
	/**
	 * Updates the points, status and last update time from the payload data.
	 *
	 * @param payloadData the decoded payload data
	 */
	public void update( PayloadData payloadData ) {
		
		// A disabled device does not take any update, even after the DevEUI has been set.
		if( ! getEnabled() )return;
		
		if( getDebugEnabled() )OssModuleLog.debug( "Updating device: " + getSlotPath().getBody() );
		
		// Blocking method for extracting point information from JsonObject
		getPoints().update( getDeviceConfig(), getDeviceHistory(), payloadData.pointData, payloadData.isChirpstackData );
		
		// The fault is cleared only after the points update returns, so a successful update also
		// resets any earlier fault.
		clearFault();
		
		// The time is stamped and the event fired only after the points are written, so listeners
		// see the new values.
		setLastUpdate( BAbsTime.now() );
		fireDeviceUpdated( BBoolean.TRUE );
		
		// A payload without a device name keeps the current name.
		if( payloadData.deviceName != null ){
			setDeviceName( payloadData.deviceName );
		}
	}
	
	
	/**
	 * Clears the general and devices specific alarms and faults.
	 */
	public void clearFault() {
		
		// The status is captured before it is reset, so that "normal" is sent to the alarm only
		// when the device was previously not ok.
		boolean clearAlarm = ! getStatus().isOk();
		
		setStatus( BStatus.ok );
		setFaultCause( "" );
		
		// Only managed devices report to the manager's device alarm. A device with no manager
		// above it skips this step quietly.
		if( deviceIsManaged() && clearAlarm ) {
			
			BOssChirpstackDeviceManager manager = BOssChirpstackDeviceManager.findManager( this );
			
			if( manager != null ) {
				manager.getDeviceAlarm().dispatch( this, BSourceState.normal );
				if( getDebugEnabled() ) OssModuleLog.debug( "Device [" + getSlotPath().getBody() + "] Alarm normal" );
			}
		}
		
	}
	
	//region Status
	@Override
	public void setFault( String faultMessage ) {
		// Sets the fault bit and keeps the other status bits.
		setStatus( BStatus.makeFault( getStatus(), true ) );
		setFaultCause( faultMessage );
		errorMsg( faultMessage );
	}
	
	@Override
	public void errorMsg( String errorText ) {
		// The log entry is labelled with the DevEUI, or with the slot path while the DevEUI is
		// still empty.
		String logIdent = getDevEUI();
		if( logIdent.isEmpty() ) logIdent = getSlotPath().getBody();
		
		OssModuleLog.getLog().severe( "[" + logIdent + "] " + errorText );
	}
	
	//endregion
	
	@Override
	public String toString(Context cx) {
		
		// The display text falls back to the DevEUI until a device name has arrived.
		if( getDeviceName().isEmpty() ) {
			return getDevEUI();
		}
		else {
			return getDeviceName();
		}
	}
	
	// a managed device has its jsonIn slot hidden
	public boolean deviceIsManaged() {
		// The hidden flag on jsonIn, the same flag that started() uses to hide the stale alarm
		// settings.
		return (getFlags( jsonIn ) & Flags.HIDDEN) != 0;
		
	}
	
	
	//region Icons
	public BIcon getIcon() { return BIcon.make( "module://ossChirpManager/icons/oss-device.png" ); }
	//endregion
}
