package solutions.onesight.ossChirpManager.device;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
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

/**
 * Configuration for how incoming payload data is turned into slots on one device. The stale alarm
 * properties start hidden and are shown by the owning device only when it is managed.
 */
@NiagaraType

@NiagaraProperty (
		name = "uniqueIdentifierField",
		type = "String",
		defaultValue = "devEUI"
)
@NiagaraProperty (
		name = "keyIgnoreList",
		type = "String",
		defaultValue = "bytes,cmdID,device_type,firmware_date,hardware_version,payload,protocol_version,report_type,software_version",
		facets = {
				@Facet(name = "BFacets.FIELD_WIDTH", value = "BInteger.make(60)")
		}
)
@NiagaraProperty (
		name = "pinDecodeSlots",
		type = "boolean",
		defaultValue = "true"
)
@NiagaraProperty (
		name = "removeOldSlots",
		type = "boolean",
		defaultValue = "false"
)
@NiagaraProperty (
		name = "flattenPayloadStructure",
		type = "boolean",
		defaultValue = "true"
)
@NiagaraProperty (
		name = "fieldDecodeType",
		type = "BFieldEnum",
		defaultValue = "BFieldEnum.DEFAULT"
)
@NiagaraProperty (
		name = "enableStaleAlarm",
		type = "boolean",
		defaultValue = "false",
		flags = Flags.HIDDEN
)
@NiagaraProperty (
		name = "staleAlarmPeriod",
		type = "int",
		defaultValue = "2880",
		flags = Flags.HIDDEN,
		facets = {
				@Facet(name = "BFacets.UNITS", value = "UnitDatabase.getUnit( \"minute\" )")
		}
)

public class BDeviceConfig extends BComponent {
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "uniqueIdentifierField"
////////////////////////////////////////////////////////////////
	
	/**
	 * This is the field from the payload data used to uniquely identify devices.
	 * @see #getUniqueIdentifierField
	 * @see #setUniqueIdentifierField
	 */
	public static final Property uniqueIdentifierField = newProperty(0, "devEUI", null);
	
	/**
	 * Get the {@code uniqueIdentifierField} property.
	 * This is the field from the payload data used to uniquely identify devices.
	 * @see #uniqueIdentifierField
	 */
	public String getUniqueIdentifierField() { return getString(uniqueIdentifierField); }
	
	/**
	 * Set the {@code uniqueIdentifierField} property.
	 * This is the field from the payload data used to uniquely identify devices.
	 * @see #uniqueIdentifierField
	 */
	public void setUniqueIdentifierField(String v) { setString(uniqueIdentifierField, v, null); }

////////////////////////////////////////////////////////////////
// Property "keyIgnoreList"
////////////////////////////////////////////////////////////////
	
	/**
	 * This is a comma separated list of fields (or components) that should not be added to the device.
	 * @see #getKeyIgnoreList
	 * @see #setKeyIgnoreList
	 */
	public static final Property keyIgnoreList = newProperty(0, "bytes,cmdID,device_type,firmware_date,hardware_version,payload,protocol_version,report_type,software_version", BFacets.make(BFacets.FIELD_WIDTH, BInteger.make(60)));
	
	/**
	 * Get the {@code keyIgnoreList} property.
	 * This is a comma separated list of fields (or components) that should not be added to the device.
	 * @see #keyIgnoreList
	 */
	public String getKeyIgnoreList() { return getString(keyIgnoreList); }
	
	/**
	 * Set the {@code keyIgnoreList} property.
	 * This is a comma separated list of fields (or components) that should not be added to the device.
	 * @see #keyIgnoreList
	 */
	public void setKeyIgnoreList(String v) { setString(keyIgnoreList, v, null); }

////////////////////////////////////////////////////////////////
// Property "pinDecodeSlots"
////////////////////////////////////////////////////////////////
	
	/**
	 * When pin is checked the slots that have been decoded will not be removed when a new update is received regardless of the decode settings.
	 * @see #getPinDecodeSlots
	 * @see #setPinDecodeSlots
	 */
	public static final Property pinDecodeSlots = newProperty(0, true, null);
	
	/**
	 * Get the {@code pinDecodeSlots} property.
	 * When pin is checked the slots that have been decoded will not be removed when a new update is received regardless of the decode settings.
	 * @see #pinDecodeSlots
	 */
	public boolean getPinDecodeSlots() { return getBoolean(pinDecodeSlots); }
	
	/**
	 * Set the {@code pinDecodeSlots} property.
	 * When pin is checked the slots that have been decoded will not be removed when a new update is received regardless of the decode settings.
	 * @see #pinDecodeSlots
	 */
	public void setPinDecodeSlots(boolean v) { setBoolean(pinDecodeSlots, v, null); }

////////////////////////////////////////////////////////////////
// Property "removeOldSlots"
////////////////////////////////////////////////////////////////
	
	/**
	 * When this is checked all payload slots will be deleted before adding new ones.
	 * @see #getRemoveOldSlots
	 * @see #setRemoveOldSlots
	 */
	public static final Property removeOldSlots = newProperty(0, false, null);
	
	/**
	 * Get the {@code removeOldSlots} property.
	 * When this is checked all payload slots will be deleted before adding new ones.
	 * @see #removeOldSlots
	 */
	public boolean getRemoveOldSlots() { return getBoolean(removeOldSlots); }
	
	/**
	 * Set the {@code removeOldSlots} property.
	 * When this is checked all payload slots will be deleted before adding new ones.
	 * @see #removeOldSlots
	 */
	public void setRemoveOldSlots(boolean v) { setBoolean(removeOldSlots, v, null); }

////////////////////////////////////////////////////////////////
// Property "flattenPayloadStructure"
////////////////////////////////////////////////////////////////
	
	/**
	 * When enabled, will attempt to detect the payload structure and flatten an array list of items if they exist.
	 * @see #getFlattenPayloadStructure
	 * @see #setFlattenPayloadStructure
	 */
	public static final Property flattenPayloadStructure = newProperty(0, true, null);
	
	/**
	 * Get the {@code flattenPayloadStructure} property.
	 * When enabled, will attempt to detect the payload structure and flatten an array list of items if they exist.
	 * @see #flattenPayloadStructure
	 */
	public boolean getFlattenPayloadStructure() { return getBoolean(flattenPayloadStructure); }
	
	/**
	 * Set the {@code flattenPayloadStructure} property.
	 * When enabled, will attempt to detect the payload structure and flatten an array list of items if they exist.
	 * @see #flattenPayloadStructure
	 */
	public void setFlattenPayloadStructure(boolean v) { setBoolean(flattenPayloadStructure, v, null); }

////////////////////////////////////////////////////////////////
// Property "fieldDecodeType"
////////////////////////////////////////////////////////////////
	
	/**
	 * Defines where the fields decode data will be stored. Either in Component slots (very verbose) or as single Slots with compact naming.
	 * @see #getFieldDecodeType
	 * @see #setFieldDecodeType
	 */
	public static final Property fieldDecodeType = newProperty(0, BFieldEnum.DEFAULT, null);
	
	/**
	 * Get the {@code fieldDecodeType} property.
	 * Defines where the fields decode data will be stored. Either in Component slots (very verbose) or as single Slots with compact naming.
	 * @see #fieldDecodeType
	 */
	public BFieldEnum getFieldDecodeType() { return (BFieldEnum)get(fieldDecodeType); }
	
	/**
	 * Set the {@code fieldDecodeType} property.
	 * Defines where the fields decode data will be stored. Either in Component slots (very verbose) or as single Slots with compact naming.
	 * @see #fieldDecodeType
	 */
	public void setFieldDecodeType(BFieldEnum v) { set(fieldDecodeType, v, null); }

////////////////////////////////////////////////////////////////
// Property "enableStaleAlarm"
////////////////////////////////////////////////////////////////
	
	/**
	 * When this is enabled the device will be tested regularly for a recent update. If it hasn't been updated an alarm will be raised.
	 * @see #getEnableStaleAlarm
	 * @see #setEnableStaleAlarm
	 */
	public static final Property enableStaleAlarm = newProperty(Flags.HIDDEN, false, null);
	
	/**
	 * Get the {@code enableStaleAlarm} property.
	 * When this is enabled the device will be tested regularly for a recent update. If it hasn't been updated an alarm will be raised.
	 * @see #enableStaleAlarm
	 */
	public boolean getEnableStaleAlarm() { return getBoolean(enableStaleAlarm); }
	
	/**
	 * Set the {@code enableStaleAlarm} property.
	 * When this is enabled the device will be tested regularly for a recent update. If it hasn't been updated an alarm will be raised.
	 * @see #enableStaleAlarm
	 */
	public void setEnableStaleAlarm(boolean v) { setBoolean(enableStaleAlarm, v, null); }

////////////////////////////////////////////////////////////////
// Property "staleAlarmPeriod"
////////////////////////////////////////////////////////////////
	
	/**
	 * This is the maximum time between device updates in minutes.
	 * @see #getStaleAlarmPeriod
	 * @see #setStaleAlarmPeriod
	 */
	public static final Property staleAlarmPeriod = newProperty(Flags.HIDDEN, 2880, BFacets.make(BFacets.UNITS, UnitDatabase.getUnit( "minute" )));
	
	/**
	 * Get the {@code staleAlarmPeriod} property.
	 * This is the maximum time between device updates in minutes.
	 * @see #staleAlarmPeriod
	 */
	public int getStaleAlarmPeriod() { return getInt(staleAlarmPeriod); }
	
	/**
	 * Set the {@code staleAlarmPeriod} property.
	 * This is the maximum time between device updates in minutes.
	 * @see #staleAlarmPeriod
	 */
	public void setStaleAlarmPeriod(int v) { setInt(staleAlarmPeriod, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
	
	@Override
	public Type getType() { return TYPE; }
	// Loads the Niagara type for this class. It is needed for getType() and for the framework to
	// create and register instances.
	public static final Type TYPE = Sys.loadType(BDeviceConfig.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	
	@Override
	public void changed(Property property, Context context){
		// Skips clamping while the component is not running, so values loaded from a saved station
		// are kept as stored until the component starts.
		if( ! isRunning() )return;
		
		// Only the stale alarm period is checked. Every other property is used as it is set.
		if( property == staleAlarmPeriod ){
			// The period is in minutes and must be at least 1. A value of 0 or a negative value is
			// raised to 1. Setting the property again re-enters changed(), but the second call
			// finds 1 and does nothing more.
			if( getStaleAlarmPeriod() < 1 ){
				setStaleAlarmPeriod(1);
			}
		}
	}
	
	// The icon is loaded from this module's own icons folder, not from the standard icon set.
	@Override
	public BIcon getIcon() { return BIcon.make( "module://ossChirpManager/icons/gear-icon.png" ); }
}
