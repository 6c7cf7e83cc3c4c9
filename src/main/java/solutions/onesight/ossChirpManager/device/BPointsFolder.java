package solutions.onesight.ossChirpManager.device;

import com.google.gson.JsonObject;

import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDouble;
import javax.baja.sys.BIcon;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

import solutions.onesight.ossChirpManager.decode.GenericPointDecoder;
import solutions.onesight.ossChirpManager.manager.BDeviceHistory;
import solutions.onesight.ossChirpManager.utils.StrUtils;

/**
 * Holds the decoded point slots of a device. The actions let a user add typed slots by hand or
 * clear all simple value slots.
 */
@NiagaraType
@NiagaraAction (
		name = "addNumericSlot",
		parameterType = "BString",
		defaultValue = "BString.DEFAULT"
)
@NiagaraAction (
		name = "addBooleanSlot",
		parameterType = "BString",
		defaultValue = "BString.DEFAULT"
)
@NiagaraAction (
		name = "addStringSlot",
		parameterType = "BString",
		defaultValue = "BString.DEFAULT"
)
@NiagaraAction (
		name = "deleteDecodeSlots"
)
public class BPointsFolder extends BFolder {
	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Action "addNumericSlot"
////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code addNumericSlot} action.
	 * @see #addNumericSlot(BString parameter)
	 */
	public static final Action addNumericSlot = newAction(0, BString.DEFAULT, null);
	
	/**
	 * Invoke the {@code addNumericSlot} action.
	 * @see #addNumericSlot
	 */
	public void addNumericSlot(BString parameter) { invoke(addNumericSlot, parameter, null); }

////////////////////////////////////////////////////////////////
// Action "addBooleanSlot"
////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code addBooleanSlot} action.
	 * @see #addBooleanSlot(BString parameter)
	 */
	public static final Action addBooleanSlot = newAction(0, BString.DEFAULT, null);
	
	/**
	 * Invoke the {@code addBooleanSlot} action.
	 * @see #addBooleanSlot
	 */
	public void addBooleanSlot(BString parameter) { invoke(addBooleanSlot, parameter, null); }

////////////////////////////////////////////////////////////////
// Action "addStringSlot"
////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code addStringSlot} action.
	 * @see #addStringSlot(BString parameter)
	 */
	public static final Action addStringSlot = newAction(0, BString.DEFAULT, null);
	
	/**
	 * Invoke the {@code addStringSlot} action.
	 * @see #addStringSlot
	 */
	public void addStringSlot(BString parameter) { invoke(addStringSlot, parameter, null); }

////////////////////////////////////////////////////////////////
// Action "deleteDecodeSlots"
////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code deleteDecodeSlots} action.
	 * @see #deleteDecodeSlots()
	 */
	public static final Action deleteDecodeSlots = newAction(0, null);
	
	/**
	 * Invoke the {@code deleteDecodeSlots} action.
	 * @see #deleteDecodeSlots
	 */
	public void deleteDecodeSlots() { invoke(deleteDecodeSlots, null, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
	
	@Override
	public Type getType() { return TYPE; }
	// Loads the Niagara type for this class. It is needed for getType() and for the framework to
	// create and register instances.
	public static final Type TYPE = Sys.loadType(BPointsFolder.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	//region manual actions
	public void doAddNumericSlot(BString newSlotName) {
		// A new numeric slot starts at BDouble.DEFAULT. Later payloads overwrite it when a key
		// matches the slot name.
		addSlot( newSlotName, BDouble.DEFAULT );
	}
	// A new boolean slot starts at BBoolean.DEFAULT.
	public void doAddBooleanSlot(BString newSlotName) {
		addSlot( newSlotName, BBoolean.DEFAULT );
	}
	// A new string slot starts at BString.DEFAULT.
	public void doAddStringSlot(BString newSlotName) {
		addSlot( newSlotName, BString.DEFAULT );
	}
	// Removes only dynamic slots that hold a double, boolean or string. Component and folder slots
	// are kept.
	public void doDeleteDecodeSlots() {
		// The loop walks an array taken before any removal, so removing slots inside the loop does
		// not disturb it.
		for( Property prop : getDynamicPropertiesArray() ) {
			BValue slot = this.get( prop );
			
			// The non-short-circuit "|" works here on booleans. Each test is just a type check
			// with no side effect.
			if( (slot instanceof BDouble) | (slot instanceof BBoolean) | (slot instanceof BString) ) {
				remove( prop );
			}
		}
	}
	//endregion
	
	/**
	 * Takes the incoming decoded Chirpstack data and updates matching slots and adds nonexistent slots.
	 * @param config The device payload decode configuration folder.
	 * @param hConfig The device history configuration.
	 * @param dataElement The payload data JsonObject
	 * @param isChirpstackData whether the data came from Chirpstack
	 */
	public void update(BDeviceConfig config, BDeviceHistory hConfig, JsonObject dataElement,  boolean isChirpstackData ){
		// The isChirpstackData flag is not passed on to the decoder.
		GenericPointDecoder.processPoints( this, config, hConfig, dataElement );
	}
	
	
	/**
	 * Adds a new slot holding the given value to the folder.
	 *
	 * @param newSlotName slot name in the component tree for the receiving slot
	 * @param newSlotValue slot value object. Can be number, boolean or string
	 */
	public void addSlot( BString newSlotName, BValue newSlotValue ) {
		
		// When sanitising returns null, the name is unusable and nothing is added.
		String slotName = StrUtils.sanitiseSlotName( newSlotName );
		
		if( slotName != null ) {
			// The "?" suffix makes the name unique when it is already taken. Flags 65 are the same
			// flags that the device uses for its read-only summary fields.
			add( slotName + "?", newSlotValue, 65 );
			
		}
	}
	
	//region Icons
	public BIcon getIcon() { return BIcon.std("pointFolder.png"); }
	//endregion
}
